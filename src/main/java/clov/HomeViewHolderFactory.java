/*
 * Builds home list view holders. createViewHolder inflates the layout that getLayoutId picks for
 * the view type, then wraps it in the holder for that type, and falls back to a placeholder card
 * for types it doesn't list. The holders find their views in that layout by id, so a type's layout
 * and holder must agree.
 */
package clov;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class HomeViewHolderFactory implements ViewHolderCreator {
    private static final String TAG = "MainViewHolderFactory";
    private boolean isDebug = false;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        if (isDebug) Log.d(TAG, ": " + viewType);
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout params are resolved.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(viewType), viewGroup, false);
        switch (viewType) {
            case 1:
                return new WeChatCardHolder(context, itemView);
            case 2:
                return new UninstallCard(context, itemView);
            case 3:
                return new VideoCard(context, itemView);
            case 4:
                return new ImageCard(context, itemView);
            case 5:
                return new ApkCardViewHolder(context, itemView);
            case 6:
                return new DuplicateCard(context, itemView);
            case 7:
                return new DownloadedCard(context, itemView);
            case 8:
                return new DocumentCard(context, itemView);
            case 9:
                return new LargeFilesCard(context, itemView);
            case 10:
                return new AudioCard(context, itemView);
            case 37:
                return new FacebookCard(context, itemView);
            case 36:
                return new MemesCard(context, itemView);
            case 34:
                return new NotificationCard(context, itemView);
            case 41:
                return new ActionViewHolder(context, itemView);
            case 33:
                return new WhatsAppCardHolder(context, itemView);
        }
        // Types 0, 42 and 43 reach this line, as does any type without a case, such as 39.
        return new PlaceholderCard(context, itemView);
    }

    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 37:
            case 33:
            case 34:
                return R.layout.home_bottom_common_item;
            // This group returns the same layout as the group above.
            case 9:
            case 36:
            case 41:
            case 42:
            case 43:
                return R.layout.home_bottom_common_item;
        }
        // Any type not listed above, for example 28, 31 or 39, gets the main item layout.
        return R.layout.layout_main_item;
    }
}
