/*
 * Shows a web page whose address the presenter fetches for the user's province and a fixed disease
 * type, with a no-network notice and file upload from the page. onCreateView binds the views and
 * runs initBase, which sets up the notice and web settings. onViewCreated then asks for the link,
 * and getDataSuccess loads it. MyWebViewClient keeps navigation inside the view, and the file
 * choosers store a callback that onActivityResult answers once.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianhaoyisheng.R;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainModel;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainPresenter;
import com.sollevik.dianxianhaoyisheng.mvp.main.MainView;
import com.sollevik.dianxianhaoyisheng.mvp.other.MvpFragment;
import com.sollevik.dianxianhaoyisheng.util.NetUtil;

public class ConsultFragment extends MvpFragment<MainPresenter> implements MainView {
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.nonetwork_tv)
    TextView nonetworkTv;
    private View rootView = null;
    /**
     * Static and set when the class loads from MyApplication.getContext(), so that context must
     * exist before the class is first used.
     */
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();
    /**
     * Default region for the link request; the stored "province" property replaces it when
     * present.
     */
    String city="北京";
    String diseasetype="癫痫";

    @Override
    public void getDataSuccess(MainModel result) {
        if ("200".equals(result.getResultcode())) {
            // An empty link loads nothing. For any other link the client is set right after
            // loadUrl, so links followed later go through MyWebViewClient.
            if (!"".equals(result.getResultvalue().getBusinesslink())){
                webview.loadUrl(result.getResultvalue().getBusinesslink());
                webview.setWebViewClient(new MyWebViewClient());
            }

        }

    }

    /**
     * Callback from the openFileChooser path, held until onActivityResult answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes that let onActivityResult tell the two chooser paths apart.
     */
    public final static int FILECHOOSER_RESULTCODE = 5173;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Callback from onShowFileChooser; only one is kept at a time.
     */
    private ValueCallback<Uri[]> mUploadMessage5;

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }


    public static ConsultFragment newInstance() {
        return new ConsultFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (appContext.getProperty("province") != null)
            city = appContext.getProperty("province");
        mvpPresenter.getbusinesslinksRetrofitRxjava(city,diseasetype);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_consultation, container, false);
        ButterKnife.bind(this, rootView);
        initBase();
        return rootView;
    }

    private void initBase() {
        // Without a network, the notice replaces the web view. Tapping it restores the web view
        // only once a connection exists, and asks for the link again.
        if (!NetUtil.isConnected(getActivity())) {
            nonetworkTv.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
        }
        nonetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network again at tap time; with no connection the tap does nothing.
                if (NetUtil.isConnected(getActivity())) {
                    nonetworkTv.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                    setWebStyle();
                    mvpPresenter.getbusinesslinksRetrofitRxjava(city, diseasetype);
                }
            }
        });
        setControl();
        setWebStyle();

    }

    /**
     * Clears cache, history and stored SSL choices once, when the view is built.
     */
    private void setControl() {
        webview.clearCache(true);
        webview.clearHistory();
        webview.clearSslPreferences();
    }

    /**
     * Enables JavaScript, DOM storage and database, loads without cache, allows mixed content in
     * compatibility mode on API 21 and up, and denies file access. Zoom is set false and then
     * true, and the last call wins. The offline tap handler calls this again.
     */
    private void setWebStyle() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.requestFocus();
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAllowFileAccess(false);

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        // 设置WebView支持缩放
        webview.getSettings().setSupportZoom(true);
        // Each chooser path keeps the WebView's callback in a field and starts a picker;
        // onActivityResult must answer it, or the page gets no file.
        webview.setWebChromeClient(new WebChromeClient() {
            //选择要上传的文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                openFileChooser(uploadMsg,"*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg,acceptType,null);

            }

            // All three overloads end here. acceptType and capture are ignored, and any content
            // type is offered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }
            //Android 5.0+ 选择要上传的文件
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // A callback still pending from an earlier chooser is answered with null first, so
                // that request is released before the new one is stored.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }

                mUploadMessage5 = filePathCallback;

                // Builds the picker intent from the page's parameters. If no activity handles it,
                // the callback is dropped and false tells the WebView that no chooser is shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                } catch (ActivityNotFoundException e) {
                    mUploadMessage5 = null;
                    return false;
                }
                return true;
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links open through the system's view intent (nothing happens without a dialer).
            // Every other URL loads in this web view, and true marks it handled.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有拨号应用
                }
            } else {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code picks the callback. The older path passes the single data Uri, or null
        // on cancel or a missing intent. The newer path lets parseResult build the array, which is
        // null on cancel. Each callback is cleared after its one answer.
        if (requestCode == FILECHOOSER_RESULTCODE) {

            if (null == mUploadMessage)
                return;

            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessage5)
                return;

            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

            mUploadMessage5.onReceiveValue(results);
            mUploadMessage5 = null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
