package com.tallera.eventbus;

// 固件升级结束的Event
public class UpgradeStatus {
}
