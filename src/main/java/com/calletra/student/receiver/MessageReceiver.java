/*
 * Receives callbacks from the push library and mostly logs their outcome. When a notification is
 * shown, it broadcasts the NotificationActivity action string. A successful registration stores
 * the device token in MyApplication.xgToken. A clicked notification clears every notification the
 * app has posted. The click and pass-through callbacks also parse optional custom JSON content and
 * log its "key" value.
 */
package com.calletra.student.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calletra.student.XGPush.bean.XGNotification;
import com.calletra.student.application.MyApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MessageReceiver
 * @Description: 信鸽Rcevier
 */
public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Tag used by most of the result logs; the shown-notification and pass-through callbacks also
	 * log under "LC".
	 */
	public static final String LogTag = "TPushReceiver";
	/**
	 * One Intent is built for each receiver instance and reused for every broadcast; it sets an
	 * action string but no component.
	 */
	private Intent intent = new Intent("com.calletra.student.ui.NotificationActivity");
	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		//构建信鸽推送的通知对象 创建时间， id， 标题，

        XGNotification mXG = new XGNotification();
        mXG.setMsg_id(notifiShowedRlt.getMsgId());
        mXG.setTitle(notifiShowedRlt.getTitle());
        mXG.setContent(notifiShowedRlt.getContent());
        mXG.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        mXG.setActivity(notifiShowedRlt.getActivity());
        // The timestamp is the device's time when the callback runs, formatted as year-month-day
        // hour:minute:second in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        Calendar calendar = Calendar.getInstance();
        mXG.setUpdate_time(sdf.format(calendar.getTime()));
        //广播通知有新消息
		context.sendBroadcast(intent);
        Log.d("LC", "+++++++++++++++++++++++++++++展示通知的回调");
		return;
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// SUCCESS is the library's success code; any other code is added to the log text
		// unchanged.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"" + "设置成功";
		} else {
			text = "\"" + tagName + "\"" + "设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"" + "删除成功";
		} else {
			text = "\"" + tagName + "\"" + "删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
		// cancelAll removes every notification this app has posted, not only the one that was
		// clicked.
		NotificationManager n = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		n.cancelAll();
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only the clicked and deleted action types set text; any other type leaves it empty, so
		// an empty line is logged at the end.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is optional. JSON that fails to parse only prints a stack trace and does
		// not stop the callback.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// The token is stored only on success; on failure, any earlier xgToken value is left
		// unchanged.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
//			 在这里拿Token
			MyApplication.xgToken = message.getToken();
		} else {
			text = message + "注册失败错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}
	// 消息透传，收到消息
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Handles custom content the same way as the click callback: an empty or missing payload
		// is skipped without parsing.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("LC", "++++++++++++++++透传消息");
		Log.d(LogTag, text);
	}
}
