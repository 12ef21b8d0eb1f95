package com.dranetix.av.lib.helper;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.Comparator;

/**
 * Orders threats by danger: risk level 1 first, then 2, then unrated (0); ties by app name.
 */
public class AvInfoComparator implements Comparator<AvInfo> {

    @Override
    public int compare(AvInfo a, AvInfo b) {
        int ra = a.riskLevel <= 0 ? Integer.MAX_VALUE : a.riskLevel;
        int rb = b.riskLevel <= 0 ? Integer.MAX_VALUE : b.riskLevel;
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        String na = a.appName == null ? "" : a.appName;
        String nb = b.appName == null ? "" : b.appName;
        return na.compareToIgnoreCase(nb);
    }
}
