/*
 * Everything except the back action comes from TitleView.
 */
package com.tallera.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar whose back button calls a listener; the title comes from app:itemTitle.
 */
public class TopTitleLableView extends TitleView {

    public interface OnBackListener {
        void onClick();
    }

    public TopTitleLableView(Context context) {
        super(context);
    }

    public TopTitleLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(final OnBackListener listener) {
        // The back view holds one click listener, so this call and setLeftFinish replace each
        // other, and the last call wins.
        backView.setOnClickListener(v -> listener.onClick());
    }
}
