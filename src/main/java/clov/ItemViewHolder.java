/*
 * Binds an app row from AppInfo: the icon is loaded from the package name, and the name and size
 * are shown or hidden together according to AppDetailConfig.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class ItemViewHolder extends BaseViewHolder {

    private TextView nameText, sizeText;
    private ImageView icon;
    private AppInfo item;
    private Context context;

    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameText = itemView.findViewById(R.id.name);
        sizeText = itemView.findViewById(R.id.size);
        icon = itemView.findViewById(com.renbetor.studio.cleaner.R.id.icon);
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        // Null or other item types leave the row untouched, so whatever an earlier bind drew stays
        // visible.
        if (listItem != null && listItem instanceof AppInfo) {
            item = (AppInfo) listItem;

            // With an empty package name no icon load happens, so the icon is cleared instead.
            if (!TextUtils.isEmpty(item.packageName)) {
                IconLoader.loadIcon(context, icon, item.packageName);
            } else {
                icon.setImageDrawable(null);
            }
            // The detail flag is read on every bind, so a change shows up as rows rebind; while
            // hidden, the name and size text is not updated.
            boolean b = AppDetailConfig.isDetailVisible(context);
            if(b) {
                nameText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                nameText.setText(item.appName);
                sizeText.setText(FileSizeFormatter.formatFileSize(item.size));
            }else {
                nameText.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
            }
        }
    }
}
