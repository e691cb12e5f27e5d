package com.tallera.ProductNeed.Jinterface;

/**
 * Set on DataProcessing; it calls nothing on it.
 */
public interface ISleepListener {
}
