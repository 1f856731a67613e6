/*
 * Fetches the logged-in user's profile with the ApiConnect passed to execute and shows the name,
 * e-mail and avatar in a dialog. The request runs in doInBackground and is keyed by the stored
 * login user id. onPostExecute parses the JSON reply: a value of "1" means success, and any other
 * value shows the server's message as a toast.
 */
package com.fenvatec.zona.Task;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.netutils.ApiConnect;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Loads the logged-in user's profile from the admin backend (execute(new ApiConnect())) and shows
 * it in a dialog: avatar, name and e-mail.
 */
public class GetUserInfo extends AsyncTask<ApiConnect, Void, String> {

    private final Activity activity;
    private final MyApplication myApplication;

    public GetUserInfo(Activity activity, MyApplication myApplication) {
        this.activity = activity;
        this.myApplication = myApplication;
    }

    @Override
    protected String doInBackground(ApiConnect... apiConnects) {
        // The user id is URL-encoded so spaces or & cannot break the query string; with no one
        // logged in an empty id is sent.
        return apiConnects[0].request("https://api.example/admin//api/profile?user_id=" + Uri.encode(myApplication.getLoginUserId()));
    }

    @Override
    protected void onPostExecute(String result) {
        // The activity may have closed while the request ran, and a dialog cannot be shown on a
        // finishing activity, so the result is dropped.
        if (activity.isFinishing()) return;
        try {
            JSONObject answer = new JSONObject(result);
            if (!answer.optString("value").equals("1")) {
                Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject user = answer.getJSONObject("user");
            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_profile, null);
            ((TextView) view.findViewById(R.id.profileName)).setText(user.optString("name"));
            ((TextView) view.findViewById(R.id.profileEmail)).setText(user.optString("email"));
            // The avatar loads asynchronously, cropped to 200x200, and the placeholder shows until
            // it arrives, even after the dialog is already open.
            Picasso.get().load(user.optString("image_url")).resize(200, 200).centerCrop()
                    .placeholder(R.drawable.ic_people).into((ImageView) view.findViewById(R.id.profileImage));
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_profile)
                    .setView(view)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .show();
        } catch (Exception e) {
            // A null or malformed reply, or one without a user object, ends here as a generic
            // server error.
            Toast.makeText(activity, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
