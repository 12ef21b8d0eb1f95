/*
 * Renders one app-clean summary row from a FileListItem: a preview icon, a title chosen by the
 * item's category and a formatted total size. Categories 1, 136, 2 and 137 put a fixed drawable in
 * the first slot. Any other category previews its children instead, showing the first child's
 * thumbnail with a play overlay when that child's path has a video extension. bind uses
 * isMediaPath for the overlay and getTitleRes for the title. It hides both preview parts first, so
 * a recycled view keeps nothing from its previous item.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class AppCleanViewHolder extends BaseViewHolder {

    private TextView nameText, sizeText;
    private ImageView icon1, icon2, play1, play2;
    private FileListItem item;
    private Context context;
    private View part1, part2;
    /**
     * When true, bind writes a short trace to the log for each branch it takes.
     */
    private boolean debug = false;

    public AppCleanViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        icon1 = itemView.findViewById(R.id.icon_1);
        icon2 = itemView.findViewById(R.id.icon_2);
        play1 = itemView.findViewById(R.id.play_1);
        play2 = itemView.findViewById(R.id.play_2);
        part1 = itemView.findViewById(R.id.part1);
        part2 = itemView.findViewById(R.id.part2);
        nameText = itemView.findViewById(R.id.name);
        sizeText = itemView.findViewById(R.id.size);
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        // Null or other item types leave the views as an earlier bind left them.
        if (listItem != null && listItem instanceof FileListItem) {
            // Both parts start hidden because holders are recycled; each branch below turns part1
            // back on.
            part1.setVisibility(View.GONE);
            part2.setVisibility(View.GONE);
            item = (FileListItem) listItem;
            if (item.category == 1) {
                if (debug) Log.d("MainAppCleanItemViewHolder", ": ");
                play1.setVisibility(View.GONE);
                part1.setVisibility(View.VISIBLE);
                play2.setVisibility(View.GONE);
                // Clears any background on icon1 before the fixed drawable is loaded into it.
                icon1.setBackground(null);
                ImageLoader.with(context).load(R.drawable.icon_app_clean_junk_new).into(icon1);
            } else if (item.category == 136) {
                if (debug) Log.d("MainAppCleanItemViewHolder", ": ");
                play1.setVisibility(View.GONE);
                part1.setVisibility(View.VISIBLE);
                play2.setVisibility(View.GONE);
                icon1.setBackground(null);
                ImageLoader.with(context).load(R.drawable.wx_cache_icon).into(icon1);
            } else if (item.category == 2) {
                if (debug) Log.d("MainAppCleanItemViewHolder", ": ");
                play1.setVisibility(View.GONE);
                part1.setVisibility(View.VISIBLE);
                play2.setVisibility(View.GONE);
                icon1.setBackground(null);
                ImageLoader.with(context).load(R.drawable.wx_temp_file_icon).into(icon1);
            } else if (item.category == 137) {
                if (debug) Log.d("MainAppCleanItemViewHolder", ": ");
                play1.setVisibility(View.GONE);
                part1.setVisibility(View.VISIBLE);
                play2.setVisibility(View.GONE);
                icon1.setBackground(null);
                ImageLoader.with(context).load(R.drawable.wx_temp_file_icon).into(icon1);
            } else {
                // With no children list the method returns here, so the title and size are not
                // updated and the row keeps its previous text.
                List<FileListItem> listItemForRubbish = item.children;
                if (listItemForRubbish == null) {
                    return;
                }

                int size = listItemForRubbish.size();

                // The second icon is shown only when there are at least two children, e.g. 3
                // children show it and 1 child hides it.
                int iconTwoVisibility = View.GONE;
                if (size >= 2) {
                    iconTwoVisibility = View.VISIBLE;
                } else {
                    iconTwoVisibility = View.GONE;
                }
                icon2.setVisibility(iconTwoVisibility);

                int i = 0;
                // Inside this loop, item names the child and not the field, so item.path is the
                // child's path. The counter stops the walk after two children, and only index 0 is
                // drawn: its thumbnail goes into icon1 and part1 becomes visible.
                for(FileListItem item : listItemForRubbish) {
                    if(i > 1) {
                        break;
                    }
                    if (debug) Log.d("MainAppCleanItemViewHolder", ":listItemForRubbish " + item.category);
                    if (i == 0) {
                        part1.setVisibility(View.VISIBLE);
                        int visibility = View.GONE;
                        if (isMediaPath(item.path)) {
                            visibility = View.VISIBLE;
                        }
                        if (visibility == View.VISIBLE) {
                            ImageLoader.with(context).load(R.drawable.ic_main_video_play).into(play1);
                        }
                        play1.setVisibility(visibility);
                        IconLoader.loadThumbnail(context, icon1, item.path, null);
                    }
                    ++i;
                }
            }
            // Outside the loop, item is again the bound row, so the title comes from its category
            // and the size from its own size field.
            nameText.setText(getTitleRes(item.category));
            sizeText.setText(FileSizeFormatter.formatFileSize(item.size));

            this.item = (FileListItem) listItem;
            sizeText.setText(FileSizeFormatter.formatFileSize(item.size));
        }
    }

    /**
     * Returns true only for a non-empty path whose file-name extension FileTypeUtils classes as
     * video; a null or empty path returns false before either helper runs.
     */
    public boolean isMediaPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String dir = FileTypeUtils.getExtension(PathDisplayFormatter.getFileName(path));
        return FileTypeUtils.isVideo(dir);
    }

    /**
     * Several categories share one string (131, 133, 135 and 150 all give the image title), and
     * any category not listed falls back to the generic file title.
     */
    private int getTitleRes(int category) {
        switch (category) {
            case 1 :
                return R.string.item_main_cache_junk;
            case 136 :
                return R.string.wx_xiao_cache;
            case 2 :
                return R.string.temp_files;
            case 131:
            case 133:
            case 135:
            case 150:
                return R.string.string_app_clean_title_image;
            case 137:
                return R.string.string_wx_app_brand_icon;
            case 132:
                return R.string.string_app_clean_title_voice_note;
            case 129:
            case 151:
                return R.string.string_app_clean_title_video;
            case 128:
            case 134:
                return R.string.string_app_clean_title_audio;
        }
        return R.string.string_app_clean_title_file;
    }
}
