package com.tallera.eventbus;

// 睡眠数据已同步的Event
public class SleepChange {
}
