/*
 * Binds one voice entry row of an expandable sticky list. The row shows a duration label, the hour
 * and minute of the entry's time, its formatted size, a play icon that animates while playing, and
 * a checkbox for its check state. A missing duration is filled from an existing audio file, or
 * else VoiceRecordManager is asked to decode the entry. Tapping the chat bubble posts a
 * DecodeDoneEvent on the default EventBus once the audio file exists. Tapping elsewhere on the row
 * passes the entry to the ItemClickListener.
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

import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyViewHolder;
import com.valdeza.view.BatteryAppItemView;
import com.miletix.filesgo.App;
import com.syvidor.applock.widget.CommonCheckBox;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Item Holder
 */
public class WechatVoiceItemHolder extends StickyViewHolder implements View.OnClickListener {

    private WechatVoiceItem item;
    private VoiceGroupItem group;
    private int position;
    private int index;

    private ItemClickListener listener;

    private final List<BatteryAppItemView> boundItems = new ArrayList<>();
    /**
     * Formats item.time as 24-hour hours and minutes, using the default time zone and locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private TextView spaceView;
    private TextView timeView;
    private TextView sizeView;
    private ImageView chatIcon;
    private CommonCheckBox checkBox;
    private LinearLayout chatLayout;
    private RelativeLayout rootLayout;

    private int px58;
    private int px148;

    public WechatVoiceItemHolder(Context context, View view, ItemClickListener listener) {
        super(context, view);
        this.listener = listener;

        spaceView = view.findViewById(R.id.tv_space);
        timeView = view.findViewById(R.id.tv_time);
        sizeView = view.findViewById(R.id.tv_size);
        chatIcon = view.findViewById(R.id.iv_chat);
        checkBox = view.findViewById(R.id.cb_checkbox);
        chatLayout = view.findViewById(R.id.ll_chat);
        rootLayout = view.findViewById(R.id.rl_root);

        chatLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        px58 = context.getResources().getDimensionPixelSize(R.dimen.qb_px_58);
        px148 = context.getResources().getDimensionPixelSize(R.dimen.qb_px_148);
    }

    @Override
    public void bind(ExpandableGroup expandableGroup, ExpandableChild expandableChild, int position, int index) {
        // Only the child's type is checked here. The group is cast without a check below, so it
        // must be a VoiceGroupItem. Rejected input leaves the previous binding and fields in
        // place.
        if (expandableGroup == null || expandableChild == null || !(expandableChild instanceof WechatVoiceItem)) {
            return;
        }

        group = (VoiceGroupItem) expandableGroup;
        item = (WechatVoiceItem) expandableChild;
        this.position = position;
        this.index = index;

        int duration = item.duration;
        // A duration of 0 triggers measuring. The saved filePath is tried first. Next comes
        // voiceDir plus the source file name with .amr changed to .mp3, which becomes the new
        // filePath if that file exists. A found file's length is divided by 1000, rounded (1499
        // gives 1) and kept on the item. With neither file, a decode is requested and 0 is shown.
        if (item.duration == 0) {
            String dir = VoiceRecordManager.getInstance().voiceDir;
            String path = dir + item.item.name.replace(".amr", ".mp3");
            if (!TextUtils.isEmpty(item.filePath) && new File(item.filePath).exists()) {
                item.duration = (int) Math.round(VoiceRecordManager.getInstance().getDuration(item.filePath) / 1000.0);
                duration = item.duration;
            } else if (new File(path).exists()) {
                item.filePath = path;
                item.duration = (int) Math.round(VoiceRecordManager.getInstance().getDuration(item.filePath) / 1000.0);
                duration = item.duration;
            } else {
                VoiceRecordManager.getInstance().decode(item);
            }
        }

        // Only the label is capped: 90 shows as 60'' while item.duration stays 90.
        if (duration > 60) {
            duration = 60;
        }
        spaceView.setText(duration + "''");
        timeView.setText(timeFormat.format(new Date(item.time)));
        sizeView.setText(FileSizeFormatter.formatSize(item.size));

        // While playing, the animated background is set and started. Otherwise any running
        // animation is stopped first, and then the static icon replaces it.
        if (item.playing) {
            chatIcon.setBackgroundResource(R.drawable.wechat_voice_pay_anim);
            ((AnimationDrawable) chatIcon.getBackground()).start();
        } else {
            if (chatIcon.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) chatIcon.getBackground()).stop();
            }
            chatIcon.setBackgroundResource(R.drawable.wechat_voice_chat_icon);
        }

        if (checkBox != null) {
            // 101 unchecks the box, 102 checks it fully and 103 shows it as partly checked. Any
            // other state leaves the box as it was.
            switch (item.checkState) {
                case 101:
                    checkBox.setChecked(false);
                    break;

                case 102:
                    checkBox.setChecked(true);
                    checkBox.setType(CommonCheckBox.CheckType.CHECK);
                    break;

                case 103:
                    checkBox.setChecked(true);
                    checkBox.setType(CommonCheckBox.CheckType.PARTLY_CHECK);
                    break;
            }
        }
     }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_chat) {
            // item is set only by a successful bind, so clicks rely on a bind having run. The
            // event is posted only when the file exists; otherwise the
            // string_wechat_voice_play_wait toast appears.
            if (!TextUtils.isEmpty(item.filePath) && new File(item.filePath).exists()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new VoiceRecordManager.DecodeDoneEvent(item));
            } else {
                Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_play_wait, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.rl_root) {
            listener.onItemClick(item);
        }
    }

    /**
     * 详情条目点击事件
     */
    public interface ItemClickListener {
        void onItemClick(WechatVoiceItem item);
    }

}
