/*
 * Posts the device ID and a fixed MobileType of "1" to the server's app-info endpoint, waits for
 * the JSON reply, and copies the returned version code and file path into the static StartInfo
 * fields that the update checkers compare against. A reply that parses to null, a non-zero ret or
 * a missing data object leaves StartInfo unchanged.
 */
package com.calletra.student.update;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.bean.Start;
import com.calletra.student.bean.StartInfo;
import com.calletra.student.util.LogUtil;

import java.util.HashMap;

import org.cnwir.https.JsonGetFromHttp;

public class GetVersionInfo {

	public static void GetVersion(final Context mActivity) {

		RequestVo requestVo = new RequestVo();
		requestVo.context = mActivity;
		requestVo.requestUrl = mActivity.getString(R.string.app_host)
				+ "/Interface/appInfoParent.html";

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("MobileType", "1");

		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId needs the phone-state permission; its value is sent as driveID.
		String deviceId = tm.getDeviceId();
		map.put("driveID", deviceId);

		requestVo.requestDataMap = map;

		String postResult = JsonGetFromHttp
				.PostLoadJson(requestVo.requestUrl, requestVo.requestDataMap);

		Gson gson = new Gson();

		final Start start = gson.fromJson(postResult, Start.class);

		if (start != null) {

			if (start.ret == 0) {
				LogUtil.d("GetVersionInfo", "访问成功");

				if (start.data == null) {
					return;
				}
				LogUtil.d("GetVersionInfo", start.data.versionCode + "");
				StartInfo.code = start.data.versionCode;
				StartInfo.url = start.data.filePath;

				LogUtil.d("GetVersionInfo", StartInfo.code + "");

			} else {
				LogUtil.d("PushRegister", "访问失败:" + start.msg);
			}
		}
	}
}
