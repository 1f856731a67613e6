/*
 * Shows the logged-in user's message thread with the administrator through a Retrofit Api, and
 * lets the user send, edit and delete messages. onCreate wires the views and the Api. It then
 * loads the list only for a logged-in user with a stored id; otherwise it hides the input block
 * and shows a login prompt. loadMessages refills the shared list and scrolls to the newest entry,
 * and post sends any change and reloads on success. The messageId field links the edit dialog to
 * the send button: while it is set, the next send updates that message instead of creating a new
 * one.
 */
package com.fenvatec.zona.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.adapter.AdapterMessages;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.Messages;
import com.fenvatec.zona.model.Message;
import com.fenvatec.zona.model.Value;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The logged-in user's conversation with the administrator. The user's own messages can be
 * edited and deleted from a dialog, as comments are on the film screen. A user who isn't logged
 * in is told to log in.
 */
public class MessagesActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterMessages.OnItemClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noItem;
    private View failedItem;
    private View noNetwork;
    private View parentView;
    private EditText editMessage;

    /**
     * The adapter reads this same list, so it is changed in place and every change is followed by
     * notifyDataSetChanged.
     */
    private final List<Message> list = new ArrayList<>();
    private AdapterMessages adapterMessages;
    private Api api;
    private String userId;
    /** The message being edited, or null when the text goes out as a new message. */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_messages);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noItem = findViewById(R.id.noItemSearch);
        failedItem = findViewById(R.id.failed);
        noNetwork = findViewById(R.id.noNetwork);
        parentView = findViewById(android.R.id.content);
        editMessage = findViewById(R.id.edMessage);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterMessages = new AdapterMessages(this, list);
        adapterMessages.setOnItemClickListener(this);
        recyclerView.setAdapter(adapterMessages);
        findViewById(R.id.imageSendMessage).setOnClickListener(this);
        findViewById(R.id.retryServer).setOnClickListener(this);
        findViewById(R.id.retryNetwork).setOnClickListener(this);

        api = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        MyApplication myApplication = MyApplication.getInstance();
        userId = myApplication.getLoginUserId();
        // Both the login flag and a non-empty id are required; a flag left true with an empty id
        // is still treated as logged out.
        if (myApplication.getIsLogin() && !userId.equals("")) {
            loadMessages();
        } else {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.linerBlockMessage).setVisibility(View.GONE);
            noItem.setText(R.string.messages_login);
            Tools.noItems(true, recyclerView, noItem);
        }
    }

    private void loadMessages() {
        // All status views are hidden first so that a retry starts from a clear screen; at most
        // one is shown again below.
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.onFailRequest(false, recyclerView, failedItem);
        Tools.noItems(false, recyclerView, noItem);
        if (!NetworkCheck.isConnect(this)) {
            Tools.progressBar(progressBar, false);
            Tools.noNetwork(true, recyclerView, noNetwork);
            return;
        }
        Tools.progressBar(progressBar, true);
        // Retrofit delivers the callback on the main thread, so the list and the views are changed
        // directly here.
        api.getMessages(userId).enqueue(new Callback<Messages>() {
            @Override
            public void onResponse(Call<Messages> call, Response<Messages> response) {
                Tools.progressBar(progressBar, false);
                Messages resp = response.body();
                // A missing body or a status other than "ok" counts as failure, and the current
                // list is left as it was.
                if (resp != null && resp.getStatus().equals("ok")) {
                    list.clear();
                    list.addAll(resp.getMessages());
                    adapterMessages.notifyDataSetChanged();
                    if (list.size() == 0) {
                        noItem.setText(R.string.messages_empty);
                        Tools.noItems(true, recyclerView, noItem);
                    } else {
                        // The newest message is last, so the view jumps to the end; e.g. with 12
                        // messages it scrolls to index 11.
                        recyclerView.scrollToPosition(list.size() - 1);
                    }
                } else {
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }

            @Override
            public void onFailure(Call<Messages> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                Tools.onFailRequest(true, recyclerView, failedItem);
            }
        });
    }

    /** Sends the new, changed or deleted message; on "1" tells done and reloads the list. */
    private void post(Call<Value> call, final int done, final int notDone) {
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                // Success means the body's value is "1"; the reload then shows the thread as the
                // server has it, instead of patching the list locally.
                if (response.body() != null && "1".equals(response.body().getValue())) {
                    Snackbar.make(parentView, done, Snackbar.LENGTH_SHORT).show();
                    loadMessages();
                } else {
                    Snackbar.make(parentView, notDone, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parentView, R.string.msg_server_error, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the send button is handled here; both retry buttons also reach this method and just
        // reload.
        if (view.getId() != R.id.imageSendMessage) {
            loadMessages();
            return;
        }
        String text = editMessage.getText().toString().trim();
        if (text.equals("")) {
            Snackbar.make(parentView, R.string.message_empty, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // A local-time stamp in year-month-day hour:minute:second form goes with each new or
        // edited message.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (messageId == null)
            post(api.sendMessage(userId, text, date), R.string.message_sent, R.string.message_not_sent);
        else
            post(api.updateMessage(messageId, date, text), R.string.message_edited, R.string.message_not_edited);
        // This is cleared before the server answers, so a failed edit is not retried and the next
        // send creates a new message.
        messageId = null;
        editMessage.setText(null);
    }

    @Override
    public void onItemClick(View v, final Message message, int position, Context context) {
        // Only messages whose role is "user" open the menu; taps on administrator messages are
        // ignored.
        if (!"user".equals(message.getRole())) return;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_message, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).show();
        dialogView.findViewById(R.id.menu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Editing only puts the text in the input field; nothing is sent until the send
                // button is pressed.
                messageId = message.getMessage_id();
                editMessage.setText(message.getMessage_text());
                editMessage.setSelection(editMessage.getText().length());
                editMessage.requestFocus();
            }
        });
        dialogView.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Deletion is sent at once, with no second confirmation.
                post(api.deleteMessage(message.getMessage_id()), R.string.message_deleted, R.string.message_not_deleted);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
