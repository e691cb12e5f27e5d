/*
 * DataProcessing's result receiver; HardSdk implements it and forwards each code to its callbacks.
 */
package com.tallera.ProductNeed.Jinterface;

public interface IDataCallback {
    void onResult(Object data, boolean success, int code);
}
