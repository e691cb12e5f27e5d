/*
 * Binds the adapter's row holder: the constructor finds ivBiaoPan in the inflated row and stores
 * it in the holder. It keeps the holder so that unbind can later clear that field.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallera.R;

public class MineFragment$Music2ListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MineFragment.Music2ListAdapter.ViewHolder target;

    public MineFragment$Music2ListAdapter$ViewHolder_ViewBinding(MineFragment.Music2ListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // ButterKnife's findRequiredViewAsType fails at bind time if the row layout lacks this id
        // or the view is not an ImageView.
        viewHolder.ivBiaoPan = Utils.findRequiredViewAsType(view, R.id.ivBiaoPan, "field 'ivBiaoPan'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineFragment.Music2ListAdapter.ViewHolder viewHolder = this.target;
        // Once target is nulled, a second unbind throws, so each binding can be cleared only once.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.ivBiaoPan = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
