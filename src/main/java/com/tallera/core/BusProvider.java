/*
 * Static access to EventBus's default instance, plus the two event types posted on it.
 */
package com.tallera.core;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that the band controllers post their connection and sport-record events on.
 */
public final class BusProvider {

	private BusProvider() {
	}

	public static EventBus getInstance() {
		// The default bus is shared with every other caller of EventBus.getDefault(), so these
		// events reach all subscribers of their types.
		return EventBus.getDefault();
	}

	public static class OnConnectionEvent {
		public final boolean connected;

		public OnConnectionEvent(boolean connected) {
			this.connected = connected;
		}
	}

	/**
	 * type 1 real-time SportEntry, 2 day-record SportEntry, 3 one ten-minute SportEntry, 4 a list
	 * of three ZWTenEntity.
	 */
	public static class OnGetSportEntryEvent {
		public final Object entry;
		public final int type;

		public OnGetSportEntryEvent(Object entry, int type) {
			this.entry = entry;
			this.type = type;
		}
	}
}
