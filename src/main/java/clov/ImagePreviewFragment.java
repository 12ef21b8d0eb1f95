/*
 * Shows one image file in a zoomable photo view and chooses one of three Glide loads from the file
 * name and the item type. setItem must be called before the view is created; bindViews reads the
 * pending item and finishes the host activity if it is null. Each load's error listener shows a
 * toast and a fallback panel with the file's name, size, modified time and path, and that panel's
 * button opens the file. onDestroy clears the Glide request and empties the root layout.
 */
package clov;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zenlenix.ui.views.photoview.PhotoView;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Locale;

public class ImagePreviewFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private LinearLayout failView;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private TextView installStatusView;
    private TextView pathView;
    private TextView timeView;
    private TextView openButton;
    private BaseListItem pendingItem;
    private SoftReference<ImageView> imageViewRef;
    private ImageView imageView;
    private String path;
    private FileListItem item;

    public void setItem(BaseListItem baseListItem) {
        this.pendingItem = baseListItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_item_img_file, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindViews(View view) {
        PhotoView photoView = view.findViewById(R.id.img_file);
        this.imageViewRef = new SoftReference<>(photoView);
        this.imageView = this.imageViewRef.get();
        this.rootLayout = view.findViewById(R.id.img_item_root);
        this.failView = view.findViewById(R.id.fail_view);
        this.iconView = view.findViewById(R.id.unknown_img);
        this.nameView = view.findViewById(R.id.unknown_name);
        this.sizeView = view.findViewById(R.id.unknown_size);
        this.installStatusView = view.findViewById(R.id.unknown_install_status);
        this.pathView = view.findViewById(R.id.unknown_path);
        this.timeView = view.findViewById(R.id.unknown_time);
        TextView textView = view.findViewById(R.id.unknown_btn);
        this.openButton = textView;
        this.installStatusView.setVisibility(View.GONE);
        textView.setOnClickListener(this);
        this.item = (FileListItem) this.pendingItem;
        if (this.item == null) {
            getActivity().finish();
            return;
        }
        // The fail panel stays hidden until one of the loads reports an error.
        this.failView.setVisibility(View.GONE);
        this.path = this.item.path;
        // The GIF check uses the file-name part of the path, and GIF names go to
        // showPlaceholderImage. Other items with type 1011 go to showFitImage, and all remaining
        // items go to showFullImage.
        if (!FileTypeUtils.isGif(PathDisplayFormatter.getFileName(this.path))) {
            if (1011 != this.item.type) {
                showFullImage(this.item);
            } else {
                showFitImage(this.item);
            }
        } else {
            showPlaceholderImage(this.item);
        }
    }

    /**
     * Centers the view at its wrapped size and decodes to at most half the screen in each
     * dimension. On a 1080 by 1920 screen the override is 540 by 960, and fitCenter scales the
     * image within that box. skipMemoryCache keeps the decoded image out of Glide's memory cache.
     */
    private void showFitImage(final FileListItem fileListItem) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.imageView.setLayoutParams(layoutParams);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        Glide.with(getActivity()).load(fileListItem.path).override(screenWidth / 2, screenHeight / 2).fitCenter().skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // The fail view is made visible before the details are filled, so it appears even
                // without an item.
                failView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.filesgo_files_not_able_to_view, Toast.LENGTH_LONG).show();
                if (fileListItem != null) {
                    iconView.setImageResource(R.drawable.ic_default_img);
                    nameView.setText(fileListItem.name);
                    String sizeText = FileSizeFormatter.formatSize(fileListItem.size);
                    sizeView.setText(sizeText);
                    timeView.setText(String.format(Locale.US, getActivity().getResources()
                            .getString(R.string.modified), TimeUtils.formatTime(fileListItem.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path)
                            + " :" + fileListItem.path);
                }
                // Returning false lets Glide go on with its own failure handling on the target
                // after the listener has run.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide set the loaded drawable on the view as usual.
                return false;
            }
        }).into(this.imageView);
    }

    private void showPlaceholderImage(final FileListItem fileListItem) {
        // Unlike the other two paths, the target here is a GlideDrawableImageViewTarget built on the image view, and no
        // size or extra options are set.
        GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(this.imageView);
        // skipMemoryCache is not set on this load, so Glide's default memory caching applies.
        Glide.with(getActivity()).load(fileListItem.path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                failView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.filesgo_files_not_able_to_view, Toast.LENGTH_LONG).show();
                if (fileListItem != null) {
                    // The fallback icon here is the meme drawable instead of the default image
                    // icon used by the other two loads.
                    iconView.setImageResource(R.drawable.ic_default_meme);
                    nameView.setText(fileListItem.name);
                    String sizeText = FileSizeFormatter.formatSize(fileListItem.size);
                    sizeView.setText(sizeText);
                    timeView.setText(String.format(Locale.US, getActivity().getResources()
                            .getString(R.string.modified), TimeUtils.formatTime(fileListItem.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path)
                            + " :" + fileListItem.path);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(imageTarget);
    }

    private void showFullImage(final FileListItem fileListItem) {
        // There is no override, so Glide sizes the decode from the view itself and fits the image
        // inside it. As with the fit load, the result is kept out of the memory cache.
        Glide.with(getActivity()).load(fileListItem.path).fitCenter().skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                failView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.filesgo_files_not_able_to_view, Toast.LENGTH_LONG).show();
                if (fileListItem != null) {
                    iconView.setImageResource(R.drawable.ic_default_img);
                    nameView.setText(fileListItem.name);
                    String sizeText = FileSizeFormatter.formatSize(fileListItem.size);
                    sizeView.setText(sizeText);
                    timeView.setText(String.format(Locale.US, getActivity().getResources()
                            .getString(R.string.modified), TimeUtils.formatTime(fileListItem.modifiedTime)));
                    pathView.setText(getActivity().getResources().getString(R.string.string_path)
                            + " :" + fileListItem.path);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(this.imageView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.unknown_btn) {
            FileOpener.open(getActivity(), new File(this.path));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide.clear cancels any pending load on the view and releases its resource. After that,
        // the root layout's children are detached.
        ImageView imageView = this.imageView;
        if (imageView != null) {
            Glide.clear(imageView);
        }
        RelativeLayout relativeLayout = this.rootLayout;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }
}
