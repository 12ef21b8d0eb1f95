package clov;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.base.IWrapperAd;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.InterViewBinder;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;

import solvitix.Ads;

/**
 * Singleton. adCache holds at most one loaded ad per position id and is an unsynchronized HashMap.
 */
public class InterstitialAdManager {

	public static volatile InterstitialAdManager instance;
	private Context context;
	private boolean debug = false;
	private HashMap<String, IInterstitialAd> adCache;

	private InterstitialAdManager(Context context) {
		this.context = context;
		adCache = new HashMap<>();
	}

	public static InterstitialAdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (InterstitialAdManager.class) {
				if (instance == null) {
					instance = new InterstitialAdManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * Index 9 is gated by the exit-ad switch. Every other index is gated by its own switch.
	 */
	public void loadAd(final int index) {
		if (index == 9) {
			if (!AdSwitchConfig.getInstance().isExitAdEnabled()) {
				if (debug) {
					Log.d("InterstitialManager", "loadAd: 当前应用退出的开关状态为关闭，不请求插屏广告");
				}
				return;
			}
		} else {
			if (!AdSwitchConfig.getInstance().isAdEnabled(index)) {
				if (debug) {
					Log.d("InterstitialManager", ": 当前广告开关为关闭状态，index=" + index);
				}
				return;
			}
		}
		final String strategy = getStrategyByIndex(index);
    	final String positionId = getPositionIdByIndex(index);
    	IInterstitialAd interstitialAd = this.adCache.get(positionId);
    	// A still-valid cached ad stops the request. An invalid one is destroyed before a new
    	// load.
    	if (interstitialAd!=null) {
    		if(isCacheValid(interstitialAd)){
    			if (debug) {
    				Log.d("InterstitialManager", ": 缓存可用，不用重新请求广告");
    			}
    			return;
    		}else{
    			if (debug) {
    				Log.d("InterstitialManager", ": 销毁无用广告");
    			}
    			interstitialAd.destroy();
    		}
		}
    	// Also clears an entry left behind by the destroyed ad.
    	this.adCache.remove(positionId);
		if (debug) {
			Log.d("InterstitialManager", ": adUnitDex=" + index + "&&strategy=" + strategy
					+ "&&positionID=" + positionId + "&&strategy=" + strategy);
		}
		InterstitialAdOptions adOption = new InterstitialAdOptions.Builder(
				AdSize.INTERSTITIAL_TYPE_2_3)
				.setSupportDeepLink(true).build();
    	// The ad enters the cache only in onAdLoaded. A failed load leaves nothing cached, so
    	// showAd reports failure.
    	IInterstitialAd ad = Ads.getFactory().createInterstitialAd(context, positionId, strategy, adOption);
        ad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(IInterstitialAd ad, boolean isSync) {
				handleLoaded(ad, isSync);
			}

			@Override
			public void onAdFailLast(AdErrorCode errorCode) {
				if (debug) {
					Log.d("InterstitialManager", "onAdFailLast: " + errorCode.message + "adUnitDex=" + index
							+ "&&strategy=" + strategy + "&&positionID=" + positionId);
				}
			}

			@Override
			public void onAdFail(AdErrorCode errorCode, IAdOrder currentOrder) {
				if (debug) {
					Log.d("InterstitialManager", "onAdFail: " + errorCode.message + "adUnitDex=" + index
							+ "&&strategy=" + strategy + "&&positionID=" + positionId);
				}
			}

			@Override
			public void onRealRequest(IAdOrder order) {
			}

			public void handleLoaded(IInterstitialAd ad, boolean isSync) {
				if (debug) {
					Log.d("InterstitialManager", "onAdLoaded: adUnitDex=" + index + "&&strategy=" + strategy
							+ "&&positionID=" + positionId);
				}
				// An overlapping load for the same position replaces the earlier ad and
				// destroys it.
				IInterstitialAd previous = adCache.put(positionId, ad);
				if (previous != null && previous != ad) {
					previous.destroy();
				}
			}
		});
        ad.load();
		}

