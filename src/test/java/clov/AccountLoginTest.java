package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.n.account.core.constant.Constant.LoginType;
import org.n.account.core.contract.ActionCallback;
import org.n.account.core.contract.LoginFlow;
import org.n.account.core.model.Account;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import accountstub.AccountServerStub;

/** Guest sign-in through the login flows, against the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServerStub server;

    @Before
    public void accountServerRuns() throws Exception {
        server = new AccountServerStub(18090);
        server.start();
    }

    @After
    public void accountServerStops() throws Exception {
        server.stop();
    }

    @Test
    public void guestSignsInAsOneUidRegisteredFirstAndLoggedInAfter() throws Exception {
        Recorder first = signIn(LoginFlow.LoginFactory.create(app, LoginType.GUEST));
        String uid = server.guests.get(AppContextHolder2.getClientId());
        assertEquals(uid, first.account.uid);
        Account stored = AccountStore.getAccount(app);
        assertEquals(uid, stored.uid);
        assertNotNull(stored.psu);
        assertNotNull(stored.serverCert);
        assertEquals(AccountSession.getInstance().getClientCert(), stored.clientCert);
        assertEquals("org.njord.account.action.REGISTER", lastBroadcast());

        Recorder second = signIn(LoginFlow.LoginFactory.create(app, LoginType.GUEST));
        assertEquals(uid, second.account.uid);
        assertNotEquals(stored.psu, AccountStore.getAccount(app).psu);
        assertEquals("org.njord.account.action.LOGIN", lastBroadcast());
    }

    @Test
    public void refusedLoginsLeaveTheAccountAndServerErrorsReachTheHandler() throws Exception {
        try {
            LoginFlow.LoginFactory.create(Robolectric.setupActivity(Activity.class), LoginType.PHONE);
            throw new AssertionError("phone login is not among the app's login types");
        } catch (ErrorCodeException expected) {
            // the app allows guests only
        }
        Account account = signIn(LoginFlow.LoginFactory.create(app, LoginType.GUEST)).account;

        Recorder refused = new Recorder();
        new AccountApi(app).loginWithToken("token", "1", refused);
        waitFor(refused);
        assertEquals(Integer.valueOf(40000), refused.errorCode);
        assertEquals(account.psu, AccountStore.getAccount(app).psu);

        Activity page = Robolectric.setupActivity(Activity.class);
        SdkConfig.getErrorHandler().handleError(page, 40005, "session expired");
        assertNull(AccountStore.getAccount(app));
        assertTrue(page.isFinishing());
    }

    private Recorder signIn(LoginFlow flow) throws Exception {
        Recorder callback = new Recorder();
        flow.start(null, callback);
        waitFor(callback);
        assertNull(callback.message, callback.errorCode);
        return callback;
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    private static void waitFor(Recorder callback) throws InterruptedException {
        for (int i = 0; i < 100 && callback.account == null && callback.errorCode == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no answer", callback.account != null || callback.errorCode != null);
    }

    static class Recorder implements ActionCallback, ResultCallback<Account> {
        Account account;
        Integer errorCode;
        String message;

        @Override public void onStart() { }
        @Override public void onProgress(int statusCode) { }
        @Override public void onRequestStart(int loginType) { }
        @Override public void onFinish() { }
        @Override public void onSuccess(Account data) { account = data; }
        @Override public void onFailure(int errCode, String message) { errorCode = errCode; this.message = message; }
        @Override public void onCancel(int loginType) { }
    }
}
