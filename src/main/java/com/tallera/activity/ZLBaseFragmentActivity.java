/*
 * Fragment-activity base with empty setup and release hooks and EasyPermissions result forwarding.
 * Subclasses override only the hooks they need. setContentLayout belongs in initView or initViews,
 * so the views exist when initFragment and initData run. Permission results go to the system
 * handler first and then to EasyPermissions, which reports to the granted and denied callbacks;
 * those stay empty until a subclass overrides them.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the detail screens. onCreate runs initView, initViews, initFragment and initData in that
 * order; onDestroy runs the release hooks once each. Every hook is optional.
 */
public class ZLBaseFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super runs first, so the framework state, including any restored fragments, is ready
        // before the hooks run.
        super.onCreate(savedInstanceState);
        initView();
        initViews();
        initFragment(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
        ButterKnife.bind(this);
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initFragment(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void releaseData() {
    }

    protected void unregisterEvents() {
    }

    protected void onCleanup() {
    }

    protected void clearSharedFile() {
    }

    @Override
    protected void onDestroy() {
        // Release hooks run before super.onDestroy and in this fixed order, so each can still
        // touch the activity's views and fields.
        releaseData();
        unregisterEvents();
        onCleanup();
        clearSharedFile();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this makes EasyPermissions report back to onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
