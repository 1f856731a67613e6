/*
 * Robolectric tests of the screen where a user writes to the administrator, run against a stub
 * server whose conversation starts with three messages. Before each test the test server is
 * started and the stub is reset. `start` builds the activity, saving a login first when asked, and
 * stores the activity and its message list for the helpers. `waitForCount` polls the adapter until
 * it holds the expected number of rows and then idles the main looper, so `row` and `text` find
 * bound view holders. `menu` and `send` drive the edit/delete dialog and the input box the way a
 * user would.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.adapter.AdapterMessages;
import com.fenvatec.zona.model.Message;
import com.google.gson.Gson;
import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvatec.zona.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    /**
     * Set by `start`; every helper below reads these fields, so each test must call `start` first.
     */
    private MessagesActivity activity;
    private RecyclerView list;

    @Before
    public void resetServer() throws Exception {
        // The server is started before the stub is reset, so each test begins with the same
        // three-message conversation even after an earlier test sent or deleted messages.
        TestSupport.startServer();
        StubServer.start().reset();
    }

    private void start(boolean login) {
        // The login has to be saved before the activity is built: without it, the screen shows the
        // log-in prompt instead of the input block, as the first test checks.
        if (login) MyApplication.getInstance().saveLogin("1");
        // `setup()` runs the lifecycle through resume and visible, so loading the conversation has
        // already begun when this returns.
        activity = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private void waitForCount(int count) {
        // The count changes only after the server answers; the idle that follows lets the
        // RecyclerView lay out the new rows so their holders can be found.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
        TestSupport.idle();
    }

    private View row(int position) {
        // Only laid-out positions have a holder; an unbound position returns null here, and
        // `.itemView` then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.edt_comment_message)).getText().toString();
    }

    /** Taps an entry of the edit/delete dialog: MaterialRippleLayout hands its clicks to its child. */
    private void menu(int id) {
        ((MaterialRippleLayout) ShadowDialog.getLatestDialog().findViewById(id)).getChildView().performClick();
    }

    private void send(String message) {
        activity.<EditText>findViewById(R.id.edMessage).setText(message);
        // The activity decides for itself whether the text is sent; whitespace-only text produces
        // no request, as `sendAddsTheMessageButNotAnEmptyOne` shows.
        activity.findViewById(R.id.imageSendMessage).performClick();
    }

    @Test
    public void userWhoIsNotLoggedInIsToldToLogIn() {
        start(false);
        TextView noItem = activity.findViewById(R.id.noItemSearch);
        assertEquals(View.VISIBLE, noItem.getVisibility());
        assertEquals("Войдите в аккаунт, чтобы написать администратору", noItem.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linerBlockMessage).getVisibility());
    }

    @Test
    public void conversationIsListedOldestFirst() {
        start(true);
        waitForCount(3);
        // Row 0 is the oldest message and row 2 the newest; the user's own rows carry the "(Вы)"
        // suffix after the name, and the administrator's do not.
        assertEquals("Здравствуйте! Не запускается серия сериала Участок.", text(0));
        assertEquals("Иван Петров (Вы)", ((TextView) row(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("Administrator", ((TextView) row(1).findViewById(R.id.user_name)).getText().toString());
        assertEquals("Теперь всё работает, спасибо!", text(2));
    }

    @Test
    public void aMessageWithoutAnImageInARecycledRowShowsNoOtherAvatar() {
        start(true);
        waitForCount(3);
        ImageView avatar = row(1).findViewById(R.id.user_image);
        // Waits until the administrator's avatar holds a loaded image rather than `ic_people`, so
        // the final check cannot pass just because the holder never changed.
        TestSupport.waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_people); // the admin's
        Message noImage = new Gson().fromJson("{\"message_id\":\"9\",\"role\":\"user\",\"name\":\"Иван Петров\","
                + "\"message\":\"Без фото\",\"date_time\":\"2024-03-04 10:00:00\"}", Message.class);
        // A separate adapter binds an image-less message into that same holder, as recycling
        // would; the avatar must fall back to `ic_people` instead of keeping the administrator's
        // picture.
        new AdapterMessages(activity, Collections.singletonList(noImage))
                .onBindViewHolder((AdapterMessages.ViewHolder) list.findViewHolderForAdapterPosition(1), 0);
        TestSupport.idle();
        assertEquals(R.drawable.ic_people, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendAddsTheMessageButNotAnEmptyOne() {
        start(true);
        waitForCount(3);
        // With the recorded requests cleared, the check below sees only what the blank send
        // produced.
        StubServer.start().clearRequests();
        send("   ");
        TestSupport.idle();
        assertTrue(StubServer.start().requests().stream().noneMatch(r -> r.contains("post_message")));

        send("Добавьте, пожалуйста, субтитры");
        waitForCount(4);
        assertEquals("Добавьте, пожалуйста, субтитры", text(3));
        // A successful send leaves the input box empty.
        assertEquals("", activity.<EditText>findViewById(R.id.edMessage).getText().toString());
    }

    @Test
    public void ownMessageIsEditedAdminsOpensNoMenu() {
        start(true);
        waitForCount(3);
        // Row 1 is the administrator's message, so tapping it opens no dialog.
        row(1).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        row(2).performClick();
        // Edit copies the message into the input box; the next send replaces that message in
        // place, so the count stays at 3 while row 2's text changes.
        menu(R.id.menu_edit);
        EditText edit = activity.findViewById(R.id.edMessage);
        assertEquals("Теперь всё работает, спасибо!", edit.getText().toString());
        send("Теперь всё работает, огромное спасибо!");
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3
                && text(2).equals("Теперь всё работает, огромное спасибо!"));
    }

    @Test
    public void ownMessageIsDeleted() {
        start(true);
        waitForCount(3);
        // Row 0 is the user's own oldest message; once it is deleted, the administrator's reply
        // moves up to position 0.
        row(0).performClick();
        menu(R.id.menu_delete);
        waitForCount(2);
        assertEquals("Спасибо, исправили. Попробуйте ещё раз.", text(0));
    }
}
