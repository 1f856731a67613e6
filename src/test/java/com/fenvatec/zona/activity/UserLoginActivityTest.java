/*
 * Robolectric tests of the login screen. Each test starts the stub server through TestSupport and
 * builds a fresh, fully set-up UserLoginActivity, then drives it through the login helper. The
 * login reply arrives asynchronously, so the tests poll with TestSupport.waitUntil for the
 * activity to finish or a toast to appear. Only then do they check the shared MyApplication state,
 * the next started intent or the toast text.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private UserLoginActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
    }

    private void login(String email, String password) {
        activity.<EditText>findViewById(R.id.etUserName).setText(email);
        activity.<EditText>findViewById(R.id.etPassword).setText(password);
        // Cleared before each click so that the waits polling for a non-null latest toast see only
        // this attempt's toast, not one left by an earlier login call in the same test.
        ShadowToast.reset();
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void goodLoginKeepsTheUserAndReopensTheMainScreen() {
        login("ivan@example.com", "ivan123");
        // The activity finishing marks a successful login. Without this wait the assertions would
        // run before the asynchronous reply arrives.
        TestSupport.waitUntil(() -> activity.isFinishing());

        MyApplication app = MyApplication.getInstance();
        assertTrue(app.getIsLogin());
        assertEquals("1", app.getLoginUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvatec.zona.activity.MainActivity", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void wrongPasswordUnknownEmailAndMissingPasswordAreRefused() {
        login("ivan@example.com", "wrong");
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный e-mail или пароль", ShadowToast.getTextOfLatestToast());

        login("nobody@example.com", "ivan123");
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный e-mail или пароль", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded requests lets the last check show that a blank password never
        // reaches api/login and is refused on the device.
        StubServer.start().clearRequests();
        login("ivan@example.com", "  ");
        // No toast is expected here, so the test idles once instead of polling.
        TestSupport.idle();
        assertEquals("Введите пароль", activity.<EditText>findViewById(R.id.etPassword).getError().toString());
        assertTrue(StubServer.start().requests().stream().noneMatch(r -> r.contains("api/login")));

        assertFalse(MyApplication.getInstance().getIsLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotLinkOpensTheResetScreen() {
        activity.findViewById(R.id.tvForgot).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
