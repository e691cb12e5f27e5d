/*
 * Builds a full-width popup from R.layout.popup_head_select and passes the two source buttons'
 * taps to the caller's listener, which tells them apart by view id. The cancel button only
 * dismisses. The popup takes focus and has a transparent background, so the layout's own look
 * shows and the back key reaches it.
 */
package com.tallera.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tallera.R;

/**
 * Bottom sheet to pick the avatar's source. Its buttons R.id.takephoto and R.id.selectfromAlbum
 * go to the given listener; cancel closes it.
 */
public class HeadSelectPopupWindow extends PopupWindow {

    public HeadSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View contentView = View.inflate(context, R.layout.popup_head_select, null);
        contentView.findViewById(R.id.takephoto).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.selectfromAlbum).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.headSelectCancel).setOnClickListener(v -> dismiss());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take key events, such as back, before the activity does.
        setFocusable(true);
        // A transparent drawable; it still counts as a background, so the popup can handle outside
        // touches and dismiss itself.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
