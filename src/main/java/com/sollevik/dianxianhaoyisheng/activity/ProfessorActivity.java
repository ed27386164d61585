/*
 * Shows a paged list of news items for the category named by the launching Intent's "KEY" extra,
 * below an image banner that advances every five seconds. init sets up the banner, the title bar
 * and the pull-to-refresh list, then starts two separate requests on the shared asyncHttpClient:
 * getconfigItem, which may swap in a banner adapter built from the server config, and the first
 * list page through listView.refresh(). refresh() and loadMore() set the refresh flag and pageNo
 * before calling getAllStatusList, whose handlers read that flag to decide whether to end the
 * header or the footer. Tapping a row opens DetailActivity with that row's fields.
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
import com.sollevik.dianxianhaoyisheng.adapter.ProfessorAdapter;
import com.sollevik.dianxianhaoyisheng.app.constans.HttpConstants;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.bean.News;
import com.sollevik.dianxianhaoyisheng.bean.Reason;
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
import java.util.List;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * @Description 顾问专家 列表
 */
public class ProfessorActivity extends BaseActivity implements View.OnClickListener
{
	private List<Reason> reasonList;
	private RelativeLayout layout_no_data;
	private ViewFlow main_viewflow;
	private CircleFlowIndicator main_viewflowindic;
	private MyApplication appContext;
	private TextView phone_number;//电话
	
	//-------title
	private TextView title_tv;
	private ImageView title_mv;

	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private ProfessorAdapter adapter;//顾问专家 适配器
	/**
	 * 1-based page counter: refresh() resets it to 1 and loadMore() advances it before each
	 * request, while pageSize is sent as the rows-per-page count.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	ZrcListView listView;
	/**
	 * Last page parsed by getAllStatusList; onSuccess writes it and onFinish reads it to stop the
	 * footer when a load-more brought no rows.
	 */
	ArrayList<News> news;
	/**
	 * True while the pending request is a pull-to-refresh and false for a load-more; the handlers
	 * read it when the reply arrives, not when the request was sent.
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
	 * Requires the launching Intent to carry a "KEY" string extra: the title, each list request
	 * and each detail Intent read it, and getExtras() returns null when the Intent has no extras.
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
		// When offline the banner gets the default ActivitiesImgFlowAdapter at once; a later
		// successful config response can still replace it.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			intent.putExtra("extra_prefs_show_button_bar", true);
			intent.putExtra("wifi_enable_next_on_connect", true);
			main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(this));
		}
		// Sets up the shared ImageLoader singleton with the default configuration before the list
		// adapter is created.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
			//获取标题传值
		title_tv = (TextView) findViewById(R.id.title_tv_center);
		title_tv.setText(this.getIntent().getExtras().getString("KEY"));
		
		// Runs asynchronously, so init goes on without waiting; its handlers set the banner
		// adapter when the reply comes.
		this.getconfigItem("1", "1");
		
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

		// adapter has to be assigned before listView.refresh() below, because refresh() and the
		// response handlers call clearAdapter, getCount and addData on it.
		adapter = new ProfessorAdapter(this);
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
				intent.setClass(ProfessorActivity.this, DetailActivity.class);
				// Each value is joined to "" so a null field is sent as the text "null" instead of
				// a null extra.
				intent.putExtra("id", "" + news.get_ID());
				intent.putExtra("title", "" + news.get_Title());
				intent.putExtra("desc", "" + news.get_Description());
				intent.putExtra("photo", "" + news.get_Source());
				intent.putExtra("KEY", ProfessorActivity.this.getIntent().getExtras().getString("KEY"));
				ProfessorActivity.this.startActivity(intent);
			}

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		}
	
	
	private void refresh() {
		refresh = true;
		// Restarting at page 1 and clearing the rows first keeps a refresh from appending onto the
		// old list.
		pageNo = 1;
		adapter.clearAdapter();
		getAllStatusList("1", "1", this.getIntent().getExtras().getString("KEY"), pageNo,
				pageSize);
	}

	private void loadMore() {
		refresh = false;
		// pageNo is advanced before the request goes out, so with pageSize 10 the first load-more
		// after a refresh asks for page 2, rows 11 to 20.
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
		// Only the local pageNo changes: with no rows loaded the request asks for page 1 whatever
		// the field holds, e.g. field value 3 with an empty list still sends page 1.
		if (adapter.getCount() == 0) {
			pageNo = 1;
		}
		// The query reads KEY straight from the launching Intent, so the keys argument has no
		// effect, and the fixed "1" values stand in place of userName and userPwd.
		asyncHttpClient.get(HttpConstants.NewsList, HttpConstants.NewsList(
				"1", "1", this.getIntent().getExtras().getString("KEY"), pageNo + "",
				numPerPage + ""), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset, and success is judged by
				// the result code string "200", not by the HTTP status.
				String responsbodystr = new String(responseBody);

				ResponseData rd = GsonUtil.fromJson(responsbodystr,
						ResponseData.class);

				if (rd.getResultcode().equals("200")) {
					news = rd.getResultvalue().getNews();
					
					// An empty or missing page adds nothing; a refresh still ends its header.
					// For load-more, onFinish then stops the footer.
					if (news != null && news.size()>0) {
						adapter.addData(news);
						adapter.notifyDataSetChanged();
						// After a successful refresh startLoadMore arms the footer so scrolling to
						// the end can fetch page 2; a load-more just closes its footer.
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
						Toast.makeText(ProfessorActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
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
				// onFinish follows both success and failure, so the empty-state layout tracks the
				// row count whatever the outcome; a failed first refresh with no rows shows it.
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
				Toast.makeText(ProfessorActivity.this, "获取数据失败",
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
	 * Loads the server config for the banner; userName and userPwd are unused and the query always
	 * sends "1","1". A 200 code with a non-null config builds a banner adapter from its about and
	 * referUrl values, another code only shows a toast and keeps the current banner adapter, and a
	 * network failure falls back to the default adapter.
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
								main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ProfessorActivity.this,iamgeaddress,referUrl));
							}
					
								
						} else {
							Toast.makeText(ProfessorActivity.this, "获取数据失败",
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
						Toast.makeText(ProfessorActivity.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
						main_viewflow.setAdapter(new ActivitiesImgFlowAdapter(ProfessorActivity.this));
					

					}
				});
	}

}
