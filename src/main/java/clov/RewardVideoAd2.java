package clov;

import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.listener.RewardVideoEventListener;
import org.lorvaria.mediation.openapi.RewardTerm;

public abstract class RewardVideoAd2 extends BaseInterstitialAd<RewardVideoEventListener, NativeWrapperAd> {

    private boolean isRecorded;

    /**
     * The reward is recorded only once, but the listener is told on every call.
     */
    public void notifyRewarded(RewardTerm term) {
        if (!isRecorded) {
            isRecorded = true;
            recordReward();
        }
        if (mEventListener != null && mEventListener instanceof RewardVideoEventListener) {
            mEventListener.onRewarded(term);
        }
    }

    public boolean isRewarded() {
        return isRecorded;
    }

    public abstract void recordReward();

}
