/*
 * Holds the fields carried as the data of a BaseJson response: module, function, city, status and
 * app id, through plain getters and setters.
 */
package com.android.weather.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class FormData implements Serializable {
    private String module;
    private String function;
    private String city;
    private Integer status;
    private Integer appid;


    /**
     * status and appid are stored as Integer but returned as int, so reading either before it is
     * set fails when a null is unboxed.
     */
    public int getAppid() {
        return appid;
    }

    public String getCity() {
        return city;
    }

    public String getFunction() {
        return function;
    }

    public String getModule() {
        return module;
    }

    public int getStatus() {
        return status;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
