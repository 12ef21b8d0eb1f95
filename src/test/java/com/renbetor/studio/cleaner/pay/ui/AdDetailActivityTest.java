package com.renbetor.studio.cleaner.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.net.ServerSocket;

import com.miletix.filesgo.AppRunner;
import com.renbetor.studio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The VIP detail page when the pay server can't be reached and when WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unreachablePayServerShowsTheRetryAndPayWithoutWeChatOpensNoPayPage() throws Exception {
        // the pay server's port answers every call by hanging up
        ServerSocket port = PayActivityTest.bindPayPort(() -> new ServerSocket(18089));
        Thread hangUp = new Thread(() -> {
            while (!port.isClosed()) {
                try {
                    port.accept().close();
                } catch (IOException e) {
                    // closed at the end of the test
                }
            }
        });
        hangUp.setDaemon(true);
        hangUp.start();
        Activity page = AppRunner.launch(new Intent(app, AdDetailActivity.class).putExtra("tag_pay_type", 1));
        PayActivityTest.waitFor(() -> page.findViewById(R.id.iv_error_layout).getVisibility() == View.VISIBLE);
        assertNull("loading gone", page.findViewById(R.id.iv_loading_layout));

        page.findViewById(R.id.tv_pay).performClick();
        assertEquals(app.getString(R.string.not_support_wx_pay), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted());
        port.close();
    }
}
