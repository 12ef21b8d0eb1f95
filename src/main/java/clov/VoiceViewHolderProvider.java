/*
 * Creates holders for the flat voice lists, keyed by BaseListItem.getType: 2 gives an export row,
 * and 1 or any other value gives a chat row. getLayoutRes and createViewHolder share this
 * fallback, so an unknown type still gets a chat holder over the chat layout.
 */
package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class VoiceViewHolderProvider implements ViewHolderCreator {
    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {

        View view = LayoutInflater.from(context).inflate(getLayoutRes(type), parent, false);

        RecyclerView.ViewHolder holder;

        switch (type) {
            case 1:
                holder = new VoiceChatViewHolder(context, view);
                break;
            case 2:
                holder = new VoiceExportViewHolder(context, view);
                break;
            default:
                holder = new VoiceChatViewHolder(context, view);
                break;
        }

        return holder;
    }

    public int getLayoutRes(int type) {

        int res = 0;

        // createViewHolder inflates from this, so a new type needs a case here and in the holder
        // switch.
        switch (type) {

            case 2:
                res = R.layout.layout_wechat_voice_export_item;
                break;
            case 1:
            default:
                res = R.layout.layout_wechat_voice_group_item;
                break;
        }

        return res;
    }
}
