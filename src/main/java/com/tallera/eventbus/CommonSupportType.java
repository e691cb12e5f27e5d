package com.tallera.eventbus;

// 设备支持项（表盘、天气、运动）已保存的Event
public class CommonSupportType {
}
