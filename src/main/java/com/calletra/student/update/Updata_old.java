/*
 * Compares the installed versionCode with the server version that StartInfo already holds and,
 * when the server one is higher, asks the user whether to update. Accepting starts a worker thread
 * that saves the APK from StartInfo.url as download/<app name>.apk on external storage and then
 * opens the system installer on it. The static update Runnable performs one check through the
 * static instance updata, so that field must be assigned before the check can happen.
 */
package com.calletra.student.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.calletra.student.R;
import com.calletra.student.bean.StartInfo;
import com.calletra.student.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class Updata_old {
	private Context activity;
	private Dialog dia;
	private String webServiceHttp;
	private ProgressDialog pBar;
	private String appName;
	static boolean up = true;
	static Updata_old updata;
	public static Runnable update = new Runnable() {

		@Override
		public void run() {
			// Keeps looping until updata is set, runs one check, then clears up so the loop ends
			// and later runs of this Runnable do nothing.
			while (up) {
				if (updata != null) {
					LogUtil.d("TabOneActivity", "检查更新");
					updata.checkUpdata();
					up = false;
				}
			}
		}
	};

	public Updata_old(Context a) {
		activity = a;
		appName = activity.getResources().getString(R.string.app_name);
	}

	// 如果最新版本大于当前版本就提示更新
	public boolean checkUpdata() {
		String url = "";
		try {
			url = StartInfo.url;

			int newVersion = StartInfo.code;// 取得web的版本
			int curVersion = getVersion();
			LogUtil.d("Updata_old", "new:" + newVersion + "--cur:" + curVersion + "--url:"
					+ url + "/******************" + appName);

			// A non-positive value on either side skips the prompt, such as -1 from getVersion.
			// E.g. installed 5 and server 7 shows the dialog and returns false; server 5 returns
			// true.
			if (curVersion > 0 && newVersion > 0) {
				if (newVersion > curVersion) {
					final String apkUrl = url;// 取得apk 的 下载地址
					dia = new AlertDialog.Builder(activity)
							.setTitle("版本检测")
							.setMessage("检测到有新版本，下载新版本吗？")
							.setPositiveButton("更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The APK is written to external storage, so the
											// download starts only when that storage is mounted.
											if (Environment
													.getExternalStorageState()
													.equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
												downLoadApkFile(apkUrl,
														appName);
											} else {
												Toast.makeText(activity,
														"sd卡不可用", Toast.LENGTH_SHORT).show();
											}
										}

									})
							.setNegativeButton("暂不更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dia.dismiss();
										}
									}).create();
					dia.show();
					return false;
				}
			}
		} catch (Exception e) {
			LogUtil.i("zaixian", e.getMessage());
		}
		return true;
	}

	// 下载Apk文件到 download/ 目录，fileName 为文件名
	protected void downLoadApkFile(final String url, final String fileName) {
		pBar = new ProgressDialog(activity);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setIndeterminate(false);
		pBar.setMax(100);
		pBar.show();

		new Thread() {

			public void run() {
				try {
					String path = url.replaceAll("\t", "");
					path = path.replaceAll(" ", "");
					Log.v("wuxian", "downLoadApkFile.path=" + path + "|||");
					HttpClient client = new DefaultHttpClient();
					HttpUriRequest httpget = new HttpGet(path);
					HttpResponse response = client.execute(httpget);
					// Any status other than 200 becomes an IOException, so it ends in the same
					// not-found toast as a network error.
					if (response.getStatusLine().getStatusCode() == 200) {
						// 这里就开始解析了.
						try {
							// 获取响应的输入流对象
							InputStream is = response.getEntity().getContent();
							if (is != null) {
								// 输出流对象
								FileOutputStream fos = new FileOutputStream(
										new File(Environment
												.getExternalStorageDirectory()
												+ "/download/", fileName
												+ ".apk"));
								byte[] buffer = new byte[1024];
								int len = 0;
								while ((len = is.read(buffer)) > 0) {
									fos.write(buffer, 0, len);
								}
								is.close();
								fos.close();// 资源回收
								haveDownLoad("download/" + fileName + ".apk");
							}

						} catch (Exception e) {
							// The toast is made on this worker thread, so a Looper is prepared for
							// it and loop() then runs its queue.
							Looper.prepare();
							Toast.makeText(activity, "请拔掉数据线",
									Toast.LENGTH_SHORT).show();
							pBar.cancel();
							Looper.loop();
						}
					} else {
						throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Protocol errors are rethrown unchecked instead of showing a toast.
					throw new RuntimeException("isStream is null");
				} catch (IOException e) {
					e.printStackTrace();
					// 没能从服务端取得apk（网络出错，或应答不是 200，如 404）
					Looper.prepare();
					Toast toast = Toast.makeText(activity, "未找到对应的Apk文件！",
							Toast.LENGTH_SHORT);
					pBar.cancel();
					toast.show();
					Looper.loop();
				}

			}
		}.start();
	}

	// 获取当前版本
	public int getVersion() {
		// -1 stands for an unknown version if the package lookup throws, which makes checkUpdata
		// skip the prompt.
		int code = -1;

		try {
			// 获取packagemanager的实例
			PackageManager packageManager = activity.getPackageManager();

			PackageInfo packInfo = packageManager.getPackageInfo(
					activity.getPackageName(), 0);

			code = packInfo.versionCode;

		} catch (Exception e) {
		}

		return code;

	}

	// 当完成下载后调用的方法
	protected void haveDownLoad(String localPath) {
		// Hands the saved file to the package installer through ACTION_VIEW with the APK MIME
		// type.
		pBar.cancel();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(),
				localPath);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
