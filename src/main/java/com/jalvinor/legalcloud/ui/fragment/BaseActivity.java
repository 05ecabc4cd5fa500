package com.jalvinor.legalcloud.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.ActivityStack;
import com.jalvinor.legalcloud.views.HintDialog;

/**
 * Base activity with toast and loading dialog helpers.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The tag name */
    protected final String tag = BaseActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate. The toast and dialog helpers need it, so they must not run
     * earlier.
     */
    public Context context;
    protected HintDialog loadingDialog;

    /**
     * Lock activity in portrait;
     */
    private void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Binds the views; a subclass calls it itself after setContentView. */
    protected void initView() {
    }

    /** Fills the views; a subclass calls it itself after initView. */
    protected void initData() {
    }

    /**
     * Show toast.
     *
     * @param strId The text resource id.
     */
    public void showToast(int strId) {
        showToast(strId, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param strId    The text resource id.
     * @param duration Toast duration.
     */
    public void showToast(int strId, int duration) {
        Toast.makeText(context, strId, duration).show();
    }

    /**
     * Show progress dialog.
     *
     * @param message     The message to show.
     * @param cancelable  Cancelable or not.
     */
    public void showProgress(String message, boolean cancelable) {
        // Each call builds a new dialog and keeps only the latest one for hideLoading.
        loadingDialog = new HintDialog(context, message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void showProgress(int messageId) {
        showProgress(getString(messageId), true);
    }

    /**
     * Show loading dialog.
     */
    public void showLoading() {
        // The loading dialog cannot be cancelled by the user.
        showProgress(getString(R.string.loading), false);
    }

    /**
     * Hide loading dialog.
     */
    public void hideLoading() {
        // Does nothing when no dialog is tracked; the reference is cleared either way.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        lockOrientation();
        // Pushed onto ActivityStack after setup and removed in onDestroy, so each instance is
        // listed only while it is alive.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

}
