/*
 * Carries one public, mutable boolean, which the constructor sets.
 */
package com.tallera.eventbus;

// 同步状态的Event：true 开始同步，false 同步结束
public class SyncStatus {
    public boolean syncing;

    public SyncStatus(boolean syncing) {
        this.syncing = syncing;
    }
}
