/*
 * One found device and two kinds of list refresh, each passed as a raw List.
 */
package com.tallera.ProductNeed.Jinterface;

import java.util.List;

/**
 * The search screen, as LinkPresenter sees it.
 */
public interface DeviceLinkView {
    void onDeviceFound(Object device);

    void onDeviceListLoaded(List devices);

    void onDeviceListUpdated(List devices);
}
