/*
 * Built entirely in the constructor for the caller to show; both buttons close it.
 */
package com.tallera.view;

import android.app.AlertDialog;
import android.content.Context;

import com.tallera.R;
import com.tallera.utils.MySharedPf;

/**
 * Tip to let the app run in the background (whitelist it from battery optimisation). "Don't remind
 * me" sets "bmdtip", which stops ZLMainActivity from showing it again.
 */
public class TipsDialog extends AlertDialog {

    public TipsDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.bmd_tip));
        // OK only closes the dialog, so the tip can appear again.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
        // Only this button saves the flag, through MySharedPf.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.bmd_tip_never),
                (dialog, which) -> MySharedPf.getInstance(context).putBoolean("bmdtip", true));
    }
}
