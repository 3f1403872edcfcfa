package com.galdalia.dgk.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.WebPageContract;
import com.galdalia.dgk.presenter.WebPagePresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载web页面
 */
public class WebPageActivity extends BaseActivity implements View.OnClickListener, WebPageContract.View{

    private ImageView backButton, closeButton;
    private TextView titleView;
    private static final String TAG = "WebPageActivity";
    private ProgressBar progressBar;
    private WebView webView;
    private boolean apkDownloaded;//是否已经下载apk文件
    private boolean registered;//是够注册
    private String registerUrlPath; //注册页的URL
    private WebPagePresenter presenter;
    private int loanId;//贷款产品Id

    /**
     * 自定义WebViewClient辅助WebView处理各种通知、请求事件的,onPageStarted 开始加载事件，shouldOverrideUrlLoading跳转加载事件,onPageFinished加载完成调用事件
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {

            progressBar.setVisibility(View.GONE);
            if (webView.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i(TAG, "web\u9875url:" + url);
            if (!apkDownloaded && url.lastIndexOf(".apk") >= 0) {
                apkDownloaded = true;
                presenter.recordClick(loanId);
                Log.i(TAG, "shouldOverrideUrlLoading: \u4e0b\u8f7d\u4e86");
            }

            if (!registered && registerUrlPath != null && url.contains(registerUrlPath)) {
                registered = true;
                presenter.recordApply(loanId);
                Log.i(TAG, "shouldOverrideUrlLoading: \u6ce8\u518c\u4e86");
                Log.i(TAG, "shouldOverrideUrlLoading: \u6ce8\u518c\u5bf9\u6bd4\u7684URL:"+registerUrlPath+"");
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    /**
     * 自定义WebChromeClient辅助WebView处理JavaScript的对话框、网站标题等 alert等事件，进度条进程显示
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
            dialog.setMessage(message)
                    .setPositiveButton("\u786e\u5b9a", null);
            dialog.setCancelable(false);
            dialog.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "\u7f51\u9875\u6807\u9898:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        presenter = new WebPagePresenter(this, this);
        presenter.start();


        Intent intent = getIntent();
        String title = intent.getStringExtra("WebPageTitle");
        String url = intent.getStringExtra("WebPageUrl");
        String registerUrl = intent.getStringExtra("RegisterUrl");
        loanId = intent.getIntExtra("loan_id", -1);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(registerUrl)) {
            //去掉协议头和查询参数，只保留用于对比的部分
            registerUrlPath = registerUrl.split("://")[1];
            if (registerUrlPath.contains("?")) {
                registerUrlPath = registerUrlPath.split("[?]")[0];
            }
        }
        presenter.recordVisit(loanId);

        //设置网页视图
        webView.addJavascriptInterface(this, "android");//第一个参数是要暴露的java对象，第二个是JS里面要用的名字
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new ApkDownloadListener());
        WebSettings webSettings = webView.getSettings();
        //打开webView注册的js代码
        webSettings.setJavaScriptEnabled(true);
        //将WebView设置为适应窗口的类型，网页将会适应窗口的大小
        webSettings.setUseWideViewPort(true);
        //通过将setLoadWithOverviewMode()设置为true，可以使WebView根据页面的宽度对网页的内容放大或者缩小以适应窗口大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置是否启用Android WebView内置的缩放
        webSettings.setDisplayZoomControls(false);//设为 false 则隐藏缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        //设置默认的文本编码
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 当WebView可以返回的时候,按下回退键
     * 让WebView回退历史中的上一个记录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "\u662f\u5426\u6709\u4e0a\u4e00\u4e2a\u9875\u9762:" + webView.canGoBack());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void getClient(String data) {
        Log.i(TAG, "html\u8c03\u7528\u5ba2\u6237\u7aef:" + data);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull WebPageContract.Presenter presenter) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onPageStart("web\u9875");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPageEnd("web\u9875");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.destroy();
        webView = null;
    }


    //交给系统浏览器下载文件
    private class ApkDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When no app handles the URL, nothing opens.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
