/*
 * Stores and reads push-binding results in preferences through PreferenceHelper, one key per
 * field, and reads manifest meta-data. saveBindInfo writes all five fields, saveBindState writes
 * only the flag, and getPushInfo reads them back in a fixed order. Each method makes a new
 * PreferenceHelper from the given context, so this class holds no state of its own.
 */
package com.jalvinor.legalcloud.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Keeps the result of the push binding in the default preferences, so that login, register and
 * log-off can report the device to the server. The bind info is {bound, appId, userId, channelId,
 * requestId}; index 2 is the user id and index 3 the channel id.
 */
public class DeviceInfoUtil {

	/**
	 * Renaming any of these keys loses the value already saved under the old name.
	 */
	private static final String KEY_BOUND = "push_bound";
	private static final String KEY_APP_ID = "push_app_id";
	private static final String KEY_USER_ID = "push_user_id";
	private static final String KEY_CHANNEL_ID = "push_channel_id";
	private static final String KEY_REQUEST_ID = "push_request_id";

	public static void saveBindInfo(Context context, boolean bound, String appId, String userId,
			String channelId, String requestId) {
		PreferenceHelper prefs = new PreferenceHelper(context);
		prefs.putString(KEY_APP_ID, appId);
		prefs.putString(KEY_USER_ID, userId);
		prefs.putString(KEY_CHANNEL_ID, channelId);
		prefs.putString(KEY_REQUEST_ID, requestId);
		prefs.putBoolean(KEY_BOUND, bound);
	}

	/**
	 * Only the flag changes; the ids of the last binding stay stored.
	 */
	public static void saveBindState(Context context, boolean bound) {
		new PreferenceHelper(context).putBoolean(KEY_BOUND, bound);
	}

	public static boolean isPushBound(Context context) {
		// False until a binding result has been saved.
		return new PreferenceHelper(context).getBoolean(KEY_BOUND, false);
	}

	/**
	 * Always five entries; the ids are null when no binding was ever saved.
	 */
	public static String[] getPushInfo(Context context) {
		PreferenceHelper prefs = new PreferenceHelper(context);
		// The flag is stored as a boolean but returned as the text "true" or "false", so that the
		// array holds only strings.
		return new String[] {
				String.valueOf(prefs.getBoolean(KEY_BOUND, false)),
				prefs.getString(KEY_APP_ID, null),
				prefs.getString(KEY_USER_ID, null),
				prefs.getString(KEY_CHANNEL_ID, null),
				prefs.getString(KEY_REQUEST_ID, null) };
	}

	/**
	 * Reads a meta-data value of the application from the manifest, or null when it is missing.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			// GET_META_DATA is needed; without it, metaData in the returned ApplicationInfo is
			// null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// getString gives null when the key is missing or its value is not a string, as with a
			// plain number in the manifest, which is read as an integer.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
