/*
 * Shows a list of voice chat items in a RecyclerView and offers two export buttons, split and
 * merged. The list can arrive before or after the view exists, so the adapter is built lazily,
 * either in setFriends once the view exists or in onFragmentVisible if the list came first. Both
 * buttons open the host activity's export-name dialog, passing false for split and true for
 * merged, and log a click event.
 */
package clov;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.App;
import com.miletix.filesgo.ui.appclean.WeChatVoiceHomeActivity;
import com.renbetor.studio.cleaner.R;

import java.util.List;

public class WeChatVoiceGroupFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private CardAdapter adapter;
    private TextView exportView;
    public List<BaseListItem> friends = null;
    private TextView mergeExportView;
    private RecyclerView recyclerView;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity; onClick later casts it further to
        // WeChatVoiceHomeActivity.
        this.activity = (Activity) context;
    }

    @Override // clov.BaseFragment
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_voice_group, parent, false);
        this.recyclerView = view.findViewById(R.id.rv_list);
        this.mergeExportView = view.findViewById(R.id.tv_merge_export);
        this.exportView = view.findViewById(R.id.tv_export);
        LinearLayoutManager mgr = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(mgr);
        this.exportView.setOnClickListener(this);
        this.mergeExportView.setOnClickListener(this);
        return view;
    }

    /**
     * Before onCreateContentView only the list is stored and onFragmentVisible builds the adapter
     * later; the first call after the view exists creates the adapter, and later calls rebind
     * through refreshAdapter.
     */
    public void setFriends(List<BaseListItem> friends) {
        this.friends = friends;
        if (this.recyclerView != null) {
            if (this.adapter == null) {
                CardAdapter cardAdapter = new CardAdapter(this.activity, friends, new VoiceViewHolderProvider());
                this.adapter = cardAdapter;
                this.recyclerView.setAdapter(cardAdapter);
                return;
            }
            refreshAdapter();
        }
    }

    /**
     * Does nothing until an adapter exists; otherwise it replaces the items and rebinds every row.
     */
    public void refreshAdapter() {
        CardAdapter cardAdapter = this.adapter;
        if (cardAdapter != null) {
            cardAdapter.setItems(this.friends);
            this.adapter.notifyDataSetChanged();
        }
    }

    // Uses the saved custom name of each friend, or a numbered default name.
    public void fillDefaultNames() {
        if (this.friends != null) {
            // Only unnamed items use up a number, so for items named, unnamed, unnamed the
            // defaults end in 1 and 2.
            int index = 1;
            for (BaseListItem item : this.friends) {
                // Any item that is not a VoiceChatItem makes this cast throw.
                VoiceChatItem chatItem = (VoiceChatItem) item;
                // The key joins a fixed prefix with the item path; an empty default means no saved
                // name.
                String name = PrefsHelper2.getString(App.app.getApplication(), "key_wechat_voice_edit" + chatItem.path, "");
                if (!TextUtils.isEmpty(name)) {
                    chatItem.title = name;
                } else {
                    chatItem.title = "微信好友" + index;
                    index++;
                }
            }
            refreshAdapter();
        }
    }

    /**
     * Needs onCreateContentView to have run first, since both views are null before then.
     */
    public void setExportEnabled(boolean enabled) {
        this.exportView.setEnabled(enabled);
        this.exportView.setClickable(enabled);
        this.mergeExportView.setEnabled(enabled);
        this.mergeExportView.setClickable(enabled);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_export) {
            ((WeChatVoiceHomeActivity) this.activity).showExportNameDialog(false);
            EventTracker.trackClick("", "VoiceMsgFriendLIstPageSplitExportClick", "");
        } else if (id == R.id.tv_merge_export) {
            ((WeChatVoiceHomeActivity) this.activity).showExportNameDialog(true);
            EventTracker.trackClick("", "VoiceMsgFriendLIstPageMergeExportClick", "");
        }
    }

    @Override // clov.BaseFragment
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        EventTracker.trackPageShow("VoiceMsgPageShow", "", "");
        // Covers setFriends having stored the list while recyclerView was still null.
        if (this.adapter == null && this.friends != null) {
            CardAdapter cardAdapter = new CardAdapter(this.activity, this.friends, new VoiceViewHolderProvider());
            this.adapter = cardAdapter;
            this.recyclerView.setAdapter(cardAdapter);
        }
    }
}
