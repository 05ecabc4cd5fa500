/*
 * Receives callbacks from the Frontia push SDK. Bind and unbind results update the stored push
 * binding through DeviceInfoUtil, and tag and click callbacks are only logged. Pass-through
 * messages are parsed as JSON and dispatched on their type field. For each known type, the
 * receiver either broadcasts the payload to the matching screen, when ActivityStack reports that
 * screen on top, or posts a status-bar notification that opens Main with the payload as extras.
 * The notification fields are rebuilt for every message and are not used by the other callbacks.
 */
package com.jalvinor.legalcloud.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.ActivityStack;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.json.JsonWrapper;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.ui.CaseCommissionList;
import com.jalvinor.legalcloud.ui.ConsultDetail;
import com.jalvinor.legalcloud.ui.DocumentServe;
import com.jalvinor.legalcloud.ui.Main;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	/**
	 * Replaced at the start of each handled message, so it only ever holds the latest
	 * notification.
	 */
	private Notification notification;
	private NotificationManager notificationManager;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context 上下文
	 * @param errorCode 错误码。0表示某此绑定操作成功；非0表示失败
	 * @param appId 应用id。errorCode非0时为null
	 * @param userId 应用user id。errorCode非0时为null
	 * @param channelId 应用channel id。errorCode非0时为null
	 * @param requestId 向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
		AppLogger.error("onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);
		// Only a zero errorCode counts as success. On failure the ids are null, so nothing is
		// saved and any earlier bind info stays as it was.
		if (errorCode == 0) {
			// 绑定成功，保存绑定信息
			DeviceInfoUtil.saveBindInfo(context, true, appId, userId, channelId, requestId);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context 上下文
	 * @param message 推送的消息
	 * @param customContentString 自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;

		// Null or empty messages are ignored entirely.
		if (!TextUtils.isEmpty(message)) {
			JSONObject obj = null;
			// If the text is not a JSON object, obj stays null: the stack trace is printed and the
			// message is dropped without a notification.
			try {
				obj = new JSONObject(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (obj != null) {
				JsonWrapper wrapper = new JsonWrapper(obj);
				String title = wrapper.getString("title");
				String body = wrapper.getString("description");
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// A fresh Notification for each message, so flags and content from an earlier
				// message do not carry over.
				notification = new Notification();
				// 设置状态栏的通知图标
				notification.icon = R.drawable.ic_launcher;

				// 设置状态栏显示的通知文本提示
				notification.tickerText = context.getResources().getString(R.string.app_name);;

				// 设置通知的默认灯光
				notification.defaults |= Notification.DEFAULT_LIGHTS;

				// 点击后自动清除通知
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// Every notification opens Main. NEW_TASK is needed because a receiver context has
				// no task of its own, and CLEAR_TOP clears any activities above an existing Main
				// in that task.
				Intent intent = new Intent(context, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				int type = wrapper.getInt("type");
				// push_from tells Main which branch built the intent, e.g. 250 for a consult.
				intent.putExtra("push_from", type);
				PendingIntent pendingIntent = null;
				// The type doubles as the PendingIntent request code and the notification id. A
				// new message of a given type therefore replaces that type's previous
				// notification, and FLAG_UPDATE_CURRENT swaps in the new extras. Different types
				// stay separate.
				switch (type) {
				case 1:
					// -1 is the fallback for a missing field, and a value of -1 suppresses the
					// notification.
					long platformId = wrapper.optLong("platformId", -1);
					if (platformId != -1) {
						intent.putExtra("platformId", platformId);
						pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

						notification.setLatestEventInfo(context, title, body, pendingIntent);
						notificationManager.notify(type, notification);
					}
					break;
				case 2:
					long caseSourceId = wrapper.getLong("caseSourceId");
					// Only positive ids are handled; zero or negative ids drop the message.
					if (caseSourceId > 0) {
						// When the commission list is on top, it is told through a broadcast
						// instead of a notification.
						if (ActivityStack.getInstance().isTop(CaseCommissionList.class)) {
							Intent pushIntent = new Intent("com.jalvinor.legalcloud.casecommission.receiver");
							pushIntent.putExtra("push_type", 251);
							pushIntent.putExtra("case_source_id", caseSourceId);
							context.sendBroadcast(pushIntent);
						} else {
							intent.putExtra("push_type", 2);
							intent.putExtra("case_source_id", caseSourceId);
							pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

							notification.setLatestEventInfo(context, title, body, pendingIntent);
							notificationManager.notify(type, notification);
						}
					}
					break;
				case 250:
					// ResponseParser builds a Product from the consult part of the message; a null
					// result means nothing is shown.
					Product consult = ResponseParser.parseMessage(obj, "consult");
					if (consult != null) {
						// The broadcast is used only when ConsultDetail is on top and its static
						// consultId equals the Product's getExpireTime() value. Otherwise the
						// consult travels as an extra on a notification.
						if (ActivityStack.getInstance().isTop(ConsultDetail.class)
								&& consult.getExpireTime() == ConsultDetail.consultId) {
							Intent pushIntent = new Intent("com.jalvinor.legalcloud.consult.receiver");
							// setPackage limits delivery of the consult payload to receivers
							// inside this app.
							pushIntent.setPackage(context.getPackageName());
							pushIntent.putExtra("consult_bean", consult);
							context.sendBroadcast(pushIntent);
						} else {
							intent.putExtra("consult_bean", consult);
							pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

							notification.setLatestEventInfo(context, title, body, pendingIntent);
							notificationManager.notify(type, notification);
						}
					}
					break;
				// Cases 251 and 252 differ only in the push_type they send along, which lets the
				// receiving screen tell the two apart.
				case 251:
					long utid = wrapper.getLong("utid");
					if (utid > 0) {
						if (ActivityStack.getInstance().isTop(DocumentServe.class)) {
							Intent pushIntent = new Intent("com.jalvinor.legalcloud.documentserve.receiver");
							pushIntent.putExtra("push_type", 251);
							pushIntent.putExtra("utid", utid);
							context.sendBroadcast(pushIntent);
						} else {
							intent.putExtra("push_type", 251);
							intent.putExtra("utid", utid);
							pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

							notification.setLatestEventInfo(context, title, body, pendingIntent);
							notificationManager.notify(type, notification);
						}
					}
					break;

				case 252:
					long utid2 = wrapper.getLong("utid");
					if (utid2 > 0) {
						if (ActivityStack.getInstance().isTop(DocumentServe.class)) {
							Intent pushIntent = new Intent("com.jalvinor.legalcloud.documentserve.receiver");
							pushIntent.putExtra("push_type", 252);
							pushIntent.putExtra("utid", utid2);
							context.sendBroadcast(pushIntent);
						} else {
							intent.putExtra("push_type", 252);
							intent.putExtra("utid", utid2);
							pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

							notification.setLatestEventInfo(context, title, body, pendingIntent);
							notificationManager.notify(type, notification);
						}
					}
					break;

				// Unknown types are silently ignored.
				default:
					break;
				}
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context 上下文
	 * @param title 推送的通知的标题
	 * @param description 推送的通知的描述
	 * @param customContentString 自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		// Clicks are only logged. Notifications posted by onMessage open Main through their own
		// PendingIntent instead.
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;
		AppLogger.debug(notifyString);
	}

	/**
	 * setTags()的回调函数。
	 * 
	 * @param context 上下文
	 * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags 设置成功的tag
	 * @param failTags 设置失败的tag
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppLogger.debug(responseString);
	}

	/**
	 * delTags()的回调函数。
	 * 
	 * @param context 上下文
	 * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags 成功删除的tag
	 * @param failTags 删除失败的tag
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		AppLogger.debug(responseString);
	}

	/**
	 * listTags()的回调函数。
	 * 
	 * @param context 上下文
	 * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
	 * @param tags 当前应用设置的所有tag。
	 * @param requestId 分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		AppLogger.debug(responseString);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context 上下文
	 * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId 分配给云推送的请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		AppLogger.debug(responseString);
		// Only a successful unbind marks push as unbound; a failed unbind keeps the previous
		// state.
		if (errorCode == 0) {
			DeviceInfoUtil.saveBindState(context, false);
		}
	}
}
