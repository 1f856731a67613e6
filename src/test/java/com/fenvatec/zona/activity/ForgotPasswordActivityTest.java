/*
 * Drives the password-reset screen under Robolectric against the stub server. Each test builds the
 * activity fresh, enters an address through send and checks the field error, the toast, the
 * cleared field and the visibility of the progress bar and content view. One test checks that a
 * blank or malformed address gets a field error and sends no forgot_password request. The other
 * checks the answers for a known and an unknown address.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity activity;
    private EditText email;

    @Before
    public void start() {
        // The stub is started before the activity is built, so it is running when the button is
        // clicked.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)).setup().get();
        email = activity.findViewById(R.id.etUserName);
    }

    private void send(String text) {
        // Clearing the previous error first means each getError assertion sees only the result of
        // this click, not a message left over from an earlier send.
        email.setError(null);
        email.setText(text);
        activity.findViewById(R.id.btnForgot).performClick();
    }

    @Test
    public void emptyThenMalformedAddressIsRefusedWithoutARequest() {
        // Emptying the request log makes the final noneMatch check cover only the two sends in
        // this test.
        StubServer.start().clearRequests();
        // A single space is sent, and the test expects it to be treated the same as an empty
        // field.
        send(" ");
        TestSupport.idle();
        assertEquals("Заполните это поле", email.getError().toString());

        send("ivan@example");
        TestSupport.idle();
        assertEquals("Проверьте правильность email", email.getError().toString());
        assertTrue(StubServer.start().requests().stream().noneMatch(r -> r.contains("forgot_password")));
    }

    @Test
    public void resetRequestShowsTheServersAnswer() {
        send("ivan@example.com");
        // The answer comes back from the stub server, so the test polls until a toast exists
        // instead of asserting right after the click.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Инструкция по восстановлению пароля отправлена на ivan@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view).getVisibility());

        // An unknown address is expected to show as an error on the field rather than as a toast.
        send("nobody@example.com");
        TestSupport.waitUntil(() -> email.getError() != null);
        assertEquals("Пользователь с e-mail nobody@example.com не найден", email.getError().toString());
    }
}
