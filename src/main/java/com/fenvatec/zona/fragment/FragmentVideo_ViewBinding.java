/*
 * Connects FragmentVideo to its layout: the constructor finds eight views by id inside source and
 * assigns each one to the matching fragment field, and unbind sets them back to null. Binding must
 * happen before the fragment reads those fields, and unbind works only once, because it clears
 * target and a second call finds it null and throws IllegalStateException.
 */
package com.fenvatec.zona.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class FragmentVideo_ViewBinding implements Unbinder {
    private FragmentVideo target;

    @UiThread
    public FragmentVideo_ViewBinding(FragmentVideo target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source, naming the quoted field; the AsType
        // form also casts the view to the requested class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressfilms, "field 'progressBar'", ProgressBar.class);
        target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
        target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
        target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
        target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
        target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", Button.class);
        target.progressMore = Utils.findRequiredViewAsType(source, R.id.progressMore, "field 'progressMore'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentVideo target = this.target;
        // A null target means the fields were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding the views.
        target.recyclerView = null;
        target.progressBar = null;
        target.noItem = null;
        target.failedItem = null;
        target.noNetwork = null;
        target.btnRetryNetwork = null;
        target.btnRetryServer = null;
        target.progressMore = null;
    }
}
