/*
 * Home list entry of type 39 that holds a native ad, its placement id, load state and expansion
 * flag.
 */
package clov;

import org.lorvaria.mediation.openapi.INativeAd;

/** Ad list entry. */
public class AdItem extends HomeItem {
    public int loadState = 0;
    public int maxHeight = 265;
    public MainAdViewHolder.AdCardListener listener;
    public INativeAd nativeAd;
    public String placementId;
    public boolean isExpanded;

    @Override
    public int getType() {
        return 39;
    }
}
