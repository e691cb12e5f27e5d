package com.tallera.eventbus;

// 请求开始重连的Event
public class StartReConnectTimer {
}
