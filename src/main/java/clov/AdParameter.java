/*
 * Ad load parameters; adds nothing to BaseAdParameter and keeps its text form.
 */
package clov;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * 广告相关参数
 */
public class AdParameter extends BaseAdParameter {

    @Override
    public String toString() {
        return super.toString();
    }
}
