/*
 * Builds rows for the voice export list. createView maps a view type to its layout, and
 * createViewHolder wraps that view in the matching holder together with the listener for that row
 * type. Type 0 is the title row, 1 a group row and 2 a child row. groupTypes lists type 1 and
 * childTypes lists type 2.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class WechatVoiceViewFactory {

    public static final int[] groupTypes = { 1 };
    public static final int[] childTypes = { 2 };

    public static View createView(Context c, ViewGroup parent, int viewType) {
        // Any other view type leaves v null.
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(c).inflate(R.layout.layout_wechat_voice_export_title, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(c).inflate(R.layout.layout_wechat_voice_export_group, parent, false);
                break;

            case 2:
                v = LayoutInflater.from(c).inflate(R.layout.layout_wechat_voice_export_child, parent, false);
                break;
        }
        return v;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context c, ViewGroup parent, int viewType, VoiceGroupLiteHolder.GroupActionListener groupActionListener, StickyVoiceGroupHolder.GroupActionListener stickyListener, WechatVoiceChildHolder.ItemClickListener itemClickListener) {
        // Each listener goes only to its own row type. An unknown type returns a null holder.
        RecyclerView.ViewHolder holder = null;
        View v = createView(c, parent, viewType);
        switch (viewType) {
            case 0:
                holder = new VoiceGroupLiteHolder(c, v, groupActionListener);
                break;
            case 1:
                holder = new StickyVoiceGroupHolder(c, v, stickyListener);
                break;

            case 2:
                holder = new WechatVoiceChildHolder(c, v, itemClickListener);
                break;
        }
        return holder;
    }
}
