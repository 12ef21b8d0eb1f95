/*
 * Decides whether a loaded interstitial or reward ad may be shown by matching its unit id and
 * placement id against placement lists held per unit in a lazily created singleton. canShowAd
 * first accepts only two exact sample class names, then dispatches on the ad type to
 * checkInterstitial or checkReward. Any other type is refused. While a map is empty, every check
 * of that type returns false.
 */
package org.lorvaria.mediation.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.openapi.InterstitialPlacement;
import org.lorvaria.mediation.openapi.RewardPlacement;

public class AdStrategyManager {



    private static volatile AdStrategyManager instance;

    /**
     * Double-checked locking: the volatile field makes a thread that skips the lock see a fully
     * constructed instance.
     */
    public static AdStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AdStrategyManager.class) {
                if (instance == null) {
                    instance = new AdStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by unit id; each list holds the placements for that unit, each carrying a source type
     * and a placement id.
     */
    private Map<String, List<InterstitialPlacement>> interstitialPlacements = new HashMap<>();

    private Map<String, List<RewardPlacement>> rewardPlacements = new HashMap<>();

    private AdStrategyManager() {

    }


    /**
     * The ad and its sample class name must be non-null, because equals is called on the name.
     */
    public boolean canShowAd(AdOrderImpl ad) {

        if (!isSupportedSampleClass(ad.getSampleClassName())){
            return false;
        }

        if (ad.getHulkAdType() == HulkAdType.TYPE_INTERSTITIAL){
            return checkInterstitial(ad);
        }else if (ad.getHulkAdType() == HulkAdType.TYPE_REWARD){
            return checkReward(ad);
        }{
            return false;
        }

    }


    /**
     * True only when some placement of the ad's unit has source type "sm1" and the ad's placement
     * id; for example, unit "u1" mapped to one entry ("sm1", "p7") accepts placement "p7" and
     * refuses "p8" or an entry typed "smr".
     */
    private boolean checkInterstitial(AdOrderImpl ad) {
        if (interstitialPlacements.isEmpty()){
            return false;
        }
        List<InterstitialPlacement> interstitialPlacement = interstitialPlacements.get(ad.getUnitId());
        if (interstitialPlacement == null || interstitialPlacement.isEmpty()){
            return false;
        }
        for (InterstitialPlacement rewardPlacement : interstitialPlacement) {
            if (rewardPlacement.getSourceType().equals("sm1")){
            if (rewardPlacement.getPlacementId().equals(ad.getAdPlacementId())) {
                return true;
            }
        }
        }
        return false;
    }



    /**
     * Same matching as checkInterstitial, over the reward map and with source type "smr" required
     * instead of "sm1".
     */
    private boolean checkReward(AdOrderImpl ad) {
        if (rewardPlacements.isEmpty()){
            return false;
        }
        List<RewardPlacement> rewardPlacement = rewardPlacements.get(ad.getUnitId());
        if (rewardPlacement == null || rewardPlacement.isEmpty()){
            return false;
        }
        for (RewardPlacement rewardPlacement2 : rewardPlacement) {
            if (rewardPlacement2.getSourceType().equals("smr")){
            if (rewardPlacement2.getPlacementId().equals(ad.getAdPlacementId())){
                return true;
            }
            }
        }
        return false;


    }



    /**
     * Exact, case-sensitive comparison; any other sample class is refused before the ad type is
     * looked at.
     */
    private boolean isSupportedSampleClass(String sampleClass) {

        return sampleClass.equals("SigmobInterstitialAd")||sampleClass.equals("SigmobRewardAd");
    }
}
