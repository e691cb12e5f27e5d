package com.tallera.self;

import java.util.UUID;

/**
 * Fixed values of the RuiRui band.
 */
public class FinalBox {
    /** The GATT service that BandController talks to; scans look for bands advertising it. */
    public static final UUID[] SERVICE_UUIDS = {UUID.fromString("14701820-620a-3973-7c78-9cfff0876abd")};
}
