/*
 * Shows a full-screen, swipeable preview of the items in the static fileItems list and lets the
 * user select, delete, share or inspect the file on the current page. setupPreview copies
 * fileItems into previewItems, which backs a PreviewPagerAdapter. Page changes update currentPos,
 * the type flags and the info bar, and pause players on neighbouring pages. dispatchTouchEvent
 * reads taps and shows or hides the top and bottom bars through setBarVisible, which may queue a
 * five-second auto hide on the shared handler. Selection and deletion results go back as EventBus
 * events, posted after a 300 ms delay or from finish, which also reports every deleted item's
 * hash.
 */
package com.miletix.filesgo.ui.preview;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import clov.BaseListItem;
import clov.AudioPreviewFragment;
import clov.DateFormatter;
import clov.DeleteConfirmDialog;
import clov.DeleteTipHelper;
import clov.DialogCloser;
import clov.DensityUtils;
import clov.EventTracker;
import clov.FileOperationHelper;
import clov.FileRecordManager;
import clov.FileSizeFormatter;
import clov.FileUtils;
import clov.PathDisplayFormatter;
import clov.PreviewResultEvent;
import clov.PrefsHelper2;
import clov.ShareHelper;
import clov.SelectionChangedEvent;
import clov.VideoPreviewFragment;
import clov.AppContextHolder2;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class FilePreviewActivity extends BaseActivity implements View.OnClickListener, NativeEventListener {
    /**
     * Static lists shared with the launching screen. fileItems must hold the items before the
     * activity starts, or setupPreview returns early and no pager is built. previewItems is a copy
     * that backs the pager adapter. A deletion removes the item from both lists, so the same index
     * refers to the same item in each.
     */
    public static List<BaseListItem> previewItems = new ArrayList<>();
    public static List<com.scanengine.clean.files.ui.listitem.FileListItem> fileItems = new ArrayList<>();
    /**
     * Pager index supplied by the caller, clamped to at least 0 and sent back unchanged in every
     * result event.
     */
    private int viewPagerPos;
    private PreviewViewPager viewPager;
    private LinearLayout bottomLayout;
    private TextView positionText;
    private ImageView infoImage;
    private ImageView backButton;
    private RelativeLayout topLayout;
    private TextView pathText;
    private TextView selectText;
    private TextView deleteText;
    private TextView sizeText;
    private TextView titleText;
    private TextView createTimeText;
    private TextView shareText;
    /**
     * Index of the page shown, used for both previewItems and fileItems; it starts from the
     * child_position extra and onPageSelected then sets it.
     */
    private int currentPos;
    private int groupPosition = 0;
    private int childPosition = 0;
    private String fromSource = "";
    private boolean isArchive = false;
    private PreviewViewModel viewModel;
    private INativeAd nativeAd;
    private DeleteConfirmDialog deleteDialog;
    private ObjectAnimator topFadeAnimator;
    private ObjectAnimator bottomFadeAnimator;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Public flags read by setBarVisible. autoHide makes a shown bar queue its five-second hide.
     * hideRequested makes the next call on a video page hide everything once and then clear
     * itself. Within this class both are only ever reset to false.
     */
    public boolean autoHide;
    public boolean hideRequested;
    private boolean unusedFlag = false;
    private boolean debugLog = false;
    /**
     * Hash codes of items deleted in this screen; finish reports them together in one
     * SelectionChangedEvent.
     */
    public Set<Integer> deletedIds = new HashSet<>();

    /**
     * Type flags for the current page, recomputed in initPager and onPageSelected; they decide how
     * dispatchTouchEvent reacts to a tap.
     */
    private boolean isMediaPlayable = false;
    private boolean isImage = false;

    /**
     * Main-thread handler for the delayed event posts and finishes and for the auto hide;
     * onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Observer<INativeAd> adObserver = new Observer<INativeAd>() {
        @Override
        public void onChanged(INativeAd iNativeAd) {

        }
    };
    /**
     * Touch coordinates captured on ACTION_DOWN and compared on ACTION_UP; lastX and lastY are
     * refreshed on every event.
     */
    int downX = 0;
    long downTime = 0;
    int downRawX = 0;
    int downRawY = 0;
    int lastX = 0;
    int lastY = 0;
    /**
     * Whether the bars were last set shown. The fade-in runs only when this changes from hidden to
     * shown, and image taps invert it.
     */
    private boolean barVisible = false;
    /**
     * Posted by scheduleAutoHide and removed by cancelAutoHide; it hides the bars when it fires.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            setBarVisible(false);
        }
    };
    NativeViewBinder adViewBinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window's features go in before the base class sets up its action bar and content.
        initWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pager);
        setStatusBarColor(getResources().getColor(R.color.black));

        // The extras are read first, and the views must exist before setupPreview, because
        // updateSelectState and initPager write to them.
        readIntentExtras();
        initViews();
        setupPreview();

        // Logs a page view for the preview screen each time the activity is created.
        EventTracker.trackAdEvent("PreviewPage", "1070010225", "pv_show", "PreviewPage", "tt", "native", null, null, "", null);

    }

    private void initWindow() {
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 21 on, the content is laid out behind the status and navigation bars, and the
        // navigation bar is painted black to match the status bar colour set in onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(this.getResources().getColor(R.color.black));
        }

    }

    private void initViews() {
        viewPager = findViewById(R.id.file_preview_recycler);
        RelativeLayout relativeLayout = findViewById(R.id.relativelayout_view);
        backButton = findViewById(R.id.back);
        topLayout = findViewById(com.renbetor.studio.cleaner.R.id.top);
        infoImage = findViewById(R.id.file_info_img);
        pathText = findViewById(R.id.file_path);
        positionText = findViewById(R.id.file_current_pos);
        bottomLayout = findViewById(R.id.bottom_button);
        selectText = findViewById(R.id.select_file);
        deleteText = findViewById(R.id.del_file);
        sizeText = findViewById(R.id.file_size_tv);
        titleText = findViewById(R.id.file_title_des);
        createTimeText = findViewById(R.id.file_create_time);
        shareText = findViewById(R.id.select_share);

        // All five buttons route to the same onClick, which matches share by view id and the
        // others by reference.
        infoImage.setOnClickListener(this);
        shareText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra defaults to 0. fromSource may be null, and onConfirm treats null like
        // any source that doesn't match.
        groupPosition = intent.getIntExtra("group_position", 0);
        childPosition = intent.getIntExtra("child_position", 0);
        fromSource = intent.getStringExtra("from_source");
    }

    private void setupPreview() {
        // With no items there is nothing to page through. viewModel and pagerAdapter then stay
        // null, and onClick only handles the back button.
        if (fileItems.isEmpty()) {
            return;
        }
        Intent intent = getIntent();
        viewPagerPos = intent.getIntExtra("VIEWPAGER_POS", 0);
        currentPos = getIntent().getIntExtra("child_position", 0);
        // Negative extras are clamped to 0, so a position of -1 opens the first page.
        if (viewPagerPos < 0) {
            viewPagerPos = 0;
        }
        if (currentPos < 0) {
            currentPos = 0;
        }

        // previewItems is cleared and rebuilt, so no items from an earlier preview remain in the
        // static list.
        previewItems.clear();
        previewItems.addAll(fileItems);

        // 102 marks a selected item, 101 an unselected one
        boolean isSelected = fileItems.get(currentPos).selectState == 102;
        // Calling create() on the factory builds a new instance each time instead of fetching one
        // kept in a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PreviewViewModel.class);
        viewModel.getNativeAdLiveData().observe(this, adObserver);
        // The select button shows the opening item's state before the pager is built.
        updateSelectState(isSelected);
        initPager();
    }

    /**
     * Changes only the button's icon and label; the item's selectState is left alone. setBounds is
     * required because setCompoundDrawables draws with the drawable's current bounds, which are
     * empty for a newly loaded drawable.
     */
    private void updateSelectState(boolean isSelected) {
        if (isSelected) {
            Drawable drawable = getResources().getDrawable(R.drawable.preview_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectText.setCompoundDrawables(drawable, null, null, null);
            selectText.setText(getString(R.string.selected));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.preview_bottom_select_pic_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectText.setCompoundDrawables(drawable, null, null, null);
            selectText.setText(getString(R.string.choose_pic));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With both flags cleared, setBarVisible(true) here shows the bars and cancels any queued
        // hide.
        autoHide = false;
        hideRequested = false;
        setBarVisible(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (debugLog) {
            Log.i("FilePreviewActivity", "Go MainActivity");
        }
        // After a state restore, the main screen is started with extra_type_enter_anim set to 2;
        // this activity is not finished here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extra_type_enter_anim", 2);
        this.startActivity(intent);


    }

    @Override
    protected void onPause() {
        super.onPause();


        // Pauses the player on the visible page when the screen leaves the foreground, then
        // dismisses the dialog and stops any running fade.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.fragments.get(currentPos);
            if (fragment != null && fragment instanceof VideoPreviewFragment) {
                ((VideoPreviewFragment) fragment).videoPlayer.pause();
            } else if (fragment != null && fragment instanceof AudioPreviewFragment) {
                ((AudioPreviewFragment) fragment).videoPlayer.pause();
            }
        }
        DialogCloser.dismiss(deleteDialog);

        if (topFadeAnimator != null && topFadeAnimator.isRunning()) {
            topFadeAnimator.cancel();
        }
        if (bottomFadeAnimator != null && bottomFadeAnimator.isRunning()) {
            bottomFadeAnimator.cancel();
        }
    }


    /**
     * Flips the current item between 102 and 101; any value other than 102 becomes 102. The button
     * shows the new state during the 300 ms before the PreviewResultEvent is posted and the
     * activity finishes, so every toggle closes the preview.
     */
    public void toggleSelection() {
        com.scanengine.clean.files.ui.listitem.FileListItem item = fileItems.get(currentPos);
        boolean isSelected = item.selectState == 102;
        updateSelectState(!isSelected);

        if (item.selectState == 102) {
            item.selectState = 101;
        } else {
            item.selectState = 102;
        }

        // Create event to notify selection change
        PreviewResultEvent event = new PreviewResultEvent();
        // pagerPosition carries the caller's viewPagerPos unchanged, and selected holds the new
        // state.
        event.item = item;
        event.pagerPosition = viewPagerPos;
        event.selected = !isSelected;

        DialogCloser.dismiss(deleteDialog);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
                FilePreviewActivity.this.finish();
            }
        }, 300);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the child views do and always passes it on, so pager swipes and
        // player controls still work. Only ACTION_DOWN and ACTION_UP are acted on; all other
        // actions just refresh lastX and lastY.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) ev.getX();
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int endX = (int) ev.getX();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The screen size stands in for the media area, and d is half the side of a 200 dp
                // centre square. At density 3 on a 1080 x 2340 screen, d is 300 px, so the square
                // runs from x 240 to 840 and y 870 to 1470.
                int imageViewTop = dm.heightPixels;
                int imageViewRight = dm.widthPixels;
                int d = DensityUtils.dp2px(this, 100.0f);
                // Playable media give the bottom bar 60 dp of extra reach above its top edge.
                int offSetBottom = isMediaPlayable ? 60 : 0;
                // Only image and playable pages react to taps; on any other page type the bars
                // stay as they are.
                if (isMediaPlayable || isImage) {
                    // A tap that starts on a visible bar keeps the bars shown instead of toggling
                    // them.
                    if (this.isInsideView(downRawX, downRawY, topLayout, 0) || this.isInsideView(downRawX, downRawY, bottomLayout,
                            offSetBottom)) {
                        setBarVisible(true);

                    } else if (isImage) {
                        // A horizontal travel under 45 px counts as a tap and toggles the bars; a
                        // longer move is a swipe and leaves them alone.
                        if (Math.abs(endX - downX) < 45) {
                            setBarVisible(!barVisible);
                        }
                    } else {
                        if (isMediaPlayable && autoHide) {
                            // With auto hide on, a tap inside the centre square keeps the bars
                            // shown, and a tap anywhere else toggles them.
                            if (downRawX <= imageViewRight / 2 + d && downRawX >= imageViewRight / 2 - d && downRawY <= imageViewTop / 2 + d && downRawY
                                    >= imageViewTop / 2 - d) {
                                setBarVisible(true);

                            } else {
                                setBarVisible(!barVisible);

                            }

                        } else {
                            // Only playable pages reach this branch, and without auto hide a tap
                            // only ever shows the bars.
                            if (isMediaPlayable) {
                                setBarVisible(true);

                            }
                        }
                    }
                }
                break;
        }
        lastY = (int) ev.getY();
        lastX = (int) ev.getX();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the view is visible and the point lies inside its frame widened by 5 px left and
     * right and 10 px above and below, with the top edge raised by a further offset dp. For
     * example, a bottom bar with top 1800 and an offset of 60 at density 3 accepts a downY from
     * 1611 up.
     */
    private boolean isInsideView(int downX, int downY, View view, int offset) {
        int offSetBottomComp = DensityUtils.dp2px(this, offset);
        return view.getVisibility() == View.VISIBLE && downX > view.getLeft() - 5
                && downX < view.getRight() + 5 && downY > view.getTop() - offSetBottomComp - 10 && downY < view.getBottom() + 10;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debugLog) {
            Log.d("FilePreviewActivity", "onDestroy: ");
        }


        // Removes the pending auto hide and any delayed event post or finish that has not run yet.
        handler.removeCallbacksAndMessages(null);
    }


    private void initPager() {
        // An offscreen limit of 1 keeps at most one neighbouring page alive on each side, and
        // those are the pages onPageSelected pauses.
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), previewItems, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    // Pauses the pages on either side of the new one, so audio or video started
                    // there stops after a swipe; the bounds checks skip a neighbour past either
                    // end.
                    if (position >= 1) {
                        Fragment moveWindowFragment = pagerAdapter.fragments.get(position - 1);
                        if (moveWindowFragment != null && moveWindowFragment instanceof VideoPreviewFragment) {
                            ((VideoPreviewFragment) moveWindowFragment).videoPlayer.pause();
                        } else if (moveWindowFragment != null && moveWindowFragment instanceof AudioPreviewFragment) {
                            ((AudioPreviewFragment) moveWindowFragment).videoPlayer.pause();
                        }
                    }
                    if (position + 1 < previewItems.size()) {
                        Fragment moveInWindowFragment = pagerAdapter.fragments.get(position + 1);
                        if (moveInWindowFragment != null && moveInWindowFragment instanceof VideoPreviewFragment) {
                            ((VideoPreviewFragment) moveInWindowFragment).videoPlayer.pause();
                        } else if (moveInWindowFragment != null && moveInWindowFragment instanceof AudioPreviewFragment) {
                            ((AudioPreviewFragment) moveInWindowFragment).videoPlayer.pause();
                        }
                    }
                }

                // The path and time details are closed on every page change, because they were
                // filled in for the previous file.
                if (pathText.getVisibility() == View.VISIBLE) {
                    pathText.setVisibility(View.GONE);
                    createTimeText.setVisibility(View.GONE);
                }
                currentPos = position;
                BaseListItem baseListItem = previewItems.get(position);
                if (baseListItem != null && baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                    com.scanengine.clean.files.ui.listitem.FileListItem fileItem = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;
                    boolean isSelected = fileItem.selectState == 102;
                    updateSelectState(isSelected);
                    // Types 1 and 2 (logged as videos and audios) count as playable, 6 and 7 (zips
                    // and documents) as archive, and 5 as image; initPager uses the same mapping.
                    int m = fileItem.getItemType();
                    if (m == 1 || m == 2) {
                        isMediaPlayable = true;
                    } else {
                        isMediaPlayable = false;
                    }


                    if (m == 6 || m == 7) {
                        isArchive = true;
                    } else {
                        isArchive = false;
                    }

                    if (m == 5) {
                        isImage = true;
                    } else {
                        isImage = false;
                    }
                    reportPreviewType(fileItem);
                }
                // A page change turns off auto hide and shows the bars, so the new file's info is
                // on screen.
                updateFileInfo();
                autoHide = false;
                setBarVisible(true);

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the type flags for the opening page, since onPageSelected has not run for it.
        BaseListItem baseListItem = previewItems.get(currentPos);
        if (baseListItem != null && baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
            com.scanengine.clean.files.ui.listitem.FileListItem fileItem = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;
            int m = fileItem.getItemType();
            if (m == 1 || m == 2) {
                isMediaPlayable = true;
            } else {
                isMediaPlayable = false;
            }

            if (m == 6 || m == 7) {
                isArchive = true;
            } else {
                isArchive = false;
            }

            if (m == 5) {
                isImage = true;
            } else {
                isImage = false;
            }
            // ViewPager's setCurrentItem(0) on a fresh pager does not call onPageSelected, so page
            // 0 is logged here; that callback logs any other start position.
            if (currentPos == 0) {
                reportPreviewType(fileItem);
            }
        }
        viewPager.setCurrentItem(currentPos);
        updateFileInfo();
    }

    /**
     * Logs one analytics event per preview, labelled by item type and carrying the file extension.
     * Any type without a case, such as 0 or 4, is logged as other.
     */
    private void reportPreviewType(com.scanengine.clean.files.ui.listitem.FileListItem fileItem) {
        int m = fileItem.getItemType();
        String extension = FileUtils.getExtension(fileItem.path);
        switch (m) {
            case 1:
                EventTracker.trackEvent("Preview Page", "videos", "", extension);
                break;
            case 2:
                EventTracker.trackEvent("Preview Page", "audios", "", extension);
                break;
            case 3:
                EventTracker.trackEvent("Preview Page", "apk files", "", extension);
                break;
            case 5:
                EventTracker.trackEvent("Preview Page", "Images", "", extension);
                break;
            case 6:
                EventTracker.trackEvent("Preview Page", "zips", "", extension);
                break;
            case 7:
                EventTracker.trackEvent("Preview Page", "ducoments", "", extension);
                break;
            default:
                EventTracker.trackEvent("Preview Page", "other", "", extension);
                break;
        }
    }

    /**
     * Fills in the counter, title, size and folder for the item at currentPos, read from
     * fileItems, which holds the same items in the same order as previewItems. An empty name, or a
     * size of 0 or less, leaves the previous text in place.
     */
    private void updateFileInfo() {
        if (fileItems != null) {
            // The counter is 1-based: index 2 of 5 items shows 3/5.
            positionText.setText((currentPos + 1) + "/" + fileItems.size());
            BaseListItem item = fileItems.get(currentPos);
            if (item instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                com.scanengine.clean.files.ui.listitem.FileListItem fileItem = (com.scanengine.clean.files.ui.listitem.FileListItem) item;
                String title = fileItem.name;
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }

                long fileSize = fileItem.size;
                if (fileSize > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Shows the formatted size, then a space, the containing folder name and a
                    // slash.
                    sb.append(FileSizeFormatter.formatSize(fileSize))
                            .append(" ")
                            .append(TextUtils.concat(PathDisplayFormatter.getFolderName(fileItem.path), "/"));
                    sizeText.setText(sb);
                }
                int m = fileItem.getItemType();
                String fileTag = fileItem.tag;
                // Items of type 0 with a photo tag count as images, and those with a video tag as
                // videos. This only affects the visibility choice below; the item's own type is
                // not changed.
                if (m == 0 && ("CHAT_PHOTO".equals(fileTag) || "CAPTURED_PHOTO".equals(fileItem.tag) || "SAVE_PHOTO".equals(fileItem.tag))) {
                    m = 5;
                } else if (m == 0 && ("CAPTURED_VIDEO".equals(fileTag) || "CHAT_VIDEO".equals(fileTag) || "SAVE_VIDEO".equals(fileTag))) {
                    m = 1;
                }
                // Type 0 (if still 0 after the tag check) and type 3 (logged as apk files) hide
                // the info button, size and title.
                if (m == 0 || m == 3) {
                    infoImage.setVisibility(View.INVISIBLE);
                    sizeText.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.INVISIBLE);

                } else {
                    infoImage.setVisibility(View.VISIBLE);
                    sizeText.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                }
                boolean isSelected = fileItem.selectState == 102;
                updateSelectState(isSelected);

            }

        }
    }

    @Override
    public void onClick(View v) {
        // With no items only the back button responds, since every other action reads the item at
        // currentPos.
        if (v != backButton && fileItems.isEmpty()) {
            return;
        }
        if (v == deleteText) {
            // The preview deletes one file at a time, so the dialog's plural string uses a count
            // of 1.
            showDeleteDialog(1);

        } else if (v == selectText) {
            toggleSelection();

        } else if (infoImage == v) {
            // Opening the details cancels any queued auto hide.
            cancelAutoHide();
            BaseListItem baseListItem = fileItems.get(currentPos);
            if (baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                com.scanengine.clean.files.ui.listitem.FileListItem fileItem = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;
                // The info button opens or closes the path and modified-time lines, which are
                // filled in again from the current item on each opening.
                if (View.GONE == pathText.getVisibility()) {
                    pathText.setVisibility(View.VISIBLE);
                    createTimeText.setVisibility(View.VISIBLE);
                    pathText.setText(getResources().getString(R.string.string_path) + " :" + fileItem.path);
                    createTimeText.setText(String.format(Locale.US, getResources().getString(R.string.modified),
                            DateFormatter.format(fileItem.modifiedTime)));

                } else if (pathText.getVisibility() == View.VISIBLE) {
                    pathText.setVisibility(View.GONE);
                    createTimeText.setVisibility(View.GONE);

                }
                // While the top bar is hidden the details stay hidden too, even right after being
                // opened.
                if (View.INVISIBLE == topLayout.getVisibility()) {
                    pathText.setVisibility(View.GONE);
                    createTimeText.setVisibility(View.GONE);

                }
            }

        } else if (v == this.backButton) {
            // Releases the player that VideoPlayerManager currently holds before the activity
            // finishes.
            CleanerVideoPlayer cleanerVideoPlayer = VideoPlayerManager.getInstance().getCurrentPlayer();
            if (cleanerVideoPlayer != null) {
                cleanerVideoPlayer.release();

            }
            finish();

        } else if (v.getId() == R.id.select_share) {
            BaseListItem baseListItem = previewItems.get(currentPos);
            if (baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                com.scanengine.clean.files.ui.listitem.FileListItem fileItem = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;
                // An item whose tag equals one particular string resource is refused with a toast,
                // and no share intent is started.
                if (AppContextHolder2.getContext().getResources().getString(R.string.rubbish_clean_youku_video)
                        .equals(fileItem.tag)) {
                    Toast.makeText(this, "该视频格式不支持分享", Toast.LENGTH_SHORT).show();
                    return;
                }

                String path = fileItem.path;
                ShareHelper shareHelper = ShareHelper.getInstance();
                // ShareHelper builds the share intent for the file at the item's path, and it is
                // started directly.
                Intent shareIntent = shareHelper.createShareIntent(this, new File(path));
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Deletes the single item through FileOperationHelper, which takes a list, then sends the
     * change notice and removes the item from FileRecordManager, in that order.
     */
    private void removeFromRecords(com.scanengine.clean.files.ui.listitem.FileListItem item) {
        List<com.scanengine.clean.files.ui.listitem.FileListItem> items = new ArrayList<>();
        items.add(item);
        FileOperationHelper.deleteFiles(this, items);
        FileOperationHelper.notifyFilesChanged(this);
        FileRecordManager.getInstance().removeFiles(items);
    }

    /**
     * Archive pages keep their bars shown whatever the argument. On a video page a pending
     * hideRequested overrides the argument: it hides both bars, the fragment's controls and the
     * details once, clears itself and returns. Otherwise the fragment's controls follow the
     * requested state.
     */
    public void setBarVisible(boolean visible) {
        if (this.isArchive) {
            visible = true;
        }
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.fragments.get(currentPos);
            if (fragment instanceof VideoPreviewFragment) {
                VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment) fragment;
                if (hideRequested) {
                    hideRequested = false;
                    barVisible = false;
                    videoPreviewFragment.setBottomVisible(false);
                    topLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    pathText.setVisibility(View.GONE);
                    createTimeText.setVisibility(View.GONE);
                    cancelAutoHide();

                    return;
                }
                videoPreviewFragment.setBottomVisible(visible);
            }

        }
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Fades both bars in to alpha 0.7 over 300 ms, and only on a hidden-to-shown change,
            // so repeated show calls do not restart the fade.
            if (!barVisible) {
                topFadeAnimator = ObjectAnimator.ofFloat(topLayout, "alpha", 0f, 0.7f);

                topFadeAnimator.setDuration(300);
                topFadeAnimator.start();
                bottomFadeAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0f, 0.7f);

                bottomFadeAnimator.setDuration(300);
                bottomFadeAnimator.start();
            }

        } else {
            topLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            pathText.setVisibility(View.GONE);
            createTimeText.setVisibility(View.GONE);

        }
        // Hiding always cancels a queued hide. Showing queues a new five-second hide when autoHide
        // is set and cancels any queued hide otherwise.
        barVisible = visible;
        if (!visible) {
            cancelAutoHide();
            pathText.setVisibility(View.GONE);
            createTimeText.setVisibility(View.GONE);
        } else {
            if (this.autoHide) {
                scheduleAutoHide();
            } else {
                cancelAutoHide();
            }
        }
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(hideBarRunnable);
    }

    /**
     * Hides the bars 5 seconds later unless cancelAutoHide runs first.
     */
    private void scheduleAutoHide() {
        handler.postDelayed(hideBarRunnable, 5000);
    }
    /**
     * Builds a new confirmation dialog only when none is showing, so repeated taps do not stack
     * dialogs. The title is the plural string for size items.
     */
    private void showDeleteDialog(int size) {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            String title = String.format(Locale.US,
                    getResources().getQuantityString(R.plurals.wa_dialog_delete_x_items, size),
                    size);
            String deleteDesc = String.format(Locale.US,
                    getString(R.string.app_clean_confirm_delete_dialog_desc),
                    getString(R.string.string_big_file_delete_des));
            String cancelText = getString(R.string.wa_clean_dialog_cancel_text);
            String deleteText = getString(R.string.wa_clean_dialog_delete_text);
            deleteDialog = new DeleteConfirmDialog(this, title, deleteDesc,
                    cancelText, deleteText);
            BaseListItem baseListItem = previewItems.get(currentPos);
            if (baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                com.scanengine.clean.files.ui.listitem.FileListItem item = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;

                // Every file item gets the same icon, whatever its type.
                int iconRes = R.drawable.ic_dialog_video_clean;
                deleteDialog.setIcon(iconRes);
            }


            deleteDialog.setCallback(new DeleteConfirmDialog.Callback() {

                @Override
                public void onConfirm() {
                    // The item is looked up again from currentPos when the user confirms, not when
                    // the dialog was built.
                    BaseListItem baseListItem = previewItems.get(currentPos);
                    if (baseListItem instanceof com.scanengine.clean.files.ui.listitem.FileListItem) {
                        com.scanengine.clean.files.ui.listitem.FileListItem item = (com.scanengine.clean.files.ui.listitem.FileListItem) baseListItem;
                        // The item is marked 102 before it is deleted and removed from both lists.
                        // The adapter is then given the shorter list.
                        item.selectState = 102;
                        removeFromRecords(item);
                        previewItems.remove(baseListItem);
                        fileItems.remove(baseListItem);
                        pagerAdapter.setItems(previewItems);
                        pagerAdapter.notifyDataSetChanged();
                        // finish reports the hashes collected here.
                        deletedIds.add(item.hashCode());

                        // When the preview was opened from the duplicate detail screen, a deletion
                        // closes it after 300 ms, first posting an event for this one item; finish
                        // then posts another event with all the collected hashes.
                        if (!TextUtils.isEmpty(fromSource) && "duplicate_detail_activity".equals(fromSource)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogCloser.dismiss(deleteDialog);
                                    SelectionChangedEvent event = new SelectionChangedEvent();
                                    event.deleted = true;
                                    event.itemHash = item.hashCode();
                                    event.childPosition = currentPos;
                                    event.pagerPosition = viewPagerPos;
                                    EventBus.getDefault().post(event);
                                    FilePreviewActivity.this.finish();
                                }
                            }, 300);
                        } else {
                            // From any other source the preview stays open on the item that moved
                            // into this index, and it closes once the last item is gone.
                            DialogCloser.dismiss(deleteDialog);
                            if (previewItems != null && previewItems.size() <= 0) {
                                FilePreviewActivity.this.finish();
                            } else {
                                updateFileInfo();
                            }
                        }
                    }
                }


                @Override
                public void onCancel() {
                    DialogCloser.dismiss(deleteDialog);
                }

                @Override
                public void onClose() {
                    DialogCloser.dismiss(deleteDialog);
                }
            });
            // Shows the dialog's tip when DeleteTipHelper allows it, and records straight away
            // that it was shown.
            if (DeleteTipHelper.shouldShowTip(this.getApplicationContext())) {
                deleteDialog.setShowTip(true);
                DeleteTipHelper.setTipShown(this.getApplicationContext());
            } else {
                deleteDialog.setShowTip(false);
            }
            DialogCloser.show(deleteDialog);
        }
    }

    @Override
    public void onAdImpressed() {
        // Stores the impression time and adds one to a stored impression count that starts from 0.
        // It then logs both a show event and an impression event with the ad's action label and
        // tracking extra.
        PrefsHelper2.putLong(this.getApplicationContext(), "SP_KEY_LAST_PREVIEW_AD_SHOW_TIME", System.currentTimeMillis());
        PrefsHelper2.putInt(this.getApplicationContext(), "SP_KEY_PREVIEW_AD_SHOW_COUNT",
                PrefsHelper2.getInt(this.getApplication(), "SP_KEY_PREVIEW_AD_SHOW_COUNT", 0) + 1);
        EventTracker.trackAdEvent("PreviewPage", "1070010225", "ad_show", "PreviewPage", "tt", "native", "banner", viewModel.getActionLabel(nativeAd.getAdAction()), viewModel.getTrackingExtra(), null);
        EventTracker.trackAdEvent("PreviewPage", "1070010225", "ad_impression", "PreviewPage", "tt", "native", "banner", viewModel.getActionLabel(nativeAd.getAdAction()), viewModel.getTrackingExtra(), null);
    }

    @Override
    public void onAdClicked() {
        // Logs the click with the same action label and tracking extra as the impression events.
        EventTracker.trackAdEvent("PreviewPage", "1070010225", "ad_click", "PreviewPage", "tt", "native", "banner", viewModel.getActionLabel(nativeAd.getAdAction()), viewModel.getTrackingExtra(), null);
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void finish() {
        // The back button, toggleSelection and the delete paths all close the activity through
        // here. If anything was deleted, the caller gets one SelectionChangedEvent carrying all
        // the hashes, the current index and viewPagerPos.
        if (deletedIds != null && deletedIds.size() > 0) {
            SelectionChangedEvent event = new SelectionChangedEvent();
            event.deleted = true;
            event.itemHashes.addAll(deletedIds);
            event.childPosition = currentPos;
            event.pagerPosition = viewPagerPos;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }
}
