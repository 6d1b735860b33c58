/*
 * Member center screen that shows the student's greeting, school number and membership status from
 * the LoginInfo passed in the intent. It also offers profile, dialing the school number, about,
 * feedback, update check and logout. onResume re-renders the same LoginInfo when the
 * application-wide paysuccess flag is set, then clears the flag. The update check runs
 * Updata_old_vip.checkUpdata on a new thread; when that returns true, it posts message 1 to a
 * Handler that shows the dialog on the UI thread.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;
import com.calletra.student.application.MyApplication;
import com.calletra.student.update.Updata_old_vip;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;

/**
 * VIP会员中心
 */
@SuppressLint("HandlerLeak")
public class VipCenterActivity extends BaseActivity implements View.OnClickListener {
		
	private String tag = "MoreActivity";
	private TextView name;
	private TextView pho;
	private LoginInfo info;
	private TextView time;
	private TextView type;
	private View no_expire;
	private View expired;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after re-rendering so later resumes do not repeat it; getInfo works
		// synchronously from the existing info object, so the progress dialog opens and closes
		// immediately.
		if(MyApplication.getInstance().paysuccess){
			startProgressDialog();
			getInfo();
			stopProgressDialog();
			MyApplication.getInstance().paysuccess = false;
		}
	}

	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.vip_center);
		// The caller must supply a serializable LoginInfo under "info"; getInfo and the click
		// handlers read it directly.
		info = (LoginInfo) getIntent().getSerializableExtra("info");
	}
	
	@Override
	protected void processLogic() {
		
		getInfo();
	}
	
	
	@Override
	protected void findViewById() {
		
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.more_title_text);
		name = (TextView) findViewById(R.id.more_teacher_name);
		findViewById(R.id.my_info).setOnClickListener(this);
		findViewById(R.id.teacher).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.aboutour).setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.btn_exit_login).setOnClickListener(this);
		
		expired = findViewById(R.id.ll_expired);
		no_expire = findViewById(R.id.ll_no_expire);
		pho = (TextView) findViewById(R.id.tv_vip_school_number);
		type = (TextView) findViewById(R.id.tv_vip_type);
		time = (TextView) findViewById(R.id.tv_vip_time);
		
	}
	
	 /**
	   * 检查更新用的实例
	   */
	  public static Updata_old_vip updata;
	  /**
	   * Created while the activity is constructed, so it runs messages on the main thread, where
	   * the dialog may be shown.
	   */
	  Handler handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            if(msg.what == 1){
	                AlertDialog.Builder builder = new AlertDialog.Builder(VipCenterActivity.this);
	                builder.setIcon(android.R.drawable.btn_star);
	                builder.setTitle("升级提示");
	                builder.setMessage("当前为最新版本，敬请期待！");
	                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) { 
	                            dialog.dismiss();
	                    }
	                });
	                builder.create().show();
	            }
	        }
	    };
	    /**
	     * Runs on the worker thread started by checkUpdate and reads the static updata set just
	     * before; UI work goes through handler.
	     */
	    public Runnable update = new Runnable() {
	        @Override
	        public  void run()
	        {
	            //调用检查更新
	            if(updata!=null){
	                LogUtil.d("TabOneActivity", "检查更新");
	                if(updata.checkUpdata()) {
	                    handler.sendEmptyMessage(1);
	                }
	            }

	        }
	    };
	private void getInfo() {
		this.isLogin();
		// The greeting is assembled as the hello prefix, then the student name, then the parent
		// suffix.
		name.setText(getString(R.string.stu_hello).concat(info.studentName).concat(getString(R.string.parent_text)));
		pho.setText(info.schoolnum);
		
		// Only paystate "1" shows the active block with the yearly type and expiry time; any other
		// value, including null, shows the expired block.
		if("1".equals(info.paystate)){
			no_expire.setVisibility(View.VISIBLE);
			expired.setVisibility(View.GONE);
			type.setText(R.string.buy_type_year);
		    time.setText(info.expTime);
		}else{
			expired.setVisibility(View.VISIBLE);
			no_expire.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.my_info:
			startActivity(new Intent(this,MyInfoActivity.class).putExtra("info", info));
			 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.iv_return_back:
			this.myfinish();
			break;
		case R.id.teacher:
			// A blank school number skips the dial intent entirely.
			if(StringUtil.isNull(info.schoolnum)){
				return ;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.schoolnum));
			startActivity(intent);
			break;
		case R.id.aboutour:
			startActivity(new Intent(this,AboutOurActivity.class));
			 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.feedback:
			startActivity(new Intent(this,FeedBackActivity.class));
			 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.update:
			checkUpdate();
			break;
		case R.id.btn_exit_login:
			// finish only schedules destruction, so the flags, logout1 and the LoginActivity start
			// below still run in this call.
			exitLogin();
			finish();
			MyApplication.getInstance().isExitlogin = true;
			MyApplication.getInstance().isChat = false;
			MyApplication.getInstance().logout1();
			startActivity(new Intent(this,LoginActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}

	private void checkUpdate(){
		// Each click builds a new updater in the static field and a new thread, so repeated clicks
		// can run several checks at once.
		updata = new Updata_old_vip(this);
        Thread thread = new Thread(update);
        thread.start();
    }
	private void showShareDialog() {
		// The shared text is built from a format resource filled with the app name and null, then
		// offered through the system chooser for ACTION_SEND.
		String msg = String.format(getString(R.string.share_company), getString(R.string.app_name), null);
		Intent intent=new Intent(android.content.Intent.ACTION_SEND);  
		intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "标题");
		intent.setType("text/plain"); //将弹出所有可以接受此类型信息的应用
		startActivity(Intent.createChooser(intent, getString(R.string.share_select)));
	}

}
