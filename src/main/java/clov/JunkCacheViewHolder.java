package clov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.renbetor.studio.cleaner.R;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JunkCacheViewHolder extends BaseCardHolder implements View.OnClickListener{
    private RecyclerView recyclerView;
    private final int  spanCount = 4;
    private final TextView lastTimeView;
    private final TextView titleView;
    private final TextView sizeView;
    private final TextView subTitleView;
    private FileListItem selectedItem;

    public JunkCacheViewHolder(Context context, View  view) {
        super(context, view);
        view.findViewById(R.id.root).setOnClickListener(this);
        view.findViewById(com.renbetor.studio.cleaner.R.id.item_notify_clean).setOnClickListener(this);
        lastTimeView = view.findViewById(com.renbetor.studio.cleaner.R.id.item_last_time);
        titleView =  view.findViewById(com.renbetor.studio.cleaner.R.id.item_main_title);
        sizeView = view.findViewById(com.renbetor.studio.cleaner.R.id.item_main_size);
        subTitleView = view.findViewById(com.renbetor.studio.cleaner.R.id.sub_title_tip);
        recyclerView = view.findViewById(com.renbetor.studio.cleaner.R.id.item_main_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(BaseListItem element) {
        super.bind(element);
        items.clear();
        if (element == null || !(element instanceof FileListItem)){
            return;
        }
        selectedItem = (FileListItem) element;
        List<FileListItem> children =  selectedItem.children;
        if (children != null) {
            Collections.sort(children, new Comparator<FileListItem>() {
                @Override
                public int compare(FileListItem o1, FileListItem o2) {
                    return compareByTime(o1, o2);
                }
                public int compareByTime(FileListItem i1, FileListItem i2) {
                    return Long.compare(i2.size, i1.size);
                }
            });

            // Only the first four children are shown; the fourth carries the count of the rest.
            int count = 0;
            for (FileListItem child : children) {
                if (count >= 4) {
                    break;
                }

                if (count == 3 && children.size() > 4){
                    int more = children.size() - 4;
                    child.moreCount = more;
                }else {
                    child.moreCount = 0;
                }
                items.add(child);
                count += 1;
            }
        }
        Collections.sort(items, new Comparator<BaseListItem>() {
            @Override
            public int compare(BaseListItem o1, BaseListItem o2) {
                return compareByTime(o1, o2);
            }
            public int compareByTime(BaseListItem i1, BaseListItem i2) {
                if(i1 instanceof FileListItem && i2 instanceof FileListItem) {
                    return Long.compare(((FileListItem) i2).size, ((FileListItem) i1).size);
                } else {
                    return 0;
                }
            }
        });
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        if(selectedItem != null) {
            sizeView.setText(FileSizeFormatter.formatSize(selectedItem.size));
            titleView.setText(getTitleRes(selectedItem.type));
            if (FileRecordManager.WECHAT == AppCleanActivity.cleanType) {
                subTitleView.setText(getSubtitleRes(selectedItem.type));
                subTitleView.setVisibility(View.VISIBLE);
                lastTimeView.setVisibility(View.GONE);
            }else {
                subTitleView.setVisibility(View.GONE);
                lastTimeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        EventBus.getDefault().post(new ItemClickEvent(selectedItem));
    }

    private int getTitleRes(int type) {
        switch (type) {
            case 1:
                return com.renbetor.studio.cleaner.R.string.item_main_cache_junk;
            case 2:
                return com.renbetor.studio.cleaner.R.string.temp_files;
            case 137:
                return com.renbetor.studio.cleaner.R.string.string_wx_app_brand_icon;
            case 131:
            case 133:
            case 135:
            case 150:
                return com.renbetor.studio.cleaner.R.string.string_app_clean_title_image;
            case 132:
            case 144:
                return com.renbetor.studio.cleaner.R.string.string_app_clean_title_voice_note;
            case 128:
            case 134:
                return com.renbetor.studio.cleaner.R.string.string_audios;
            case 129:
            case 151:
                return com.renbetor.studio.cleaner.R.string.string_videos;
            default:
                return com.renbetor.studio.cleaner.R.string.string_app_clean_title_file;
        }
    }

    private int getSubtitleRes(int type) {
        switch (type) {
            case 1:
                return com.renbetor.studio.cleaner.R.string.item_main_cache_junk;
            case 131:
            case 133:
            case 135:
            case 150:
                return com.renbetor.studio.cleaner.R.string.we_chat_photo_subtitle_tip;
            case 128:
            case 132:
            case 134:
            case 144:
                return com.renbetor.studio.cleaner.R.string.we_chat_audio_subtitle_tip;
            case 129:
            case 151:
                return com.renbetor.studio.cleaner.R.string.we_chat_video_subtitle_tip;

            default:
                return com.renbetor.studio.cleaner.R.string.we_chat_file_subtitle_tip;
        }
    }
}
