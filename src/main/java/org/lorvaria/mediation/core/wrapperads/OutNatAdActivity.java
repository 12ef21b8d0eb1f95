package org.lorvaria.mediation.core.wrapperads;

/**
 * Native类型的广告全屏展示类
 *
 */
public class OutNatAdActivity extends NatAdActivity {

}
