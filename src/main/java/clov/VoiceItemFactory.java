/*
 * Maps the two list view types to layouts and holders. Type 0 is a group header bound by
 * VoiceGroupViewHolder, and type 1 is a child row bound by WechatVoiceItemHolder. Both methods
 * switch on the same values, so layout and holder stay paired.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class VoiceItemFactory {

    /**
     * Type values treated as groups and as children; they must match the switch cases below.
     */
    public static final int[] groupTypes = new int[]{
            0
    };

    public static final int[] childTypes = new int[]{
            1
    };

    public static View createItemView(Context context, ViewGroup parent, int type) {

        // Any type other than 0 or 1 yields a null view here and a null holder from
        // createViewHolder.
        View view = null;

        switch (type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.layout_wechat_voice_group, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_wechat_voice_child, parent, false);
                break;
        }

        return view;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type, VoiceGroupViewHolder.GroupActionListener groupActionListener, WechatVoiceItemHolder.ItemClickListener listener) {

        View view = createItemView(context, parent, type);

        RecyclerView.ViewHolder holder = null;

        switch (type) {
            case 0:
                holder = new VoiceGroupViewHolder(context, view, groupActionListener);
                break;
            case 1:
                holder = new WechatVoiceItemHolder(context, view, listener);
                break;
        }

        return holder;
    }
}
