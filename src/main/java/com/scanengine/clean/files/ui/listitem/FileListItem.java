package com.scanengine.clean.files.ui.listitem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import clov.BaseListItem;
import clov.ExpandableChild;
import clov.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One scanned file (or a set of files, through children) of the cleaner lists. selectState is the
 * one selection flag of the model: 101 none, 102 selected, 103 partly selected (sets).
 */
public class FileListItem extends ExpandableChild implements BaseListItem, Parcelable {
    public String path;
    public String name;
    public String mimeType;
    public String thumbnailPath;
    public String packageName;
    public String description;
    // WeChat source of the file, e.g. CHAT_PHOTO or SAVE_VIDEO.
    public String tag;
    // The decoded .mp3 of a voice message.
    public String audioPath;
    public long size;
    public long modifiedTime;
    public long createdTime;
    public long duration;
    public long mediaId;
    // Scan type of the file and the category the lists group it under.
    public int type;
    public int category;
    public int selectState = 101;
    public int moreCount;
    public boolean installed;
    public boolean loadFailed;
    // true shows the item as a grid cell, false as a list row.
    public boolean listStyle;
    public List<FileListItem> children;
    public ListGroupItemForRubbish parentGroup;
    private transient Drawable icon;

    public FileListItem() {
    }

    @Override
    public int getType() {
        return listStyle ? 1999 : 0;
    }

    /** The kind of file: 1 video, 2 audio, 3 apk, 5 image, 6 archive, 7 document, 0 other. */
    public int getItemType() {
        String mime = FileTypeUtils.getMimeType(path);
        if (FileTypeUtils.isVideo(mime)) {
            return 1;
        } else if (FileTypeUtils.isAudio(mime)) {
            return 2;
        } else if (FileTypeUtils.isApk(path)) {
            return 3;
        } else if (FileTypeUtils.isImage(mime)) {
            return 5;
        } else if (FileTypeUtils.isArchive(path)) {
            return 6;
        } else if (FileTypeUtils.isPdf(path) || FileTypeUtils.isDoc(path) || FileTypeUtils.isExcel(path)
                || FileTypeUtils.isPpt(path) || FileTypeUtils.isTxt(path)) {
            return 7;
        }
        return 0;
    }

    public boolean isChecked() {
        return selectState == 102;
    }

    /** The label of an APK file, otherwise the file name. */
    public String getDisplayName(Context context) {
        if (path != null && path.endsWith(".apk")) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                return String.valueOf(info.applicationInfo.loadLabel(pm));
            }
        }
        return name;
    }

    /** The icon of an APK file that is not installed, read from the file once; otherwise null. */
    public Drawable getIcon(Context context) {
        if (icon == null && !installed && path != null && path.endsWith(".apk")) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                icon = info.applicationInfo.loadIcon(pm);
            }
        }
        return icon;
    }

    protected FileListItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
        thumbnailPath = in.readString();
        packageName = in.readString();
        description = in.readString();
        tag = in.readString();
        audioPath = in.readString();
        size = in.readLong();
        modifiedTime = in.readLong();
        createdTime = in.readLong();
        duration = in.readLong();
        mediaId = in.readLong();
        type = in.readInt();
        category = in.readInt();
        selectState = in.readInt();
        moreCount = in.readInt();
        installed = in.readByte() != 0;
        loadFailed = in.readByte() != 0;
        listStyle = in.readByte() != 0;
        if (in.readByte() != 0) {
            children = new ArrayList<>();
            in.readTypedList(children, CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeString(thumbnailPath);
        dest.writeString(packageName);
        dest.writeString(description);
        dest.writeString(tag);
        dest.writeString(audioPath);
        dest.writeLong(size);
        dest.writeLong(modifiedTime);
        dest.writeLong(createdTime);
        dest.writeLong(duration);
        dest.writeLong(mediaId);
        dest.writeInt(type);
        dest.writeInt(category);
        dest.writeInt(selectState);
        dest.writeInt(moreCount);
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeByte((byte) (loadFailed ? 1 : 0));
        dest.writeByte((byte) (listStyle ? 1 : 0));
        dest.writeByte((byte) (children != null ? 1 : 0));
        if (children != null) {
            dest.writeTypedList(children);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileListItem> CREATOR = new Creator<FileListItem>() {
        @Override
        public FileListItem createFromParcel(Parcel in) {
            return new FileListItem(in);
        }

        @Override
        public FileListItem[] newArray(int size) {
            return new FileListItem[size];
        }
    };
}
