package clov;

import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;

/**
 * Posted on EventBus by WXPayEntryActivity when a WeChat payment ends: data is the right the
 * pay server confirmed, or null when the payment failed or was not confirmed.
 */
public class ConfirmPaidHolder {
    public final HasRightResBean.DataBean data;

    public ConfirmPaidHolder(HasRightResBean.DataBean data) {
        this.data = data;
    }
}
