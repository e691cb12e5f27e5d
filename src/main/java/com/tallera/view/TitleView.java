/*
 * Inflates the bar's layout into itself and sets the title once from the layout attribute. The
 * back button and the right image act only through their setters, so without those calls a tap
 * does nothing.
 */
package com.tallera.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallera.R;

/**
 * Title bar: a back button on the left, the title in the centre (app:itemTitle or setTitle) and an
 * image button on the right.
 */
public class TitleView extends RelativeLayout {

    /**
     * Package-private so TopTitleLableView can set its own listener on the same view.
     */
    TextView backView;
    private TextView titleView;
    private ImageView rightIv;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        backView = findViewById(R.id.titleBack);
        titleView = findViewById(R.id.titleText);
        rightIv = findViewById(R.id.titleRight);
        // With attrs null, the title stays empty until setTitle is called.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        titleView.setText(ta.getString(R.styleable.TitleView_itemTitle));
        ta.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The back button finishes the activity.
     */
    public void setLeftFinish(final Activity activity) {
        backView.setOnClickListener(v -> activity.finish());
    }

    public void setRightImage(int resId) {
        rightIv.setImageResource(resId);
    }

    /**
     * Hands out the view itself, so callers can change what the setters don't cover, such as its
     * visibility.
     */
    public ImageView getRightIv() {
        return rightIv;
    }

    public void setRightIvClickListener(OnClickListener listener) {
        rightIv.setOnClickListener(listener);
    }
}
