/*
 * Adapts the com.qq.e UnifiedInterstitialAD full-screen interstitial to the mediation framework.
 * loadAd builds a GDTUnionStaticInterstitialAd and calls load; its onHulkAdLoad checks the
 * placement id, and loadInteractionAd creates and loads an SDK ad bound to the current activity.
 * The SDK listener turns receive, failure, open, exposure, click and close events into the base
 * class's succeed, fail and notify calls, while isAdLoad tracks whether a received ad can still be
 * shown. show posts the display to the main thread, and onHulkAdDestroy closes the SDK ad and
 * drops queued posts.
 */
package org.lorvaria.mediation.gdtunion.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clov.InterstitialLoadListener;
import clov.AbstractInterstitialAd;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.utils.AppActivityTracker;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.gdtunion.uitls.GDTHelper;
import org.lorvaria.mediation.statistics.resolve.ResolveAdData;

//插屏视频
public class GDTUnionInterstitialFullScreenAd extends BaseCustomNetWork<NativeWrapperAd, InterstitialLoadListener> {
	private static final boolean DEBUG = false;
	private static final String TAG = "Hulk.GDTUnionInterstitialFullScreenAd";
	private GDTUnionStaticInterstitialAd mGDTUnionStaticInterstitialAd;
	
	@Override
	public void init(Context context) {
		super.init(context);
		GDTHelper.init(context);
	}
	
	/**
	 * Does nothing if loadAd has never run; otherwise it acts only on the ad from the latest
	 * loadAd.
	 */
	public void destroy() {
		if (mGDTUnionStaticInterstitialAd != null ) {
			mGDTUnionStaticInterstitialAd.destroy();
		}
	}
	
	@Override
	public boolean isSupport() {
		try {
			Class<?> clazz = Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
			return clazz != null;
		} catch (Throwable e) {
			return false;
		}
	}
	
	@Override
	public void loadAd(Context context, NativeWrapperAd adParameter, InterstitialLoadListener interstitialLoadListener) {
		mGDTUnionStaticInterstitialAd = new GDTUnionStaticInterstitialAd(context,adParameter,interstitialLoadListener);
		mGDTUnionStaticInterstitialAd.load();
	}
	
	@Override
	public String getSourceParseTag() {
		return "txfv";
	}
	
	@Override
	public String getSourceTag() {
		return "tx";
	}
	
	static class GDTUnionStaticInterstitialAd extends AbstractInterstitialAd<UnifiedInterstitialAD> {
		private UnifiedInterstitialAD mInterstitialAD;
		/**
		 * True from onADReceive until the next load or show, so isAdLoaded reports only an ad that
		 * can still be shown.
		 */
		private boolean isAdLoad = false;
		 private Handler mHandler ;
		
		public GDTUnionStaticInterstitialAd(Context mContext, NativeWrapperAd adParameter, InterstitialLoadListener interstitialLoadListener) {
			super(mContext, adParameter, interstitialLoadListener);
			this.mContext = mContext;
		}
		
		@Override
		public ResolveAdData getResolveAdData() {
			// Parsed once and then cached, so later calls return the same data.
			if (mResolveAdData == null) {
				mResolveAdData = GDTHelper.parseGDTInterstitialFullInfo(mInterstitialAD,mBaseAdParameter);
			}
			return mResolveAdData;
		}
		
		@Override
		public HulkAdType onHulkAdStyle() {
			return HulkAdType.TYPE_INTERSTITIAL;
		}
		
		@Override
		public void onHulkAdLoad() {
			// An empty placement id fails at once, before the SDK or an activity is touched.
			if (TextUtils.isEmpty(mPlacementId)) {
				AdErrorCode errorCode = new AdErrorCode(MediationErrorType.PLACEMENTID_EMPTY.code, MediationErrorType.PLACEMENTID_EMPTY.message);
				fail(errorCode,errorCode.code);
				return;
			}
			// Cleared before loading, so a true left over from an earlier ad is not reported while
			// the new request is pending.
			isAdLoad = false;
			loadInteractionAd(mPlacementId);
		}
		
		@Override
		public AbstractInterstitialAd<UnifiedInterstitialAD> onHulkAdSucceed(UnifiedInterstitialAD unifiedInterstitialAD) {
			this.mInterstitialAD = unifiedInterstitialAD;
			return this;
		}
		
		@Override
		public boolean onHulkAdError(AdErrorCode errorCode) {
			return false;
		}
		
		@Override
		public boolean isAdLoaded() {
			return isAdLoad;
		}
		
