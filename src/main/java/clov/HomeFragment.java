package clov;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ads.lib.loader.NativeAdEventCallback;
import com.ads.lib.loader.NativeAdLoadCallback;
import com.ads.lib.loader.NativeAdShowCallback;
import com.ads.view.AdCache;
import com.valdeza.activity.SavePowerActivity;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.db.db.popup.InstallApp;
import com.miletix.filesgo.db.db.popup.InstallAppCache;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.main.AdSlot;
import com.miletix.filesgo.ui.main.FrequencyLimiter;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.ui.IndicatorView;
import com.k.permission.PermissionChecker;
import com.syvidor.applock.activity.AppLockPasswordActivity;
import com.notification.scene.WeatherNotifier;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.ui.PayActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.lorvaria.mediation.openapi.INativeAd;

/**
 * Acts as the click listener for every button wired in initViews, and onClick dispatches on the
 * view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Checked in onViewCreated on API 23 and above; when it is not granted, no scan starts until
     * an IntValue event with value 1 arrives.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set to the new card by addCardByType case 33 and cleared by startScan; being static, it is
     * shared by every instance and outlives a single view.
     */
    public static WhatsAppItem whatsAppCleaner = null;
    /**
     * Same lifecycle as whatsAppCleaner, but for case 37 of addCardByType.
     */
    public static AppCleanItem facebookCleaner = null;
    /**
     * Holds the last scan result of the WECHAT category, set in onResult and cleared at the start
     * of each scan.
     */
    public static FileRecordManager.ScanResult lastNotifyResult = null;
    public static FileRecordManager.ScanResult lastScanResult = null;
    public static boolean isSubscriptionBannerEnabled = false;
    private TextView antivirusButton;//杀毒
    private TextView boosterButton;//手机加速
    private TextView cpuButton;//CPU冷却
    /**
     * Cleared by a CARD_STOP2 message; nothing in this class sets it to true.
     */
    private boolean isFetchingAds = false;
    private TextView notifyButton;
    private TextView fullScanButton;//全面扫描
    private TextView batteryButton;//省电
    private ImageView rightIcon;//APPLock
    private RelativeLayout vipAnimView;//VIP 动画
    private CardView bannerAdCard;//订阅横幅
    /**
     * The cards in display order: addCardByType inserts here sorted by type, insertAdCard inserts
     * ads at computed indexes, and CARD_REMOVED deletes from here before telling the adapter.
     */
    private List<BaseListItem> cardItems = new ArrayList<>();
    /**
     * Page 0 of the top pager, created once in initPagers; CARD_RUB_SIZE forwards cleaned-size
     * updates to it.
     */
    private HomeRubbishFragment memoryCardPage;
    private HomeAdsFragment homeAdsFragment;
    private List<ApkItem> appCleanList;
    private RecyclerView cardList;//卡片列表
    private LinearLayoutManager layoutManager;
    private CardAdapter cardAdapter;//卡片适配器
    /**
     * Set on every card click and consumed once by refreshCards on the next resume, so ad cards
     * are refilled at most once per click.
     */
    private volatile boolean needsRefresh;
    /**
     * Records the clicked card's type so handleLastCardType can reload that card's data when the
     * fragment resumes; reset to -1 afterwards.
     */
    private int pendingCardType = -1; //待处理卡片类型
    /**
     * Handles every card click: it stores the type for the next resume, builds the handler chain
     * the first time only, resets it before each use, and passes the clicked item to it.
     */
    BaseCardHolder.OnCardClickListener cardClickListener = new BaseCardHolder.OnCardClickListener() {
        @Override
        public void onCardClick(BaseListItem item) {

            pendingCardType = item.getType();
            HomeFragment.this.lastCardType = item.getType();
            if (cardHandler == null) {
                // 按顺序添加处理器
                cardHandler = new HandlerChain();
                cardHandler
                        .addHandler(new VideoCleanHandler())
                        .addHandler(new AudioCleanHandler())
                        .addHandler(new TempCleanHandler())
                        .addHandler(new AppCleanHandler())
                        .addHandler(new DuplicateCleanHandler())
                        .addHandler(new ImageCleanHandler())
                        .addHandler(new JunkCleanHandler())
                        .addHandler(new DownloadCleanHandler())
                        .addHandler(new DocCleanHandler())
                        .addHandler(new LowImageHandler())
                        .addHandler(new LargeFileHandler())
                        .addHandler(new UninstallHandler())
                        .addHandler(new ApkManagerHandler())
                        .addHandler(new AntivirusHandler())
                        .addHandler(new NotificationCleanHandler())
                        .addHandler(new MemoryBoostHandler())
                        .addHandler(new AppLockHandler())
                        .addHandler(new WeChatCleanHandler());
            }
            // 标记需要刷新，以便回到页面时刷新广告卡片
            needsRefresh = true;
            // reset runs before every handle call, including on the first click right after the
            // chain was built.
            cardHandler.reset(); // 重置状态
            if (getActivity() != null) {
                // The chain is only run while attached to an activity, but onCardAction below
                // still runs when detached.
                cardHandler.handle(getActivity(), item, pendingCardType, cardHandler);
            }
            // Only type 41, the floating-ball card, has extra handling here; other types are left
            // to the chain.
            onCardAction(pendingCardType);
        }
    };
    // 卡片处理责任链
    private HandlerChain cardHandler;
    private int lastCardType = -1;//最后一次点击的卡片类型
    private FileRecordManager.ScanResult latestScanResult;//最新扫描结果
    /**
     * Incremented from the main thread and from a background task in loadAppList, hence volatile.
     */
    private volatile int loadCount = 0;
    /**
     * Message codes for uiHandler; adding, redrawing and removing cards all go through these so
     * adapter changes happen on the handler's thread in the order they were posted.
     */
    private static final int CARD_ADD = 201;
    private static final int CARD_SCANING = 204;
    private static final int CARD_REMOVED = 202;
    private static final int CARD_INSERT = 203;
    private static final int CARD_ANIM_STOP = 205;
    private static final int CARD_STOP2 = 208;
    private static final int AD_LIST = 209;
    private static final int AD_INSERT = 210;
    private static final int AD_STOP = 211;
    private static final int CARD_TO_TOP = 214;
    private static final int CARD_RUB_SIZE = 215;
    private static final int CARD_LOAD_FINISH = 216;
    private static final int AD_LOAD_FINISH = 217;
    private static final int AD_PAGE_ADDED = 218;
    private static final int SHAKE_IMAGE = 219;
    private final String[] loadingDots = {"", ".", "..", "..."};
    private final int initialMode = 2;
    private ValueAnimator scrollAnimator;//滚动动画
    private ImageView freeDot;
    private boolean isPaused;//是否暂停
    private List<AppInfo> appInfos = new ArrayList<>();//应用信息列表
    private ObjectAnimator vipShakeAnimator;
    private final String settingPermissionKey = "settingpermission";
    private FileRecordManager.ScanListener scanListener = null;
    private volatile boolean isScanRunning;
    private boolean isScanStarted = false;
    private ViewPager viewPager;
    private IndicatorView indicator;
    private ViewPagerScroller pageScroller;

    /**
     * Cursor for nextTopAd in banner mode, cycling 1, 2, 3 and back to 1.
     */
    private int topAdSlot = 1;
    /**
     * Lets the AD_LIST load callbacks start loadNativeAds only once, even though several callbacks
     * can see the ready count match.
     */
    private volatile boolean isFirstAdLoad = true;
    // 扫描开始时间
    private long startTime;
    private long lastScanTime = 0;
    private boolean isFirstCard = true;
    /**
     * Ad indexes from computeAdPositions; after a partial fill, loadNativeAds removes the filled
     * leading entries so entry i lines up with slot i in the AD_STOP list.
     */
    private List<Integer> adPositions;
    private boolean isRequestPending = false;
    private boolean isCardRefreshing = false;
    private int adLoadIndex = 0;
    private int lastPosition = 0;
    private int lastRequestCode = -1;
    // 未分配卡片的扫描结果
    private List<FileRecordManager.ScanResult> pendingResults;
    /**
     * Alpha given to pages more than one page away by the page transformer; at 0 they are
     * invisible.
     */
    private float minAlpha = 0.0f;
    /**
     * Set once the pager settles away from the ad page after a skip; it blocks AD_LOAD_FINISH and
     * makes updateAdBar remove the ad page.
     */
    private boolean isPageLocked = false;
    private boolean isPageFromUser = false;
    private boolean isScanDone = false;
    /**
     * Backing list for pagerAdapter: index 0 is always the rubbish page, and index 1 is the ad
     * page when it is present.
     */
    private final List<BaseFragment> pageFragments = new ArrayList<>();
    private PageFragmentAdapter pagerAdapter;
    /**
     * Keeps the ad page from being inserted at index 1 more than once, whether through updateAdBar
     * or AD_PAGE_ADDED.
     */
    private boolean isAdPageAdded = false;
    /**
     * Set when the view is created; the first scan finish after that starts the VIP-icon shake and
     * clears it, so a later scan does not shake again.
     */
    private boolean isWaitingResume = false;
    /**
     * Number of shake bursts already run; SHAKE_IMAGE stops at 5.
     */
    private int floatShakeCount = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; every card and ad step in this class is serialised through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 carries the card type, not a position, and addCard decides whether to build
                // or update.
                case CARD_ADD:
                    int positionAdd = msg.arg1;
                    FileRecordManager.ScanResult resultAdd = (FileRecordManager.ScanResult) msg.obj;
                    addCard(positionAdd, resultAdd);
                    break;
                case CARD_INSERT:
                    int positionInsert = msg.arg1;
                    BaseListItem itemInsert = (BaseListItem) msg.obj;
                    // Only inserts when the index is within the adapter's range, so a stale index
                    // is dropped instead of reaching the adapter; an insert at index 0 also counts
                    // toward loadCount.
                    if (positionInsert <= cardAdapter.getItemCount()) {
                        cardAdapter.addItem(itemInsert, positionInsert);
                        if (positionInsert == 0) {
                            HomeFragment.this.loadCount++;
                        }
                    }
                    break;
                // The card is removed only if it is still in cardItems, so a second removal
                // message for the same card, for example from a double dismiss, does nothing.
                case CARD_REMOVED:
                    if (HomeFragment.this.cardAdapter != null) {
                        BaseListItem itemRemoved = (BaseListItem) msg.obj;
                        if (HomeFragment.this.cardItems != null) {

                            int pos = HomeFragment.this.cardItems.indexOf(itemRemoved);
                            if (pos >= 0) {
                                cardItems.remove(pos);
                                HomeFragment.this.cardAdapter.removeItem(itemRemoved);
                            }
                        }
                    }
                    break;
                // Redraws a card whose data addCard already changed in place, using its index in
                // cardItems as the adapter position; a card no longer in the list is skipped.
                case CARD_SCANING:
                    BaseListItem item = (BaseListItem) msg.obj;

                    int index = cardItems.indexOf(item);
                    if (index > -1) {
                        if (HomeFragment.this.cardAdapter != null) {
                            HomeFragment.this.cardAdapter.notifyItemChanged(index);
                        }
                    }
                    if (index == 0 && HomeFragment.this.isFirstCard) {
                        HomeFragment.this.isFirstCard = false;
                    }
                    break;
                // Stops the list scroll animation if one was started.
                case CARD_ANIM_STOP:
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                    break;
                case CARD_STOP2:
                    isFetchingAds = false;
                    break;
                // Requests one ad per slot and starts loadNativeAds from the load callback that
                // finds the cache's ready count equal to the slot count. With two slots, the first
                // load sees 1 and does nothing and the second sees 2 and starts it; failure
                // callbacks do nothing, so if a load fails loadNativeAds is not started from here.
                case AD_LIST:
                    List<AdSlot> slotsList = (List<AdSlot>) msg.obj;
                    isAdRequestsDone = true;
                    isAdRenderDone = true;
                    EventTracker.trackShow("type_native_ad", "HomeActivity", "HomeActivityTopAds");
                    for (int i = 0; i < slotsList.size(); i++) {
                        // useFeedAds selects the pool: feed loads are counted by getPreloadedCount
                        // and polled with pollPreloadedNativeAd, banner loads by getQueuedCount
                        // and pollQueuedNativeAd.
                        if (useFeedAds) {
                            AdCache.getInstance().loadHomeTopNativeAd(AppContextHolder2.getApplication(), new NativeAdEventCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    if (AdCache.getInstance().getPreloadedCount() == slotsList.size()) {
                                        if (isAdRequestsDone && isAdRenderDone) {
                                            if (isFirstAdLoad) {
                                                isFirstAdLoad = false;
                                                loadNativeAds();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailed() {

                                }
                            }, slotsList.get(i).placementId, true, 16);
                        } else {
                            AdCache.getInstance().loadNativeAd(AppContextHolder2.getApplication(), slotsList.get(i).placementId, new NativeAdLoadCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    if (AdCache.getInstance().getQueuedCount() == slotsList.size()) {
                                        if (isAdRequestsDone && isAdRenderDone) {
                                            if (isFirstAdLoad) {
                                                isFirstAdLoad = false;
                                                loadNativeAds();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailed(String error) {

                                }
                            }, 16);
                        }

                    }
                    break;
                // Requests ads for the positions loadNativeAds could not fill, pairing slot i with
                // adPositions entry i through index6. If that index is past the end of the list,
                // the insert waits 2000 ms and goes at the then-current end, so with adPositions
                // [11] and 8 items it lands at index 8.
                case AD_STOP:
                    List<AdSlot> slotCardList = (List<AdSlot>) msg.obj;
                    EventTracker.trackShow("type_native_ad", "HomeActivity", "HomeActivityTopAds");
                    for (int i = 0; i < slotCardList.size(); i++) {
                        if (useFeedAds) {
                            final int index6 = i;
                            AdCache.getInstance().loadHomeTopNativeAd(AppContextHolder2.getApplication(), new NativeAdEventCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    if (adPositions.get(index6) > cardAdapter.getItems().size()) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                insertAdCard(cardAdapter.getItems().size(), nativeAd, slotCardList.get(index6));
                                            }
                                        }, 2000);
                                    } else {
                                        insertAdCard(adPositions.get(index6), nativeAd, slotCardList.get(index6));
                                    }
                                }

                                @Override
                                public void onAdFailed() {

                                }
                            }, slotCardList.get(i).placementId, false, 16);
                        } else {
                            final int index6 = i;
                            AdCache.getInstance().loadNativeAd(AppContextHolder2.getApplication(), slotCardList.get(i).placementId, new NativeAdLoadCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    if (adPositions.get(index6) > cardAdapter.getItems().size()) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                insertAdCard(cardAdapter.getItems().size(), nativeAd, slotCardList.get(index6));
                                            }
                                        }, 2000);
                                    } else {
                                        insertAdCard(adPositions.get(index6), nativeAd, slotCardList.get(index6));
                                    }
                                }

                                @Override
                                public void onAdFailed(String error) {

                                }
                            }, 16);
                        }

                    }
                    break;
                // Refills the ad cards already in the list. collectAdCards marks every type-39
                // card unfilled, one request goes out per card, and each loaded ad goes to the
                // first card still unfilled. With ad cards at 3 and 7, the first load fills 3 and
                // the second fills 7, each adding one show to the daily count.
                case AD_INSERT:
                    List<AdItem> adList = collectAdCards();
                    // With no ad cards in the list there is nothing to refill, so no request is
                    // made.
                    if (adList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < adList.size(); i++) {
                        if (useFeedAds) {
                            AdCache.getInstance().loadHomeTopNativeAd(AppContextHolder2.getApplication(), new NativeAdEventCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    List<BaseListItem> list = cardAdapter.getItems();
                                    if (!list.isEmpty()) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getType() == 39) {
                                                AdItem updateItem = (AdItem) list.get(i);
                                                // 仅填充尚未填充的广告卡片
                                                if (!updateItem.isExpanded) {
                                                    updateItem.isExpanded = true; // 标记为已处理
                                                    updateItem.nativeAd = nativeAd;
                                                    cardAdapter.notifyItemChanged(i); // 刷新当前广告卡片位置
                                                    FrequencyLimiter.setTimestamp(AppContextHolder2.getApplication(),
                                                            "key_mian_ad_last_show_time", System.currentTimeMillis());
                                                    FrequencyLimiter.incrementCount(AppContextHolder2.getApplication(),
                                                            "key_mian_ad_max_day");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailed() {

                                }
                            }, adList.get(i).placementId, false, 16);
                        } else {
                            AdCache.getInstance().loadNativeAd(AppContextHolder2.getApplication(), adList.get(i).placementId, new NativeAdLoadCallback() {
                                @Override
                                public void onAdLoaded(INativeAd nativeAd) {
                                    List<BaseListItem> list = cardAdapter.getItems();
                                    if (!list.isEmpty()) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getType() == 39) {
                                                AdItem updateItem = (AdItem) list.get(i);
                                                // 仅填充尚未填充的广告卡片
                                                if (!updateItem.isExpanded) {
                                                    updateItem.isExpanded = true; // 标记为已处理
                                                    updateItem.nativeAd = nativeAd;
                                                    cardAdapter.notifyItemChanged(i); // 刷新当前广告卡片位置
                                                    FrequencyLimiter.setTimestamp(AppContextHolder2.getApplication(),
                                                            "key_mian_ad_last_show_time", System.currentTimeMillis());
                                                    FrequencyLimiter.incrementCount(AppContextHolder2.getApplication(),
                                                            "key_mian_ad_max_day");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailed(String error) {

                                }
                            }, 16);
                        }

                    }
                    break;
                // Brings the list back to its first card with a smooth scroll.
                case CARD_TO_TOP:
                    if (cardList != null) {
                        cardList.smoothScrollToPosition(0);
                    }
                    break;
                // Only JunkItem payloads are forwarded to the rubbish page; anything else is
                // ignored.
                case CARD_RUB_SIZE:
                    if (msg.obj != null) {
                        if (msg.obj instanceof JunkItem) {
                            if (memoryCardPage != null) {
                                memoryCardPage.updateCleanedSize((JunkItem) msg.obj);
                            }
                        }
                    }
                    break;
                // Posted from the page-scroll listener once isPageLocked is set, so updateAdBar
                // takes the ad page out of the pager.
                case CARD_LOAD_FINISH:
                    updateAdBar();
                    break;
                // Ignored while the pager is locked or the fragment is paused. The first time, it
                // builds the ad page through fetchTopAd and updateAdBar, and later it only
                // refreshes an ad page that is already shown. It then moves the pager from page 0
                // to page 1 with a slower, 1500 ms scroll.
                case AD_LOAD_FINISH:
                    if (isPageLocked) {
                        return;
                    }
                    if (isPaused) {
                        return;
                    }
                    if (homeAdsFragment == null) {
                        homeAdsFragment = fetchTopAd();
                        if (homeAdsFragment != null) {
                            updateAdBar();
                        }
                    } else if (homeAdsFragment != null) {
                        if (pageFragments.contains(homeAdsFragment)) {
                            homeAdsFragment.refreshAd(HomeFragment.this.getActivity());
                        }
                    }

                    if (homeAdsFragment != null) {
                        // The listener is set again on every AD_LOAD_FINISH: closing the ad page
                        // leads to onAdSkipped, and a reload asks for a new ad for slot 320.
                        homeAdsFragment.setListener(new HomeAdsFragment.Listener() {
                            @Override
                            public void onDismiss() {
                                onAdSkipped();
                            }

                            @Override
                            public void onReload() {
                                if (HomeFragment.this.getActivity() != null) {
                                    AdCache.getInstance().loadResultNativeAd(320, HomeFragment.this.getActivity(),
                                            "Homepage", null, 32);
                                }
                            }
                        });
                    }
                    // The auto-advance needs at least two pages and is skipped when the user
                    // already moved off page 0.
                    if (HomeFragment.this.pageFragments == null || HomeFragment.this.pageFragments.size() <= 1
                            || HomeFragment.this.viewPager == null) {
                        return;
                    }
                    if (HomeFragment.this.viewPager.getCurrentItem() != 0) {
                        return;
                    }
                    if (HomeFragment.this.pageScroller != null) {
                        // setDuration applies to the next scroll only, because ViewPagerScroller
                        // resets the duration to 500 ms after a five-argument startScroll.
                        HomeFragment.this.pageScroller.setDuration(1500);
                    }

                    HomeFragment.this.viewPager.setCurrentItem(1);
                    EventTracker.trackShow("Message Security Fragment", "Fragment", "HomePage");
                    break;
                // Posted when fetchTopAd's load for slot 320 succeeds; it inserts the ad page at
                // index 1 once and shows the indicator with the new page count.
                case AD_PAGE_ADDED:
                    if (homeAdsFragment == null) {
                        homeAdsFragment = HomeAdsFragment.newInstance();
                    }
                    if (HomeFragment.this.pagerAdapter == null || HomeFragment.this.pageFragments == null
                            || homeAdsFragment == null || isAdPageAdded) {
                        return;
                    }
                    isAdPageAdded = true;
                    HomeFragment.this.pageFragments.add(1, homeAdsFragment);
                    HomeFragment.this.pagerAdapter.notifyDataSetChanged();
                    if (HomeFragment.this.pageFragments.size() > 1) {
                        HomeFragment.this.indicator.setVisibility(View.VISIBLE);
                        HomeFragment.this.indicator.setCount(HomeFragment.this.pageFragments.size());
                        int currentItem = HomeFragment.this.viewPager.getCurrentItem();
                        HomeFragment.this.indicator.setCurrentIndex(currentItem);
                    }
                    break;
                // Shakes the VIP icon by one dp to each side. One burst is 200 ms played 6 times
                // (repeat count 5), which is 1200 ms, and the message is posted again 1600 ms
                // later, leaving a 400 ms rest. floatShakeCount stops it after 5 bursts.
                case SHAKE_IMAGE:
                    if (HomeFragment.this.vipAnimView == null) {
                        return;
                    }
                    final Context context = HomeFragment.this.getContext();
                    if (floatShakeCount >= 5) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    floatShakeCount++;
                    vipShakeAnimator = ObjectAnimator.ofFloat(HomeFragment.this.vipAnimView, "translationX", (float) -DensityUtils.dp2px(context, 1.0F), (float) DensityUtils.dp2px(context, 1.0F), (float) -DensityUtils.dp2px(context, 1.0F));
                    vipShakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    vipShakeAnimator.setDuration(200).setRepeatCount(5);
                    vipShakeAnimator.start();
                    uiHandler.sendEmptyMessageDelayed(SHAKE_IMAGE, 1600);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * startTime and pendingResults are set here, before any view exists, so scan callbacks can use
     * them as soon as startScan runs.
     */
    public HomeFragment() {
        isScanRunning = false;
        // 初始化扫描开始时间
        startTime = System.currentTimeMillis();
        // 初始化待处理结果列表
        pendingResults = new ArrayList<>();
    }

    /**
     * 创建HomeFragment实例
     */
    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The isRegistered check keeps a recreated view from registering the same subscriber twice,
     * which EventBus would reject with an exception. isWaitingResume is armed before initViews so
     * the next scan finish starts the VIP-icon shake.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 加载布局文件
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        isWaitingResume = true;

        // 初始化视图
        initViews(rootView);

        return rootView;
    }

    /**
     * On API levels below 23 storage access is granted at install, so the scan starts at once;
     * otherwise it starts only here when permission is already held, or later from
     * onstartScanAfterPermission. The top-ad setup runs in both cases.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 如果已有存储权限，开始扫描
        if (Build.VERSION.SDK_INT < 23 || PermissionChecker.hasPermissions(getActivity(), STORAGE_PERMISSIONS)) {
            startScan();
        }
        // 加载顶部广告配置
        loadTopAdConfig();
    }

    /**
     * The order matters: refreshCards consumes the refresh flag set by the last card click,
     * handleLastCardType reloads that card's data, and updateAdBar then syncs the pager. Users
     * without the VIP right may get an interstitial and the subscription banner; the red dot stays
     * visible until the VIP icon has been clicked once.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        isPaused = false;
        // 刷新广告卡片
        refreshCards();
        // 处理上次卡片类型
        handleLastCardType();
        updateAdBar();
        if (!VipManager.getInstance().hasRight()) {
            AdOverlayManager.getInstance().showInterstitialIfReady(getActivity(), 1);
            if (isSubscriptionBannerEnabled) {
                if (bannerAdCard != null && bannerAdCard.getVisibility() == View.GONE) {
                    bannerAdCard.setVisibility(View.VISIBLE);
                    EventTracker.trackShow("SubscriptionBannerShow", "", "");
                }
            }
        } else {
            bannerAdCard.setVisibility(View.GONE);
        }
        if (vipAnimView != null && vipAnimView.getVisibility() == View.VISIBLE) {
            if (PrefsHelper2.getBoolean(getActivity(), "click_home_top_ad_red_dot", false)) {
                freeDot.setVisibility(View.INVISIBLE);
            } else {
                freeDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While paused, AD_LOAD_FINISH messages return early.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        isPaused = true;
    }

    /**
     * Only the burst currently running is cancelled.
     */
    @Override
    protected void onFragmentHidden() {
        super.onFragmentHidden();
        if (vipShakeAnimator != null) {
            vipShakeAnimator.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化视图组件
     */
    private void initViews(View rootView) {
        if (getActivity() == null) {
            return;
        }

        // 初始化功能按钮
        antivirusButton = rootView.findViewById(R.id.middle_anti);
        boosterButton = rootView.findViewById(R.id.middle_booster);
        cpuButton = rootView.findViewById(R.id.middle_cpu);
        notifyButton = rootView.findViewById(R.id.middle_notify);
        fullScanButton = rootView.findViewById(R.id.middle_full_scan);
        batteryButton = rootView.findViewById(R.id.middle_battery);
        rightIcon = rootView.findViewById(R.id.iv_right);

        // 设置点击监听器
        antivirusButton.setOnClickListener(this);
        boosterButton.setOnClickListener(this);
        cpuButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        fullScanButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        // 初始化视图组件
        viewPager = rootView.findViewById(R.id.home_content2_view_pager);
        indicator = rootView.findViewById(R.id.home_content2_indicator);
        freeDot = rootView.findViewById(R.id.top_free_dot);
        vipAnimView = rootView.findViewById(R.id.iv_vip_anim);
        bannerAdCard = rootView.findViewById(R.id.home_ad_item);

        vipAnimView.setOnClickListener(this);
        bannerAdCard.setOnClickListener(this);

        initViewPager();

        initPagers();

        // 初始化卡片列表
        cardList = rootView.findViewById(R.id.rlv);
        // canScrollVertically returns false, so the card list never scrolls by itself with this
        // layout manager.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cardList.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen card views alive instead of rebinding them when they come back
        // into view.
        cardList.setItemViewCacheSize(20);

        // 初始化卡片适配器
        cardAdapter = new CardAdapter(getActivity().getApplicationContext(), cardItems,
                new HomeViewHolderFactory());
        cardList.setAdapter(cardAdapter);
    }

    /**
     * 初始化顶部分页
     */
    private void initPagers() {
        if (pagerAdapter == null) {
            pagerAdapter = new PageFragmentAdapter(getChildFragmentManager(), pageFragments);
        }
        viewPager.setAdapter(pagerAdapter);
        if (memoryCardPage == null) {
            memoryCardPage = new HomeRubbishFragment();
            pageFragments.add(0, memoryCardPage);
            indicator.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs the custom scroller first, so later setDuration calls take effect, then keeps the
     * indicator in step with the selected page and adds the rotating page transform.
     */
    private void initViewPager() {
        pageScroller = new ViewPagerScroller(getActivity());
        pageScroller.injectScroller(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After a skip from the ad page, once the pager settles away from page 1, it is
                // locked once. CARD_LOAD_FINISH then lets updateAdBar take the ad page out.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (viewPager.getCurrentItem() != 1) {
                        if (isPageFromUser) {
                            if (isPageLocked) {
                                return;
                            }
                            isPageFromUser = false;
                            isPageLocked = true;
                            Message msg = uiHandler.obtainMessage(CARD_LOAD_FINISH);
                            msg.sendToTarget();
                        }
                    }
                }
            }
        });
        // Pages pivot at bottom centre and rotate 60 degrees per page offset. At position -0.5 a
        // page turns -30 degrees, moves right by a quarter of its width ((-w/2) times (0.5 - 1)),
        // and with minAlpha 0 gets alpha 0.5; at +0.5 it turns 30 degrees and moves left by a
        // quarter width.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (view == null) {
                    return;
                }
                // The pivot is only written when it differs, which avoids a redundant setter call
                // for every scroll frame.
                if (view.getPivotY() != view.getHeight()) {
                    view.setPivotY((float) view.getHeight());
                }
                int width = view.getWidth();
                if (view.getPivotX() != ((float) (width / 2))) {
                    view.setPivotX((float) (width / 2));
                }
                view.setRotation(position * 60.0f);
                view.setTranslationX((float) ((-width) / 2) * (0.5f - Math.abs(0.5f - position)));
                if (position < -1.0f || position > 1.0f) {
                    view.setAlpha(minAlpha);
                } else if (position < 0.0f) {
                    view.setAlpha(minAlpha + ((1.0f - minAlpha) * (position + 1.0f)));
                } else {
                    view.setAlpha(minAlpha + ((1.0f - minAlpha) * (1.0f - position)));
                }
            }
        });
    }

    /**
     * 加载推荐卡片
     */
    private void loadRecommendCards() {
        if (getActivity() == null) {
            return;
        }
        if (hasCard(34)) {
            return;
        }
        if (ConnectivityHelper.isEnabled(getActivity())
                && ConnectivityHelper.isAvailable(getActivity())) {
            return;
        }
        // 异步加载推荐列表
        final Task<String> task = Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return loadCleanItems();
            }

            public String loadCleanItems() throws Exception {
                appCleanList = buildCleanList();
                return null;
            }
        });

        task.continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> job) throws Exception {
                if (appCleanList != null && appCleanList.size() > 0) {
                    // hasCard is checked again on the UI thread because another path may have
                    // added the card while the list was being built.
                    if (!hasCard(34)) {
                        addCardByType(34, null);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 构建清理列表
     */
    private List<ApkItem> buildCleanList() {
        List<ApkItem> cleanList = new ArrayList<>();
        if (getActivity() == null) {
            return cleanList;
        }
        List<String> systemApps = AppCleanWhitelist.load(getActivity().getApplicationContext());
        List<ApkItem> allUserApps = new ArrayList<>();
        List<ApkItem> selectedUserApps = new ArrayList<>();
        List<InstalledApps.Entry> uninstallAppDetails = InstalledApps.list(getActivity().getApplicationContext());
        Map<String, Integer> appCleanMap = AppCleanSelection.load(getActivity().getApplicationContext());
        for (InstalledApps.Entry entry : uninstallAppDetails) {
            String packageName = entry.packageName;
            String name = (String) entry.label;
            ApkItem userApp = new ApkItem();
            userApp.packageName = packageName;
            userApp.label = name;
            allUserApps.add(userApp);
        }

        for (ApkItem apkItem1 : allUserApps) {
            ApkItem apkItem = new ApkItem();
            apkItem.packageName = apkItem1.packageName;
            apkItem.label = apkItem1.label;
            int isSelected = -1;
            if ((appCleanMap != null) && appCleanMap.containsKey(apkItem.packageName)) {
                isSelected = appCleanMap.get(apkItem.packageName);
            }
            boolean isUserSelected = true;
            if (isSelected != -1) {
                // 本地存在勾选数据
                isUserSelected = (isSelected != 0) ? true : false;

            } else {
                // 本地没有勾选数据
                isUserSelected = !systemApps.contains(apkItem.packageName);
            }
            apkItem.selected = isUserSelected;
            if (isUserSelected) {
                cleanList.add(apkItem);
            } else {
                selectedUserApps.add(apkItem);
            }
        }
        return cleanList;
    }

    /**
     * Sets useFeedAds before the VIP check, so the ad mode is known even when no ads are
     * requested. An AD_LIST is scheduled only when the probability value is exactly 1.0, isAdDue
     * passes, the selected pool is empty and no AD_LIST is already pending; it goes out after 1000
     * ms with two slots.
     */
    private void loadTopAdConfig() {
        if (getActivity() == null) {
            return;
        }
        // 获取是否使用Feed广告
        int isUsefeedAds = AdFrequencyConfig.getInt(AppContextHolder2.getApplication(),
                "main_ads_config.prop", "home_is_use_feed", 1);
        // Only ever sets the flag to true; any value other than 1 leaves it as it was.
        if (isUsefeedAds == 1) {
            useFeedAds = true;
        }
        if (VipManager.getInstance().hasRight()) {
            return;
        }
        // 获取广告概率
        float adPossibility = AdFrequencyConfig.getFloat(getActivity().getApplicationContext(),
                "main_ads_config.prop", "home_top_ad_possibility", 1.0f);
        if (adPossibility != 1.0f) {
            return;
        }
        if (!isAdDue()) {
            return;
        }
        if (useFeedAds) {
            if (AdCache.getInstance().getPreloadedCount() > 0) {
                return;
            }
        } else {
            if (AdCache.getInstance().getQueuedCount() > 0) {
                return;
            }
        }
        // 检查是否已有未执行的广告任务，避免重复调度
        if (uiHandler == null || uiHandler.hasMessages(AD_LIST)) {
            return;
        }
        List<AdSlot> slotsList = new ArrayList<>();
        // In feed mode both slots read the same config key, so both requests use one placement,
        // while banner mode uses two different keys.
        if (useFeedAds) {
            slotsList.add(new AdSlot(AdFrequencyConfig.getString(AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_ad_code", "plnf:YOUR_FEED_PLACEMENT_ID")));
            slotsList.add(new AdSlot(AdFrequencyConfig.getString(AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_ad_code", "plnf:YOUR_FEED_PLACEMENT_ID")));
        } else {
            slotsList.add(new AdSlot(AdFrequencyConfig.getString(AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_ad_banner1", "plnb:YOUR_BANNER1_PLACEMENT_ID")));
            slotsList.add(new AdSlot(AdFrequencyConfig.getString(AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_ad_banner2", "plnb:YOUR_BANNER2_PLACEMENT_ID")));
        }

        Message resultMsg = Message.obtain();
        resultMsg.what = AD_LIST;
        resultMsg.obj = slotsList;
        uiHandler.sendMessageDelayed(resultMsg, 1000);

    }

    /**
     * 添加或更新卡片
     *
     * @param type 卡片类型
     * @param result 扫描结果
     */
    private void addCard(int type, FileRecordManager.ScanResult result) {

        if (uiHandler == null) {
            return;
        }
        // Type 30 (junk) never goes through this path; it is dropped here.
        if (type == 30) {
            return;
        }
        if (cardItems != null) {
            BaseListItem updateItem = null;
            for (BaseListItem baseListItem : cardItems) {
                if (baseListItem.getType() == type
                        || baseListItem.getType() == -1) {
                    updateItem = baseListItem;
                }
            }
            if (updateItem == null) {
                addCardByType(type, result);
            } else {
                Message msg = Message.obtain();
                msg.obj = updateItem;
                // Uninstall card: it is removed when usage access is granted and no apps were
                // loaded; otherwise its app list is replaced by appInfos when that list is not
                // empty. If the matched card is not an UninstallItem, msg.what stays 0 and the
                // handler's default case ignores it.
                if (updateItem.getType() == 2) {
                    if (isPermissionGranted() && appInfos.size() == 0) {
                        if (uiHandler != null) {

                            msg.what = CARD_REMOVED;
                        }
                    } else {
                        if (uiHandler != null) {
                            if (updateItem instanceof UninstallItem) {
                                // 替换为新获取的应用信息列表
                                UninstallItem view = (UninstallItem) updateItem;
                                view.callback = cardClickListener;
                                if (appInfos.size() > 0) {
                                    view.apps.clear();
                                    view.apps.addAll(appInfos);
                                }
                                msg.what = CARD_SCANING;
                            }
                        }
                    }
                    uiHandler.sendMessage(msg);
                } else if (updateItem.getType() == 5) {
                    // APK卡片
                    if (result != null) {
                        if (result.size <= 0) {
                            if (uiHandler != null) {
                                msg.what = CARD_REMOVED;
                            }
                            uiHandler.sendMessage(msg);
                            return;
                        }
                    }
                    if (uiHandler != null) {
                        ApkFileItem view = (ApkFileItem) updateItem;
                        view.scanResult = result;
                        msg.what = CARD_SCANING;
                    }
                    uiHandler.sendMessage(msg);
                } else if (updateItem.getType() == 34) {
                    if (uiHandler != null) {
                        msg.what = CARD_SCANING;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    if (result != null) {
                        if (result.size <= 0) {
                            if (uiHandler != null) {
                                msg.what = CARD_REMOVED;
                            }
                            uiHandler.sendMessage(msg);
                            return;
                        }
                    }
                    if (uiHandler != null) {
                        msg.what = CARD_SCANING;
                    }
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Reports whether usage access is granted, which decides whether an empty app list should hide
     * the uninstall card; returns false when detached.
     */
    private boolean isPermissionGranted() {
        if (getActivity() == null) {
            return false;
        }
        return PermissionUtils.hasUsageAccess(
                getActivity().getApplicationContext());
    }

    /**
     * 根据类型添加卡片
     *
     * @param type 卡片类型
     * @param result 扫描结果
     */
    private void addCardByType(int type, FileRecordManager.ScanResult result) {
        // Same cut-off as addCard: a type-30 card is never built here.
        if (type == 30) {
            return;
        }
        if (type != 34 && result != null && result.size <= 0) {
            return;
        }
        BaseListItem newCard = null;
        switch (type) {
            case 1:
                // 微信清理
                if (getActivity() == null) {
                    return;
                }
                if (!PackageUtils2.isInstalled(getActivity().getApplicationContext(),
                        "com.tencent.mm")) {
                    return;
                }
                WeChatItem wechatGc = new WeChatItem();
                newCard = (BaseListItem) wechatGc;
                wechatGc.callback = cardClickListener;
                wechatGc.scanResult = result;
                EventTracker.trackFeatureShow("weChatClean", null,"weChatCleanFoot",
                        "weChatad");
                break;
            case 2:
                // 卸载应用
                newCard = new UninstallItem();
                ((UninstallItem) newCard).callback = cardClickListener;
                // Same rule as in addCard: with usage access granted and no apps, the card would
                // be empty, so none is built; the view event is still tracked.
                if (isPermissionGranted() && appInfos.size() <= 0) {
                    // 不显示卡片
                    newCard = null;
                } else {
                    ((UninstallItem) newCard).apps.addAll(appInfos);
                }
                EventTracker.trackShow("Uninstall", null, "HomePage");
                break;
            case 3:
                // 视频
                newCard = new VideoItem();
                ((VideoItem) newCard).callback = cardClickListener;
                ((VideoItem) newCard).scanResult = result;
                EventTracker.trackShow("Videos Cleaner", null, "HomePage");
                break;
            case 4:
                // 图片
                newCard = new ImageItem();
                ((ImageItem) newCard).callback = cardClickListener;
                ((ImageItem) newCard).scanResult = result;
                EventTracker.trackShow("Image Cleaner", null, "HomePage");
                break;
            case 5:
                // APK 文件
                newCard = new ApkFileItem();
                ((ApkFileItem) newCard).callback = cardClickListener;
                ((ApkFileItem) newCard).scanResult = result;
                EventTracker.trackShow("APK Files", null, "HomePage");
                break;
            case 6:
                // 重复文件
                newCard = new DuplicateItem();
                ((DuplicateItem) newCard).callback = cardClickListener;
                ((DuplicateItem) newCard).scanResult = result;
                EventTracker.trackShow("Duplicate Files", null, "HomePage");
                break;
            case 7:
                // 下载文件
                newCard = new DownloadedItem();
                ((DownloadedItem) newCard).callback = cardClickListener;
                ((DownloadedItem) newCard).scanResult = result;
                EventTracker.trackShow("Downloaded Cleaner", null, "HomePage");
                break;
            case 8:
                // 文档
                newCard = new DocumentItem();
                ((DocumentItem) newCard).callback = cardClickListener;
                ((DocumentItem) newCard).scanResult = result;
                EventTracker.trackShow("Document Cleaner", null, "HomePage");
                break;
            case 9:
                // 大文件
                newCard = new LargeFileItem();
                ((LargeFileItem) newCard).callback = cardClickListener;
                ((LargeFileItem) newCard).scanResult = result;
                EventTracker.trackShow("Large Files", null, "HomePage");
                break;
            case 10:
                // 音频
                newCard = new AudioItem();
                ((AudioItem) newCard).callback = cardClickListener;
                ((AudioItem) newCard).scanResult = result;
                EventTracker.trackShow("Audio Cleaner", null, "HomePage");
                break;
            // A promotion card whose texts and link come from the local ad config; clicking opens
            // the APK link with a VIEW intent, and closing it removes the card through
            // CARD_REMOVED.
            case 28:
                // 本地配置的推广卡片
                newCard = new TextCardItem();
                ((TextCardItem) newCard).subtitle = localAdText();
                ((TextCardItem) newCard).title = localAdTitle();
                ((TextCardItem) newCard).url = localAdUrl();

                ((TextCardItem) newCard).listener = new MainAdViewHolder.AdCardListener() {
                    @Override
                    public void onClick(BaseListItem listItem, int position, String placementId) {
                        EventTracker.trackLocalAdClick("" + ((TextCardItem) listItem).title);
                        if (!TextUtils.isEmpty(localAdApkUrl())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(localAdApkUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "url is null", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDismiss(BaseListItem view) {
                        if (uiHandler != null) {
                            Message msg = Message.obtain();
                            msg.obj = view;
                            msg.what = CARD_REMOVED;
                            uiHandler.sendMessage(msg);
                        }
                    }
                };
                EventTracker.trackLocalAdShow("" + ((TextCardItem) newCard).title);
                break;
            case 33:
                // WhatsApp
                if (getActivity() == null) {
                    return;
                }
                if (!PackageUtils2.isInstalled(getActivity().getApplicationContext(),
                        "com.whatsapp")) {
                    return;
                }
                // The static fields point at the card just built, so other code can reach it until
                // the next scan clears them.
                whatsAppCleaner = new WhatsAppItem();
                whatsAppCleaner.callback = cardClickListener;
                whatsAppCleaner.scanResult = result;
                newCard = whatsAppCleaner;
                EventTracker.trackShow("WhatsApp Cleaner", null, "HomePage");
                break;
            case 34:
                // Fills the group card from appCleanList, which loadRecommendCards builds before
                // asking for this type.
                newCard = new GroupItem();
                ((GroupItem) newCard).items.addAll(appCleanList);
                ((GroupItem) newCard).callback = cardClickListener;

                break;
            case 36:
                // 表情包
                newCard = new LowImageItem();
                ((LowImageItem) newCard).callback = cardClickListener;
                ((LowImageItem) newCard).scanResult = result;
                EventTracker.trackShow("Memes Cleaner", null, "HomePage");
                break;
            case 37:
                // Facebook
                if (getActivity() == null) {
                    return;
                }
                if (!PackageUtils2.isInstalled(getActivity().getApplicationContext(),
                        "com.facebook.katana")) {
                    return;
                }
                facebookCleaner = new AppCleanItem();
                facebookCleaner.callback = cardClickListener;
                facebookCleaner.scanResult = result;
                newCard = facebookCleaner;
                EventTracker.trackShow("Facebook Cleaner", null, "HomePage");
                break;
            default:
                // 未定义卡片类型
                break;
        }
        // 添加卡片不能为null
        if (newCard == null) {
            return;
        }
        // 按type添加新卡片
        int position = 0;
        for (BaseListItem item : cardItems) {
            if (item.getType() < newCard.getType()) {
                position += 1;
            }
        }
        // 位置检查
        if (position <= cardItems.size()) {
            cardItems.add(position, newCard);
        } else {
            cardItems.add(newCard);
        }
        // 更新列表
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = position;
            msg.obj = newCard;
            msg.what = CARD_INSERT;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 刷新广告卡片
     */
    private void refreshCards() {
        if (!needsRefresh) {
            return;
        }
        needsRefresh = false;
        if (cardAdapter == null || cardList == null) {
            return;
        }
        if (isAdDue()) {
            if (uiHandler != null && !uiHandler.hasMessages(AD_INSERT)) {
                Message msg = Message.obtain();
                msg.what = AD_INSERT;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 处理上次点击的卡片类型
     */
    private void handleLastCardType() {
        switch (pendingCardType) {
            case 2:
                loadAppList();
                break;
            case 34:
                addCard(pendingCardType, null);
                break;
            default:
                break;
        }
        pendingCardType = -1;
    }

    /**
     * 更新顶部分页中的广告页
     */
    private void updateAdBar() {
        if (viewPager == null) {
            return;
        }
        int count = pageFragments.size();
        homeAdsFragment = fetchTopAd();
        boolean hasAd = AdCache.getInstance().hasNativeAd(320);
        // The ad page is added at index 1 at most once, and only for users without the VIP right
        // when an unexpired ad for slot 320 is cached.
        if (homeAdsFragment != null && !isAdPageAdded && hasAd && !VipManager.getInstance().hasRight()) {
            isAdPageAdded = true;
            pageFragments.add(1, homeAdsFragment);
            pagerAdapter.notifyDataSetChanged();
        } else if (isPageLocked || VipManager.getInstance().hasRight()) {
            if (pageFragments != null) {
                if (pageFragments.size() > 1) {
                    BaseFragment fragment = pageFragments.get(1);
                    if (fragment != null && fragment instanceof HomeAdsFragment) {
                        pageFragments.remove(1);
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                pageFragments.size();
            }
        }
        if (pageFragments.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setCount(pageFragments.size());
            int currentItem = viewPager.getCurrentItem();
            indicator.setCurrentIndex(currentItem);
        }
        return;
    }

    /**
     * Asks for a new ad for slot 320 and marks the move back to page 0 as coming from the ad page,
     * so the scroll listener locks the pager when it settles.
     */
    private void onAdSkipped() {
        if (getActivity() != null) {
            AdCache.getInstance().loadResultNativeAd(320, getActivity(), "Homepage", null, 32);
        }
        isPageFromUser = true;
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Expired ads for slot 320 are cleared first, so hasNativeAd only counts live ones. With a
     * live ad, the ad page is created if needed, AD_LOAD_FINISH is posted, and the page is
     * returned. Without one, an ad is requested whose success posts AD_PAGE_ADDED, and null is
     * returned.
     */
    private HomeAdsFragment fetchTopAd() {
        AdCache.getInstance().clearExpiredAds(320);
        if (AdCache.getInstance().hasNativeAd(320)) {
            if (homeAdsFragment == null) {
                homeAdsFragment = HomeAdsFragment.newInstance();
            }
            if (homeAdsFragment != null) {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(AD_LOAD_FINISH);
                }
                return homeAdsFragment;
            }
        } else if (getActivity() != null) {
            AdCache.getInstance().loadResultNativeAd(320, getActivity(), "Homepage", new NativeAdShowCallback() {
                @Override
                public void onAdLoaded(INativeAd nativeAd) {
                    if (uiHandler == null) {
                        return;
                    }
                    uiHandler.sendEmptyMessage(AD_PAGE_ADDED);
                }

                @Override
                public void onAdFailed() {

                }
            }, 32);
        }
        return null;
    }

    /**
     * Drops the ad page reference so a recreated view builds a new one instead of reusing a page
     * bound to the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdCache.getInstance().clearExpiredAds(320);
        homeAdsFragment = null;
    }

    /**
     * The VIP icon is hidden for users who have the VIP right and shown, with a tracked view, for
     * everyone else.
     */
    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        if (VipManager.getInstance().hasRight()) {
            vipAnimView.setVisibility(View.GONE);
        } else {
            vipAnimView.setVisibility(View.VISIBLE);
            EventTracker.trackShow("HomePagePurchaseIconShow", "", "");
        }
    }

    /**
     * A Scroller whose duration is set by the fragment instead of by ViewPager. After
     * setDuration(1500) in AD_LOAD_FINISH, the next page change takes 1.5 s and later ones take
     * the default 500 ms.
     */
    public class ViewPagerScroller extends Scroller {

        private int scrollDuration = 500;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            scrollDuration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager passes is ignored; the set value is used once and then reset
            // to 500.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
            scrollDuration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form uses the set value but does not reset it.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        // 通过反射替换ViewPager内部的Scroller
        public void injectScroller(ViewPager viewPager) {
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chosen in loadTopAdConfig; it decides which pool every list ad is loaded into and polled
     * from.
     */
    private boolean useFeedAds; // 是否使用feed流广告

    /**
     * 开始扫描垃圾文件
     */
    private void startScan() {
        lastScanTime = System.currentTimeMillis();
        isScanDone = false;
        if (isScanRunning) {
            return;
        }
        isScanRunning = true;
        if (getActivity() == null) {
            return;
        }
        // 重置扫描结果
        whatsAppCleaner = null;
        facebookCleaner = null;
        lastNotifyResult = null;
        // 创建扫描监听器
        scanListener = new FileRecordManager.ScanListener() {

            @Override
            public void onProgress(String msg, int progress, long size) {
            }

            // Ends the running state so the next startScan can start a new scan; the first finish
            // after the view was created starts the VIP-icon shake.
            @Override
            public void onFinished() {
                // 扫描完成
                isScanRunning = false;
                isScanDone = true;
                if (uiHandler != null) {
                    if (isWaitingResume) {
                        isWaitingResume = false;
                        uiHandler.sendEmptyMessageDelayed(SHAKE_IMAGE, 0);
                    }
                }
            }

            @Override
            public void onResult(FileRecordManager.ScanResult result) {
                String t = null;
                // 按结果分类添加卡片
                switch (result.category) {
                    case FileRecordManager.VIDEO:
                        WeatherNotifier.DiscoveryStats.videoSize = result.totalSize;
                        WeatherNotifier.DiscoveryStats.videoCount = result.files.size();
                        postCardMessage(3, result);
                        break;
                    case FileRecordManager.AUDIO:
                        WeatherNotifier.DiscoveryStats.audioSize = result.totalSize;
                        WeatherNotifier.DiscoveryStats.audioCount = result.files.size();
                        postCardMessage(10, result);
                        break;
                    case FileRecordManager.IMAGE:
                        ImageResultCache.getInstance().setResult(result);
                        postCardMessage(4, result);

                        // The notification extra is read from the host activity's intent; any
                        // exception, such as a detached fragment, leaves t null so no screen is
                        // opened.
                        try {
                            t=HomeFragment.this.getActivity().getIntent().getStringExtra("key_notification");
                        }catch (Exception e){

                        }
                        // When the app was opened from the camera-image notification, the image
                        // cleaner opens directly with this result. A negative request code means
                        // no result is delivered back.
                        if (t != null && "key_discovery_camera_image".equals(t)) {
                            Intent imgcameraIntent = new Intent(HomeFragment.this.getActivity(), ImageCleanerActivity.class);
                            imgcameraIntent.putExtra("key_notification", t);
                            FileRecordManager.getInstance().setScanResult(result);
                            HomeFragment.this.startActivityForResult(imgcameraIntent, -1);
                        }
                        break;
                    case FileRecordManager.APK:
                        postCardMessage(5, result);
                        break;
                    case FileRecordManager.DOCUMENT:
                        postCardMessage(8, result);
                        break;
                    case FileRecordManager.WECHAT:
                        lastNotifyResult = result;
                        postCardMessage(1, result);
                        EventBus.getDefault().post(new WechatScanFinishedEvent());
                        break;
                    case FileRecordManager.LARGE:
                        postCardMessage(9, result);
                        WeatherNotifier.DiscoveryStats.getInstance().reserveInfo = result;
                        break;
                    case FileRecordManager.DOWNLOAD:
                        WeatherNotifier.DiscoveryStats.getInstance().downloadResult = result;
                        postCardMessage(7, result);
                        try {
                            t=HomeFragment.this.getActivity().getIntent().getStringExtra("key_notification");
                        }catch (Exception e){

                        }
                        // Same as the image case, for the download notification and the download
                        // cleaner.
                        if (t != null && "key_discovery_download".equals(t)) {
                            Intent downloadIntent = new Intent(HomeFragment.this.getActivity(), DownLoadCleanerActivity.class);
                            downloadIntent.putExtra("key_notification", t);
                            FileRecordManager.getInstance().setScanResult(result);
                            HomeFragment.this.startActivityForResult(downloadIntent, -1);
                        }
                        break;
                    case FileRecordManager.WHATSAPP:
                        WeatherNotifier.WhatsAppStats.whatsAppSize = result.totalSize;
                        postCardMessage(33, result);
                        break;
                    case FileRecordManager.MEMES:
                        postCardMessage(36, result);
                        break;
                    case FileRecordManager.FACEBOOK:
                        postCardMessage(37, result);
                        break;
                    default:
                        // 其他类型扫描结果，添加到待处理列表
                        pendingResults.add(result);
                        break;
                }
            }

            // The duplicate search runs off the main thread, and its result is posted as a type-6
            // card on the UI thread. When detached, latestScanResult keeps its earlier value and
            // that is what gets posted.
            @Override
            public void onCacheScanned(int cacheType) {
                super.onCacheScanned(cacheType);
                loadCount++;
                Task.callInBackground(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return refreshScanState();
                    }

                    public String refreshScanState() throws Exception {
                        if (getActivity() != null) {
                            FileRecordManager.getInstance().collectDuplicates();
                            latestScanResult =
                                    FileRecordManager.getInstance().getDuplicateResult();
                        }
                        return null;
                    }
                }).continueWith(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> job) throws Exception {
                        postCardMessage(6,
                                latestScanResult);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };
        // 添加扫描监听器并开始扫描
        FileRecordManager recordManager = FileRecordManager.getInstance();
        recordManager.addListener((FileRecordManager.ScanListener) scanListener);
        recordManager.scan();
        // 加载应用列表和推荐卡片
        loadAppList();
        loadRecommendCards();
    }

    /**
     * 检查是否已有指定类型的卡片
     *
     * @param cardType 要检查的卡片类型
     * @return 如果已有该类型卡片返回true，否则返回false
     */
    private boolean hasCard(int cardType) {
        if (cardItems != null) {
            for (BaseListItem baseListItem : cardItems) {
                if (cardType == baseListItem.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 发送卡片消息给UI线程
     *
     * @param cardType 卡片类型
     * @param result 扫描结果
     */
    private void postCardMessage(int cardType, FileRecordManager.ScanResult result) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = result;
            msg.arg1 = cardType;
            if (30 == cardType) {
                msg.what = CARD_ADD;
            } else {
                msg.what = CARD_ADD;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 加载应用列表
     */
    private void loadAppList() {
        if (AppListGuard.shouldSkip()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (hasCard(2)) {
            return;
        }
        // 检查权限
        if (!isPermissionGranted()) {
            postCardMessage(2, null);
            loadCount++;
            return;
        }
        // 尝试从缓存获取应用列表
        List<AppInfo> cachedApps = AppInfoLoader.get(getActivity()).getCachedApps();
        if (cachedApps != null && cachedApps.size() > 0) {
            appInfos = cachedApps;
            postCardMessage(2, null);
            loadCount++;
            return;
        }
        // 异步加载应用列表
        AppInfoLoader.get(getActivity()).load(new AppInfoLoader.Listener() {

            @Override
            public void onAppsLoaded(List<AppInfo> apps) {
                // 将应用名称存入缓存
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        if (apps == null || apps.isEmpty()) {
                            // App列表为空时直接返回
                        } else {
                            List<InstallApp> installAppList = new ArrayList<>();
                            for (AppInfo appinfo : apps) {
                                String app_name =
                                        PackageUtils2.getAppLabel(AppContextHolder2.getApplication(), appinfo.packageName);
                                if (!TextUtils.isEmpty(app_name) && !app_name.contains(".")) {
                                    InstallApp installApp = new InstallApp();
                                    installApp.appName = app_name;
                                    installApp.packageName = appinfo.packageName;
                                    installAppList.add(installApp);
                                }
                            }
                            // 存入缓存
                            InstallAppCache.getInstance()
                                    .deleteAll();
                            InstallAppCache.getInstance()
                                    .insert(installAppList
                                            .toArray(new InstallApp[installAppList
                                                    .size()]));
                        }
                        return null;
                    }
                });
                // 过滤应用并发送消息到UI线程
                appInfos = filterApps(apps);
                postCardMessage(2, null);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onAppLoaded(AppInfo appInfo) {

            }

        });
        // 异步刷新应用缓存
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return refreshAppCache();
            }

            public String refreshAppCache() throws Exception {
                AppInfoLoader.get(getActivity()).refresh();
                loadCount++;
                return null;
            }
        });
    }

    /**
     * 过滤应用列表
     *
     * @param apps 原始应用列表
     * @return 过滤后的应用列表
     */
    private List<AppInfo> filterApps(List<AppInfo> apps) {
        if (getActivity() != null) {
            List<AppInfo> historyApps = RecentAppQuery.getRecentUsedApps(getActivity(), apps);
            List<AppInfo> filteredApps = RecentAppQuery.splitUsedApps(getActivity(), apps, historyApps);
            // 有权限时使用过滤后的结果
            if (PermissionUtils.hasUsageAccess(
                    getActivity().getApplicationContext())) {
                return filteredApps;
            }
        }
        return apps;
    }

    // 非feed模式下三个横幅广告位轮流使用
    private AdSlot nextTopAd() {
        // Feed mode always returns the single feed placement. In banner mode successive calls
        // return banner1, banner2, banner3, then banner1 again.
        AdSlot adPinWeiInfo = null;
        if (useFeedAds) {
            adPinWeiInfo = new AdSlot(AdFrequencyConfig.getString(
                    AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_ad_code",
                    "plnf:YOUR_FEED_PLACEMENT_ID"));
        } else {
            switch (topAdSlot) {
                case 1:
                    adPinWeiInfo = new AdSlot(AdFrequencyConfig.getString(
                            AppContextHolder2.getApplication(),
                            "main_ads_config.prop", "home_top_ad_banner1", "plnb:YOUR_BANNER1_PLACEMENT_ID"));
                    topAdSlot = 2;
                    break;
                case 2:
                    adPinWeiInfo = new AdSlot(AdFrequencyConfig.getString(
                            AppContextHolder2.getApplication(),
                            "main_ads_config.prop", "home_top_ad_banner2", "plnb:YOUR_BANNER2_PLACEMENT_ID"));
                    topAdSlot = 3;
                    break;
                case 3:
                    adPinWeiInfo = new AdSlot(AdFrequencyConfig.getString(
                            AppContextHolder2.getApplication(),
                            "main_ads_config.prop", "home_top_ad_banner3", "plnb:YOUR_BANNER3_PLACEMENT_ID"));
                    topAdSlot = 1;
                    break;
                default:
                    break;
            }
        }
        return adPinWeiInfo;
    }

    /**
     * Waits 1500 ms before computing positions from the adapter's current items. When there are
     * more positions than ready ads, the ready ones fill the first positions, those entries are
     * removed, and AD_STOP asks for the rest after 1000 ms; otherwise every position is filled
     * from the pool. With positions [3,7,11] and 2 ready ads, ads go to 3 and 7 and AD_STOP
     * carries one slot for 11.
     */
    private void loadNativeAds() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adPositions = computeAdPositions();
                if (useFeedAds) {
                    if (AdCache.getInstance().getPreloadedCount() > 0) {
                        if (adPositions.size() > AdCache.getInstance().getPreloadedCount()) {
                            int prepareSize = AdCache.getInstance().getPreloadedCount();
                            if (prepareSize > 0) {
                                int count = prepareSize;
                                for (int i = 0; i < prepareSize; i++) {
                                    INativeAd ad = AdCache.getInstance().pollPreloadedNativeAd();
                                    if (ad != null) {
                                        insertAdCard(adPositions.get(i), ad, nextTopAd());
                                    } else {
                                        // A null poll lowers the fill count, so the remaining
                                        // positions are requested again instead of being lost.
                                        count--;
                                    }
                                }
                                prepareSize = count;
                            }
                            int adListSize = adPositions.size();
                            int index1 = 0;
                            // 移除已插入广告的位置，剩余位置重新请求广告
                            Iterator<Integer> iterator = adPositions.iterator();
                            while (iterator.hasNext()) {
                                Integer next = iterator.next();
                                if (index1 == prepareSize) {
                                    break;
                                }

                                index1++;
                                iterator.remove();
                            }
                            List<AdSlot> slotsList = new ArrayList<>();
                            for (int i = 0; i < adListSize - prepareSize; i++) {
                                slotsList.add(nextTopAd());
                            }
                            Message resultMsg = Message.obtain();
                            resultMsg.what = AD_STOP;
                            resultMsg.obj = slotsList;
                            uiHandler.sendMessageDelayed(resultMsg, 1000);
                        } else {
                            if (AdCache.getInstance().getPreloadedCount() > 0) {
                                for (int i = 0; i < adPositions.size(); i++) {
                                    INativeAd ad = AdCache.getInstance().pollPreloadedNativeAd();
                                    if (ad != null) {
                                        insertAdCard(adPositions.get(i), ad, nextTopAd());
                                    }
                                }
                            }
                        }
                    } else {
                        isAdRequestsDone = true;
                    }
                } else {
                    if (AdCache.getInstance().getQueuedCount() > 0) {
                        if (adPositions.size() > AdCache.getInstance().getQueuedCount()) {
                            int prepareSize = AdCache.getInstance().getQueuedCount();
                            if (prepareSize > 0) {
                                int count = prepareSize;
                                for (int i = 0; i < prepareSize; i++) {
                                    INativeAd ad = AdCache.getInstance().pollQueuedNativeAd();
                                    if (ad != null) {
                                        insertAdCard(adPositions.get(i), ad, nextTopAd());
                                    } else {
                                        count--;
                                    }
                                }
                                prepareSize = count;
                            }
                            int adListSize = adPositions.size();
                            int index1 = 0;
                            // 移除已插入广告的位置，剩余位置重新请求广告
                            Iterator<Integer> iterator = adPositions.iterator();
                            while (iterator.hasNext()) {
                                Integer next = iterator.next();
                                if (index1 == prepareSize) {
                                    break;
                                }

                                index1++;
                                iterator.remove();
                            }
                            List<AdSlot> slotsList = new ArrayList<>();
                            for (int i = 0; i < adListSize - prepareSize; i++) {
                                slotsList.add(nextTopAd());
                            }
                            Message resultMsg = Message.obtain();
                            resultMsg.what = AD_STOP;
                            resultMsg.obj = slotsList;
                            uiHandler.sendMessageDelayed(resultMsg, 1000);

                        } else {
                            if (AdCache.getInstance().getQueuedCount() > 0) {
                                for (int i = 0; i < adPositions.size(); i++) {
                                    INativeAd ad = AdCache.getInstance().pollQueuedNativeAd();
                                    if (ad != null) {
                                        insertAdCard(adPositions.get(i), ad, nextTopAd());
                                    }
                                }
                            }
                        }
                    } else {
                        isAdRequestsDone = true;
                    }
                }
            }
        }, 1500);

    }

    /**
     * 插入广告卡片到指定位置
     *
     * @param position 插入位置
     * @param nativeAd 广告对象
     */
    private void insertAdCard(int position, INativeAd nativeAd, AdSlot slotModel) {
        try {
            AdItem adItem = new AdItem();
            adItem.placementId = slotModel.placementId;
            adItem.listener = new MainAdViewHolder.AdCardListener() {
                // After a click, a new ad for the same placement is requested 1000 ms later and
                // shown in the same card. The position used is the one the click reports, not the
                // index the card was inserted at.
                @Override
                public void onClick(BaseListItem listItem, int position, String placementId) {

                                                EventTracker.trackShow("type_native_ad", "MainActivity",
                                                        "MainActivity");
                                                // 点击后延迟重新请求该位置的广告
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (useFeedAds) {
                                                            Log.i("MainActivity", "开始刷新单个请求广告: " + position);
                                                            AdCache
                                                                    .getInstance()
                                                                    .loadHomeTopNativeAd(AppContextHolder2.getApplication(),
                                                                            new NativeAdEventCallback() {
                                                                                @Override
                                                                                public void onAdLoaded(INativeAd nativeAd) {
                                                                                    ((AdItem) listItem).nativeAd = nativeAd;
                                                                                    if (cardAdapter != null) {
                                                                                        cardAdapter
                                                                                                .notifyItemChanged(position);
                                                                                    }
                                                                                    // 更新广告展示时间戳
                                                                                    FrequencyLimiter.setTimestamp(AppContextHolder2.getApplication(),
                                                                                            "key_mian_ad_last_show_time",
                                                                                            System.currentTimeMillis());
                                                                                    FrequencyLimiter.incrementCount(AppContextHolder2.getApplication(),
                                                                                            "key_mian_ad_max_day");
                                                                                }

                                                                                @Override
                                                                                public void onAdFailed() {
                                                                                }
                                                                            },
                                                                            placementId, false, 16);
                                                        } else {
                                                            AdCache.getInstance().loadNativeAd(AppContextHolder2.getApplication(),
                                                                    placementId, new NativeAdLoadCallback() {
                                                                        @Override
                                                                        public void onAdLoaded(INativeAd nativeAd) {
                                                                            ((AdItem) listItem).nativeAd = nativeAd;
                                                                            if (cardAdapter != null) {
                                                                                cardAdapter
                                                                                        .notifyItemChanged(position);
                                                                            }
                                                                            // 更新广告展示时间戳
                                                                            FrequencyLimiter.setTimestamp(AppContextHolder2.getApplication(),
                                                                                    "key_mian_ad_last_show_time",
                                                                                    System.currentTimeMillis());
                                                                            FrequencyLimiter.incrementCount(AppContextHolder2.getApplication(),
                                                                                    "key_mian_ad_max_day");
                                                                        }

                                                                        @Override
                                                                        public void onAdFailed(String error) {
                                                                        }
                                                                    }, 16);
                                                        }
                                                    }
                                                }, 1000);
                }

                @Override
                public void onDismiss(BaseListItem view) {
                        // 广告被关闭，移除卡片
                        if (uiHandler != null) {
                            Message msg = Message.obtain();
                            msg.obj = view;
                            msg.what = CARD_REMOVED;
                            uiHandler.sendMessage(msg);
                        }
                }
            };
            adItem.nativeAd = nativeAd;
            cardItems.add(position, adItem);
            // 更新广告展示时间戳
            FrequencyLimiter.setTimestamp(AppContextHolder2.getApplication(),
                    "key_mian_ad_last_show_time", System.currentTimeMillis());
            FrequencyLimiter.incrementCount(AppContextHolder2.getApplication(), "key_mian_ad_max_day");
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = position;
                msg.obj = adItem;
                msg.what = CARD_INSERT;
                uiHandler.sendMessage(msg);
            }
        } catch (IndexOutOfBoundsException e) {
            // 忽略索引越界异常
        }
    }

    /**
     * Both are set to true by AD_LIST before its requests and read inside the ad load callbacks,
     * hence volatile.
     */
    private volatile boolean isAdRequestsDone;
    private volatile boolean isAdRenderDone;

    /**
     * 计算广告插入位置
     *
     * @return 广告位置列表
     */
    private List<Integer> computeAdPositions() {
        List<BaseListItem> cardList = cardAdapter.getItems();
        // 每多少张卡片插入一条广告（默认3）
        int itemCount = 3;
        int addCount = AdFrequencyConfig.getInt(AppContextHolder2.getApplication(),
                "main_ads_config.prop", "home_top_ad_add_count", 3);
        if (addCount > 0) {
            itemCount = addCount;
        }
        List<Integer> positionList = new ArrayList<>();
        if (cardList != null && !cardList.isEmpty()) {
            int cardSize = cardList.size();
            int position = 0;
            int firstPosition = AdFrequencyConfig.getInt(AppContextHolder2.getApplication(),
                    "main_ads_config.prop", "home_top_first_adposition", 0);
            // A first position outside 1..5 falls back to itemCount.
            if (firstPosition <= 0 || firstPosition > 5) {
                position = itemCount;
            } else {
                position = firstPosition;
            }
            positionList.add(position);
            int row = 0;
            while (position < cardSize) {
                if (row != 0) {
                    position += itemCount + 1;
                    positionList.add(position);
                }
                row++;
                cardSize++;
            }
            // The last index is dropped when it lies past the total of cards plus ads, and the
            // end-of-list index is then added when missing.
            if (position > cardList.size() + positionList.size()) {
                positionList.remove(positionList.size() - 1);
            }
            if (!positionList.contains(cardList.size() + positionList.size())) {
                positionList.add(cardList.size() + positionList.size());
            }
            if (positionList.size() >= 2) {
                if ((positionList.get(positionList.size() - 1) - positionList.get(positionList.size() - 2)) == 1) {
                    // 防止最后两张广告连续
                    positionList.remove(positionList.size() - 1);
                }
            }
        }

        // 限制广告数量不超过配置的最大值
        trimAdPositions(positionList);
        // With one ad after every card, the last position is also dropped.
        if (itemCount == 1 && !positionList.isEmpty()) {
            positionList.remove(positionList.size() - 1);
        }
        return positionList;
    }

    /**
     * 修剪广告位置列表，从末尾移除多余位置
     *
     * @param positionList 广告位置列表
     */
    private void trimAdPositions(List<Integer> positionList) {
        int maxPositionSize = AdFrequencyConfig.getInt(AppContextHolder2.getApplication(),
                "main_ads_config.prop", "home_top_ad_protect_max_size", 2);
        if (maxPositionSize < 0) {
            maxPositionSize = 2;
        }
        if (maxPositionSize < positionList.size()) {
            ListIterator<Integer> listIterator = positionList.listIterator();
            while (listIterator.hasNext()) {
                listIterator.next();
            }
            while (listIterator.hasPrevious()) {
                listIterator.previous();
                if (positionList.size() == maxPositionSize) {
                    break;
                }
                listIterator.remove();
            }
        }
    }

    /**
     * 判断广告是否可以展示（安装时长、频率和间隔限制）
     *
     * @return 可以展示返回true，否则返回false
     */
    private boolean isAdDue() {
        if (getActivity() == null) {
            return false;
        }
        float period = AdFrequencyConfig.getFloat(getActivity().getApplicationContext(),
                "main_ads_config.prop", "home_top_ad_protect_hour", 2.0f);
        if (InstallTimeUtils.isWithinHours(getActivity().getApplicationContext(), period)) {
            // 安装保护期内
            return false;
        }

        if (FrequencyLimiter.checkFrequency(getActivity().getApplicationContext(),
                "main_ads_config.prop", "home_top_ad_protect_max_size",
                "key_mian_ad_max_day", "key_mian_ad_last_show_time")) {
            // 频率过高
            return false;
        }

        float protectTime = AdFrequencyConfig.getFloat(getActivity().getApplicationContext(),
                "main_ads_config.prop", "home_top_ad_protect_time", 0.0f);

        if (System.currentTimeMillis() - FrequencyLimiter.getTimestamp(getActivity().getApplicationContext(), "key_mian_ad_last_show_time") < protectTime) {
            // 间隔过短
            return false;
        }

        return true;
    }

    /**
     * 收集所有广告卡片并标记为待填充
     *
     * @return 广告卡片列表
     */
    private List<AdItem> collectAdCards() {
        List<AdItem> cards = new ArrayList<>();
        if (cardAdapter == null || cardList == null) {
            return cards;
        }
        List<BaseListItem> list = cardAdapter.getItems();
        if (list.isEmpty()) {
            return cards;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 39) {
                AdItem updateItem = (AdItem) list.get(i);
                updateItem.isExpanded = false;
                cards.add(updateItem);
            }
        }
        return cards;
    }


    /**
     * 用最近一次扫描结果添加或更新指定类型的卡片
     *
     * @param type 卡片类型
     */
    public void setScrollDuration(int type) {
        if (getActivity() == null) {
            return;
        }
        FileRecordManager.ScanResult result =
                FileRecordManager.getInstance().getLatestResult();
        if (type > 0 && type < 38) {
            if (result == null) {
                return;
            }
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 =
                        type;
                msg.obj = result;
                msg.what = CARD_ADD;
                msg.sendToTarget();
            }
        }
    }

    /**
     * 获得权限后启动扫描
     */
    @Subscribe
    public void onstartScanAfterPermission(IntValue intValue) {
        if (intValue == null) {
            return;
        }
        if (intValue.getValue() == 1) {
            startScan();
        }
    }

    /**
     * Detaches the scan listener so results stop reaching this fragment, releases the app loader,
     * unregisters from EventBus, and takes the ad page out of the page list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FileRecordManager recordManager = FileRecordManager.getInstance();
        recordManager.removeListener((FileRecordManager.ScanListener) scanListener);
        AppInfoLoader.get(AppContextHolder2.getContext()).release();
        EventBus.getDefault().unregister(this);
        if (homeAdsFragment != null) {
            pageFragments.remove(homeAdsFragment);
            homeAdsFragment = null;
        }
    }

    /**
     * Returns the first card that is a WeChatItem, or null when the list is null, empty or has
     * none.
     */
    public WeChatItem findWhatsAppCard() {
        if (cardItems == null || cardItems.isEmpty()) {
            return null;
        }
        for (int i = 0; i < cardItems.size(); i++) {
            BaseListItem item = cardItems.get(i);
            if (item instanceof WeChatItem) {
                return (WeChatItem) item;
            }
        }
        return null;
    }

    /**
     * The banner and the VIP icon both open the purchase screen with different source tags; the
     * icon click also records that the red dot was seen, so it is hidden on the next resume. The
     * full scan is started by the activity with request code 32, so the result goes to the
     * activity.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        FragmentActivity mActivity = getActivity();
        switch (v.getId()) {
            case R.id.home_ad_item:
                EventTracker.trackClick("", "SubscriptionBannerPurchaseClick", "");
                PayActivity.start(getActivity(), 1, "home_banner");
                break;
            case R.id.iv_vip_anim:
                EventTracker.trackClick("", "HomePagePurchaseIconClick", "");
                PrefsHelper2.putBoolean(getActivity(), "click_home_top_ad_red_dot", true);
                PayActivity.start(getActivity(), 1, "home_icon");
                break;
            case R.id.iv_right:
                if (!PrefsHelper2.getBoolean(getContext(), "key_main_app_lock", false)) {
                    PrefsHelper2.putBoolean(getContext(), "key_main_app_lock", true);
                }
                AppLockPasswordActivity.start(mActivity);
                break;
            case R.id.middle_notify:
                ConnectivityHelper.launch(mActivity);
                break;
            case R.id.middle_anti:

                Intent fastScanIntent = new Intent(mActivity, AntiVirusFastScanActivity.class);
                fastScanIntent.putExtra("AD_FROM_SOURCE","HomePage");
                mActivity.startActivity(fastScanIntent);
                break;
            case R.id.middle_booster:
                mActivity.startActivity(new Intent(mActivity, NotificationBoostActivity.class));
                break;
            case R.id.middle_full_scan:
                Intent intent = new Intent(getActivity(), AntivirusFullScanActivity.class);
                intent.putExtra("AD_FROM_SOURCE", "Menu");
                getActivity().startActivityForResult(intent, 32);
                break;
            case R.id.middle_battery:
                if (!SavePowerActivity.isBatteryActUsed(getActivity())) {
                    SavePowerActivity.setBatteryActUsed(getActivity(), true);
                }
                SavePowerActivity.launch(getActivity(), "HomePage");
                break;
            case R.id.middle_cpu:
                Intent cpuIntent = new Intent(mActivity, CpuScanActivity.class);
                cpuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cpuIntent.putExtra("key_statistic_constants_from_source", "HomePage");
                cpuIntent.putExtra("temp", -1.0F);
                cpuIntent.putExtra("from", 1);
                mActivity.startActivity(cpuIntent);
                break;
            default:
                break;
        }
    }

    /**
     * A screen a card opened for a result came back (the request code is the card's action): the
     * cards are drawn again with the sizes that changed.
     */
    public void onActivityRequest(int requestCode) {
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Once the floating ball is on, its card, type 41, is removed from the list.
     */
    public void refreshFloatCard() {
        if (AdPreloader.isFloatBallEnabled(AppContextHolder2.getApplication())) {
            sendFloatCard(); // 悬浮球已开启，移除悬浮窗卡片
        }
    }

    /**
     * A message is obtained in every case but sent only when a float card exists.
     */
    private void sendFloatCard() {
        BaseListItem floatItem = findFloatCard();
        Message msg = Message.obtain();
        if (floatItem != null && uiHandler != null) {
            msg.obj = floatItem;
            msg.what = CARD_REMOVED;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the last type-41 card in list order, or null.
     */
    private BaseListItem findFloatCard() {
        BaseListItem item = null;
        for (BaseListItem baseListItem : cardItems) {
            if (baseListItem.getType() == 41) {
                item = baseListItem;
            }
        }
        return item;
    }

    /**
     * Declining returns to the main activity with clear-top. Accepting does something only when
     * both overlay and usage access are already granted; otherwise the dialog stays open.
     */
    private void showFloatPermissionDialog(final Context context) {
        final ConfirmDialog dialog = new ConfirmDialog(
                context);
        dialog.setContent(ResourceHelper.getString(R.string.float_window_permission));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                Intent noAdIntent = new Intent(AppContextHolder2.getApplication(), MainActivity.class);
                noAdIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(noAdIntent);
            }

            @Override
            public void onPositiveClick() {
                boolean isFloatEnabled =
                        PermissionUtils.hasOverlayPermission(context);
                boolean isUsageEnabled =
                        PermissionUtils.hasUsageAccess(context);
                if (isFloatEnabled && isUsageEnabled) {
                    dialog.dismiss();
                    AdPreloader.setFloatBallEnabled(true);
                    refreshFloatCard();
                    PrefsHelper2.putFileBoolean(AppContextHolder2.getApplication(), "float_manual_switch", "float_switch", true);
                    StartFloatBallService.start(AppContextHolder2.getApplication());
                    Intent noAdIntent = new Intent(AppContextHolder2.getApplication(), MainActivity.class);
                    noAdIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(noAdIntent);
                }

            }
        });
        dialog.show();
    }

    /**
     * Type 41 is the floating-ball card; clicking it tries to turn the ball on.
     */
    private void onCardAction(int cardType) {
        // 点击了悬浮窗卡片
        if (cardType == 41) {
            enableFloatBall();
        }
    }

    /**
     * Turns the ball on at once when overlay and usage access are granted and AdPreloader allows
     * it. Otherwise API 23 and above always shows the permission dialog, and below 23 only the
     * manufacturer matched here turns it on directly while every other device gets the dialog.
     */
    private void enableFloatBall() {
        // 权限已经获取
        boolean isFloatEnabled =
                PermissionUtils.hasOverlayPermission(AppContextHolder2.getApplication());
        boolean isUsageEnabled =
                PermissionUtils.hasUsageAccess(AppContextHolder2.getApplication());
        if (isFloatEnabled && isUsageEnabled && AdPreloader.canShowFloatBall(AppContextHolder2.getApplication())) {
            AdPreloader.setFloatBallEnabled(true);
            refreshFloatCard();
            StartFloatBallService.start(AppContextHolder2.getApplication());
            PrefsHelper2.putFileBoolean(AppContextHolder2.getApplication(), "float_manual_switch", "float_switch", true);
            return;
        }
        // 6.0以上需要申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            showFloatPermissionDialog(getActivity());
            return;
        }
        if (DeviceInfo.getManufacturer().toLowerCase().equals(
                "samsung")) {
            AdPreloader.setFloatBallEnabled(true);
            refreshFloatCard();
            StartFloatBallService.start(AppContextHolder2.getApplication());
            PrefsHelper2.putFileBoolean(AppContextHolder2.getApplication(), "float_manual_switch", "float_switch",
                    true);
        } else {
            showFloatPermissionDialog(getActivity());
        }

    }

    /**
     * Returns an empty string when the local ad config has no text.
     */
    private String localAdText() {
        return AdFrequencyConfig.getString(getContext(), "main_local_ad_config.prop", "local_ad_text", "");
    }

    private String localAdTitle() {
        return AdFrequencyConfig.getString(getContext(), "main_local_ad_config.prop", "local_ad_title", "");
    }

    /**
     * Trimmed so leading or trailing spaces in the config do not reach the card.
     */
    private String localAdUrl() {
        return AdFrequencyConfig.getString(getContext(), "main_local_ad_config.prop", "local_ad_url", "").trim();
    }

    /**
     * Trimmed like localAdUrl, with a built-in link used when the config lacks the key; an empty
     * result makes the card's click show a toast instead.
     */
    private String localAdApkUrl() {
        return AdFrequencyConfig.getString(getContext(), "main_local_ad_config.prop", "local_ad_apk", "http://downloads.example/app/661017.apk").trim();
    }
}
