package org.lorvaria.mediation.openapi;

/**
 * What a reward video grants; handed to RewardVideoEventListener.onRewarded.
 */
public class RewardTerm {
}
