/*
 * Wraps a response of message, code and a FormData payload, with plain accessors and a success
 * check.
 */
package com.android.weather.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseJson implements Serializable {

    public String message;
    public String code;
    public FormData data;

    public String getCode() {
        return code;
    }

    public FormData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Compares code with the literal "0", so code must be set first; any other value, "00"
     * included, counts as failure.
     */
    public boolean isSuccess() {

        if (code.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(FormData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
