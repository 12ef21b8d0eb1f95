package com.renbetor.studio.cleaner.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miletix.filesgo.AppRunner;
import com.miletix.filesgo.ui.main.MainActivity;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;
import com.renbetor.studio.cleaner.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import clov.ConfirmPaidHolder;
import clov.DensityUtils;
import clov.VipManager;
import clov.VoiceRecordManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import paystub.PayServerStub;

/** The ad-free page against the pay-server stand-in, which never grants the right. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PayServerStub server;

    @Before
    public void payServerRuns() throws Exception {
        JSONArray goods = new JSONArray("[{\"equityId\":\"1003\",\"goods\":[{\"goodsId\":\"voice\",\"price\":\"6\"}]},"
                + "{\"equityId\":\"1004\",\"goods\":[{\"goodsId\":\"noad-year\",\"price\":\"18\"}]}]");
        server = bindPayPort(() -> new PayServerStub(18089, goods));
        server.start();
        AppRunner.nextStarted();
    }

    @After
    public void payServerStops() throws Exception {
        server.stop();
    }

    @Test
    public void vipPageShowsTheServersPriceAndTheAppStaysUnpaidWithItsLocks() throws Exception {
        PayActivity.start(app, 1, "home_icon");
        Activity page = AppRunner.launch(AppRunner.nextStarted());
        String price = String.format(Locale.US, app.getString(R.string.pay_price_year), "18");
        TextView priceView = page.findViewById(R.id.pay_price);
        waitFor(() -> price.contentEquals(priceView.getText()));
        waitFor(() -> VipManager.getInstance().getRightLiveData().getValue() != null);

        assertEquals(0, VipManager.getInstance().getRightLiveData().getValue().getHas());
        assertFalse(VipManager.getInstance().hasRight());
        assertFalse("ads stay on", DensityUtils.isAdFree());
        File chat = new File(VoiceRecordManager.getInstance().voiceDir, "chat1");
        assertTrue(chat.mkdirs() || chat.isDirectory());
        assertTrue("voice export stays locked", ((clov.VoiceExportItem) VoiceRecordManager.getInstance().listVoiceFiles().get(0)).locked);
        assertNull("stays on the page", AppRunner.nextStarted());
    }

    @Test
    public void payWithoutWeChatIsRefusedAndBackOnlyLeavesAPageTheUserOpened() throws Exception {
        Activity page = AppRunner.launch(new Intent(app, PayActivity.class).putExtra("pay_from_source", "splash_activity"));
        page.findViewById(R.id.pay_accept).performClick();
        AppRunner.settle();
        assertEquals(app.getString(R.string.not_support_wx_pay), ShadowToast.getTextOfLatestToast());
        assertTrue("no order opened", server.orders.isEmpty());
        page.onBackPressed();
        assertFalse("the splash's page is left by its X only", page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());

        Activity fromHome = AppRunner.launch(new Intent(app, PayActivity.class).putExtra("pay_from_source", "home_icon"));
        fromHome.onBackPressed();
        assertTrue(fromHome.isFinishing());
    }

    @Test
    public void weChatsPaidCallbackIsCheckedWithTheServerAndOnlyAConfirmedRightShowsSuccess() throws Exception {
        Activity page = AppRunner.launch(new Intent(app, PayActivity.class).putExtra("pay_from_source", "home_icon"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.pay_error_message), message(ShadowDialog.getLatestDialog()));
        assertFalse(VipManager.getInstance().hasRight());
        assertNull(AppRunner.nextStarted());

        // the test alone marks the purchase paid
        EventBus.getDefault().post(new ConfirmPaidHolder(new HasRightResBean.DataBean(1, System.currentTimeMillis() + 86400000L)));
        AppRunner.settle();
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(message(success).contains("免广告"));
        success.findViewById(R.id.common_dialog_confirm).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString();
    }

    interface Binding<T> {
        T bind() throws IOException;
    }

    /** Binds the port of pay_server_url, which another test run on this machine may hold a while. */
    static <T> T bindPayPort(Binding<T> binding) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return binding.bind();
            } catch (BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Lets the pay server's answers reach the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
