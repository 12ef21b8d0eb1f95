package clov;

 /**
  * Home-screen slot. Same shape as NonStandardFuncItem except for its AdPrefs keys, its cache key
  * and a 64 dp margin.
  */
 class HomeNonStandardItem implements NativeAdConfig {
	public HomeNonStandardItem() {}

	@Override
	public String getAppId() {
		return AdPrefs.getInstance(AppContextHolder2.getContext()).getMainPromptText();
	}

	@Override
	public String getPlacementId() {
		return AdPrefs.getInstance(AppContextHolder2.getContext()).getMainPromptSubtext();
	}

	@Override
	public AdEvent.AdEventBuilder getTracker() {
		return AdEvent.builder("home_icon", "icon_ads").setPositionId(getAppId());
	}

	@Override
	public String getCacheKey() {
		return "home_non_standard";
	}

	@Override
	public int getAdSize() {
		return 0;
	}

	@Override
	public int getWidthDp() {
		return 0;
	}

	@Override
	public int getMarginDp() {
		return 64;
	}

	@Override
	public boolean isCircularLoad() {
		return false;
	}
}
