package clov;

 /**
  * Callbacks from InterstitialAdManager.showAd. onAdFailed fires when no usable cached ad exists.
  */
 public interface AdEventCallback {
    void onAdClicked();
    void onAdImpressed();//展示
    void onAdClosed();
    void onAdFailed();//无可展示的广告
}
