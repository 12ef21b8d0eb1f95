/*
 * Shows the saved duplicate-file scan result as one sticky-header group of duplicate sets. The
 * user can select copies, sort, search and switch between a two-column grid and a linear list, and
 * then delete the selected copies. onCreate builds the views, takes the result from
 * FileRecordManager, clears every selection to 101 and hands the single rubbishGroup to the sticky
 * recycler, whose loadGroups callback sorts it on each reload. The item and group listeners change
 * selectState values, then redraw and recount the delete button. The delete dialog leads to
 * deleteSelected, and finish writes the surviving sets and their total size back to
 * FileRecordManager.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rubbish.scanner.base.CleanRecord;
import clov.DeleteConfirmDialog;
import clov.DeleteTipHelper;
import clov.DialogCloser;
import clov.ExpandableChild;
import clov.ExpandableGroup;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.GridSpacingDecoration;
import clov.PopupHelper;
import clov.PrefsHelper2;
import clov.RecyclerItem;
import clov.SearchStateEvent;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.dranetix.view.SearchAnimatorListener;
import com.dranetix.view.SearchBarLayout;
import com.miletix.filesgo.ui.cleaner.duplicatedetail.DuplicateCleanerDetailActivity;
import com.miletix.filesgo.ui.cleaner.view.SortPopup;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;
import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import bolts.Task;

public class DuplicateCleanerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Window decor view, set by addDecorLayoutListener; the title layout listener moves the clean
     * button only once this is non-null.
     */
    View decorView;
    /**
     * Status bar height in pixels, recomputed on every decor layout pass and left at 0 when the
     * reflective lookup fails.
     */
    int statusBarHeight;
    /**
     * Result of the previous decor layout pass's keyboard check, so keyboardHeight is measured
     * only on a change from closed to open.
     */
    boolean keyboardVisible = false;
    ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = null;
    ViewTreeObserver.OnGlobalLayoutListener decorLayoutListener = null;
    private SortPopup sortPopup;
    private View tipsButton;
    private View tipsLayout;
    private LinearLayout titleRootView;
    private TextView titleView;
    /**
     * Resting Y of the clean button, recorded on the first layout pass; 0 means not yet recorded.
     * It is restored whenever the keyboard is judged hidden.
     */
    private float titleY = 0.0F;
    protected TextView cleanButton;
    protected GridLayoutManager gridLayoutManager;
    /**
     * True pairs with the two-span GridLayoutManager plus spacingDecoration, false with a
     * StableLinearLayoutManager; the value is also copied into every item's listStyle.
     */
    protected boolean isListStyle = true;
    protected GridSpacingDecoration spacingDecoration;
    private View rootLayout;
    private View sortView;
    private DeleteConfirmDialog deleteDialog;
    /**
     * Scan result taken from FileRecordManager; its category labels the search result group, and
     * finish overwrites its items and totalSize before saving it back.
     */
    private FileRecordManager.ScanResult cleanResult;
    private ImageView listStyleView;
    /**
     * Position held out of sorting and put back at the same index; when above 0, toggleListStyle
     * removes the item at this position and collapses the group.
     */
    private int selectedIndex;
    /**
     * Counts confirmed deletions; it is only incremented here.
     */
    private int deleteCount;
    protected SearchBarLayout searchBar;
    private ImageView searchView;
    private View shadowView;
    private StickyHeaderRecyclerView stickyRecyclerView;
    protected ListGroupItemForRubbish rubbishGroup;
    /**
     * Total size of the selected copies as of the last updateDeleteButton; deleteSelected records
     * it as the cleaned size.
     */
    private long selectedSize;
    /**
     * Guards deleteSelected so a second confirm during a run returns at once.
     */
    private boolean cleaning = false;
    /**
     * Only gates Log.i calls; nothing in this class sets it to true.
     */
    private boolean debugEnabled = false;
    private final String tag = "DuplicateCleanerActivity";
    private final int requestCode = 1;
    /**
     * Set when the detail screen is opened so onResume can close an open search on return, then
     * cleared there.
     */
    private boolean returningFromDetail = false;
    /**
     * Number of selected copies from the last updateDeleteButton; it picks the plural form and
     * number in the delete dialog title.
     */
    private int selectedCount = 0;
    /**
     * 0 newest first, 1 largest first, 2 by name, 4 oldest first; starts at 1, so the first load
     * is by size.
     */
    private int sortType = 1;
    /**
     * Keyboard height in pixels measured by the decor listener; once positive,
     * addDecorLayoutListener returns without registering again.
     */
    private int keyboardHeight = 0;
    /**
     * Set true only after initViews finishes, not on the early finish path.
     */
    private boolean loaded;

    /**
     * Bound to the looper of the thread that creates the activity. Message 100 closes the screen
     * and message 101 hands the full set list to the search bar; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 100) {
                if (what == 101) {
                    List<FileListItem> items = DuplicateCleanerActivity.this.rubbishGroup.items;
                    if (items != null) {
                        DuplicateCleanerActivity.this.searchBar.setApps(items);
                    }
                }
            } else {
                DuplicateCleanerActivity.this.finish();
            }
        }
    };

    /**
     * When the search bar animation ends, posts an event with searchStarted set.
     */
    private SearchAnimatorListener searchAnimatorListener = new SearchAnimatorListener() {
        @Override
        public void onAnimationEnd() {
            DuplicateCleanerActivity.this.postRefreshEvent(true);
        }
    };

    /**
     * Search results replace the main group on screen with a temporary group; clearing the search
     * shows the main group again.
     */
    private SearchBarLayout.SearchCallback searchCallback = new SearchBarLayout.SearchCallback() {
        @Override
        public void onSearchResult(List results) {
            String title = results.size() > 0
                    ? DuplicateCleanerActivity.this.getString(R.string.applock_main_search_result_list)
                    : DuplicateCleanerActivity.this.getString(R.string.applock_main_search_result_empty_list);
            ListGroupItemForRubbish resultGroup = new ListGroupItemForRubbish();
            List groups = new ArrayList<>();
            resultGroup.title = title;
            resultGroup.items = results;
            resultGroup.category = DuplicateCleanerActivity.this.cleanResult.category;
            // Every set and copy in the main group is cleared to 101 so no selection made before
            // the search stays counted or deletable.
            if (DuplicateCleanerActivity.this.rubbishGroup != null) {
                List children = DuplicateCleanerActivity.this.rubbishGroup.getChildItems();
                DuplicateCleanerActivity.this.rubbishGroup.selectState = 101;
                for (FileListItem fileItem : (List<FileListItem>) children) {
                    if (fileItem != null) {
                        fileItem.selectState = 101;
                        if (fileItem.children != null) {
                            for (int j = 0; j < fileItem.children.size(); j++) {
                                fileItem.children.get(j).selectState = 101;
                            }
                        }
                    }
                }
            }
            // Each result is pointed at the temporary group and cleared; onSearchCleared points
            // them back through updateGroupState.
            for (FileListItem fileItem : (List<FileListItem>) results) {
                if (DuplicateCleanerActivity.this.debugEnabled) {
                    Log.i("listItemForRubbish", fileItem.toString());
                }
                fileItem.parentGroup = resultGroup;
                fileItem.selectState = 101;
            }
            results.size();
            resultGroup.selectState = 101;
            groups.add(resultGroup);
            if (DuplicateCleanerActivity.this.stickyRecyclerView != null) {
                DuplicateCleanerActivity.this.stickyRecyclerView.setItemList(groups);
            }
            // All selections were just cleared, so the button shows zero and is disabled without
            // recounting.
            DuplicateCleanerActivity.this.updateCleanButton(0L);
        }

        @Override
        public void onSearchCleared() {
            if (DuplicateCleanerActivity.this.stickyRecyclerView != null) {
                // Recomputes the main group's state from its sets and restores their parentGroup
                // before the group is shown again.
                DuplicateCleanerActivity.this.updateGroupState(DuplicateCleanerActivity.this.rubbishGroup);
                List groups = new ArrayList<>();
                groups.add(DuplicateCleanerActivity.this.rubbishGroup);
                DuplicateCleanerActivity.this.stickyRecyclerView.setItemList(groups);
                DuplicateCleanerActivity.this.stickyRecyclerView.notifyDataChanged();
            }
        }

        @Override
        public void onSearchClosed() {
            // Acts only while the search is still showing, so a second close does nothing.
            if (DuplicateCleanerActivity.this.searchBar != null && DuplicateCleanerActivity.this.searchBar.isSearchShowing()) {
                DuplicateCleanerActivity.this.setSearchVisible(false);
                DuplicateCleanerActivity.this.postRefreshEvent(false);
            }
        }
    };

    /**
     * Listener for rows that each stand for one duplicate set.
     */
    private DuplicateListHolder.ItemActionListener itemClickListener = new DuplicateListHolder.ItemActionListener() {
        @Override
        public void onItemClick(FileListItem listItem) {
            // The set goes to the detail screen through the static currentItem rather than the
            // Intent; request code 1 is what onActivityResult filters on.
            DuplicateCleanerActivity.this.returningFromDetail = true;
            DuplicateCleanerDetailActivity.currentItem = listItem;
            Intent intent = new Intent(DuplicateCleanerActivity.this, DuplicateCleanerDetailActivity.class);
            DuplicateCleanerActivity.this.startActivityForResult(intent, 1);
        }

        @Override
        public void onCheckClick(FileListItem listItem) {
            // Rows without children are ignored. Example: a set of 3 copies at 101 becomes 102
            // with copies 101, 102, 102, so two copies would be deleted; tapping again clears all
            // three to 101.
            if (listItem != null && listItem.children != null) {
                switch (listItem.selectState) {
                    case 101:
                    case 103:
                        // Select every copy but the first one.
                        listItem.selectState = 102;
                        if (listItem.children != null) {
                            for (int j = 0; j < listItem.children.size(); j++) {
                                FileListItem child = listItem.children.get(j);
                                if (j == 0) {
                                    child.selectState = 101;
                                } else {
                                    child.selectState = 102;
                                }
                            }
                        }
                        break;
                    case 102:
                        listItem.selectState = 101;
                        if (listItem.children != null) {
                            Iterator<FileListItem> childIterator = listItem.children.iterator();
                            while (childIterator.hasNext()) {
                                childIterator.next().selectState = 101;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Redraw first, then recount the size and count shown on the delete button.
                DuplicateCleanerActivity.this.notifyDataChanged();
                DuplicateCleanerActivity.this.updateDeleteButton();
            }
        }
    };

    /**
     * Applies the same select rule as a row tap to every set in the group at once.
     */
    private DuplicateGroupHolder.GroupActionListener groupClickListener = new DuplicateGroupHolder.GroupActionListener() {
        @Override
        public void onGroupCheckClick(DuplicateGroupHolder groupHolder, ListGroupItemForRubbish group) {
            // Sets whose children are null are skipped and keep their state. Example: a group at
            // 103 becomes 102, and each set of n copies gets n minus 1 copies selected.
            List<FileListItem> items = group.items;
            switch (group.selectState) {
                case 101:
                case 103:
                    group.selectState = 102;
                    for (FileListItem fileItem : items) {
                        if (fileItem.children != null) {
                            fileItem.selectState = 102;
                            for (int j = 0; j < fileItem.children.size(); j++) {
                                FileListItem child = fileItem.children.get(j);
                                if (j == 0) {
                                    child.selectState = 101;
                                } else {
                                    child.selectState = 102;
                                }
                            }
                        }
                    }
                    break;
                case 102:
                    group.selectState = 101;
                    for (FileListItem fileItem : items) {
                        if (fileItem.children != null) {
                            fileItem.selectState = 101;
                            for (int j = 0; j < fileItem.children.size(); j++) {
                                fileItem.children.get(j).selectState = 101;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            DuplicateCleanerActivity.this.notifyDataChanged();
            DuplicateCleanerActivity.this.updateDeleteButton();
        }

        // Tapping the group header does nothing here.
        @Override
        public void onGroupClick(DuplicateGroupHolder groupHolder, ListGroupItemForRubbish group) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view in it.
        setContentView(R.layout.activity_duplicate_file_cleaner);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        setLightStatusBar(true);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the search only when coming back from the detail screen while a search is open;
        // clearing the flag stops a later resume from doing it again.
        if (this.searchBar != null && this.searchBar.isSearchShowing() && this.returningFromDetail) {
            this.returningFromDetail = false;
            setSearchVisible(false);
            postRefreshEvent(false);
        }
    }

    private void initViews() {
        // Spacing for two columns, attached only while the grid layout is in use.
        this.spacingDecoration = new GridSpacingDecoration(this, 2);
        this.titleRootView = findViewById(R.id.title_root_view);
        this.shadowView = findViewById(R.id.shadow);
        this.rootLayout = findViewById(R.id.root_layout);
        this.cleanButton = findViewById(R.id.clean_btn);
        this.cleanButton.setOnClickListener(this);
        this.sortView = findViewById(R.id.sort);
        this.sortView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        this.searchView = findViewById(R.id.search);
        this.searchView.setOnClickListener(this);
        this.searchBar = findViewById(R.id.search_layout);
        this.searchBar.bindTitleViews(this.titleRootView, this.searchView);
        this.searchBar.setAnimatorListener(this.searchAnimatorListener);
        this.searchBar.setEditSearchHint(getString(R.string.search_hint));
        this.listStyleView = findViewById(R.id.list_style);
        this.listStyleView.setImageResource(R.drawable.ic_cleaner_title_list);
        this.stickyRecyclerView = findViewById(R.id.fragment_base_rv);
        this.listStyleView.setOnClickListener(this);
        this.titleView = findViewById(com.renbetor.studio.cleaner.R.id.title);
        this.titleView.setText(R.string.string_duplicate_files);
        this.tipsLayout = findViewById(R.id.layout_tips);
        this.tipsButton = findViewById(R.id.tips_btn);
        // The tips panel shows until its button is pressed once; the flag is then stored, so later
        // launches show the shadow instead.
        if (!PrefsHelper2.getBoolean(getApplicationContext(), "dupliacte_image_tips", false)) {
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.shadowView.setVisibility(View.GONE);
            this.tipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsHelper2.putBoolean(DuplicateCleanerActivity.this.getApplicationContext(), "dupliacte_image_tips", true);
                    DuplicateCleanerActivity.this.tipsLayout.setVisibility(View.GONE);
                    DuplicateCleanerActivity.this.shadowView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Two spans, matching the spacing decoration's column count.
        this.gridLayoutManager = new GridLayoutManager(this, 2);
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Group headers, and children whose type is 3000, take both columns; every other
                // item takes one. Example: the header at position 0 returns 2, so file tiles start
                // on the next row.
                RecyclerItem absRecyclerPViewItem = DuplicateCleanerActivity.this.stickyRecyclerView.getRecyclerView().getItem(i);
                return (absRecyclerPViewItem != null && (absRecyclerPViewItem instanceof ExpandableGroup) || (absRecyclerPViewItem != null && (absRecyclerPViewItem instanceof ExpandableChild) && absRecyclerPViewItem.getType() == 3000)) ? 2 : 1;
            }
        });
        // Grid mode is the starting state because isListStyle starts true, so the decoration and
        // grid manager are attached here.
        this.stickyRecyclerView.getRecyclerView().addItemDecoration(this.spacingDecoration);
        this.stickyRecyclerView.setLayoutManager(this.gridLayoutManager);
        // Registered before the result check; if there is no result, finish sees a null
        // rubbishGroup and skips saving.
        initKeyboardListeners();
        this.cleanResult = FileRecordManager.getInstance().getDuplicateResult();
        if (this.cleanResult == null) {
            finish();
            return;
        }
        this.stickyRecyclerView.setUseStickyHeader(true);
        // Every set and copy starts unselected, so the first updateDeleteButton shows zero and
        // disables the button.
        this.rubbishGroup = new ListGroupItemForRubbish();
        this.rubbishGroup.items = this.cleanResult.items;
        this.rubbishGroup.selectState = 101;
        for (FileListItem listItemForRubbish : this.rubbishGroup.items) {
            listItemForRubbish.listStyle = this.isListStyle;
            listItemForRubbish.selectState = 101;
            if (listItemForRubbish.children != null) {
                for (int i = 0; i < listItemForRubbish.children.size(); i++) {
                    listItemForRubbish.children.get(i).selectState = 101;
                }
            }
        }
        // Each reloadData calls loadGroups, which re-sorts the list by sortType before adding the
        // one group.
        this.stickyRecyclerView.setCallback(new StickyHeaderRecyclerView.Callback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int i2) {
                return DuplicateHolderFactory.createViewHolder(context, viewGroup, i2, DuplicateCleanerActivity.this.groupClickListener, DuplicateCleanerActivity.this.itemClickListener);
            }

            @Override
            public void loadGroups(List<ExpandableGroup> list) {
                DuplicateCleanerActivity.this.sortItems();
                list.add(DuplicateCleanerActivity.this.rubbishGroup);
            }
        });
        // The list is built before the button is counted and before the search bar receives its
        // items and callback.
        this.stickyRecyclerView.reloadData();
        updateDeleteButton();
        updateSearchApps();
        this.searchBar.setSearchCallback(this.searchCallback);
        this.loaded = true;
    }

    /**
     * Hands the full set list to the search bar on a bolts background thread; skipped when there
     * are no items.
     */
    private void updateSearchApps() {
        if (this.searchBar != null) {
            final List<FileListItem> app = this.rubbishGroup.items;
            if (app != null) {
                Task.callInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        DuplicateCleanerActivity.this.searchBar.setApps(app);
                        return null;
                    }
                });
            }
        }
    }

    // 101: nothing selected, 102: all selected, 103: partly selected.
    private void updateGroupState(ListGroupItemForRubbish groupItem) {
        if (groupItem != null) {
            // Only sets at 102 are counted, so partly selected sets count as unselected. Example:
            // 5 sets with 2 at 102 gives 103; 5 sets all at 103 gives 101. An empty list matches
            // the first test and gives 102.
            List app = groupItem.getChildItems();
            if (app == null) {
                return;
            }
            int selectedCount = 0;
            for (FileListItem fileItem : (List<FileListItem>) app) {
                if (fileItem.selectState == 102) {
                    selectedCount++;
                }
                // Points every set back at this group, undoing the search result group's
                // parentGroup.
                fileItem.parentGroup = groupItem;
            }
            if (selectedCount == app.size()) {
                groupItem.selectState = 102;
            } else if (selectedCount == 0) {
                groupItem.selectState = 101;
            } else {
                groupItem.selectState = 103;
            }
        }
    }

    /**
     * True posts searchStarted; false posts the current list style instead. It is sent on the
     * default EventBus.
     */
    private void postRefreshEvent(boolean isSearchVisible) {
        SearchStateEvent event = new SearchStateEvent();
        if (isSearchVisible) {
            event.searchStarted = true;
        } else {
            event.listStyle = this.isListStyle;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the title bar and clean button clicks by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.clean_btn:
                showDeleteDialog();
                return;
            case R.id.list_style:
                toggleListStyle();
                return;
            case R.id.search:
                if (this.searchBar != null) {
                    setSearchVisible(true);
                    return;
                }
                return;
            case R.id.sort:
                showSortPopup();
                return;
            default:
                return;
        }
    }

    /**
     * The popup is built once and reused; each option sets the sort type and closes it.
     */
    private void showSortPopup() {
        if (this.sortPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_sort_layout, (ViewGroup) null);
            this.sortPopup = new SortPopup(contentView);
            this.sortPopup.setOnSortClickListener(new SortPopup.OnSortClickListener() {
                @Override
                public void onSortByTimeDesc() {
                    DuplicateCleanerActivity.this.setSortType(0);
                    PopupHelper.dismiss(DuplicateCleanerActivity.this.sortPopup);
                }

                @Override
                public void onSortByTimeAsc() {
                    DuplicateCleanerActivity.this.setSortType(4);
                    PopupHelper.dismiss(DuplicateCleanerActivity.this.sortPopup);
                }

                @Override
                public void onSortBySize() {
                    DuplicateCleanerActivity.this.setSortType(1);
                    PopupHelper.dismiss(DuplicateCleanerActivity.this.sortPopup);
                }

                @Override
                public void onSortByName() {
                    DuplicateCleanerActivity.this.setSortType(2);
                    PopupHelper.dismiss(DuplicateCleanerActivity.this.sortPopup);
                }
            });
        }
        // The popup is told the current type before it is shown below the sort button, shifted
        // left and down by dimension resources.
        this.sortPopup.setSortType(this.sortType);
        PopupHelper.showAsDropDown(this.sortPopup, this.sortView, -((int) getResources().getDimension(R.dimen.qb_px_82)), (int) getResources().getDimension(R.dimen.qb_px_12));
    }

    private void setSortType(int sortType) {
        // The reload goes through loadGroups, which runs sortItems with the new type.
        this.sortType = sortType;
        refreshList();
    }

    private void setSearchVisible(boolean visible) {
        if (visible) {
            // Opening the search clears every selection in the main group, zeroes the button and
            // reloads before the search bar shows.
            if (this.rubbishGroup != null) {
                List app = this.rubbishGroup.getChildItems();
                this.rubbishGroup.selectState = 101;
                for (FileListItem fileItem : (List<FileListItem>) app) {
                    if (fileItem != null) {
                        fileItem.selectState = 101;
                        if (fileItem.children != null) {
                            for (int j = 0; j < fileItem.children.size(); j++) {
                                fileItem.children.get(j).selectState = 101;
                            }
                        }
                    }
                }
            }
            updateCleanButton(0L);
            this.stickyRecyclerView.reloadData();
            this.searchBar.showSearch(true);
            // After 800 ms, message 101 gives the search bar the full set list again.
            this.handler.sendEmptyMessageDelayed(101, 800L);
            return;
        }
        // Closing only hides the bar; callers post the refresh event themselves.
        this.searchBar.showSearch(false);
    }

    private void initKeyboardListeners() {
        addTitleLayoutListener();
        addDecorLayoutListener();
    }

    /**
     * On each layout pass, the height hidden below the visible frame is taken as the keyboard.
     * Example: root height 2000 and frame bottom 1200 give 800, above 300, so the button Y becomes
     * decor height minus keyboardHeight minus button height minus statusBarHeight. With decor
     * 2000, keyboard 740, button 150 and status bar 60, that is 1050.
     */
    private void addTitleLayoutListener() {
        this.titleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (DuplicateCleanerActivity.this.titleY == 0.0f) {
                    DuplicateCleanerActivity.this.titleY = DuplicateCleanerActivity.this.cleanButton.getY();
                }
                Rect rect = new Rect();
                DuplicateCleanerActivity.this.rootLayout.getWindowVisibleDisplayFrame(rect);
                int height = DuplicateCleanerActivity.this.rootLayout.getRootView().getHeight() - rect.bottom;
                // Keep the clean button above the soft keyboard while it is shown.
                if (height > 300) {
                    if (DuplicateCleanerActivity.this.decorView != null) {
                        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) DuplicateCleanerActivity.this.cleanButton.getLayoutParams();
                        DuplicateCleanerActivity.this.cleanButton.setY(DuplicateCleanerActivity.this.decorView.getHeight() - DuplicateCleanerActivity.this.keyboardHeight - DuplicateCleanerActivity.this.cleanButton.getHeight() - DuplicateCleanerActivity.this.statusBarHeight);
                        return;
                    }
                    return;
                }
                // With no keyboard, the button returns to the Y recorded on the first pass.
                DuplicateCleanerActivity.this.cleanButton.setY(DuplicateCleanerActivity.this.titleY);
            }
        };
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.titleLayoutListener);
    }

    public void addDecorLayoutListener() {
        // Registers at most once per measured height; a positive keyboardHeight means a listener
        // already did its work.
        if (this.keyboardHeight > 0) {
            return;
        }
        this.decorView = getWindow().getDecorView();
        this.decorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                DuplicateCleanerActivity.this.decorView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as open when the visible frame is under 80% of the decor
                // height. Example: 1200 of 2000 is 0.6, so open.
                int visibleHeight = rect.bottom - rect.top;
                int height = DuplicateCleanerActivity.this.decorView.getHeight();
                boolean isOpen = ((double) visibleHeight) / ((double) height) < 0.8d;
                DuplicateCleanerActivity.this.statusBarHeight = 0;
                // Status bar height read from the internal dimen resource.
                try {
                    Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                    Object localObject = localClass.newInstance();
                    int resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                    DuplicateCleanerActivity.this.statusBarHeight = DuplicateCleanerActivity.this.getResources().getDimensionPixelSize(resourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Measured only on the pass where the state changes to open. Example: 2000 minus
                // 1200 minus a 60 px status bar gives 740.
                if (isOpen && isOpen != DuplicateCleanerActivity.this.keyboardVisible) {
                    DuplicateCleanerActivity.this.keyboardHeight = (height - visibleHeight) - DuplicateCleanerActivity.this.statusBarHeight;
                    if (DuplicateCleanerActivity.this.debugEnabled) {
                        Log.i("keyboardHeight==1213==", "" + DuplicateCleanerActivity.this.keyboardHeight);
                    }
                }
                // Stored on every pass so the next open can be detected as a change.
                DuplicateCleanerActivity.this.keyboardVisible = isOpen;
            }
        };
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.decorLayoutListener);
    }

    private void toggleListStyle() {
        // The icon, layout manager and decoration follow the new value; the decoration is removed
        // in linear mode and added back in grid mode.
        boolean listStyle = !this.isListStyle;
        this.isListStyle = listStyle;
        if (listStyle) {
            this.listStyleView.setImageResource(R.drawable.ic_cleaner_title_list);
        } else {
            this.listStyleView.setImageResource(R.drawable.ic_cleaner_title_grid);
        }
        if (this.isListStyle) {
            this.stickyRecyclerView.getRecyclerView().addItemDecoration(this.spacingDecoration);
            this.stickyRecyclerView.setLayoutManager(this.gridLayoutManager);
        } else {
            this.stickyRecyclerView.getRecyclerView().removeItemDecoration(this.spacingDecoration);
            this.stickyRecyclerView.setLayoutManager(new StableLinearLayoutManager(this));
        }
        // Every set gets the new style.
        for (FileListItem listFileItem : this.rubbishGroup.items) {
            listFileItem.listStyle = this.isListStyle;
        }
        // When a position above 0 is held, that item is removed from the list, the group collapsed
        // and the index and decoration reset to 0.
        if (this.selectedIndex > 0) {
            this.rubbishGroup.items.remove(this.selectedIndex);
            this.rubbishGroup.expanded = false;
            this.selectedIndex = 0;
            this.spacingDecoration.setExpandedPosition(0);
        }
        // Redraws without calling reloadData, so sortItems does not run here.
        notifyDataChanged();
    }

    /**
     * Works on a copy of the set list, summing size and count of every copy at 102. Example:
     * selected copies of 3, 2 and 2 MB give 7 MB and a count of 3.
     */
    private void updateDeleteButton() {
        String value;
        if (this.rubbishGroup != null && this.rubbishGroup.items != null) {
            List<FileListItem> items = new ArrayList<>();
            items.addAll(this.rubbishGroup.items);
            long selectedSize = 0;
            this.selectedCount = 0;
            for (FileListItem rubbish : items) {
                List<FileListItem> subRubbishItems = rubbish.children;
                for (FileListItem subRubbishItem : subRubbishItems) {
                    if (subRubbishItem.selectState == 102) {
                        selectedSize += subRubbishItem.size;
                        this.selectedCount++;
                    }
                }
            }
            if (this.cleanButton != null) {
                this.selectedSize = selectedSize;
                // Zero disables the button and shows plain text; otherwise the size is wrapped in
                // a font colour tag that Html.fromHtml renders. selectedSize is stored only when
                // the button exists, but selectedCount is always reset.
                if (selectedSize == 0) {
                    StringBuilder buf = new StringBuilder();
                    buf.append(getResources().getString(R.string.string_delete));
                    buf.append(" ");
                    buf.append(FileSizeFormatter.format(selectedSize));
                    value = buf.toString();
                    this.cleanButton.setEnabled(false);
                } else {
                    StringBuilder buf2 = new StringBuilder();
                    buf2.append(getResources().getString(R.string.string_delete));
                    buf2.append(" ");
                    buf2.append("<font color='#FFE900'>");
                    buf2.append(FileSizeFormatter.format(selectedSize));
                    buf2.append("</font>");
                    value = buf2.toString();
                    this.cleanButton.setEnabled(true);
                }
                this.cleanButton.setText(Html.fromHtml(value));
            }
        }
    }

    /**
     * Same text and enabled rule as updateDeleteButton, but for a given size and without touching
     * selectedSize or selectedCount; the search code passes 0.
     */
    protected void updateCleanButton(long size) {
        String value;
        if (size == 0) {
            StringBuilder buf = new StringBuilder();
            buf.append(getResources().getString(R.string.string_delete));
            buf.append(" ");
            buf.append(FileSizeFormatter.format(size));
            value = buf.toString();
            this.cleanButton.setEnabled(false);
        } else {
            StringBuilder buf2 = new StringBuilder();
            buf2.append(getResources().getString(R.string.string_delete));
            buf2.append(" ");
            buf2.append("<font color='#FFE900'>");
            buf2.append(FileSizeFormatter.format(size));
            buf2.append("</font>");
            value = buf2.toString();
            this.cleanButton.setEnabled(true);
        }
        this.cleanButton.setText(Html.fromHtml(value));
    }

    /**
     * Null-safe redraw through the sticky recycler, without calling reloadData.
     */
    protected void notifyDataChanged() {
        StickyHeaderRecyclerView stickyHeaderRecyclerView = this.stickyRecyclerView;
        if (stickyHeaderRecyclerView != null) {
            stickyHeaderRecyclerView.notifyDataChanged();
        }
    }

    /**
     * Null-safe reload; through loadGroups it also re-sorts the list.
     */
    protected void refreshList() {
        StickyHeaderRecyclerView stickyHeaderRecyclerView = this.stickyRecyclerView;
        if (stickyHeaderRecyclerView != null) {
            stickyHeaderRecyclerView.reloadData();
        }
    }

    /**
     * This runs for request 1 whatever the result code is. Sets that the detail screen left with
     * fewer than two copies are dropped. The reload that follows re-sorts the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The filtered copy replaces the group's list object, so the reload that follows sorts
            // the new list.
            List<FileListItem> items = new ArrayList<>();
            items.addAll(this.rubbishGroup.items);
            Iterator<FileListItem> rubbishs = items.iterator();
            while (rubbishs.hasNext()) {
                FileListItem rubbish = rubbishs.next();
                if (rubbish.children == null || rubbish.children.size() < 2) {
                    rubbishs.remove();
                }
            }
            this.rubbishGroup.items = items;
            refreshList();
            updateDeleteButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4: back key
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // When the window's softInputMode equals 4, the default handling runs unchanged.
        if (getWindow().getAttributes().softInputMode == 4) {
            return super.onKeyDown(keyCode, event);
        }
        // While searching, back closes the search and skips super, so this press does not leave
        // the screen.
        if (this.searchBar.isSearchShowing()) {
            setSearchVisible(false);
            postRefreshEvent(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sorts a copy, then writes it back into the same list object, which is also the group's
     * children. Collections.sort is stable, so equal
     * keys keep their previous order. A sortType outside 0, 1, 2 and 4 leaves the order unchanged.
     */
    protected void sortItems() {
        ListGroupItemForRubbish listGroupItemForRubbish = this.rubbishGroup;
        if (listGroupItemForRubbish == null) {
            return;
        }
        List<FileListItem> list = listGroupItemForRubbish.items;
        List<FileListItem> listSorted = new ArrayList<>();
        listSorted.addAll(list);
        FileListItem selectedItem = null;
        // A held position past the end is clamped to the last index. Example: selectedIndex 5 with
        // 4 items becomes 3, and that item is put back at 3 after sorting.
        if (this.selectedIndex > 0) {
            if (this.selectedIndex >= listSorted.size()) {
                this.selectedIndex = listSorted.size() - 1;
            }
            selectedItem = listSorted.get(this.selectedIndex);
            listSorted.remove(this.selectedIndex);
        }
        switch (this.sortType) {
            case 0:
                // Newer modifiedTime first.
                Collections.sort(listSorted, new Comparator<FileListItem>() {
                    public int compare(FileListItem lhs, FileListItem rhs) {
                        if (lhs.modifiedTime == rhs.modifiedTime) {
                            return 0;
                        }
                        return lhs.modifiedTime > rhs.modifiedTime ? -1 : 1;
                    }
                });
                break;
            case 1:
                // Larger first. Example: sizes 5, 9, 9, 2 become 9, 9, 5, 2.
                Collections.sort(listSorted, new Comparator<FileListItem>() {
                    public int compare(FileListItem lhs, FileListItem rhs) {
                        if (lhs.size == rhs.size) {
                            return 0;
                        }
                        return lhs.size > rhs.size ? -1 : 1;
                    }
                });
                break;
            case 2:
                // Uses String.compareTo, which is case-sensitive, so capital letters sort before
                // lowercase ones.
                Collections.sort(listSorted, new Comparator<FileListItem>() {
                    public int compare(FileListItem lhs, FileListItem rhs) {
                        return lhs.name.compareTo(rhs.name);
                    }
                });
                break;
            case 4:
                // Older modifiedTime first, the reverse of type 0.
                Collections.sort(listSorted, new Comparator<FileListItem>() {
                    public int compare(FileListItem lhs, FileListItem rhs) {
                        if (lhs.modifiedTime == rhs.modifiedTime) {
                            return 0;
                        }
                        return lhs.modifiedTime < rhs.modifiedTime ? -1 : 1;
                    }
                });
                break;
        }
        if (selectedItem != null) {
            listSorted.add(this.selectedIndex, selectedItem);
        }
        list.clear();
        list.addAll(listSorted);
    }

    private void showDeleteDialog() {
        // A new dialog is built on each tap unless one is showing, so the title always has the
        // current selectedCount.
        if (this.deleteDialog == null || !this.deleteDialog.isShowing()) {
            String title = String.format(Locale.US, getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, this.selectedCount), Integer.valueOf(this.selectedCount));
            String des = String.format(Locale.US, getString(R.string.app_clean_confirm_delete_dialog_desc), getString(R.string.string_big_file_delete_des));
            this.deleteDialog = new DeleteConfirmDialog(this, title, des, getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.wa_clean_dialog_delete_text));
            this.deleteDialog.setIcon(R.drawable.ic_dialog_video_clean);
            this.deleteDialog.setCallback(new DeleteConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Counts the confirm, deletes, then closes the dialog.
                    DuplicateCleanerActivity.this.deleteCount++;
                    DuplicateCleanerActivity.this.deleteSelected();
                    DialogCloser.dismiss(DuplicateCleanerActivity.this.deleteDialog);
                }

                @Override
                public void onCancel() {
                    DialogCloser.dismiss(DuplicateCleanerActivity.this.deleteDialog);
                }

                @Override
                public void onClose() {
                    DialogCloser.dismiss(DuplicateCleanerActivity.this.deleteDialog);
                }
            });
            // When the helper says to show the tip, the dialog shows it and the helper is told
            // right away.
            if (DeleteTipHelper.shouldShowTip(getApplicationContext())) {
                this.deleteDialog.setShowTip(true);
                DeleteTipHelper.setTipShown(getApplicationContext());
            } else {
                this.deleteDialog.setShowTip(false);
            }
            DialogCloser.show(this.deleteDialog);
        }
    }

    private void deleteSelected() {
        // Re-entry guard; the flag is set before any work and cleared only at the end.
        if (this.cleaning) {
            return;
        }
        this.cleaning = true;
        List<FileListItem> deleteRubbishs = new ArrayList<>();
        List<ListGroupItemForRubbish> unchangeRubbishsesList = new ArrayList<>();
        List<FileListItem> residentRubbishs = new ArrayList<>();
        // The set list is copied, but each set's children list is changed in place as copies are
        // removed.
        residentRubbishs.addAll(this.rubbishGroup.items);
        Iterator<FileListItem> residentItemsIterator = residentRubbishs.iterator();
        while (residentItemsIterator.hasNext()) {
            FileListItem rubbish = residentItemsIterator.next();
            if (rubbish.children != null) {
                // A set selected as a whole keeps its first copy unselected, so only the
                // selected copies are deleted in both cases.
                if (rubbish.selectState == 102 || rubbish.selectState == 103) {
                    Iterator<FileListItem> subItemsIterator = rubbish.children.iterator();
                    while (subItemsIterator.hasNext()) {
                        FileListItem subRubbish = subItemsIterator.next();
                        if (subRubbish.isChecked()) {
                            deleteRubbishs.add(subRubbish);
                            subItemsIterator.remove();
                        }
                    }
                    // Example: a set of 3 copies with 2 selected keeps 1 copy and is dropped from
                    // the list. Sets at 101 are not examined at all.
                    if (rubbish.children.size() < 2) {
                        residentItemsIterator.remove();
                    }
                }
            }
        }
        // The pruned copy replaces the list before the files are deleted, recorded and dropped
        // from FileRecordManager.
        this.rubbishGroup.items = residentRubbishs;
        FileOperationHelper.deleteFiles(getApplicationContext(), deleteRubbishs);
        FileOperationHelper.notifyFilesChanged(getApplicationContext());
        FileRecordManager.getInstance().removeFiles(deleteRubbishs);
        // Uses the total from the last updateDeleteButton, computed before the dialog opened.
        CleanRecord.recordCleanedSize(getApplicationContext(), this.selectedSize);
        // Keeps the held position inside the shorter list; with an empty list it becomes -1.
        if (this.selectedIndex >= this.rubbishGroup.items.size()) {
            this.selectedIndex = this.rubbishGroup.items.size() - 1;
        }
        // The reload re-sorts, and the recount zeroes the button because the selected copies are
        // gone.
        this.stickyRecyclerView.reloadData();
        updateDeleteButton();
        this.cleaning = false;
    }

    @Override
    public void finish() {
        // Only sets with more than one copy are saved, and totalSize sums every copy in them.
        // Example: 3 copies of 4 MB and 2 of 1 MB save 14 MB. A null rubbishGroup, as on the early
        // finish in initViews, skips saving.
        if (this.rubbishGroup != null) {
            List<FileListItem> updateResidentRubbishs = new ArrayList<>();
            long residentSize = 0;
            for (FileListItem rubbish : this.rubbishGroup.items) {
                if (rubbish.children != null && rubbish.children.size() > 1) {
                    updateResidentRubbishs.add(rubbish);
                    for (FileListItem subRubbish : rubbish.children) {
                        residentSize += subRubbish.size;
                    }
                }
            }
            this.cleanResult.items = updateResidentRubbishs;
            this.cleanResult.totalSize = residentSize;
            FileRecordManager.getInstance().saveDuplicateResult(this.cleanResult);
        }
        // Result code 1 is set before the activity closes.
        setResult(1);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a delayed 101 or a 100 cannot run after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }
}
