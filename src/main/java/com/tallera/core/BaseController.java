/*
 * Abstract base with no state; each subclass decides the packet format and how requests reach the
 * band.
 */
package com.tallera.core;

/**
 * What every band controller offers: it decodes the packets that arrive and sends the band's sync
 * and query requests.
 */
public abstract class BaseController {

	public abstract void onDataReceived(byte[] bytes);

	public abstract void sendSyncCommand();

	public abstract void sendQueryCommand();
}
