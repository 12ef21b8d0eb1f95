package com.renbetor.studio.cleaner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import clov.ApiCallback;
import clov.ApiResult;
import clov.ConfirmPaidHolder;
import clov.VipManager;

import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this after a payment. A paid order is confirmed with the pay server (the right it
 * now grants); the outcome is posted as ConfirmPaidHolder, whose data is null unless confirmed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The prepay id of the order sent to WeChat last. */
    public static String currentPrepayId = "";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat sends no requests to a pay entry.
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                VipManager.getInstance().refresh(new ApiCallback<HasRightResBean.DataBean>() {
                    @Override
                    public void onSuccess(ApiResult<HasRightResBean.DataBean> result) {
                        HasRightResBean.DataBean data = result.data;
                        if (data != null && data.getHas() == 1) {
                            VipManager.getInstance().getPayLiveData().postValue(data);
                            EventBus.getDefault().post(new ConfirmPaidHolder(data));
                        } else {
                            EventBus.getDefault().post(new ConfirmPaidHolder(null));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        EventBus.getDefault().post(new ConfirmPaidHolder(null));
                    }
                });
            } else {
                EventBus.getDefault().post(new ConfirmPaidHolder(null));
            }
            currentPrepayId = "";
        }
        finish();
    }
}
