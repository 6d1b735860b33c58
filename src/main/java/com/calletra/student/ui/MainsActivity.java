/*
 * Tab container shown after login, built on TabHostActivity with three tabs: a tools screen, the
 * chat MainActivity and the VIP center, which gets the LoginInfo from the "info" extra. prepare
 * fills mItems, and the index callbacks read each tab's title, background, icon and intent from
 * it, so tab order is the order of adding. onCreate sets the static Updata_old_vip that the static
 * update Runnable waits for. Pressing back twice within one second logs out through MyApplication
 * and finishes.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;
import com.calletra.student.application.MyApplication;
import com.calletra.student.chat.ui.MainActivity;
import com.calletra.student.tabhost.TabHostActivity;
import com.calletra.student.tabhost.TabItem;
import com.calletra.student.update.Updata_old_vip;
import com.calletra.student.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainsActivity extends TabHostActivity {
	private List<TabItem> mItems = new ArrayList<TabItem>();
	private TabItem home;
	private TabItem more;
	private LoginInfo info;
	private LayoutInflater mLayoutflater;
	private TabItem five;

	@Override
	protected void prepare() {
		info = (LoginInfo) getIntent().getSerializableExtra("info");
		home = new TabItem(getResources().getString(R.string.tab_one_text),
				R.drawable.tab_one_img, R.color.white_color, new Intent(this,
						ToolActivity.class));
		more = new TabItem(getResources().getString(R.string.tab_four_text),
				R.drawable.tab_four_img, R.color.white_color, new Intent(this,
						MainActivity.class));
		five = new TabItem(getResources().getString(R.string.tab_five_text),
				R.drawable.tab_five_img, R.color.white_color, new Intent(this,
						VipCenterActivity.class).putExtra("info", info));
		mItems.add(home);
		mItems.add(more);
		mItems.add(five);
		this.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
	}

	/**
	 * Static so the static update Runnable can reach it; each onCreate replaces it with one tied
	 * to the new activity.
	 */
	static Updata_old_vip updata;
	static boolean up = true;

	/**
	 * run loops until updata is non-null, calls checkUpdata once and clears up; because up stays
	 * false afterwards, later runs return at once.
	 */
	public static Runnable update = new Runnable() {
		@Override
		public void run() {
			while (up) {
				if (updata != null) {
					LogUtil.d("TabOneActivity", "检查更新");
					updata.checkUpdata();
					up = false;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		updata = new Updata_old_vip(this);
		setCurrentTab(0);
	}

	@Override
	protected void setTabItemTextView(TextView mTextView, int index) {
		// index runs from 0 to getTabItemCount() - 1, which is 0 to 2 for the three tabs added in
		// prepare.
		mTextView.setText(mItems.get(index).getTitle());
		mTextView.setBackgroundResource(mItems.get(index).getBg());
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(index)
				.getIcon(), 0, 0);
	}

	@Override
	protected String getTabItemId(int index) {
		// The tab title also serves as the tab's id, so the three titles must differ.
		return mItems.get(index).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int index) {
		return mItems.get(index).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	/**
	 * 隐藏顶部布局
	 */
	@Override
	protected View getTop() {
		return null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private long exitTime = 0;

	public void exitApp() {
		if ((System.currentTimeMillis() - exitTime) > 1000) {
			Toast.makeText(
					this,
					"再按一次退出"
							+ getResources().getString(R.string.app_name),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The second press within one second logs out through logout1 and finishes; unlike
			// LoginActivity, ExitApplication is not called here.
			MyApplication.getInstance().logout1();
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
