/*
 * Provides the tools home screen: a slideshow of two bundled images and five tiles. Three tiles
 * open web pages through CommonUtil.showUrl, with the logged-in account and password URL-encoded
 * into the query. The other two start the notification and teacher-contact screens. getTools
 * fetches a tool list by numeric type and hands the raw JSON, plus the type as the screen title,
 * to ToolListActivity. Two helpers copy a bundled asset to a file and check whether a package is
 * installed.
 */
package com.calletra.student.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.calletra.student.R;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.tabhost.SlideShowView;
import com.calletra.student.util.CommonUtil;
import com.calletra.student.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 云工具
 */
public class ToolActivity extends BaseActivity implements View.OnClickListener {

	private SlideShowView mSlideShowView;
	 Context mContext;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tool);
		mContext = ToolActivity.this;
		// Drawable resource ids passed to the slideshow, in display order.
		List<Integer> imageIds = new ArrayList<Integer>();
		
		imageIds.add(R.drawable.one);
        imageIds.add(R.drawable.two);
		
		//初始化ShowShowView
        mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
		
		// The slideshow receives resource ids rather than image URIs, despite the setter's name.
		mSlideShowView.setImageUris(imageIds);
		
	}
	
	@Override
	protected void findViewById() {

		findViewById(R.id.ll_one).setOnClickListener(this);
		findViewById(R.id.ll_two).setOnClickListener(this);
		findViewById(R.id.ll_three).setOnClickListener(this);
		findViewById(R.id.ll_four).setOnClickListener(this);
		findViewById(R.id.ll_five).setOnClickListener(this);
	}
	
	/**
	 * 获取工具
	 */
	private void getTools(final int type) {

		// The dialog started here is closed in the response callback before the next screen opens.
		startProgressDialog();
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = getString(R.string.app_host).concat("/Interface/getTools.html");
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("type", type + "");
		requestVo.requestDataMap = requestDataMap;
		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String paramObject, boolean paramBoolean) {

				LogUtil.d("ToolActivity", "工具列表--\n" +  paramObject);
				stopProgressDialog();
				// The JSON string is passed unparsed under "data", and the type int under "title";
				// ToolListActivity turns the type into a title resource and parses the data
				// itself.
				startActivity(new Intent(ToolActivity.this, ToolListActivity.class).putExtra("data", paramObject).putExtra("title", type));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

	}

	@Override
	public void onClick(View v) {

		// The login check runs for every tile, before the branch is chosen.
		this.isLogin();
		switch (v.getId()) {
			case R.id.iv_return_back:
				this.myfinish();
				break;
			case R.id.ll_one ://教学管理
			{
				// Uri.encode escapes characters such as & or = in the credentials so they cannot
				// split the query string.
				String url = "https://portal.example/nhschool/wechat/projectinfoController/projectlist?jump=21&username="+Uri.encode(ACCONT)+"&password="+Uri.encode(PASSWORD);
				CommonUtil.showUrl(this, url, "");
				break;
			}

			case R.id.ll_two ://质量管理
			{
				String url = "https://portal.example/nhschool/wechat/projectinfoController/projectlist?jump=22&username="+Uri.encode(ACCONT)+"&password="+Uri.encode(PASSWORD);
				CommonUtil.showUrl(this, url, "");
				break;
			}
			case R.id.ll_three ://微平台
			{
				String url = "https://portal.example/nhschool/wechat/projectinfoController/microevaluationlistinfo?jump=23&username="+Uri.encode(ACCONT)+"&password="+Uri.encode(PASSWORD);
				CommonUtil.showUrl(this, url, "");
				break;
			}
			case R.id.ll_four ://通知
				// These two tiles open local screens and do not use the credentials.
				startActivity(new Intent(ToolActivity.this, NotificationActivity.class));
				break;
			case R.id.ll_five ://消息通讯录
				startActivity(new Intent(ToolActivity.this, TaskActivity.class));
				break;
			default:
				break;
		}
	}

    /**
	 * 拷贝assets下的apk文件到指定路径
	 *
	 * @param context
	 * @param assetName
	 * @param savePath
	 * @return boolean
	 */
	public boolean copyApkFromAssets(Context context, String assetName, String savePath) {
		// Returns true only when the whole asset was copied without an IOException; any such
		// exception yields false.
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(assetName);
			File file = new File(savePath);
			// If the file already exists, createNewFile leaves it alone, and the FileOutputStream
			// below then truncates it.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
			// bytes actually read in each pass.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
			copyIsFinish = false;
		}
		return copyIsFinish;
	}
	
	/**
	 * 判断相对应的APP是否存在 packagename为应用的包名
	 *
	 * @param packagename 应用包名
	 * @return boolean
	 */
	private boolean isHas(String packagename) {
		PackageInfo packageInfo = null;
		try {
			// NameNotFoundException is thrown for a package that is not installed, which leaves
			// packageInfo null and makes the method return false.
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			System.out.println("没有安装");
			return false;
		} else {
			System.out.println("已经安装");
			return true;
		}
	}
	String packageName;

	@Override
	protected void processLogic() {
	}

}
