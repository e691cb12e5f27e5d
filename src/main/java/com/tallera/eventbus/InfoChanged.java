package com.tallera.eventbus;

// 个人信息或目标改变的Event
public class InfoChanged {
}
