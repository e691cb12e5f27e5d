/*
 * Callers switch on msg.what to tell the scanner's notices apart.
 */
package com.tallera.listenner;

import android.os.Message;

/**
 * Receives a scanner's notices as messages (what 10 = the scan ended).
 */
public interface DataListener {
    void onDataReceived(Message msg);
}
