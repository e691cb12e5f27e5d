/*
 * Event with two independent flags, fixed at construction and read through getters. Both may be
 * false, meaning neither connecting nor disconnected.
 */
package com.tallera.eventbus;

// 重连状态的Event
public class ReConnectMsg {
    private boolean connecting;
    private boolean disconnected;

    public ReConnectMsg(boolean connecting, boolean disconnected) {
        this.connecting = connecting;
        this.disconnected = disconnected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
