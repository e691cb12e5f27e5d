/*
 * Pairs a list of dial layout entries with a list of resource entries, in the JSON shape of the
 * sample below. BiaopanSend.send reads both lists, builds the resource packets first and the
 * layout packets second, and sends them in that order.
 */
package com.android.weather.bean;

import java.util.List;

public class ZwItem {
    /**
     * layoutItemList : [{"_1_type":0,"_2_sysid":1,"_3_event":2,"_4_x":3,"_5_y":4,"_6_width":5,"_7_height":6,"_8_page":7,"_9_dot_width":8,"_a_neg_width":9,"_b_code1":256,"_b_code2":256,"_c_file":"a.bin"}]
     * resItemList : [{"_2_st_id":8978432,"_2_page":72,"_3_len":50,"_4_data":"78,45,55,66,37,4D,32,94,","_5_check":134217728,"_5_buf_num":0,"_5_page_num":0}]
     */

    List<LayoutItem> layoutItemList;
    List<ResItem> resItemList;

    public List<LayoutItem> getLayoutItemList() {
        return layoutItemList;
    }

    public List<ResItem> getResItemList() {
        return resItemList;
    }

    public void setLayoutItemList(List<LayoutItem> layoutItemList) {
        this.layoutItemList = layoutItemList;
    }

    public void setResItemList(List<ResItem> resItemList) {
        this.resItemList = resItemList;
    }

}
