/*
 * Handles the version-check response for MineFragment by comparing the installed versionCode with
 * the server's. When a newer version exists, a silent check only marks the upgrade button. A
 * user-started check shows the update dialog, or a hint that the app is current, and hides the
 * host activity's loading indicator.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.AppVersion;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.views.UpdateDialog;

import org.json.JSONObject;

class VersionCheckListener implements ResponseCallback {

    final MineFragment host;
    private final boolean silent;

    VersionCheckListener(MineFragment host, boolean silent) {
        this.host = host;
        this.silent = silent;
    }

    @Override
    public void onResponse(Object response,ApiRequest request) {
        checkVersion((JSONObject)response,request);
    }
     public void checkVersion(JSONObject response,ApiRequest request){
         ToastNotice tn = ResponseParser.parseResultStatus(response);
         if (tn != null && tn.showMessage(host.context, false,response)) {
             if (tn.getMode() == 0) {
                 AppVersion versionInfo = ResponseParser.parseVersion(response);
                 if (versionInfo != null) {
                     PackageManager manager = host.getActivity().getPackageManager();
                     PackageInfo info;
                     try {
                         info = manager.getPackageInfo(host.getActivity().getPackageName(), 0);
                         if (tn != null) {
                             // For example, installed 12 and server 13 takes the update path;
                             // equal or lower codes fall through.
                             if (info.versionCode < versionInfo.getVersionCode()) {
                                 if (!silent) {
                                     // The dialog is created once and kept on the host, so
                                     // repeated checks reuse it.
                                     if (host.updateDialog == null) {
                                         host.updateDialog = new UpdateDialog(host.context);
                                     }
                                     host.updateDialog.showUpdate(versionInfo);
                                     ((BaseActivity) host.getActivity()).hideLoading();
                                 } else {
                                     // The extra right-hand drawable marks the button in place of
                                     // the dialog when the check is silent.
                                     host.versionUpgradeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_version_upgrade, 0,
                                             R.drawable.ic_update_new, 0);
                                 }
                                 // Returning here skips the trailing hint, so an available update
                                 // is never reported as current.
                                 return;
                             }
                         }
                     } catch (PackageManager.NameNotFoundException e) {
                         e.printStackTrace();
                     }


                 }
             } else {
                 if (!silent) {
                     ((BaseActivity) host.getActivity()).showToast(R.string.hint_newest_app);
                 }
             }
             // Reached when no newer version was found, the version could not be parsed, or the
             // package lookup failed.
             if (!silent) {
                 ((BaseActivity) host.getActivity()).hideLoading();
                 ((BaseActivity) host.getActivity()).showToast(R.string.hint_newest_app);
             }
         }
     }
}
