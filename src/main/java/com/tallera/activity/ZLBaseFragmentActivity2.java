/*
 * Base for a screen that switches between fragments, with the same EasyPermissions forwarding as
 * the other bases. Subclasses must fill the two parallel lists before calling showFragment. A
 * fragment is added on first use and afterwards only hidden or shown, so its view and state
 * survive each switch.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the tabbed main screen: fragments[i] lives in the container fragmentContainerIds[i] and
 * showFragment shows one of them. onCreate runs initView then initData; onDestroy runs onRelease.
 */
public abstract class ZLBaseFragmentActivity2 extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    protected String TAG = getClass().getSimpleName();
    /**
     * Parallel to fragmentContainerIds: the same index pairs a fragment with its container, so
     * both lists need the same length and order.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    protected List<Integer> fragmentContainerIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void onRelease();

    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
        ButterKnife.bind(this);
    }

    /**
     * Adds fragments[index] to its container on first use, shows it and hides the others.
     */
    protected void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An index outside 0..size-1 matches no fragment, so every added fragment is hidden and
        // none is shown.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // Adding only when not yet added keeps a fragment from being added twice, which
                // the fragment manager rejects.
                if (!fragment.isAdded()) {
                    transaction.add(fragmentContainerIds.get(i), fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allows a switch even after the state has been saved; such a switch can be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs first, then the framework's.
        onRelease();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
