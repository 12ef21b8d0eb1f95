/*
 * Shows one exported voice file: its cleaned title, a date, a message count and an icon chosen by
 * the locked flag. A tap on the row is tracked first. It then opens the pay screen for locked
 * items or the detail screen for others, passing the path and title.
 */
package clov;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletix.filesgo.ui.appclean.WechatVoiceExportDetailActivity;
import com.miletix.filesgo.ui.appclean.WechatVoiceExportPayActivity;
import com.renbetor.studio.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceExportViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView dateView;
    private TextView countView;

    private VoiceExportItem item;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public VoiceExportViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        rootLayout = view.findViewById(R.id.rl_root);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        dateView = view.findViewById(R.id.tv_date);
        countView = view.findViewById(R.id.tv_count);

        rootLayout.setOnClickListener(this);
    }

    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);

        item = (VoiceExportItem) baseItem;

        if (item == null) return;

        // Every "==" is dropped from the shown title only; the intents below still send the raw
        // title.
        titleView.setText(item.title.replace("==", ""));

        // The date text is formatted once from the item's timestamp and cached on the item, so
        // later binds reuse it; a dateText set beforehand is shown as is.
        if (TextUtils.isEmpty(item.dateText)) {
            item.dateText = dateFormat.format(new Date(item.date));
        }

        dateView.setText(item.dateText);

        countView.setText(item.count + "条");

        if (item.locked) {
            iconView.setImageResource(R.drawable.wechat_voice_export_item_lock_icon);
        } else {
            iconView.setImageResource(R.drawable.wechat_voice_export_item_icon);
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null) return;

        switch (v.getId()) {
            case R.id.rl_root:

                EventTracker.track("", "VoiceMsgExportPageFileClick", "");

                // Locked and unlocked rows differ only in the target activity; both carry the same
                // "path" and "title" extras.
                if (item.locked) {
                    Intent intent = new Intent(context, WechatVoiceExportPayActivity.class);
                    intent.putExtra("path", item.path);
                    intent.putExtra("title", item.title);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WechatVoiceExportDetailActivity.class);
                    intent.putExtra("path", item.path);
                    intent.putExtra("title", item.title);
                    context.startActivity(intent);
                }

                break;

                default:

                    break;
        }
    }
}
