/*
 * Card view holder for the antivirus result that picks its text from the last scan state and the
 * count of dangerous APKs. The constructor caches the child views and registers the holder as the
 * click listener of the action button. Each bindData call first sets default title, content and
 * button texts, then overwrites them by state. Clicks on the button are forwarded to the bound
 * item's listener through onItemUpdated, so the owner of the list decides what the button does.
 */
package clov;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.ui.views.RippledTextView;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.BaseStickyViewHolder;
import com.miletix.filesgo.ui.result.ResultItem;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class CommonResultViewHolder extends BaseStickyViewHolder implements View.OnClickListener {
    /**
     * Set by bindData and read by onClick, so a click before any bind does nothing.
     */
    private ResultItem resultItem;
    private Context context;
    private TextView contentView;
    private TextView titleView;
    private ImageView iconView;
    private RippledTextView actionButton;

    public CommonResultViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.common_result_text_title);
        contentView = itemView.findViewById(R.id.common_result_text_content);
        iconView = itemView.findViewById(R.id.common_result_center_iv);
        actionButton = itemView.findViewById(R.id.item_common_result_new_btn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_common_result_new_btn) {
            if (resultItem != null && resultItem.listener != null) {
                resultItem.listener.onItemUpdated(resultItem);
            }
        }
    }

    @Override
    public void bindData(Object o) {
        // Objects that are not ResultItem are ignored and the views keep whatever an earlier bind
        // put there.
        if (o != null && o instanceof ResultItem) {
            resultItem = (ResultItem) o;
            titleView.setText(context.getString(R.string.av_app_name));
            contentView.setText(context.getString(R.string.result_antivirus_maybedanger_card));
            actionButton.setText(context.getString(R.string.string_scan_now));
            // The state and the APK count are read fresh on every bind, so a rebound card reflects
            // the latest stored values.
            int status = AvScanner.getLastScanState(context);
            int apkCount = DangerApkHelper.getDangerApkCount(context);
            // Dangerous apk files upgrade an otherwise clean status to danger
            if ((status == 1 || status == 2 || status == 5)
                    && apkCount > 0) {
                status = 4;
            }
            // State 0 selects the "never" text; states 3 and 4 show a red count; state 6 shows a
            // red day count; any other state keeps the defaults set above.
            if (status != 0) {
                switch (status) {
                    case 3:
                    case 4:
                        // The red number is the APK count plus the last threat count, for example
                        // state 2 with 3 APKs becomes 4, and with 2 threats the card shows a red 5
                        // inside the dangerous-card template.
                        int danger = DangerApkHelper.getDangerApkCount(context) +
                                AvScanner.getLastThreatCount(context);
                        // The number is wrapped in a font tag so Html.fromHtml colours only that
                        // part of the formatted string.
                        String text = "<font color='#ED5A5A'>" + danger + "</font>";
                        String placeHolder = String.format(Locale.US, context.getString(R.string.result_antivirus_dangerous_card), text);
                        contentView.setText(Html.fromHtml(placeHolder));
                        actionButton.setText(context.getString(R.string.string_resolve_immediately));
                        break;
                    default:
                        break;
                    case 6:
                        long time = System.currentTimeMillis();
                        // The day count runs from the last recorded scan time to now and is placed
                        // in the same template as the danger count.
                        int day = TimeUtils.daysBetween(ScanHistory.getLastScanTime(), time);

                        String text1 = "<font color='#ED5A5A'>" + day + "</font>";
                        String placeHolder1 = String.format(Locale.US, context.getString(R.string.result_antivirus_dangerous_card), text1);
                        contentView.setText(Html.fromHtml(placeHolder1));
                        break;
                }
            } else {
                contentView.setText(context.getString(R.string.result_antivirus_never_card));
            }
            iconView.setVisibility(View.VISIBLE);
            // Loading is skipped when the context check fails, so the icon is left visible but
            // without a loaded image.
            if (null != context && com.zenlenix.glidemodel.ContextChecker.isValid(context) && iconView != null) {
                ImageLoader.with(context).load(Integer.valueOf(R.drawable.result_av_img)).placeholder(R.color.transparent).into(iconView);
            }
            // The ripple is started on every bind and the delay is set to 1300 afterwards.
            actionButton.startRipple();
            actionButton.setDelayTime(1300);
        }
    }
}
