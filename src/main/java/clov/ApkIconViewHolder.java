/*
 * Binds an APK list item to a row icon by giving Glide a model that wraps the item's file path,
 * which the APK model loader turns into a bitmap. The holder keeps the context from construction
 * and the item from the last bind for that load.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlenix.glidemodel.ApkGlide;
import com.renbetor.studio.cleaner.R;

public class ApkIconViewHolder extends BaseViewHolder {
    private Context context;
    private ImageView iconView;
    private ApkItem item;

    public ApkIconViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.iconView = view.findViewById(R.id.icon);
    }

    @Override
    public void bind(BaseListItem baseListItem) {
        super.bind(baseListItem);
        // A null item or one of another type does nothing after the base bind.
        if (baseListItem != null && (baseListItem instanceof ApkItem)) {
            ApkItem apkItem = (ApkItem) baseListItem;
            this.item = apkItem;
            // An empty path returns before any load, so the icon view keeps whatever it already
            // shows.
            if (TextUtils.isEmpty(apkItem.apkPath)) {
                return;
            }
            // Declared final so the anonymous model below can return it. A white color is used
            // both while the icon loads and when loading fails. dontAnimate shows the result
            // without a fade.
            final ApkGlide.ApkFile iconInfo = new ApkGlide.ApkFile(this.context, this.item.apkPath);
            Glide.with(this.context).using(new ApkGlide.ApkModelLoader()).load(new ApkGlide.ApkModel() {
                @Override
                public ApkGlide.ApkFile getApkFile() {
                    return iconInfo;
                }
            }).asBitmap().dontAnimate().placeholder(com.renbetor.studio.cleaner.R.color.white).error(com.renbetor.studio.cleaner.R.color.white).into(this.iconView);
        }
    }
}
