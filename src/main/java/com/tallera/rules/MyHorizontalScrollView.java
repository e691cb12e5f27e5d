/*
 * Forwards each scroll position change of a horizontal scroll view to one optional listener, so a
 * ruler can follow the scroll offset.
 */
package com.tallera.rules;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll to a listener, which passes it on to its ruler.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Receives the same four values as View.onScrollChanged: new and old horizontal and vertical
     * scroll offsets in px.
     */
    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * At most one listener is kept; setting another replaces it, and null turns forwarding off.
     */
    private OnScrollListener onScrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll state is already updated when the
        // listener reads it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
