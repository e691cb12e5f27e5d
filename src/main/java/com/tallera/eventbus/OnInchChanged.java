package com.tallera.eventbus;

// 单位改变的Event
public class OnInchChanged {
}