		@Override
		public void show() {
			if (mInterstitialAD != null) {
				if (mHandler == null){
					mHandler = new Handler(Looper.getMainLooper());
				}
				// Posting to the main looper lets show be called from any thread; the activity is
				// looked up when the post runs, and if there is none, nothing is shown and
				// notifyCallShowAd is not sent.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						WeakReference<Activity> activityWeakReference = AppActivityTracker.getInstance().getActivityRef();
						if (activityWeakReference != null && activityWeakReference.get() != null) {
							notifyCallShowAd();
							mInterstitialAD.showFullScreenAD(activityWeakReference.get());
						}
					}
				});
				// Cleared once the display is queued, before it runs, so isAdLoaded reports false
				// even if the post later finds no activity.
				isAdLoad = false;
			}
		}
		
		@Override
		public void setContentAd(UnifiedInterstitialAD unifiedInterstitialAD) {

		}
		
		@Override
		public void onHulkAdDestroy() {
			// After this the listener field is null, so a later load would give the SDK a null
			// listener; destruction ends this instance's use.
			unifiedInterstitialADListener = null;
			if (mInterstitialAD != null) {
				mInterstitialAD.close();
				mInterstitialAD.destroy();
			}
			if (mHandler != null){
				// Drops any pending display post so that it cannot run against the destroyed SDK
				// ad.
				mHandler.removeCallbacksAndMessages(null);
			}
		}
		
		private void loadInteractionAd(String placementId) {
			// The SDK ad is built on an Activity, so loading fails with ACTIVITY_EMPTY when the
			// tracker holds none or its reference was cleared.
			GDTHelper.checkInit(mContext);
			WeakReference<Activity> activityWeakReference = AppActivityTracker.getInstance().getActivityRef();
			if (activityWeakReference == null ||activityWeakReference.get() == null ){
				AdErrorCode errorCode = new AdErrorCode(MediationErrorType.ACTIVITY_EMPTY.code, MediationErrorType.ACTIVITY_EMPTY.message);
				fail(errorCode,errorCode.code);
				return;
			}
			// Any previous SDK ad is closed and destroyed first, so each load holds exactly one
			// SDK instance.
			if (mInterstitialAD != null){
				mInterstitialAD.close();
				mInterstitialAD.destroy();
				mInterstitialAD =null;
			}
			if (mInterstitialAD == null){
				mInterstitialAD = new UnifiedInterstitialAD(activityWeakReference.get(), placementId, unifiedInterstitialADListener);
			}
			// Video starts muted when the request parameter is marked isCached, and with sound
			// otherwise.
			VideoOption option = new VideoOption.Builder()
					.setAutoPlayMuted(mBaseAdParameter.isCached)            //设置音频是否初始化开启状态
					.build();
			mInterstitialAD.setVideoOption(option);                             //设置音频相关属性，是否静音
			mInterstitialAD.setVideoPlayPolicy(1);//设置视频播放策略
			mInterstitialAD.loadFullScreenAD();// 加载广告
		}
		
		UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
			@Override
			public void onADReceive() {
				// The media listener is attached only for pattern type 2; its callbacks are all
				// empty, so video events raise no notifications.
				if(mInterstitialAD.getAdPatternType() == 2){
					mInterstitialAD.setMediaListener(mediaListener);
				}
				// isAdLoad is set before succeed, so code reacting to the success already sees
				// isAdLoaded as true.
				isAdLoad = true;
				succeed(mInterstitialAD);
			}
			
			@Override
			public void onNoAD(AdError adError) {
				AdErrorCode errorCode = GDTHelper.getErrorCode(adError);
				// The reason joins the SDK code and message; for example, code 42 with message "x"
				// gives "tx:42:x".
				fail(errorCode, "tx:" + adError.getErrorCode() + ":" + adError.getErrorMsg());
			}
			
			@Override
			public void onADOpened() {
				notifyAdDisplayed();
			}
			
			@Override
			public void onADExposure() {
				notifyAdExposure();
			}
			
			@Override
			public void onADClicked() {
				notifyAdClicked();
			}
			
			@Override
			public void onADLeftApplication() {
			}
			
			@Override
			public void onADClosed() {
				// A close is reported as a dismissal, while leaving the application and video
				// caching are ignored.
				notifyAdDismissed();
			}

			@Override
			public void onVideoCached() {
			}
		};
		
		
		UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
			/**
			 * 视频素材加载完成，可以播放时调用
			 */
			@Override
			public void onVideoReady(long l) {
			}
			
			/**
			 * 视频素材开始加载时调用
			 */
			@Override
			public void onVideoLoading() {
			}
			
			/**
			 * 视频广告开始播放时调用
			 */
			@Override
			public void onVideoStart() {
			}
			
			/**
			 * 插屏广告视频播放暂停后调用
			 */
			@Override
			public void onVideoPause() {
			}
			
			/**
			 * 视频广播播放完毕时调用
			 */
			@Override
			public void onVideoComplete() {
			}
			
			/**
			 * 广告出错调用
			 */
			@Override
			public void onVideoError(AdError adError) {
			}
			
			/**
			 * 为落地页打开时调用
			 */
			@Override
			public void onVideoPageOpen() {
			}
			
			/**
			 * 插屏广告落地页关闭时调用
			 */
			@Override
			public void onVideoPageClose() {
			}
			
			/**
			 * 全屏广告视频开始调用
			 */
			@Override
			public void onVideoInit() {
			}
		};
		
	}
}
