package org.lorvaria.mediation.core.wrapperads;

/**
 * Inter类型的广告全屏展示类
 *
 */
public class OutInterAdActivity extends InterAdActivity {
}
