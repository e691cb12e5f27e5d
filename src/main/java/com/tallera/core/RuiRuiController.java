/*
 * Turns band packets into SportEntry objects and passes them on. parseData picks a handler by the
 * first byte and drops any packet whose length differs from the one that handler expects.
 * Depending on the type, the result is stored through ZWFootEntityManager or ZWTenManager, then
 * posted on BusProvider with a type code from 1 to 4 and the current device address. The two
 * command methods send fixed RuiRuiCmd byte arrays through sendBytes.
 */
package com.tallera.core;

import android.content.Context;

import com.tallera.entry.SportEntry;
import com.tallera.entry.ZWTenEntity;
import com.tallera.sqlite.ZWFootEntityManager;
import com.tallera.sqlite.ZWTenManager;
import com.tallera.tool.ByteBox;
import com.tallera.tool.LogBox;

import java.util.ArrayList;
import java.util.List;

public class RuiRuiController extends BandController {
	private ZWTenManager tenManager;
	private ZWFootEntityManager footManager;

	/**
	 * super(context) runs initialize before the two database managers are created.
	 */
	public RuiRuiController(Context context) {
		super(context);
		tenManager = new ZWTenManager(context);
		footManager = new ZWFootEntityManager(context);
	}

	public final String logTag = "RuiRuiController";

	@Override
	public void onDataReceived(byte[] bytes) {
		LogBox.debug(logTag, "收到包了");
		parseData(bytes);
	}


	/**
	 * A packet of the wrong length is dropped silently, with no event and no storage.
	 */
	public void parseData(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return;
		}
		LogBox.debug(logTag, ByteBox.bytesToString(bytes));

		switch (bytes[0]) {
			// Live data is posted with type 1 and is not stored.
			case 0x33:
				LogBox.debug(logTag, "运动实时数据");
				if (bytes.length != 15) {
					return;
				}
				SportEntry sportEntry = new SportEntry(
						1, getAddress2(), bytes);
				BusProvider.getInstance().post(
						new BusProvider.OnGetSportEntryEvent(sportEntry,
								1));
				break;
			// Stored through footManager before the event is posted, with type 2.
			case 0x36:
				LogBox.debug(logTag, "运动日记录");
				if (bytes.length != 19) {
					return;
				}
				SportEntry sportEntry2 = new SportEntry(
						2, getAddress2(),
						bytes);
				footManager.insert(sportEntry2.toZWFootDaoEntity());
				BusProvider.getInstance().post(
						new BusProvider.OnGetSportEntryEvent(sportEntry2,
								2));
				break;
			// Both header bytes share this handler; stored through tenManager and posted with type
			// 3.
			case 0x39:
			case 0x3A:
				LogBox.debug(logTag, "10分钟单数据格式");
				if (bytes.length != 8) {
					return;
				}

				SportEntry sportEntry3 = new SportEntry(
						3, getAddress2(),
						bytes);
				tenManager.insert(sportEntry3.toZWTenEntity());
				BusProvider.getInstance().post(
						new BusProvider.OnGetSportEntryEvent(sportEntry3,
								3));

				break;
			// Three 4-byte records are cut from offsets 1, 7 and 13. For example, the copy from
			// offset 7 takes bytes 7 to 10. Bytes 0, 5–6, 11–12 and 17–18 are not copied. The list
			// is posted with type 4 and not inserted through tenManager.
			case 0x52:
				LogBox.debug(logTag, "10分钟多数据格式");
				if (bytes.length != 19) {
					return;
				}
				List<ZWTenEntity> tenEntities = new ArrayList<>();
				byte[] temp1 = new byte[4];
				System.arraycopy(bytes, 1, temp1, 0, 4);
				byte[] temp2 = new byte[4];
				System.arraycopy(bytes, 7, temp2, 0, 4);
				byte[] temp3 = new byte[4];
				System.arraycopy(bytes, 13, temp3, 0, 4);
				tenEntities.add(new SportEntry(
						4, getAddress2(),
						temp1).toZWTenEntity());
				tenEntities.add(new SportEntry(
						4, getAddress2(),
						temp2).toZWTenEntity());
				tenEntities.add(new SportEntry(
						4, getAddress2(),
						temp3).toZWTenEntity());
				BusProvider.getInstance().post(
						new BusProvider.OnGetSportEntryEvent(tenEntities,
								4));
				break;

			// Any other leading byte is ignored.
			default:

		}
	}

	/**
	 * sendBytes drops the command when the link or the write characteristic is not ready.
	 */
	@Override
	public void sendSyncCommand() {
		sendBytes(RuiRuiCmd.syncCommand());
	}

	@Override
	public void sendQueryCommand() {
		sendBytes(RuiRuiCmd.queryCommand());
	}


}
