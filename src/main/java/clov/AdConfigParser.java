/*
 * Turns a delimited placement string into an AdPlan. Each non-empty echelon becomes a numbered
 * group of tiers, and each tier becomes a list of AdOrderImpl built from its "type:placementId"
 * entries. An entry is kept only when it passes the optional allow filter and frequency limit, its
 * type maps to a class name in ClassNameRegistry, and AdStrategyManager.canShowAd returns false
 * for it. Each order's cost comes from AdPriceManager, or, when no price is set, from a descending
 * counter shared by the whole call. Only tiers and echelons that end up with orders are added to
 * the plan.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.AdStrategyManager;
import org.lorvaria.mediation.core.ClassNameRegistry;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.loader.model.Echelon;

public class AdConfigParser {
    // Config format: echelons separated by ',', tiers by '##', sources by '||', each source as "type:placementId"
    public static AdPlan buildAdModel(Context context, String tag, String configToParse, long currentTimeMS, String posId) {
        // A null context or an empty tag yields null. An empty config instead yields a plan with
        // no orders, so callers must handle both results.
        if(context==null || TextUtils.isEmpty(tag)) { // isEmpty(value) == null || length()==0
            return null;
        }
        AdPlan adPlan = new AdPlan(posId);
        adPlan.setTag(tag);
        adPlan.setCreatedTimeMillis(currentTimeMS);
        adPlan.setUnitId("0");
        if (TextUtils.isEmpty(configToParse)) {
            return adPlan;
        }
        // Both switches are read once per call, so a change made while parsing does not affect
        // entries already checked.
        boolean flag = ConfigManager.getInstance(context).isFilterEnabled();
        boolean limitEnabled = AdFrequencyChecker.isPlacementLimitEnabled();
        String[] echelons = configToParse.split(",");
        // split drops trailing empty strings, so a config made only of commas, such as ",,", gives
        // an empty array and the bare plan is returned.
        if(echelons.length==0) {
            return adPlan;
        }
        // echeIdx numbers echelons from 1. adLevelNoBidingInt counts unpriced sources across every
        // echelon and tier of this call.
        int echeIdx = 0, adLevelNoBidingInt = 0;
        for (String echelon : echelons) {
            if(TextUtils.isEmpty(echelon)) { // isEmpty(value) == null || length()==0
                continue;
            }
            // Empty echelon strings are skipped before this increment, but an echelon whose
            // entries are all rejected still uses up its number. In "a:1,,b:2" b:2 is echelon 2,
            // and if a:1 is rejected no echelon 1 is added.
            echeIdx++;
            String[] placements = echelon.split("##");
            List<Echelon> echelonOblist = new ArrayList<>();
            // Tier numbers restart at 1 in each echelon and advance only for tiers that keep an
            // order, so the kept tiers are numbered 1, 2, 3 without gaps.
            int tierIdx = 1;
            for (String placement : placements) {
                String[] adPlacements = placement.split("\\|\\|");
                List<AdOrderImpl> ads = new ArrayList<>();
                for (String adPlacement : adPlacements) {
                    String[] objs = adPlacement.split(":");
                    // An entry must split into exactly two non-empty parts, so "x:1:2" or ":1" is
                    // skipped.
                    if(objs.length==2 && !TextUtils.isEmpty(objs[0]) && !TextUtils.isEmpty(objs[1])) { // isEmpty(value) == null || length()==0
                        String pid = objs[1];
                        if((!flag || ConfigManager.getInstance(context).isAllowed(pid)) && (!limitEnabled || !AdFrequencyChecker.isSourceLimited(context, pid))) {
                            String sdk_in = objs[0];
                            String className = ClassNameRegistry.getClassNameByParseTag(sdk_in);
                            if(!TextUtils.isEmpty(className)) { // isEmpty(value) == null || length()==0
                                AdOrderImpl om = new AdOrderImpl();
                                om.setCreatedTimeInMS(currentTimeMS);
                                om.setClassName(className);
                                om.setAdPositionId(posId);
                                int price = AdPriceManager.getInstance(context).getPrice(posId, pid);
                                if (price > 0) {
                                    om.setCost(price);
                                } else {
                                    // Unpriced sources get 100, 99, 98 and so on, in the order
                                    // they are met, across echelons. With two unpriced entries in
                                    // echelon 1 and one in echelon 2, they cost 100, 99 and 98.
                                    int cost = 100 - adLevelNoBidingInt;
                                    adLevelNoBidingInt++;
                                    om.setCost(cost);
                                }
                                om.setSourceType(sdk_in);
                                om.setSource(ClassNameRegistry.getSourceTagByParseTag(sdk_in));
                                // The class data is a one-key JSON object built by concatenation
                                // around the placement id. It is stored on the order and also
                                // passed with the class name to parseClassNameData.
                                String ClassData = "{\"ad_pid\": \"" + objs[1] + "\"}";
                                om.setClassData(ClassData);
                                om.parseClassNameData(className, ClassData);
                                if(!AdStrategyManager.getInstance().canShowAd(om)) {
                                    ads.add(om);
                                }
                            }
                        }
                    }
                }
                Echelon echelonO = null;
                if (!ads.isEmpty()) {
                    echelonO = new Echelon(echeIdx, tierIdx);
                    echelonO.setOrders(ads);
                    tierIdx++;
                }
                if (echelonO != null) {
                    echelonOblist.add(echelonO);
                }
            }
            if(!echelonOblist.isEmpty()) {
                // The tiers go in under echeIdx, which can skip numbers when an earlier echelon
                // kept nothing.
                adPlan.addOrders(echelonOblist, echeIdx);
            }
        }
        return adPlan;
    }
}
