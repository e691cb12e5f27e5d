/*
 * Loads the stored Clock, or a new one set to 8:00, copies its time into hour and minute, and
 * shows the switch and the time. Toggling and picking change only this in-memory state, so back
 * discards them. submit, when a band is bound, stores the Clock and sends hour, minute and
 * isEnable to HardSdk.
 */
package com.tallera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.ProductList.HardSdk;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.Clock;
import com.tallera.tool.ToastBox;
import com.tallera.utils.Conversion;
import com.tallera.utils.DeviceSharedPf;
import com.tallera.view.TimePickerSelectPopupWindow;

/**
 * The band's alarm: one daily alarm (id 0) with an on/off switch and a time. submit stores it as a
 * Clock under "deviceClock_", which LinkService sends again after each sync, and sends it to the
 * band at once.
 */
public class ClockActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.clockNotice)
    ImageView clockNotice;
    @BindView(R.id.clockTime)
    TextView clockTime;

    DeviceSharedPf deviceSharedPf;
    Clock clock;
    int hour;
    int minute;
    TimePickerSelectPopupWindow timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        ButterKnife.bind(this);
        deviceSharedPf = DeviceSharedPf.getInstance(getApplicationContext());
        clock = (Clock) Conversion.stringToObject(deviceSharedPf.getString("deviceClock_", null));
        if (clock == null) {
            clock = new Clock();
            clock.setTime("8:00");
        }
        readClockTime();
        showClock();
    }

    /**
     * The picker changes hour and minute as it turns; they fall back to the clock's "H:mm" time
     * when a pick is cancelled.
     */
    private void readClockTime() {
        // "8:00" gives hour 8 and minute 0. A time without a colon or with non-digits throws here.
        hour = Integer.parseInt(clock.getTime().split(":")[0]);
        minute = Integer.parseInt(clock.getTime().split(":")[1]);
    }

    private void showClock() {
        clockNotice.setImageResource(clock.isEnable ? R.mipmap.ivopen : R.mipmap.ivclose);
        // %02d pads both parts, so hour 7 and minute 5 show as 07:05.
        clockTime.setText(String.format("%02d:%02d", hour, minute));
    }

    @OnClick(R.id.clockNotice)
    public void switchClock() {
        clock.isEnable = !clock.isEnable;
        showClock();
    }

    @OnClick(R.id.clockTime)
    public void pickTime() {
        // A tap while the picker is open is ignored, so only one popup exists at a time.
        if (timePicker != null && timePicker.isShowing()) {
            return;
        }
        timePicker = new TimePickerSelectPopupWindow(this, this, hour, minute, new TimePickerSelectPopupWindow.TimeChange() {
            @Override
            public void onTimeChanged(int h, int m) {
                hour = h;
                minute = m;
            }
        });
        timePicker.showAtLocation(clockTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * This activity is the popup's click listener, so every popup button lands here and closes the
     * picker.
     */
    @Override
    public void onClick(View v) {
        timePicker.dismiss();
        if (v.getId() == R.id.txtOk) {
            // Stored unpadded, e.g. "7:5", which readClockTime parses back to 7 and 5.
            clock.setTime(hour + ":" + minute);
        }
        // For any other button the clock is unchanged, so this restores the last confirmed time
        // over what the picker reported while turning.
        readClockTime();
        showClock();
    }

    @OnClick(R.id.btBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Without a bound band, nothing is stored or sent and the screen stays open.
        if (!MyApplication.isBound) {
            ToastBox.showToast(R.string.noconnect);
            return;
        }
        deviceSharedPf.putString("deviceClock_", Conversion.objectToString(clock));
        // After any pick closes, hour and minute match the clock's stored time, because onClick
        // always ends by reading them back.
        HardSdk.getInstance().setAlarmClcok(0, (byte) 0xff, hour, minute, clock.isEnable);
        finish();
    }
}
