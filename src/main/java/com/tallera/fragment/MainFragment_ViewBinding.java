/*
 * Connects MainFragment's view fields and arrow clicks to the inflated layout, and clears them on
 * unbind. The constructor looks up each view by id with required lookups and routes both arrow
 * clicks, through debounced listeners, to onViewClicked. unbind nulls every field and detaches
 * both listeners, and it can run only once.
 */
package com.tallera.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallera.R;

public class MainFragment_ViewBinding implements Unbinder
{
    private MainFragment target;

    /**
     * Kept so unbind can detach the click listeners from the same views it attached them to.
     */
    private View        viewIvLeft;
    private View        viewIvRight;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source)
    {
        this.target = target;

        View view;
        // A layout missing any of these ids makes the required lookup fail here, during
        // onCreateView, rather than later.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_status, "field 'tvTitleStatus'", TextView.class);
        target.rlTitleRoot = Utils.findRequiredViewAsType(source, R.id.rl_title_root, "field 'rlTitleRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewIvLeft = view;
        // Debounced, so rapid repeat taps on an arrow do not all reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.ivWeather =  Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
        target.txtMin =  Utils.findRequiredViewAsType(source, R.id.txtMin, "field 'txtMin'", TextView.class);
        target.rlweatcher =  Utils.findRequiredViewAsType(source, R.id.rlweatcher, "field 'rlweatcher'", RelativeLayout.class);
        target.txtMax =  Utils.findRequiredViewAsType(source, R.id.txtMax, "field 'txtMax'", TextView.class);
    }

    /**
     * Called from MainFragment.onDestroyView and leaves the fragment's view fields null until the
     * next bind.
     */
    @Override
    public void unbind()
    {
        MainFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // MainFragment's rlweatcher null checks depend on these assignments.
        target.viewpager = null;
        target.tvTitle = null;
        target.tvTitleStatus = null;
        target.rlTitleRoot = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.ivWeather = null;
        target.txtMin = null;
        target.rlweatcher = null;
        target.txtMax = null;

        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
    }
}
