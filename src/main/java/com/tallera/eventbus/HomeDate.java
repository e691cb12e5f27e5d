/*
 * Holds the nested StepDateChanged event. Subscribers switch on its type to parse date in the
 * matching format.
 */
package com.tallera.eventbus;

// 详情页日期改变的Event
public class HomeDate {

    /**
     * type: 1 day ("yyyy-MM-dd"), 2 week ("MM-dd~MM-dd"), 3 month ("yyyy-MM"); date is the page's label.
     */
    public static class StepDateChanged {
        public int type;
        public String date;

        public StepDateChanged(int type, String date) {
            this.type = type;
            this.date = date;
        }
    }
}
