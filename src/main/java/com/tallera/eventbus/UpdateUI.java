package com.tallera.eventbus;

// 跨天刷新界面的Event
public class UpdateUI {
}
