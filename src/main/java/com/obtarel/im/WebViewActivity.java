/*
 * Shows an HTML string from the intent extra "weburl" in a WebView. main runs initBase, then looks
 * up the title view, then reads the extra. Only when the extra is non-null is the WebView
 * configured. The string is loaded as inline HTML through loadDataWithBaseURL, not fetched as a
 * URL.
 */
package com.obtarel.im;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebViewActivity extends BaseActivity {
    public static String TAG = "WebViewActivity";
    private TextView tv_title;
    /**
     * Starts empty and stays empty when the extra is absent, in which case the WebView is never
     * set up or loaded.
     */
    String webContent = "";
    private WebView web_view;
    @Override
    protected void main() {
        initBase();
        initView();
        getData();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
    }
    private void getData() {
        // The extra is read twice, once for the null test and once for the value. With no extra,
        // the screen shows only its layout.
        if (null != getIntent().getStringExtra("weburl")) {
            webContent = getIntent().getStringExtra("weburl");
            initWebView();
        }
    }

    /**
     * html5
     */
    private void initWebView() {
        web_view = (WebView) findViewById(R.id.webview);
        web_view.getSettings();
        //支持JavaScript的使用
        web_view.getSettings().setJavaScriptEnabled(true);  //设置WebView是否支持使用JavaScript
        //设置WebView适配手机屏幕
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置可以将网页的内容按比例适合手机屏幕
        //扩大比例的缩放
        web_view.getSettings().setLoadWithOverviewMode(true);  //设置WebView是否使用预览方式加载页面
        //设置支持缩放
        web_view.getSettings().setSupportZoom(true); // 默认 true   多点触屏模式
        web_view.getSettings().setBuiltInZoomControls(true);  //启用WebView内置的缩放功能
        // Together with setLoadWithOverviewMode, a wide viewport makes a page wider than the
        // screen start zoomed out to fit its width.
        web_view.getSettings().setUseWideViewPort(true);
        //去除WebView自带的缩放工具栏
        web_view.getSettings().setDisplayZoomControls(false);
        // Passing false lets images that the HTML references by network URL load along with the
        // markup.
        web_view.getSettings().setBlockNetworkImage(false);
        // 设置DOM Storage缓存
        web_view.getSettings().setDomStorageEnabled(true);
        // Html.fromHtml is used here only to log a plain-text rendering next to the raw markup. It
        // does not affect what the WebView shows.
        Log.e("网页内容","网页内容 content=="+ Html.fromHtml(webContent) + ", webContent==" +webContent);
        //加载内容
        web_view.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        web_view.requestFocus();
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        // A plain WebViewClient keeps links tapped in the page loading inside this WebView instead
        // of handing them to an external browser.
        web_view.setWebViewClient(new WebViewClient());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * Returns false, reporting that this screen does not use the event bus.
     */
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }
}
