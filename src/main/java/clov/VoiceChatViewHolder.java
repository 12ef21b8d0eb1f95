/*
 * Shows one VoiceChatItem row: a title with message count, a voice bubble with its duration, a
 * play animation and a selection mark. While binding it fills in a missing duration from the audio
 * file and stores the duration and any found path on the shared voice item, so later binds skip
 * the lookup. When no file exists yet, it asks VoiceRecordManager to decode. Clicks are routed by
 * view id to the listener carried on the item, so an item without a listener ignores every click.
 */
package clov;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miletix.filesgo.App;
import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class VoiceChatViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private RelativeLayout rootLayout;
    private TextView titleView;
    private LinearLayout chatLayout;
    private ImageView voiceIcon;
    private TextView durationView;
    private TextView chatTextView;
    private ImageView checkboxView;
    private ImageView iconView;

    private VoiceChatItem item;

    public VoiceChatViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        rootLayout = view.findViewById(R.id.rl_root);
        titleView = view.findViewById(R.id.tv_title);
        chatLayout = view.findViewById(R.id.ll_chat);
        voiceIcon = view.findViewById(R.id.iv_chat);
        durationView = view.findViewById(R.id.tv_time);
        chatTextView = view.findViewById(R.id.tv_chat);
        checkboxView = view.findViewById(R.id.iv_checkbox);
        iconView = view.findViewById(R.id.iv_icon);

        checkboxView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    @Override
    public void bind(BaseListItem baseItem) {
        super.bind(baseItem);

        // The cast comes before the null check, so a null item makes bind stop right after the
        // base call.
        item = (VoiceChatItem) baseItem;

        if (item == null) return;

        titleView.setText(item.title + " (" + item.count + "条)");

        int duration = item.item.duration;

        // 没获取到持续时间
        if (item.item.duration == 0) {
            // Fallback location is the voice directory plus the source name with ".amr" replaced
            // by ".mp3".
            String path = VoiceRecordManager.getInstance().voiceDir + item.item.item.name.replace(".amr", ".mp3");
            if (!TextUtils.isEmpty(item.item.filePath) && new File(item.item.filePath).exists()) {
                // getDuration's value is divided by 1000 and rounded, so 4600 becomes 5.
                item.item.duration = (int) Math.round((double) VoiceRecordManager.getInstance().getDuration(item.item.filePath) / 1000.0);
                duration = item.item.duration;
            } else if (new File(path).exists()) {
                item.item.filePath = path;
                item.item.duration = (int) Math.round((double) VoiceRecordManager.getInstance().getDuration(item.item.filePath) / 1000.0);
                duration = item.item.duration;
            } else {

                // 通知去解码
                VoiceRecordManager.getInstance().decode(item.item);
            }
        }

        // Only the displayed length is capped at 60; the stored duration keeps its full value.
        if (duration > 60) {
            duration = 60;
        }

        durationView.setText(duration + "''");

        if (item.item.playing) {
            // Recycled rows may carry a running animation, so it is started only while the item
            // plays, and the other branch stops it before restoring the static icon.
            voiceIcon.setBackgroundResource(R.drawable.wechat_voice_pay_anim);
            AnimationDrawable drawable = (AnimationDrawable) voiceIcon.getBackground();
            drawable.start();
        } else {
            if (voiceIcon.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) voiceIcon.getBackground();
                drawable.stop();
            }
            voiceIcon.setBackgroundResource(R.drawable.wechat_voice_chat_icon);
        }

        if (item.selected) {
            checkboxView.setSelected(true);
        } else {
            checkboxView.setSelected(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (item == null || item.listener == null) return;

        switch (v.getId()) {
            case R.id.rl_root:
                item.listener.onRootClicked(item);
                break;
            case R.id.iv_icon:
                item.listener.onIconClicked(item);
                break;
            case R.id.ll_chat:

                // Playback is requested only when the file exists, by posting a DecodeDoneEvent on
                // the default EventBus; otherwise a wait message is shown.
                if (!TextUtils.isEmpty(item.item.filePath) && new File(item.item.filePath).exists()) {
                    EventBus.getDefault().post(new VoiceRecordManager.DecodeDoneEvent(item.item));
                } else {
                    Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_play_wait, Toast.LENGTH_SHORT).show();
                }

                EventTracker.track("", "VoiceMsgFriendListPageListenClick", "");

                break;
            case R.id.iv_checkbox:
                // The new state is taken from the view, written to the item so the next bind shows
                // it, and only then reported to the listener.
                boolean newState = !checkboxView.isSelected();
                checkboxView.setSelected(newState);
                item.selected = newState;
                item.listener.onCheckChanged(item);
                break;

            default:
                break;
        }
    }

    public interface ChatItemActionListener {
        void onCheckChanged(VoiceChatItem item);

        void onRootClicked(VoiceChatItem item);

        void onIconClicked(VoiceChatItem item);
    }
}
