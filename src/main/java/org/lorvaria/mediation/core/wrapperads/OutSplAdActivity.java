package org.lorvaria.mediation.core.wrapperads;

/**
 * Splash类型的广告全屏展示类
 *
 */
public class OutSplAdActivity extends SplAdActivity {

}
