// Stand-in for the Baidu push service. startWork binds at once: it makes up the ids of the binding
// and broadcasts the bind result to the app's FrontiaPushMessageReceiver, which gets onBind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;
import java.util.UUID;

public class PushManager {

	private static final Random RANDOM = new Random();

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		// These ids are new random numbers on every call; the real push service gets them from its
		// server.
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, String.valueOf(1000000 + RANDOM.nextInt(9000000)));
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE));
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE));
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
