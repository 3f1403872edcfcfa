/*
 * Hosts a WebView that shows the WebPageUrl extra under an optional title, with a progress bar and
 * back and close icons. It reports page events for a loan to WebPagePresenter. initData reads the
 * extras, loads the URL, reports the load, and then sets up the clients, the settings and the
 * "android" JavaScript bridge. pageClient watches navigations: the first URL containing ".apk"
 * triggers reportDownload, and the first containing the trimmed register URL triggers
 * reportRegister. The back key and the back icon step through page history before closing.
 * Downloads go to an outside app through ACTION_VIEW.
 */
package hzgo.ui.activity;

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

import app.loan.contract.WebPageContract;
import hzgo.presenter.WebPagePresenter;

//网页展示页面
public class WebPageActivity extends BaseActivity implements View.OnClickListener, WebPageContract.View {
    private static final String TAG = "WebPageActivity";
    private ImageView backIcon;
    private TextView titleView;
    private ProgressBar progressBar;
    private WebView webView;
    private WebPagePresenter presenter;

    private ImageView closeIcon;
    //贷款id
    private int loanId;
    //记录下载状态
    private boolean apkDownloaded;
    //记录注册状态
    private boolean registered;
    //注册回调网页
    private String registerUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.iv_back);
        closeIcon = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        backIcon.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(com.galdalia.dgk.R.id.webView);
    }

    @Override
    protected void initData() {
        presenter = new WebPagePresenter(this, this);
        presenter.start();
        Intent intent = getIntent();
        String title = intent.getStringExtra("WebPageTitle");
        String url = intent.getStringExtra("WebPageUrl");
        // This local shadows the field; the trimmed form is stored in the field below.
        String registerUrl = intent.getStringExtra("RegisterUrl");
        loanId = intent.getIntExtra("loan_id",-1);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(registerUrl)){
            String[] split = registerUrl.split("://");
            if (split[1].contains("?")){
                this.registerUrl = split[1].split("[?]")[0];
            }else{
                this.registerUrl = split[1];
            }
        }

        // Sent on every initData, even when no URL was given.
        presenter.reportLoad(loanId);

        // Exposes this activity's @JavascriptInterface methods, here getClient, to page scripts as
        // window.android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        webView.setDownloadListener(new DownloadIntentListener());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        settings.setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        settings.setAllowFileAccess(false); //不允许访问本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }

    //点击返回监听webview是否有上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "是否有上一个页面:" + webView.canGoBack());
        // Back is consumed only when the page has history; otherwise the key goes to the default
        // activity handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); //goBack()表示返回网页的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    //调用客户端，带一个字符串参数message
    public void getClient(String message) {
        Log.i(TAG, "html调用客户端:" + message);

    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    //presenter
    public void setPresenter(@NonNull WebPageContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Uses the same rule as the back key: step back in the page if possible, otherwise
                // close.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // Closes the activity no matter how much page history exists.
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, then the field is set to null.
        webView.destroy();
        webView = null;
    }

    // 下载链接交给系统浏览器打开
    private class DownloadIntentListener implements DownloadListener {

        @Override
        public void onDownloadStart(String URL, String UA, String contentDisposition, String mimetype, long contentLength) {
            // Any download URL is handed to ACTION_VIEW. When no app handles it, nothing opens.
            Uri uri = Uri.parse(URL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private WebViewClient pageClient = new WebViewClient() {

        @Override
        // 页面加载完成进度条隐藏,显示关闭按钮
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // The close icon appears only once there is page history, since the back icon alone
            // would close the page otherwise.
            if (webView.canGoBack()){
                closeIcon.setVisibility(View.VISIBLE);
            }else {
                closeIcon.setVisibility(View.GONE);
            }
        }

        @Override
        // 页面加载开始进度条显示
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "web页url:" + url);
            //判断url中是否有.apk文件,有的话代表支用下载完成
            if (!apkDownloaded && url.lastIndexOf(".apk")>=0){
                apkDownloaded = true;
                presenter.reportDownload(loanId);
                Log.i(TAG, "shouldOverrideUrlLoading: 下载了");
            }
            //判断url中是否包含注册回调链接
            if (!registered && registerUrl != null && url.contains(registerUrl)){
                registered = true;
                presenter.reportRegister(loanId);
                Log.i(TAG, "shouldOverrideUrlLoading: 注册了");
                Log.i(TAG, "shouldOverrideUrlLoading: 注册对比的URL:"+registerUrl);
            }
            // The default implementation returns false, so the WebView loads every URL itself
            // after these checks.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        //解决h5页面alert不弹出
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed right after the dialog is shown, so page script resumes
            // without waiting for the tap. Returning true stops WebView from showing its own
            // alert.
            result.confirm();
            return true;
        }

        @Override
        // 获取页面标题
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "网页标题:" + title);
        }

        @Override
        // 获取进度
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and drives the bar directly; onPageFinished hides it.
            progressBar.setProgress(newProgress);
        }
    };

}
