package com.tallera.eventbus;

// 运动轨迹截图已保存的Event
public class MapNotice {
}
