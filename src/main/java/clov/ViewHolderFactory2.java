/*
 * Maps a list view type to both a layout and a holder class: createViewHolder inflates the layout
 * from getLayoutRes and wraps it in the matching holder. The two switches must stay in step,
 * because each holder looks up its own view ids in the inflated layout. Type 0 and any unlisted
 * value get the default layout and MainItemViewHolder.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class ViewHolderFactory2 implements ViewHolderCreator {

    private boolean debug = false;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        switch (viewType) {
            case 4:
                return new AppCleanViewHolder(context, itemView);
            // Several types share MainItemViewHolder over different layouts: 2 and 3 use the audio
            // layout, 5 the image layout and 0 the default.
            case 0:
            case 2:
            case 3:
            case 5:
                return new MainItemViewHolder(context, itemView);
            case 100:
                return new ItemViewHolder(context, itemView);
            case 9:
                return new GroupViewHolder(context, itemView);
            case 8:
                return new SystemCacheViewHolder(context, itemView);
            case 200:
                return new ApkIconViewHolder(context, itemView);
            // Types 1 and 16 share the video holder but inflate different video layouts.
            case 1:
            case 16:
                return new VideoItemViewHolder(context, itemView);
            default:
                return new MainItemViewHolder(context, itemView);
        }
    }

    public int getLayoutRes(int viewType) {
        int layoutRes = R.layout.item_main_default_item;
        switch (viewType) {
            case 1:
                layoutRes = R.layout.item_main_video_item;
                break;
            case 2:
            case 3:
                layoutRes = R.layout.item_main_audio_item;
                break;
            case 4:
                layoutRes = R.layout.item_main_folder_item;
                break;
            case 5:
                layoutRes = R.layout.item_main_image_item;
                break;
            case 8:
                layoutRes = R.layout.item_main_system_cache_item;
                break;
            case 9:
                layoutRes = R.layout.item_main_file_folder_item;
                break;
            case 16:
                layoutRes = R.layout.item_main_video_5_item;
                break;
            case 100:
                layoutRes = R.layout.item_main_app_uninstall_item;
                break;
            case 200:
                layoutRes = R.layout.item_main_app_notify_item;
                break;
            default:
                break;
        }
        return layoutRes;
    }

}
