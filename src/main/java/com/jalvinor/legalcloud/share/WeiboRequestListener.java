/*
 * Shows toasts for the Weibo API replies that WeiboShare's requests report here, choosing the
 * message by the reply's leading JSON key. Exceptions are parsed into an ErrorInfo and shown.
 */
package com.jalvinor.legalcloud.share;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.jalvinor.legalcloud.json.AppLogger;

class WeiboRequestListener implements RequestListener {
	final WeiboShare owner;

	WeiboRequestListener(WeiboShare weiboshare) {
		this.owner = weiboshare;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
			AppLogger.info(response);
			// Matching uses the raw prefix, so a reply with leading whitespace or a different
			// first key falls to the last branch and is shown whole. A statuses list shows its
			// count only when total_number is positive.
			if (response.startsWith("{\"statuses\"")) {
				StatusList statuses = StatusList.parse(response);
				if (statuses != null && statuses.total_number > 0) {
					Toast.makeText(owner.context,
							"" + statuses.statusList.size(),
							Toast.LENGTH_LONG).show();
				}
			} else if(response.startsWith("{\"created_at\"")) {
				Toast.makeText(owner.context,"", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.context, response, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		AppLogger.error(e.getMessage());
		ErrorInfo info = ErrorInfo.parse(e.getMessage());
		Toast.makeText(owner.context, info.toString(), Toast.LENGTH_LONG).show();
	}
}
