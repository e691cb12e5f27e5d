/*
 * Bound service that owns the single RuiRuiController.
 */
package com.tallera.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the band controller for the process; bound by MyApplication. The controller only connects
 * when asked to.
 */
public class ZLBandService extends Service {
	private final IBinder binder = new LocalBinder();
	private BandController bandController;

	public class LocalBinder extends Binder {
		/**
		 * Works only within the same process: the binder hands out the service object itself.
		 */
		public ZLBandService getService() {
			return ZLBandService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so getBandController returns null only before the service has been
		// created.
		bandController = new RuiRuiController(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public BandController getBandController() {
		return bandController;
	}
}
