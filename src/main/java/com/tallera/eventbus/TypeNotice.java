/*
 * Carries the newly chosen sport type as a bare int code.
 */
package com.tallera.eventbus;

// 运动类型改变的Event
public class TypeNotice {
    public int type;

    public TypeNotice(int type) {
        this.type = type;
    }
}
