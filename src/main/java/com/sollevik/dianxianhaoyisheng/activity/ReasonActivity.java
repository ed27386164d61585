/*
 * Shows a paged list of news items for the category passed in the launching Intent's "KEY" extra,
 * under an image banner that turns every five seconds. init prepares the banner, title bar and
 * pull-to-refresh list, asks the server for the banner config, and starts the first page with
 * listView.refresh(). refresh() and loadMore() update the refresh flag and pageNo, then
 * getAllStatusList sends the request; its handlers add rows, end the header or footer chosen by
 * that flag, and toggle an empty-state layout. A tapped row opens DetailActivity with its fields
 * and the same KEY.
 */
package com.sollevik.dianxianhaoyisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.adapter.ActivitiesImgFlowAdapter;
import com.sollevik.dianxianhaoyisheng.adapter.StatusListAdapter;
import com.sollevik.dianxianhaoyisheng.app.constans.HttpConstants;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.News;
import com.sollevik.dianxianhaoyisheng.bean.ResponseData;
import com.sollevik.dianxianhaoyisheng.bean.configItem;
import com.sollevik.dianxianhaoyisheng.util.GsonUtil;
import com.sollevik.dianxianhaoyisheng.weidgt.CircleFlowIndicator;
import com.sollevik.dianxianhaoyisheng.weidgt.ViewFlow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReasonActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout layout_no_data;
	private ViewFlow main_viewflow;
	private CircleFlowIndicator main_viewflowindic;
	private MyApplication appContext;
	
	//-------title
	private TextView title_tv;
	private ImageView title_mv;

	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private StatusListAdapter adapter;
	/**
	 * Current 1-based page: refresh() sets it to 1, loadMore() adds one before requesting, and
	 * pageSize (10) is sent as the rows per page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	ZrcListView listView;
	/**
	 * Last page returned by the server, shared by onSuccess, which sets it, and onFinish, which
	 * checks it to stop the footer after an empty load-more.
	 */
	ArrayList<News> news;
	/**
	 * Picks which list state the handlers close: the refresh header when true, the load-more
	 * footer when false; its value is read at reply time.
	 */
	boolean refresh = false;
	configItem configItem;
	String iamgeaddress;
	String referUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reason_activity);
		init();
	}

	/**
	 * The launching Intent must hold a "KEY" string extra; the title, refresh(), loadMore() and
	 * each detail Intent all read it, and getExtras() is null for an Intent without extras.
	 */
	public void init() {

		main_viewflow = (ViewFlow) findViewById(R.id.main_viewflow);
		main_viewflowindic = (CircleFlowIndicator) findViewById(R.id.main_viewflowindic);
		main_viewflow.setmSideBuffer(3); // 实际图片张数
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽度
		main_viewflowindic.setCircleCount(width, 3);
		main_viewflow.setFlowIndicator(main_viewflowindic);
		main_viewflow.setTimeSpan(5000); // 设置播放时间间隔

		main_viewflow.setSelection(0); // 设置初始位置
		main_viewflow.startAutoFlowTimer(); // 启动自动播放

		appContext = (MyApplication) this.getApplication();
		// Without a network the banner is given the default ActivitiesImgFlowAdapter right away;
		// the config reply below can still replace it.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			intent.putExtra("extra_prefs_show_button_bar", true);
			intent.putExtra("wifi_enable_next_on_connect", true);
			main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(this));
		}
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// The config request is asynchronous, so the remaining setup runs before its handlers set
		// the banner adapter.
		this.getconfigItem("1", "1");
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
			//获取标题传值
		title_tv = (TextView) findViewById(R.id.title_tv_center);
		title_tv.setText(this.getIntent().getExtras().getString("KEY"));
		
		title_mv = (ImageView) findViewById(R.id.title_mv);
		title_mv.setOnClickListener(this);
		
		listView = (ZrcListView) findViewById(R.id.listview);
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置item进入动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}

		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// Set before listView.refresh() because refresh() clears this adapter and the response
		// handlers count and add rows on it.
		adapter = new StatusListAdapter(this);
		listView.setAdapter(adapter);
		// 自动刷新（可选）
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// 通过查询要点击的列表的位置获得相应的项.
				News news = adapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(ReasonActivity.this, DetailActivity.class);
				// Concatenation with "" turns a null field into the text "null", so DetailActivity
				// never receives a null string here.
				intent.putExtra("id", "" + news.get_ID());
				intent.putExtra("title", "" + news.get_Title());
				intent.putExtra("desc", "" + news.get_Description());
				intent.putExtra("photo", "" + news.get_Source());
				intent.putExtra("KEY", ReasonActivity.this.getIntent().getExtras().getString("KEY"));
				ReasonActivity.this.startActivity(intent);
			}

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		}
	
	
	private void refresh() {
		refresh = true;
		// Page 1 plus a cleared adapter means a refresh replaces the rows instead of adding to
		// them.
		pageNo = 1;
		adapter.clearAdapter();
		getAllStatusList("1", "1", this.getIntent().getExtras().getString("KEY"), pageNo,
				pageSize);
	}

	private void loadMore() {
		refresh = false;
		// The counter moves before the request, so after a refresh the first load-more with
		// pageSize 10 asks for page 2, rows 11 to 20.
		pageNo++;
		getAllStatusList("1", "1", this.getIntent().getExtras().getString("KEY"), pageNo,
				pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_mv:
			this.finish();
			break;
		default:
			break;
		}
	}
	/* 获取咨询列表 */
	protected void getAllStatusList(String userName, String userPwd,
			String keys,int pageNo, int numPerPage) {
		// Resets only the parameter, not the field: an empty list always requests page 1, e.g.
		// field value 4 with no rows still sends page 1.
		if (adapter.getCount() == 0) {
			pageNo = 1;
		}
		// keys is passed through to the query, while userName and userPwd are ignored in favour of
		// fixed "1" values.
		asyncHttpClient.get(HttpConstants.NewsList, HttpConstants.NewsList(
				"1", "1", keys, pageNo + "",
				numPerPage + ""), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset; the check below
				// compares the result code with the string "200", not the HTTP status.
				String responsbodystr = new String(responseBody);

				ResponseData rd = GsonUtil.fromJson(responsbodystr,
						ResponseData.class);

				if (rd.getResultcode().equals("200")) {
					news = rd.getResultvalue().getNews();
					
					// A null or empty page adds no rows; a refresh still ends its header. For a
					// load-more, onFinish stops the footer.
					if (news != null && news.size()>0) {
						adapter.addData(news);
						adapter.notifyDataSetChanged();
						// A refresh that brought rows arms the footer with startLoadMore so page 2
						// can follow; a load-more with rows only closes its footer.
						if (refresh) {
							listView.setRefreshSuccess("加载成功"); // 通知加载成功
							listView.startLoadMore();
						} else {
							listView.setLoadMoreSuccess();
						}
					} else if (refresh) {
						listView.setRefreshSuccess("加载成功");
					}
				}else{
						Toast.makeText(ReasonActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
					if (refresh) {
						listView.setRefreshFail("加载失败");
					} else {
						listView.stopLoadMore();	
						}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called after success and after failure alike, so the empty-state layout follows
				// the row count in every case; a first refresh that fails with no rows shows it.
				if (adapter.getCount() == 0) {
					layout_no_data.setVisibility(View.VISIBLE);
				} else {
					layout_no_data.setVisibility(View.GONE);
				}
				if (!refresh && (news == null || news.size() == 0)) {
					listView.stopLoadMore();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(ReasonActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
				if (refresh) {
					listView.setRefreshFail("加载失败");
				} else {
					listView.stopLoadMore();
				}
			}
		});
	}

	/**
	 * Fetches the banner config; the userName and userPwd parameters are unused and "1","1" is
	 * always sent. A 200 code with a config present builds a banner adapter from its about and
	 * referUrl values, another code shows a toast and leaves the banner adapter unchanged, and a
	 * network failure installs the default adapter.
	 */
	protected void getconfigItem(String userName, String userPwd) {
		
		asyncHttpClient.get(HttpConstants.Get_Config,
				HttpConstants.Get_Version("1","1"), new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responsbodystr = new String(responseBody);

						ResponseData rd = GsonUtil.fromJson(responsbodystr,
								ResponseData.class);

						if (rd.getResultcode().equals("200")) {
									
							configItem = rd.getResultvalue().getConfigItem();
							if(configItem !=null )
							{
								iamgeaddress = configItem.getAbout();
								referUrl =  configItem.getReferUrl();
								main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ReasonActivity.this,iamgeaddress,referUrl));
							}
					
								
						} else {
							Toast.makeText(ReasonActivity.this, "获取数据失败",
									Toast.LENGTH_SHORT).show();
						} 
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ReasonActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
						main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ReasonActivity.this));
					

					}
				});
	}

}
