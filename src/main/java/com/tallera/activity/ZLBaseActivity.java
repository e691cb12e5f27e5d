/*
 * Activity base that fixes the order of setup and teardown calls for its subclasses.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the profile screen: getLayoutId sets the content, initView fills it, and
 * syncDeviceData sends the edits to the band when the screen goes away.
 */
public abstract class ZLBaseActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns nothing; it has to call setContentLayout, so that the views exist and are bound
        // before initView runs.
        getLayoutId();
        initView(savedInstanceState);
    }

    protected abstract void getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void syncDeviceData();

    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
        // Binding has to follow setContentView; done earlier, it finds no views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity's fields and views are still set.
        syncDeviceData();
        super.onDestroy();
    }
}
