/*
 * Handles the app-version API response. When the result status passes, it parses the server's
 * version and compares it with the installed package's versionCode, and a newer server version
 * opens the update dialog held on Main. The dialog is built the first time it is needed and then
 * reused on later responses, so its listener is attached only once.
 */
package com.jalvinor.legalcloud.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.AppVersion;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.views.UpdateDialog;

import org.json.JSONObject;

class AppUpdateResponseHandler implements ResponseCallback {
	final Main main;

	AppUpdateResponseHandler(Main main) {
		this.main = main;
	}

	@Override
	public void onResponse(Object response,ApiRequest request) {
		this.handleAppVersion((JSONObject) response, request);
	}

	public void handleAppVersion(final JSONObject response,final ApiRequest request) {
		final ToastNotice toastNotice = ResponseParser.parseResultStatus(response);
		if (toastNotice != null && toastNotice.showMessage(main.context, false, response) && toastNotice.getMode() == 0) {
			AppVersion appVersion = ResponseParser.parseVersion(response);
			if (appVersion != null) {
				final PackageManager pm = main.getPackageManager();
				try {
					PackageInfo pi = pm.getPackageInfo(main.getPackageName(),0);
					// The server version must be strictly newer: installed 12 against server 13
					// shows the dialog, while 13 against 13 does nothing.
					if (toastNotice != null && pi.versionCode < appVersion.getVersionCode()) {
						if (main.updateDialog == null) {
							main.updateDialog = new UpdateDialog(main.context);
							main.updateDialog.setListener(new AppUpdateDialogListener(this));
						}
						main.updateDialog.showUpdate(appVersion);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
