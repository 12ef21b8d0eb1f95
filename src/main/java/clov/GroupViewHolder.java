/*
 * Renders a group row from GroupData: up to two thumbnails from the group's first two items, a
 * darkened copy of the first thumbnail, and the group's title and formatted size. Both parts are
 * hidden first and then shown again according to the item count. This keeps a recycled view from
 * showing slots for files the new group does not have.
 */
package clov;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class GroupViewHolder extends BaseViewHolder {

    private TextView nameText, sizeText;
    private ImageView icon1, icon2, image, imageTwo;
    private GroupData group;
    private Context context;
    private View part1, part2;

    public GroupViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        icon1 = itemView.findViewById(R.id.icon_1);
        icon2 = itemView.findViewById(R.id.icon_2);
        image = itemView.findViewById(com.renbetor.studio.cleaner.R.id.image);
        imageTwo = itemView.findViewById(R.id.imagetwo);
        nameText = itemView.findViewById(R.id.name);
        sizeText = itemView.findViewById(R.id.size);
        part1 = itemView.findViewById(R.id.part1);
        part2 = itemView.findViewById(R.id.part2);
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        if (listItem != null && listItem instanceof GroupData) {
            part1.setVisibility(View.GONE);
            part2.setVisibility(View.GONE);
            group = (GroupData) listItem;
            List<FileListItem> listItems = group.items;
            // A null items list would throw here; an empty list hides both parts but still sets
            // the title and size.
            int size = listItems.size();

            int iconTwoVisibility = View.GONE;
            if (size >= 2) {
                iconTwoVisibility = View.VISIBLE;
            } else {
                iconTwoVisibility = View.GONE;
            }
            icon2.setVisibility(iconTwoVisibility);

            // The first item fills both icon1 and image with the same thumbnail on a rounded light
            // background, and image then gets the dimming filter.
            if(listItems.size() > 0) {
                part1.setVisibility(View.VISIBLE);
                IconLoader.loadThumbnail(context, icon1, listItems.get(0).path, null);
                icon1.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_f8f8f9_corner_4));

                IconLoader.loadThumbnail(context, image, listItems.get(0).path, null);
                image.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_f8f8f9_corner_4));

                //将图片调暗
                ColorMatrix cm = new ColorMatrix();
                // The last column adds -80 to red, green and blue on the 0 to 255 scale while
                // alpha passes through. A 200,200,200 pixel becomes 120,120,120, and any channel
                // below 80 clamps to 0.
                cm.set(new float[] {
                        1, 0, 0, 0, -80,
                        0, 1, 0, 0, -80,
                        0, 0, 1, 0, -80,
                        0, 0, 0, 1, 0 });
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                image.setColorFilter(cf);
            }
            // part2 and icon2 are filled only when a second item exists, which matches the icon2
            // visibility set above.
            if (listItems.size() > 1) {
                part2.setVisibility(View.VISIBLE);
                IconLoader.loadThumbnail(context, icon2, listItems.get(1).path, null);
                icon2.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_f8f8f9_corner_4));
            }
            nameText.setText(group.title);
            sizeText.setText(FileSizeFormatter.formatFileSize(group.size));
        }
    }
}
