/*
 * The outer class only groups the empty SyncData event; EventBus matches subscribers on SyncData
 * itself.
 */
package com.tallera.eventbus;

public class StepChangeNotify {

    // 手动同步的Event
    public static class SyncData {
    }
}
