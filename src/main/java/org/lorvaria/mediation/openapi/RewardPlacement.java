package org.lorvaria.mediation.openapi;

/**
 * One source placement of a unit: the source type and the placement id there.
 */
public class RewardPlacement {
    private final String sourceType;
    private final String placementId;

    public RewardPlacement(String sourceType, String placementId) {
        this.sourceType = sourceType;
        this.placementId = placementId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPlacementId() {
        return placementId;
    }
}
