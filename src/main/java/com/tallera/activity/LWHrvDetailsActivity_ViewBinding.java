/*
 * Binds the HRV activity's title and content views from a source view into the target's fields,
 * and clears those fields again on unbind.
 */
package com.tallera.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;
import com.tallera.view.TitleView;

public class LWHrvDetailsActivity_ViewBinding implements Unbinder {
    private LWHrvDetailsActivity target;

    public LWHrvDetailsActivity_ViewBinding(LWHrvDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source or if the view is of a different
        // type.
        target.heartTitle = Utils.findRequiredViewAsType(source, R.id.heart_title, "field 'heartTitle'", TitleView.class);
        target.heartContent = Utils.findRequiredViewAsType(source, R.id.heart_content, "field 'heartContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LWHrvDetailsActivity target = this.target;
        // A second unbind fails, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heartTitle = null;

        target.heartContent = null;
    }
}
