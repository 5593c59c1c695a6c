package com.jalnoren.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.app.App;

/**
 * The app's base screen: the view comes from initContentView, then data, views, listeners and
 * the load are set up in that order.
 */
public abstract class BBActivity extends Activity {

    protected abstract View initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        App.get().addActivity(this);
        initData();
        initView();
        initListener();
        load();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void load() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }
}
