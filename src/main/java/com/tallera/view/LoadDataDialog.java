/*
 * Sets a progress dialog's message from the type string given to the constructor; showing and
 * dismissing it are left to the caller.
 */
package com.tallera.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.tallera.R;

/**
 * Modal spinner while the band links ("link"), a route map is saved ("save") or the band is
 * unbound ("unbind").
 */
public class LoadDataDialog extends ProgressDialog {

    public LoadDataDialog(Context context, String type) {
        super(context);
        if ("link".equals(type)) {
            setMessage(context.getString(R.string.load_link));
        } else if ("save".equals(type)) {
            setMessage(context.getString(R.string.load_save));
        } else if ("unbind".equals(type)) {
            // Any other type, including null, leaves the dialog with no message.
            setMessage(context.getString(R.string.load_unbind));
        }
    }
}