	public void showAd(final int index, final AdEventCallback callback) {
		if(adCache==null){
			if (debug) {
				Log.d("InterstitialManager", "tryToShow: cacheMap is empty"
						+ "adUnitDex=" + index);
			}
			if (callback != null) {
				callback.onAdFailed();
			}
			return;
		}
		final String positionId = getPositionIdByIndex(index);
		// The ad is removed before it is checked, so each ad is shown at most once. loadAd must
		// run again to refill the position.
		IInterstitialAd ad = adCache.remove(positionId);
		if (ad != null) {
			if(isCacheValid(ad)){
				if (debug) {
					Log.d("InterstitialManager", "tryToShow: show successfully"
							+ "adUnitDex=" + index
							+ "&&positionID=" + positionId);
				}
				ad.setEventListener(new InterstitialEventListener() {
					@Override
					public void onAdDismissed() {
						if (debug) {
							Log.d("InterstitialManager", "onAdClosed: &&unitID=" + ad.getUnitId()
									+ "&&positionID=" + ad.getUnitId());
						}
						if (callback != null) {
							callback.onAdClosed();
						}
						// Detaches both listeners before destroying, once the ad is closed.
						ad.setAdListener(null);
						ad.setEventListener(null);
						ad.destroy();
					}

					@Override
					public void onAdImpressed() {
						if (debug) {
							Log.d("InterstitialManager", "onAdImpressed: &&unitID=" + ad.getUnitId()
									+ "&&positionID=" + ad.getUnitId());
						}
						if (callback != null) {
							callback.onAdImpressed();
						}
					}

					@Override
					public void onAdClicked() {
						if (debug) {
							Log.d("InterstitialManager", "onAdClicked: adUnitDex=" + index
									+ "&&positionID=" + positionId);
						}
						if (callback != null) {
							callback.onAdClicked();
						}
					}
				});
				// The view from AdViewFactory must contain every id bound here.
				ad.showAd(new InterViewBinder.Builder(AdViewFactory.createAdView(index, ad.getNativeAd(), context))
						.titleId(R.id.big_ads_app_name).textId(R.id.big_ads_desc)
						.iconImageId(R.id.big_ads_icon).mediaViewId(R.id.big_ads_img)
						.callToActionId(R.id.big_ads_btn).adChoiceViewGroupId(R.id.resule_ads_source)
						.closedViewId(R.id.result_ads_close)
						.build());
			}else {
				if (debug) {
					Log.d("InterstitialManager", "tryToShow: ad is unusable and destroy it"
							+ "adUnitDex=" + index + "&&positionID=" + positionId);
				}
				ad.setAdListener(null);
				ad.setEventListener(null);
				ad.destroy();
				if (callback != null) {
					callback.onAdFailed();
				}
			}

		} else {
			if (callback != null) {
				callback.onAdFailed();
			}
		}
	}

	/**
	 * 通过广告位索引获取策略。
	 * 
	 * @param adUnitDex
	 *            广告位存索引
	 */
	public String getStrategyByIndex(final int adUnitDex) {
		String strategy = AdSwitchConfig.getInstance().getStrategy(adUnitDex);
		if (debug) {
			Log.d("InterstitialManager", "getStrategyByIndex: strategy=" + strategy);
		}
		return strategy;
	}

	/**
	 * 通过广告位索引获取广告id
	 * 
	 * @param adUnitDex
	 *            广告位存索引
	 */
	public String getPositionIdByIndex(final int adUnitDex) {
		String strategy = AdSwitchConfig.getInstance().getPositionId(adUnitDex);
		if (debug) {
			Log.d("InterstitialManager", "getPositionIDByIndex: positionID=" + strategy);
		}
		return strategy;
	}

	/**
	 * Valid means not expired, not destroyed and not impressed. interstitialAd must be non-null.
	 */
	private boolean isCacheValid(IInterstitialAd interstitialAd) {
		if (interstitialAd.isExpired()
				|| interstitialAd.isDestroyed()
				|| interstitialAd.isImpressed()) {
			if (debug) {
				Log.d("InterstitialManager", "isCacheValid()#canShowWrapperAd is can not show");
				if (interstitialAd == null) {
					Log.d("InterstitialManager", "isCacheValid()#interstitialAd is null");
				} else {
					Log.d("InterstitialManager",
							"isCacheValid()#interstitialAd.isExpired():"
									+ interstitialAd.isExpired());

					Log.d("InterstitialManager",
							"isCacheValid()#interstitialAd.isDestroyed():"
									+ interstitialAd.isDestroyed());

					Log.d("InterstitialManager",
							"isCacheValid()#interstitialAd.isDisplayed():"
									+ interstitialAd.isImpressed());

				}
			}
			return false;
		} else {
			if (debug) {
				Log.d("InterstitialManager", "#isCacheValid()---cache has");
			}
			return true;
		}

	}

}
