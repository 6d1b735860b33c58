/*
 * Login screen that posts the account, password and push token to the student login endpoint. On
 * success it stores the returned profile in MyApplication and in the "USER" preferences, then
 * opens MainsActivity. On creation a background thread fetches version info and then posts message
 * 3 to mHandler, which starts the update check on a further thread. processLogic pre-fills the
 * fields from the saved account, and pressing back twice within one second exits the app.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;
import com.calletra.student.application.ExitApplication;
import com.calletra.student.application.MyApplication;
import com.calletra.student.bean.Login;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.update.GetVersionInfo;
import com.calletra.student.update.Updata_old_vip;
import com.calletra.student.util.CommonUtil;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.NoDoubleClickUtils;
import com.calletra.student.util.StringUtil;
import com.calletra.student.util.URLUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements OnClickListener {
	String tag = "LoginActivity";
	private String acc;
	private String psd;
	private EditText et_acc;
	private EditText et_psd;
	private CheckBox cb;
	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs there; message
	 * 3 is the only one handled and is sent after GetVersion returns.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				checkUpdate();
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login);
		// The message is sent after GetVersion returns, so checkUpdate only starts once the
		// version fetch has finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetVersionInfo.GetVersion(LoginActivity.this
						.getApplicationContext());
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	@Override
	protected void processLogic() {
		isLogin();
		et_acc.setText(ACCONT);
		// The checkbox keeps its layout default unless a saved account exists; the password is
		// pre-filled only when remembering was saved.
		if (!StringUtil.isNull(ACCONT))
			cb.setChecked(isRemeber);
		if (isRemeber)
			et_psd.setText(PASSWORD);
	}

	@Override
	protected void findViewById() {
		et_acc = (EditText) findViewById(R.id.login_accont);
		et_psd = (EditText) findViewById(R.id.login_psd);
		cb = (CheckBox) findViewById(R.id.cb_remeber);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_regist).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			/** 检查是否为重复点击 **/
			if (NoDoubleClickUtils.isDoubleClick()) {
				showShortToast("两次点击按钮间隔时间小于10秒");
			} else {
				acc = et_acc.getText().toString();
				psd = et_psd.getText().toString();
				if (StringUtil.isNull(acc) || StringUtil.isNull(psd)) {
					showShortToast(R.string.login_null);
				} else {
					startProgressDialog();
					// The checkbox state is held in isRemebers and written to preferences only
					// after a successful login.
					if (cb.isChecked()) {
						isRemebers = true;
					} else {
						isRemebers = false;
					}
					login();
				}
			}
			break;
		case R.id.login_regist:
			String url = "http://portal.example/weschoolmp/pages/wechat/student/Register.jsp";
			CommonUtil.showUrl(this, url, "注册");
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}

	public Updata_old_vip updata;

	private void checkUpdate() {
		updata = new Updata_old_vip(this);
		new Thread(update).start();
	}

	/**
	 * Used only as a Runnable: checkUpdate wraps it in a new Thread and starts that one, after
	 * setting updata.
	 */
	public Thread update = new Thread() {
		@Override
		public void run() {
			if (updata != null) {
				updata.checkUpdata();
			}
		}
	};
	// 是否记住密码
	private boolean isRemebers = true;

	String usernameString = "";
	String studentname = "";

	private void login() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat(
				"/AppInterface/studentLogin.html");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", acc);
		params.put("password", psd);
		String xgToken = MyApplication.getInstance().xgToken;
		// A missing or empty push token is sent as "0", so the parameter is never blank.
		if (xgToken == null || xgToken.equals("")) {
			xgToken = "0";
		}
		params.put("xgToken", xgToken);
		HashMap<String, String> UrlMapL;
		try {
			// The parameter map is converted before sending; if conversion throws, no request is
			// made.
			UrlMapL = URLUtil.UrlMapL(params);
		} catch (Exception e) {
			LogUtil.d("UrlMapL", e.getMessage());
			showShortToast("URL转换失败");
			return;
		}
		requestVo.requestDataMap = UrlMapL;
		getDataFromServer(requestVo, new DataCallback<String>() {

			@SuppressWarnings("deprecation")
			@Override
			public void processData(String result, boolean flag) {
				LogUtil.d("LoginActivity", "登录的结果：\n" + result);
				Login loginResult = new Gson().fromJson(result, Login.class);
				// Stopping the dialog before any branch closes it for every reply, including one
				// that does not parse.
				stopProgressDialog();
				if (loginResult == null) {
					showShortToast(R.string.net_error);
					return;
				}
				// err 0 is success, err 2 opens a page for binding a student to this account with
				// the username appended as a query parameter, and any other code shows errmsg.
				if (loginResult.err == 0) {
					final LoginInfo info = loginResult.data;
					new Thread(new Runnable() {
						@Override
						public void run() {
							GetVersionInfo.GetVersion(LoginActivity.this
									.getApplicationContext());
						}
					}).start();
					MyApplication.getInstance().info = info;
					MyApplication.getInstance().classes = info.classesname;
					MyApplication.getInstance().teacherid = info.classesid;
					MyApplication.getInstance().studentid = info.id;
					// commit writes synchronously, so the saved values are stored before the
					// activity finishes and MainsActivity starts.
					getSharedPreferences("USER", MODE_PRIVATE).edit()
							.putInt("userid", info.id)
							.putInt("teacherid", info.classesid)
							.putString("DBName", info.dbname)
							.putString("accont", info.username)
							.putString("teachername", info.classesid + "")
							.putString("studentid", info.studentNumber)
							.putString("schoolnumber", info.schoolnum)
							.putString("psd", info.password)
							.putBoolean("isRemeber", isRemebers).commit();
					LogUtil.d(tag,
							"登录保存信息：\n" + info.id + "--" + info.classesid + "---"
									+ info.dbname + "---" + info.username + "---"
									+ isRemebers);
					isLogin();
					showShortToast(R.string.login_success);
					// The LoginInfo is passed to MainsActivity as a Serializable extra, which
					// MainsActivity reads back in prepare.
					finish();
					startActivity(new Intent(getApplicationContext(),
							MainsActivity.class).putExtra("info", info));
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				} else if (loginResult.err == 2) {
					String url = "http://portal.example/weschoolmp/wechat/student/login/LoginJumpRegister2.html?username="
							+ acc;
					CommonUtil.showUrl(LoginActivity.this, url, "绑定学生");
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} else {
					showShortToast(loginResult.errmsg);
				}
			}
		});
	}

	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	public void exitApp() {
		// Presses at 5000 ms and 5600 ms give a gap of 600, which is not above 1000, so the second
		// press exits; a later press at 6200 after a toast at 5000 toasts again.
		if ((System.currentTimeMillis() - exitTime) > 1000) {
			Toast.makeText(
					this,
					"再按一次退出"
							+ getResources().getString(R.string.app_name),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			ExitApplication.getInstance().exit();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of a back press is handled here; repeat events from holding the
		// key go to super and reach the back branch in onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			exitApp();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
