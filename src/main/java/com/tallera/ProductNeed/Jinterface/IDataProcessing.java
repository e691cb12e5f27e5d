/*
 * Takes one notified packet with the UUID of the characteristic that sent it.
 */
package com.tallera.ProductNeed.Jinterface;

import java.util.UUID;

public interface IDataProcessing {
    void processingData(byte[] value, UUID uuid);
}
