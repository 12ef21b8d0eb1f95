/*
 * Lists exported voice files in a RecyclerView and reloads them every time the fragment is shown.
 * Listing runs on a background thread through a bolts Task. The continuation on the UI thread
 * creates the CardAdapter on the first load or swaps the items into the existing one.
 */
package clov;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

import bolts.Continuation;
import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

public class VoiceExportFragment extends BaseFragment {
    private Activity activity;

    private RecyclerView recyclerView;
    private CardAdapter adapter;

    /**
     * Replaced by each load's result; it keeps the previous list when a load returns null.
     */
    public List<BaseListItem> voiceList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Saved for the layout manager and adapter, which are built later.
        activity = (Activity)context;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_wechat_voice_export, viewGroup, false);
        recyclerView = view.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();

        // Logged on every show, before the list is loaded.
        EventTracker.trackEvent("VoiceMsgExportPageShow", "", "");

        Task.callInBackground(new Callable<List<BaseListItem>>() {
            @Override
            public List<BaseListItem> call() throws Exception {
                try {

                    return VoiceRecordManager.getInstance().listVoiceFiles();

                }catch (Throwable tr){
                    tr.printStackTrace();
                }

                // Any throw from listing ends here, and the continuation then leaves the shown
                // list as it was.
                return null;
            }

        }).continueWith(new Continuation<List<BaseListItem>, Object>() {
            @Override
            public Object then(Task<List<BaseListItem>> task) throws Exception {

                voiceList = task.getResult();
                if (voiceList != null) {
                    if (adapter == null) {
                        adapter = new CardAdapter(activity, voiceList, new VoiceViewHolderProvider());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(voiceList);
                        adapter.notifyDataSetChanged();
                        // Reattaches the existing adapter when the RecyclerView no longer holds
                        // it.
                        if (recyclerView.getAdapter() != adapter) {
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
