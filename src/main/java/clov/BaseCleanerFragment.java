package clov;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

/**
 * One page of a file cleaner: the files of one group under its header row. A tap on a check box
 * only selects; the host BaseCleanerActivity deletes what is selected. Message 101 shows the
 * empty view.
 */
public abstract class BaseCleanerFragment extends Fragment {
    protected int selectPosition;
    protected ListGroupItemForRubbish listGroup;
    // 0 a page of media files, 1 a page of other files.
    protected int viewMode;
    protected Context mContext;
    protected StickyHeaderRecyclerView listView;
    private View emptyView;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101 && emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    };

    /** Reads selectPosition, listGroup and viewMode from the arguments. */
    public abstract void initArguments();

    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type);

    /** Adds the page's group to the list, or sends message 101 when it has no files. */
    public abstract void loadData(List<ExpandableGroup> list);

    public abstract int getSpanCount();

    /** Extra set-up of the list, after its layout is in place. */
    protected void initRecyclerView() {
        listView.getRecyclerView().setItemAnimator(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initArguments();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_cleaner, container, false);
        listView = root.findViewById(R.id.fragment_base_rv);
        emptyView = root.findViewById(R.id.empty_view);
        if (isGridLayout()) {
            final GridLayoutManager manager = new GridLayoutManager(mContext, getSpanCount());
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Group headers take the whole row.
                    RecyclerItem item = listView.getRecyclerView().getItem(position);
                    return item instanceof ExpandableGroup ? getSpanCount() : 1;
                }
            });
            listView.setLayoutManager(manager);
        } else {
            listView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        listView.setCallback(new StickyHeaderRecyclerView.Callback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return BaseCleanerFragment.this.createViewHolder(context, parent, viewType);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> groups) {
                loadData(groups);
            }
        });
        initRecyclerView();
        listView.reloadData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isGridLayout() {
        return !(getActivity() instanceof BaseCleanerActivity) || ((BaseCleanerActivity) getActivity()).isGridLayout();
    }

    /** The group's files are shown as grid cells or list rows, as the host lays them out. */
    protected void onDataLoaded() {
        boolean grid = isGridLayout();
        for (FileListItem item : listGroup.items) {
            item.listStyle = grid;
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /** Selects every file of the group, or clears them all when all were selected. */
    protected void toggleGroupCheck(ListGroupItemForRubbish group) {
        int state = group.selectState == 102 ? 101 : 102;
        for (FileListItem item : group.items) {
            item.selectState = state;
        }
        group.selectState = state;
    }

    protected void toggleItemCheck(FileListItem item) {
        item.selectState = item.selectState == 102 ? 101 : 102;
        listGroup.updateSelectState();
    }

    /** Shows the new selection on the host's delete button. */
    protected void updateSelection() {
        if (getActivity() instanceof BaseCleanerActivity) {
            ((BaseCleanerActivity) getActivity()).updateCleanButton();
        }
    }

    public void refreshList() {
        if (listView != null) {
            listView.notifyDataChanged();
            if (listGroup != null && listGroup.items.isEmpty()) {
                handler.sendEmptyMessage(101);
            }
        }
    }

    /** The preview changed the selection of a file of this page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewResult(PreviewResultEvent event) {
        if (event.pagerPosition == selectPosition && listGroup != null) {
            listGroup.updateSelectState();
            updateSelection();
            refreshList();
        }
    }

    /** The preview deleted files of this page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionChanged(SelectionChangedEvent event) {
        if (!event.deleted || event.pagerPosition != selectPosition || listGroup == null) {
            return;
        }
        Iterator<FileListItem> it = listGroup.items.iterator();
        while (it.hasNext()) {
            int hash = it.next().hashCode();
            if (hash == event.itemHash || event.itemHashes.contains(hash)) {
                it.remove();
            }
        }
        listGroup.updateSelectState();
        updateSelection();
        refreshList();
    }
}
