/*
 * Carries one flag; left false means the pager moved to the next page.
 */
package com.tallera.eventbus;

// 统计页翻页的Event：left 为 true 向前一页
public class OnPageChange {
    public boolean left;

    public OnPageChange(boolean left) {
        this.left = left;
    }
}
