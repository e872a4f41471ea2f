/*
 * Base for screens. onCreate stores mContext, inflates getLayoutId and registers with the default
 * EventBus when ifEventBusUse is true. It then calls main last, so subclass code there can already
 * find views. onDestroy unregisters under the same check, so ifEventBusUse must return the same
 * value both times.
 */
package com.obtarel.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面基类：设置布局，按需注册 EventBus，然后交给子类的 main()
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        if (ifEventBusUse()) {
            EventBus.getDefault().register(this);
        }
        main();
    }

    protected abstract int getLayoutId();

    protected abstract void main();

    protected abstract boolean ifEventBusUse();

    /**
     * 标题栏的返回键关闭页面
     */
    protected void initBase() {
        View back = findViewById(R.id.back);
        // Layouts without a view of id back are left as they are.
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        if (ifEventBusUse()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
