/*
 * Shows a web page in a WebView and picks its source in initView from the launching intent's
 * extras. A "url" extra is loaded directly when it is a network URL. Otherwise the "KEY" extra
 * goes to postinfo, and the job item's content in the response becomes the address to load. A
 * spinner dialog shown during setup is cancelled when a page finishes, when a link is intercepted,
 * or when the request finishes. Taps on links stay inside the WebView, except tel: links, which
 * open the dialer.
 */
package com.sollevik.dianxianhaoyisheng.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.app.constans.HttpConstants;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.ResponseData;
import com.sollevik.dianxianhaoyisheng.util.GsonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Used only by postinfo to fetch the job item whose content is loaded as the page.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	/**
	 * Created and shown in initView, cancelled by the WebViewClient callbacks and postinfo's
	 * onFinish, and dismissed in onDestroy.
	 */
	private ProgressDialog m_pDialog;
	TextView title_tv;
	/**
	 * Holds either the "url" extra or the content address returned by the server, whichever was
	 * loaded last.
	 */
	String webaddress;
	WebChromeClient client = new WebChromeClient();
	TextView tvnet;
	private MyApplication appContext;
	private ImageView title_mv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		initView();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Calls findViewById, so it must run after setContentView, as onCreate does.
	 */
	public void initView() {
		appContext = (MyApplication) getApplication();
		tvnet = (TextView) findViewById(R.id.netid);
		webView = (WebView) findViewById(R.id.wb_content);
		// When offline, the notice replaces the WebView, but setup carries on, so the dialog still
		// shows and the request or load is still made.
		if (!appContext.isNetworkConnected()) {
			tvnet.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

		}

		title_mv=(ImageView) findViewById(R.id.title_mv);
		title_mv.setOnClickListener(this);

		// The dialog is shown before either branch below, so it covers both the direct load and
		// the server lookup. Being cancelable lets the back key close it.
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 提示信息
		m_pDialog.setMessage("正在加载数据，请稍等……");
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(true);
		// 让ProgressDialog显示
		m_pDialog.show();
		webView.getSettings().setJavaScriptEnabled(true);
		// 允许WebView使用文件数据访问
		webView.getSettings().setAllowFileAccess(true);
		// true to support zoom
		webView.getSettings().setBuiltInZoomControls(true);
		// The "url" extra selects direct loading with a fixed title. Without it, "KEY" serves as
		// both the request id and the title text.
		if (getIntent().getExtras().getString("url") != null) {
			webaddress = getIntent().getExtras().getString("url");
			title_tv = (TextView) findViewById(R.id.title_tv_center);
			title_tv.setText("最新消息");
			// Addresses that are not http or https are not loaded, and postinfo is not called in
			// this branch.
			if (URLUtil.isNetworkUrl(webaddress)) {
				webView.loadUrl(webaddress);
			}
		}else{
		// Sends "1" as both user name and password, with the KEY extra as the id.
		postinfo("1", "1", getIntent().getExtras().getString("KEY"));
		title_tv = (TextView) findViewById(R.id.title_tv_center);
		title_tv.setText(getIntent().getExtras().getString("KEY"));
		}
		// 重写WebViewClient，tel:链接打开原生系统的电话服务
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Cancels the spinner each time any page finishes loading.
				m_pDialog.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					try {
						// An ActivityNotFoundException, raised when no app handles ACTION_DIAL, is
						// swallowed, so the tap does nothing.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有拨号应用
					}
				} else if (URLUtil.isNetworkUrl(url))
					view.loadUrl(url);
				// The dialog is cancelled for every intercepted URL, whether or not anything was
				// loaded.
				m_pDialog.cancel();
				return true;
			}

		});
	}

	/**
	 * 点击按键时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity instead of stepping back through WebView history, and the
			// event still goes on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求数据
	 */
	protected void postinfo(String userName, String passWord, String id) {
		// Issues a GET to HttpConstants.Get_SingJob, with request params built from the same three
		// arguments.
		asyncHttpClient.get(HttpConstants.Get_SingJob,
				HttpConstants.Get_SingJob(userName, passWord, id),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Shows the dialog again as the request begins, even if it is already on
						// screen from initView.
						m_pDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						// Decodes the body with the platform default charset before Gson parsing.
						String bodyresult = new String(body);
						// 用Gson解析服务端返回的数据
						ResponseData response = GsonUtil.fromJson(bodyresult,
								ResponseData.class);

						// 根据服务端定义返回执行结果，200为正确
						if (response.getResultcode().equals("200")) {
							Toast.makeText(WebViewActivity.this, "加载成功",
									Toast.LENGTH_SHORT).show();
							webaddress = response.getResultvalue().getJobItem()
									.getContent();
							webView.loadUrl(webaddress);
						} else {
							Toast.makeText(WebViewActivity.this, "加载数据失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the spinner closes
						// either way.
						if (m_pDialog != null) {

							m_pDialog.cancel();

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(WebViewActivity.this, "加载数据失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar image acts as a back button.
		case R.id.title_mv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window goes away and releases the WebView before the
		// activity is torn down.
		m_pDialog.dismiss();
		webView.destroy();
		super.onDestroy();
	}

}
