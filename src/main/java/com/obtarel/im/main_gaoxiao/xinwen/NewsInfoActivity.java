/*
 * Shows one article's detail: the title, creation time and HTML body fetched for the "id" extra.
 * The optional "mode" extra picks both the screen heading and the request: "slider_detail" uses
 * getSliderDetail, and any other value or none uses getNewDetail. onCreate runs initView before
 * initModifyData, so the text views exist before the heading is written. It runs initModifyData
 * before getDetail, so mode is set before the request is chosen. The web view is only looked up,
 * configured and loaded once a non-empty body arrives.
 */
package com.obtarel.im.main_gaoxiao.xinwen;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.model.ArticleDetail;
import com.obtarel.im.utils.MyHttputils;

public class NewsInfoActivity extends AppCompatActivity {
    private TextView tv_name;
    private View layout01;
    private TextView tv_title;
    private TextView tv_create_time;

    private WebView web_view;

    /**
     * Stays "" when there is no "mode" extra, so mode.equals never sees null and getDetail takes
     * the news branch.
     */
    String mode = "";
    private String article_id = "";//文章id


    String webContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newinfo);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so dark status-bar icons on the
        // white bar are set only there.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            //设置 状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.white));
            //状态栏使用深色图标
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();

        initModifyData();
        getDetail();
    }

    private void initModifyData() {
        // Without a "mode" extra, the heading and layout01 keep their layout defaults; with any
        // mode, layout01 is hidden and only the heading text differs.
        if (getIntent().getStringExtra("mode") != null) {
            mode = getIntent().getStringExtra("mode");
            if (mode.equals("slider_detail")) {
                tv_name.setText("轮播图详情");
                layout01.setVisibility(View.GONE);
            } else {
                tv_name.setText("热点内页");
                layout01.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // A missing id leaves article_id as "", and the request is still sent with it.
        if (getIntent().getStringExtra("id") != null) {
            article_id = getIntent().getStringExtra("id");
        }

        if (mode.equals("slider_detail")) {
            MyHttputils.getSliderDetail(this, article_id, new MyHttputils.CommonCallback<ArticleDetail>() {
                @Override
                public void callback(ArticleDetail articleDetail) {
                    Log.e("网页内容", "网页内容 json==" + new Gson().toJson(articleDetail));
                    // A null detail is ignored, and each field is applied only when non-empty, so
                    // an empty body never loads the web view; the same holds in the other branch.
                    if (articleDetail != null) {
                        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
                            tv_title.setText(articleDetail.getTitle());
                        }
                        if (!TextUtils.isEmpty(articleDetail.getCreate_time())) {
                            tv_create_time.setText(articleDetail.getCreate_time());
                        }
                        if (!TextUtils.isEmpty(articleDetail.getContent())) {
                            webContent = articleDetail.getContent();
                            Log.e("网页内容", "网页内容 webContent==" + webContent);
                            initWebViewSetting();
                        }
                    }

                }
            });
        } else {
            MyHttputils.getNewDetail(this, article_id, new MyHttputils.CommonCallback<ArticleDetail>() {
                @Override
                public void callback(ArticleDetail articleDetail) {
                    Log.e("网页内容", "网页内容 json==" + new Gson().toJson(articleDetail));
                    if (articleDetail != null) {
                        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
                            tv_title.setText(articleDetail.getTitle());
                        }
                        if (!TextUtils.isEmpty(articleDetail.getCreate_time())) {
                            tv_create_time.setText(articleDetail.getCreate_time());
                        }
                        if (!TextUtils.isEmpty(articleDetail.getContent())) {
                            webContent = articleDetail.getContent();
                            Log.e("网页内容", "网页内容 webContent==" + webContent);
                            initWebViewSetting();
                        }
                    }

                }
            });
        }

    }

    private void initView() {
        layout01 = findViewById(R.id.layout01);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);



    }


    //初始化web_view配置
    private void initWebViewSetting() {

        // The web view is found here and not in initView, so web_view stays null until a body
        // arrives.
        web_view = findViewById(R.id.web_view);
        //获取webview内置的设置
        WebSettings settings = web_view.getSettings();
        // 开启JavaScript支持
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //自适应屏幕
        web_view.getSettings().setLoadWithOverviewMode(true);
        //设置此属性，可任意比例缩放。大视图模式
        web_view.getSettings().setUseWideViewPort(true);

        // These settings let images load automatically, allow pinch zoom with the on-screen zoom
        // buttons hidden, and enable DOM storage for the page's scripts.
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.getSettings().setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        web_view.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放

        web_view.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件

        web_view.getSettings().setBlockNetworkImage(false); //不阻止加载网络图片

        web_view.getSettings().setDomStorageEnabled(true);
        String content = "<html>\n" +
                "<style>\n" +
                "body{background-color:#ff0000!important;}" +
                "\n" +
                "</style>\n" +
                "<body>\n" + Html.fromHtml(webContent).toString() +
                "\n" +
                "</body>\n" +
                "</html>";
        Log.e("网页内容", "网页内容 content==" + content + ", webContent==" + webContent);

        // The raw webContent string is loaded with a null base URL, so relative links and image
        // paths in the HTML have no base to resolve against.
        web_view.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        web_view.requestFocus();

        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        web_view.getSettings().setSupportZoom(true);         //设置支持缩放
        web_view.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        // settings is the same object that getSettings() returns, so these lines set again values
        // already applied above.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


    }


}
