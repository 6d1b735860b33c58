/*
 * Lists the products the logged-in student can buy and carries one of them through purchase and
 * payment. getData loads the products into radio buttons, and each button is tagged with its
 * ProductInfo. The confirm button passes the checked button to buy, which registers the purchase,
 * stores the returned BuyInfo in buyInfo and then calls payV2. payV2 fetches an order string, runs
 * the payment SDK's PayTask on a worker thread and posts its result map to mHandler. On status
 * "9000", mHandler reports the payment to the server using buyInfo and uinfo, so buyInfo must be
 * set before payV2 runs.
 */
package com.calletra.student.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.velvera.student.bean.LoginInfo;
import com.calletra.student.R;
import com.calletra.student.alipay.PayResult;
import com.calletra.student.application.MyApplication;
import com.calletra.student.bean.Buy;
import com.calletra.student.bean.BuyInfo;
import com.calletra.student.bean.Product;
import com.calletra.student.bean.ProductInfo;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.bean.ResultStr;
import com.calletra.student.util.LogUtil;
import com.calletra.student.util.StringUtil;
import com.calletra.student.util.URLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cnwir.https.JsonGetFromHttp;

public class BuyActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup rg;
	private LayoutInflater inflater;
	private RadioButton rb;
	/**
	 * Login data taken from the application singleton. Every request here builds its parameters
	 * from it, so it must not be null before getData runs.
	 */
	private LoginInfo uinfo;
	/**
	 * The purchase that buy returns. payV2 and the payment handler both read it, and it stays null
	 * until a purchase request comes back with err 0.
	 */
	private BuyInfo buyInfo = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.buy);
		inflater = LayoutInflater.from(getApplicationContext());
		uinfo = MyApplication.getInstance().info;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paysuccess is held on the application object rather than on this screen. Coming back
		// here with it set shows a success toast and closes the screen.
		if (MyApplication.getInstance().paysuccess) {
			showShortToast("恭喜您，购买成功！");
			myfinish();
		}
	}

	@Override
	protected void processLogic() {
		startProgressDialog();
		getData();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.buy_title_text);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.rg);
	}

	/**
	 * Requests the product list, filtered by the student's province, grade and database name, and
	 * fills rg with one radio button per product.
	 */
	private void getData() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/AppInterface/studentProduct.html");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("provinceId", uinfo.provinceId + "");
		params.put("gradeName", uinfo.gradename);
		params.put("dbName", uinfo.dbname);
		vo.requestDataMap = params;
		getDataFromServer(vo, new DataCallback<String>() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void processData(String result, boolean responseIsSucess) {
				LogUtil.d("BuyActivity", "产品列表结果：\n" + result);
				if (StringUtil.isNull(result)) {
					return;
				}
				Product product = new Gson().fromJson(result, Product.class);
				if (product == null || product.data == null) {
					stopProgressDialog();
					return;
				}
				// Buttons are built only when err is 0. Otherwise the server's errmsg is shown and
				// rg stays empty.
				if (product.err == 0) {
					List<ProductInfo> infos = product.data;
					int size = infos.size();
					for (int i = 0; i < size; i++) {
						ProductInfo info = infos.get(i);
						rb = (RadioButton) inflater.inflate(R.layout.radiobtn, null);
						RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
								RadioGroup.LayoutParams.WRAP_CONTENT);
						p.setMargins(12, 12, 24, 12);
						rb.setLayoutParams(p);
						// The name is trimmed and the price follows after two tabs. For example, "
						// Math " at "30" becomes "Math\t\t(￥30)".
						rb.setText(info.productName.trim() + "\t\t(￥" + info.proMoney + ")");
						// The list index becomes the view id, so ids run from 0 to size-1 and
						// onClick can find the button with rg.findViewById. The tag carries the
						// ProductInfo that buy needs.
						rb.setId(i);
						rb.setTag(info);
						rg.addView(rb);
						// A one-pixel gray divider goes only between buttons, so three products
						// get two dividers.
						if (i != (size - 1)) {
							TextView view = new TextView(getApplicationContext());
							view.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
							view.setHeight(1);
							view.setBackgroundColor(getResources().getColor(R.color.gray1_hint_text));
							rg.addView(view);
						}
					}
				} else {
					showShortToast(product.errmsg);
				}
				stopProgressDialog();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.btn_sure:
			int id = rg.getCheckedRadioButtonId();
			// RadioGroup returns -1 when nothing is checked. Product ids start at 0, so no product
			// clashes with it.
			if (id == -1) {
				showShortToast(R.string.no_select_pay_type);
			} else {
				startProgressDialog();
				RadioButton btn = (RadioButton) rg.findViewById(id);
				buy(btn);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Registers the purchase of the product tagged on btn. On err 0 the returned BuyInfo is saved
	 * and payment starts through payV2.
	 */
	private void buy(RadioButton btn) {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/Interface/studentBuy.html");
		ProductInfo info = (ProductInfo) btn.getTag();
		String productType = info.productType;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", uinfo.username);
		params.put("studentId", uinfo.studentNumber);
		params.put("studentName", uinfo.studentName);
		// The product type is put in front of the name. For example, type "A" and name "Math" send
		// "AMath".
		params.put("productName", productType + info.productName);
		params.put("productType", info.productType);
		params.put("goldCount", info.proMoney);
		try {
			// UrlMapL encodes every value in the map. If it throws, a toast is shown and no
			// request is sent.
			params = URLUtil.UrlMapL(params);
		} catch (Exception e) {
			showShortToast("URL转换失败");
			return;
		}
		vo.requestDataMap = params;
		getDataFromServer(vo, new DataCallback<String>() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void processData(String result, boolean responseIsSucess) {
				LogUtil.d("BuyActivity", "购买结果：\n" + result);
				if (StringUtil.isNull(result)) {
					return;
				}
				Buy buy = new Gson().fromJson(result, Buy.class);
				if (buy == null) {
					return;
				}
				if (buy.err == 0) {
					stopProgressDialog();
					buyInfo = buy.data;
					payV2();
				} else {
					showShortToast(buy.errmsg);
				}

			}
		});
		stopProgressDialog();
	}

	/**
	 * Message code that links the payment thread's result to the matching case in mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the Map returned by PayTask.payV2 in payV2's worker thread, which is
				// why the cast is unchecked.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only status "9000" counts as success here. Any other status, including null,
				// leads to the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					RequestVo vo = new RequestVo();
					vo.context = MyApplication.getInstance().getApplicationContext();
					vo.requestUrl = getString(R.string.app_host).concat("/AppInterface/paySuccess.html");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("username", uinfo.username);
					params.put("schoolId", uinfo.schoolid + "");
					// productType is read from the stored buyInfo, not from the selected button,
					// so this report matches what buy registered.
					params.put("productType", buyInfo.productType);
					params.put("saleNum", uinfo.realNum);
					try {
						params = URLUtil.UrlMapL(params);
					} catch (Exception e) {
						showShortToast("URL转换失败");
						return;
					}
					vo.requestDataMap = params;
					getDataFromServer(vo, new DataCallback<String>() {
						@SuppressLint("ResourceAsColor")
						@Override
						public void processData(String result, boolean responseIsSucess) {
							if (StringUtil.isNull(result)) {
								return;
							}
							ResultStr resultBean = new Gson().fromJson(result, ResultStr.class);
							if (resultBean == null || resultBean.data == null) {
								stopProgressDialog();
								return;
							}
							if (resultBean.err == 0) {
								Toast.makeText(BuyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							} else {
								showShortToast(resultBean.errmsg);
							}
							stopProgressDialog();
						}
					});
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					Toast.makeText(BuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	class Asyn extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String result = JsonGetFromHttp.GetDownloadJson(url);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			com.calletra.student.bean.Result r = new Gson().fromJson(result, com.calletra.student.bean.Result.class);
			if (r.err == 0) {
				LogUtil.d("支付订单状态更新", "成功！！");
			}
		}
	}

	/**
	 * Asks the server for an order string built from buyInfo's product name and amount, then hands
	 * that string to the payment SDK.
	 */
	public void payV2() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = getString(R.string.app_host).concat("/AppOrderInfo/getOrderInfo.html");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("subjectStr", buyInfo.productName);
		map.put("total_amountStr", buyInfo.goldCount + "");
		try {
			map = URLUtil.UrlMapL(map);// 对数据项进行编码
		} catch (Exception e1) {
			showShortToast("URL转换失败");
			return;
		}
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void processData(String result, boolean responseIsSucess) {
				LogUtil.d("BuyActivity", "获取订单信息：\n" + result);
				if (StringUtil.isNull(result)) {
					return;
				}
				ResultStr resultBean = new Gson().fromJson(result, ResultStr.class);
				if (resultBean == null || resultBean.data == null) {
					stopProgressDialog();
					return;
				}
				if (resultBean.err == 0) {
					final String orderInfo = resultBean.data;
					// An empty order string is rejected before any payment thread starts.
					if (TextUtils.isEmpty(orderInfo)) {
						showShortToast("获取订单信息失败");
						return;
					}
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// payV2 hands back its result map directly, so the call runs on its
							// own thread. The result reaches the UI only through mHandler, using
							// SDK_PAY_FLAG.
							PayTask alipay = new PayTask(BuyActivity.this);
							Map<String, String> result = alipay.payV2(orderInfo, true);
							Log.i("msp", result.toString());

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					showShortToast(resultBean.errmsg);
				}
				stopProgressDialog();
			}
		});

	}
}
