/*
 * Holds one resource ready to send: a header packet, the joined data packets, header and data
 * together, and the packet count. buildResPackets fills it, and sendLoop cuts totalData into
 * packets up to pkgNum.
 */
package com.android.weather.bean;

public class SendBiaoPanResItem {

    String firstPkg;// 表盘资源头包
    String data;// 表盘资源数据包，同一个资源，包尾用一个单独的ff包。因此要在头包中指定总包数
    String totalData;
    int pkgNum;// 包总数

    public String getData() {
        return data;
    }

    public String getFirstPkg() {
        return firstPkg;
    }

    public int getPkgNum() {
        return pkgNum;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFirstPkg(String firstPkg) {
        this.firstPkg = firstPkg;
    }

    public void setPkgNum(int pkgNum) {
        this.pkgNum = pkgNum;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }
}
