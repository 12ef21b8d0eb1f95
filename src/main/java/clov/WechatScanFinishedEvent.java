package clov;

/**
 * EventBus event: the home screen's WeChat scan result has arrived (HomeFragment.lastNotifyResult).
 */
public class WechatScanFinishedEvent {
}
