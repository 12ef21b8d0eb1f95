/*
 * List adapter that draws each voice message as a chat bubble with name, checkbox, duration label,
 * time, size and play animation. Before each bind it reads the minimum and maximum bubble widths.
 * convert then sizes the bubble from the duration, capped at 60 seconds, so longer messages get
 * wider bubbles up to the maximum.
 */
package clov;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.quickadapter.QuickViewHolder;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WechatVoiceChatAdapter extends BaseQuickAdapter<WechatVoiceItem, QuickViewHolder> {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private int minBubbleWidth;
    private int maxBubbleWidth;

    public WechatVoiceChatAdapter(int layoutResId, List<WechatVoiceItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(QuickViewHolder helper, int position) {
        // Read on every bind so that convert, called from the base onBindViewHolder, always has
        // both widths.
        minBubbleWidth = context.getResources().getDimensionPixelSize(R.dimen.qb_px_58);
        maxBubbleWidth = context.getResources().getDimensionPixelSize(R.dimen.qb_px_148);
        super.onBindViewHolder(helper, position);
    }

    @Override
    protected void convert(QuickViewHolder helper, WechatVoiceItem item) {
        helper.setText(R.id.tv_name, item.title);

        CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_checkbox);
        checkBox.setChecked(item.isSelected());

        // Registers the bubble for the adapter's child-view click handling.
        helper.addOnClickListener(new int[]{R.id.ll_chat});

        TextView space = (TextView) helper.getView(R.id.tv_space);
        LinearLayout chat = (LinearLayout) helper.getView(R.id.ll_chat);
        TextView time = (TextView) helper.getView(R.id.tv_time);
        TextView size = (TextView) helper.getView(R.id.tv_size);
        ImageView chatIcon = (ImageView) helper.getView(R.id.iv_chat);

        int duration = item.duration;

        // 没获取到持续时间
        if (item.duration == 0) {
            // With no known duration, it is estimated from file size as size in KB divided by 1.5,
            // so 6144 bytes gives 4; the estimate is only displayed, never stored.
            duration = (int) Math.round(((double) item.size / 1024.0) / 1.5);

            // A readable file replaces the estimate with the real length, rounded to whole seconds
            // and cached on the item.
            if (!TextUtils.isEmpty(item.filePath) && new File(item.filePath).exists()) {
                item.duration = (int) Math.round((double) VoiceRecordManager.getInstance().getDuration(item.filePath) / 1000.0);
                duration = item.duration;
            }
        }

        duration = Math.min(60, duration);

        space.setText(duration + "''");

        ViewGroup.LayoutParams params = chat.getLayoutParams();

        if (duration > 0) {
            // Width grows with the square root of duration. With widths of 58 and 148 pixels, 90
            // squared over 60 is 135, so 1 second gives 58, 16 seconds gives 45 + 58 = 103, and 60
            // seconds gives 89 + 58 = 147.
            int width = (int) Math.sqrt((Math.pow(maxBubbleWidth - minBubbleWidth, 2) / 60) * (duration - 1)) + minBubbleWidth;
            params.width = width;
        } else {
            // Zero or negative durations fall back to the narrowest bubble.
            params.width = minBubbleWidth;
        }
        chat.setLayoutParams(params);

        time.setText(timeFormat.format(new Date(item.time)));

        size.setText(FileSizeFormatter.formatSize(item.size));

        // Recycled views may hold a running animation, so the non-playing case stops it before
        // restoring the static icon.
        if (item.playing) {
            chatIcon.setBackgroundResource(R.drawable.wechat_voice_pay_anim);
            AnimationDrawable drawable = (AnimationDrawable) chatIcon.getBackground();
            drawable.start();
        } else {
            if (chatIcon.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) chatIcon.getBackground();
                if (drawable == null) return;
                drawable.stop();
            }
            chatIcon.setBackgroundResource(R.drawable.wechat_voice_chat_icon);
        }
    }
}
