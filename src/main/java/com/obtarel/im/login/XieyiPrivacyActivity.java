/*
 * Shows either the user agreement or the privacy policy, chosen by the "id" intent extra: 0 gives
 * the agreement title and any other value gives the privacy title. The HTML is fetched through
 * MyHttputils.getXieyi with that same id. Only non-empty content is kept in webContent and
 * rendered by initWebView, so empty or null content leaves the WebView unconfigured and blank.
 */
package com.obtarel.im.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtarel.im.R;
import com.obtarel.im.utils.MyHttputils;

public class XieyiPrivacyActivity extends AppCompatActivity {
    private WebView web_view;
    private TextView tv_title;
    private int id;
    String webContent="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi_privacy);
        // If the extra is missing, the default is 0, so the screen shows the user agreement.
        id=getIntent().getIntExtra("id",0);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The callback only touches the WebView, so starting the request before tv_title is looked
        // up does not affect the title.
        getData();
        tv_title=findViewById(R.id.tv_title);
        if (id==0){
            tv_title.setText("用户协议");
        }else {
            tv_title.setText("隐私政策");
        }
    }

    private void getData(){
        MyHttputils.getXieyi(this, id, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String webdata) {
                if (!TextUtils.isEmpty(webdata)){
                    webContent=webdata;
                    initWebView();
                }
            }
        });
    }
    /**
     * The WebView is looked up and set up only once content has arrived. The settings turn on
     * JavaScript and DOM storage, use a wide viewport with overview mode so the page fits the
     * screen, and allow pinch zoom without the on-screen zoom buttons.
     */
    private void initWebView(){
        web_view = (WebView)findViewById(R.id.webview);
        web_view.getSettings().setJavaScriptEnabled(true);  //是否打开js
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setLoadWithOverviewMode(true); //将内容缩放到适合webview的大小
        web_view.getSettings().setSupportZoom(true); //支持缩放，默认为true
        web_view.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        web_view.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放
        web_view.getSettings().setDisplayZoomControls(false);
        web_view.getSettings().setBlockNetworkImage(false); //不屏蔽网络请求的图片信息
        web_view.getSettings().setDomStorageEnabled(true); //设置适应Html5的一些方法

        Log.e("网页内容","网页内容 content=="+ Html.fromHtml(webContent).toString()+", webContent=="+webContent);
        // With a null base URL, the HTML string is rendered directly as UTF-8 text, with no page
        // address behind it.
        web_view.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null); //加载html内容
        web_view.requestFocus();
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条的设置

        // A plain WebViewClient keeps links that are tapped inside this WebView instead of handing
        // them to another app.
        web_view.setWebViewClient(new WebViewClient());
    }
}
