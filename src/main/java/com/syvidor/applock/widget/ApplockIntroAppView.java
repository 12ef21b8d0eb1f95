/*
 * Row view that shows an app's icon, its title and a check box for an IntroAppItem. init inflates
 * the layout and looks up the three children once. bindItem copies the title and checked state
 * from the item and then loads the icon through Glide into the image view.
 */
package com.syvidor.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.IntroAppItem;
import clean.ItemData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbetor.studio.cleaner.R;

public class ApplockIntroAppView extends LinearLayout {
    private Context context;
    private ImageView appIcon;
    private TextView nameView;
    private CommonCheckBox checkBox;
    /**
     * The last IntroAppItem bound. It is kept so that the icon load has a source.
     */
    private IntroAppItem itemData;

    public ApplockIntroAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApplockIntroAppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_applock_intro_app, this);
        appIcon = findViewById(R.id.layout_item_app_img);
        nameView = findViewById(R.id.layout_item_app_name);
        checkBox = findViewById(R.id.layout_item_app_checkbox);
    }


    private void setChecked(boolean checked) {
        // findViewById returns null when the layout lacks the id. In that case the setter does
        // nothing.
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    private void setTilte(String title) {
        if (nameView != null) {
            nameView.setText(title);
        }
    }


    public void bindItem(ItemData baseData) {
        // Only IntroAppItem instances are accepted. A null or any other ItemData leaves itemData
        // unchanged, so the icon below comes from the last item bound, if there is one.
        if (baseData != null && baseData instanceof IntroAppItem) {
            this.itemData = (IntroAppItem) baseData;
            IntroAppItem realData = (IntroAppItem) baseData;
            setTilte(realData.getTitle());
            setChecked(realData.isChecked());
        }
        // The load is skipped when no item has been bound or ContextChecker.isValid rejects the
        // context. In that case the image view keeps whatever it showed before.
        if (context != null && com.zenlenix.glidemodel.ContextChecker.isValid(context) && itemData != null) {
            if (appIcon != null) {
                // The item's icon source is wrapped in IconModel for Glide. DiskCacheStrategy.ALL
                // keeps both the source and the resized image in the disk cache.
                Glide.with(context).from(com.zenlenix.glidemodel.IconModel.class).load(new com.zenlenix.glidemodel.IconModel(itemData.getIconSource()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(appIcon);
            }
        }


    }
}
