/*
 * A full-size splash container that inflates its layout into itself and exposes setters for the
 * skip text, skip visibility, skip click listener and ad source label.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class SplashAdView extends FrameLayout {

    public SplashAdView(Context context) {
        super(context);
        // context must be assigned before initViews, which inflates the layout with it.
        this.context = context;
        initViews();
    }

    private Context context;

    /**
     * skip view
     */
    private TextView skipView;
    /**
     * ad choice view
     */
    private TextView adChoiceView;
    /**
     * main image
     */
    public ImageView mainImage;

    private void initViews() {

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // find the new children.
        View inflate = inflate(this.context, R.layout.layout_splash_view, this);
        mainImage = inflate.findViewById(R.id.iv_main);
        skipView = inflate.findViewById(R.id.tv_skip);
        adChoiceView = inflate.findViewById(R.id.splash_ad_choice);
    }

    public void setSkipText(String text) {
        skipView.setText(text);
    }

    public void setAdFrom(String str) {
        // Null or empty text is ignored, leaving the label as it was.
        if (!TextUtils.isEmpty(str)) {
            adChoiceView.setText(str);
        }
    }

    public void setSkipVisibility(int i) {
        // Only VISIBLE (0), INVISIBLE and GONE are applied. Any other int leaves the skip view
        // unchanged.
        if (i == 0 || i == View.INVISIBLE || i == View.GONE) {
            skipView.setVisibility(i);
        }
    }

    public void setSkipListener(OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }
}
