package com.tallera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.tallera.R;
import com.tallera.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SportsSettingsActivityTest {
    private static final String ADDRESS = "C0:FF:EE:00:00:02";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aChangedHeightReachesTheBandAndTheLinkStateShows() {
        BluetoothGatt band = connectOldBand();
        SportsSettingsActivity settings = Robolectric.buildActivity(SportsSettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.list_settings);
        assertEquals(app.getString(R.string.bluetooth_connected), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));

        list.performItemClick(null, SportsSettingsActivity.ITEM_HEIGHT, SportsSettingsActivity.ITEM_HEIGHT);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_number)).setText("170");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // command 4 (body height) with 170 cm
        assertArrayEquals(new byte[]{4, (byte) 170}, shadowOf(band).getLatestWrittenBytes());
        assertEquals("170cm", value(list, SportsSettingsActivity.ITEM_HEIGHT));

        shadowOf(band).notifyDisconnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.bluttooth_disconnect), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));
        // the link's state, as the settings screen asks for it on "com.tallera.blenet"
        app.sendBroadcast(new Intent("com.tallera.blenet"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.bluetooth_disconect), value(list, SportsSettingsActivity.ITEM_BLUETOOTH));
    }

    @Test
    public void theSitPromptShowsItsStoredWindowAndSendsIt() {
        BluetoothGatt band = connectOldBand();
        // 8:30 to 17:00 every hour (interval 2), packed as hour * 256 + minute
        app.getSharedPreferences(SportsSettingsActivity.STORE_NAME, 0).edit()
                .putInt("sitInterval", 2).putInt("sitStartTime", 8 * 256 + 30).putInt("sitEndTime", 17 * 256).commit();
        SitPromptActivity sit = Robolectric.buildActivity(SitPromptActivity.class).setup().get();
        assertEquals(30, (int) ((TimePicker) sit.findViewById(R.id.startTimePicker)).getCurrentMinute());

        sit.findViewById(R.id.button_ok).performClick();
        assertArrayEquals(new byte[]{30, 2, 8, 30, 17, 0}, shadowOf(band).getLatestWrittenBytes());
        assertTrue(sit.isFinishing());
    }

    /** The older band: the service that SampleGattAttributes names, with its writable parameter characteristic. */
    private BluetoothGatt connectOldBand() {
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        app.getBandController().connect(ADDRESS);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SampleGattAttributes.IHEALTH_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.PARAM_CHARACTERISTIC_CONFIG),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    private static String value(ListView list, int row) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(row)).get("value");
    }
}
