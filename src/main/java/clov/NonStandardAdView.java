package clov;

import com.renbetor.studio.cleaner.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.lorvaria.mediation.openapi.NativeMediaView;

/**
 * 悬浮展示的非标广告View
 */
public class NonStandardAdView extends FrameLayout {
	/**
	 * Static, so every instance shares one dismissed flag. Only release() resets it.
	 */
	private static volatile boolean dismissed = false;
	private Context context;
	private View contentView;
	private ValueAnimator animator;
	private NativeAd nativeAd = null;
	private AdStateListener listenerHolder;

	public NonStandardAdView(Context context) {
		super(context);
		this.context = context;
		initView();
	}


	private void initView() {
		contentView = inflate(getContext(), R.layout.nonstandar_ad, this);
		startPulseAnimation();
	}

	/**
	 * 广告icon跳动动画
	 */
	private void startPulseAnimation() {
		if (!AdSwitchConfig.getInstance().isIconAnimationEnabled()) {
			return;
		}
		final NativeMediaView adIconView = contentView.findViewById(R.id.ad_icon);
		// Visibility follows bands of the animated value: shown up to 8, hidden 9–11, shown 12–15,
		// hidden 16–18, shown above 18. Each 880 ms cycle therefore blinks the icon twice.
		animator = ValueAnimator.ofInt(22);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				if (value <= 8) {
					adIconView.setVisibility(VISIBLE);
				} else if (value <= 11) {
					adIconView.setVisibility(GONE);
				} else if (value <= 15) {
					adIconView.setVisibility(VISIBLE);
				} else if (value <= 18) {
					adIconView.setVisibility(GONE);
				} else {
					adIconView.setVisibility(VISIBLE);
				}
			}
		});
		// Not started here. It starts only after an ad loads whose source type is not "sspn" and
		// the animation switch is on.
		animator.setDuration(880);
		animator.setRepeatCount(ValueAnimator.INFINITE);
	}

	/**
	 * 设置监听器并加载广告
	 */
	public void setListener(AdStateListener adStateListener) {
		// Each call replaces the listener and starts a new ad load.
		this.listenerHolder = adStateListener;
		NonStandardAdManager.loadAd(context, new AdLoadCallback() {
			@Override
			public void onLoaded(final NativeAd ad, boolean isSync) {
				if (nativeAd != null && nativeAd != ad) {
					nativeAd.release();
				}
				NativeViewConfig builder = ad.getViewConfig()
						.setContainer((ViewGroup) contentView.findViewById(R.id.adContainer))
						.setMediaId(R.id.ad_icon)  //设置mediaView
						.setTitleId(R.id.ad_title)   //设置标题
						.setAdChoiceId(R.id.ad_choice);
				builder.show();
				if (listenerHolder != null) {
					listenerHolder.onAdShown();
				}
				nativeAd = ad;
				// isRunning keeps a repeat load from restarting the animation.
				if (animator != null && !animator.isRunning()) {
					if (!"sspn".equals(ad.getSourceType())) {
						if (AdSwitchConfig.getInstance().isIconAnimationEnabled()) {
							animator.start();
						}
					}
				}
			}

			@Override
			public void onError(String errorCode) {
			}
		});
		contentView.findViewById(R.id.close_ad_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerHolder != null) {
					listenerHolder.onAdClosed();
				}
				// Records the close time that AdPrefs.isStartupCooldownPassed measures from.
				AdPrefs.getInstance(context).setLastNoStartTime(System.currentTimeMillis());
			}
		});
	}

	public boolean isDismissed(){
		return dismissed;
	}
	public void dismiss(){
		dismissed = true;
	}
	/**
	 * Clears the shared flag so a later view can be shown again.
	 */
	public void release() {
		dismissed = false;
		if(nativeAd!=null){
			nativeAd.release();
		}
		if(animator!=null){
			animator.cancel();
		}
	}

	/**
	 * 托管类点击事件回调接口
	 */
	public interface AdStateListener {
		/**
		 * 广告显示
		 */
		void onAdShown();

		/**
		 * 用户点击close按钮
		 */
		void onAdClosed();
	}
}
