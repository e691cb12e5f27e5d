/*
 * Edits the sedentary reminder of a connected device: on or off, an interval of 45, 60, 120 or 180
 * minutes, and a start and end time. onCreate binds the views, and initData loads the stored
 * values from DeviceOtherInfoManager into working fields: the flag, the duration, and hour and
 * minute pairs parsed from H:M strings. Duration rows, the notice icon and two time-picker popups
 * change only those fields. Submit writes them back to the manager when a device is bound, and
 * onDestroy saves the manager and sends its stored values to the device through HardSdk.
 */
package com.tallera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.ProductList.HardSdk;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.manager.DeviceOtherInfoManager;
import com.tallera.tool.ToastBox;
import com.tallera.view.TimePickerSelectPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LongsitActivity extends Activity implements View.OnClickListener {

    // 久坐提醒
    @BindView(R.id.ivSelect45)
    ImageView ivSelect45;
    @BindView(R.id.ivSelect60)
    ImageView ivSelect60;
    @BindView(R.id.ivSelect120)
    ImageView ivSelect120;
    @BindView(R.id.ivSelect180)
    ImageView ivSelect180;
    @BindView(R.id.rlLongsitTime45)
    RelativeLayout rlLongsitTime45;
    @BindView(R.id.rlLongsitTime60)
    RelativeLayout rlLongsitTime60;
    @BindView(R.id.rlLongsitTime120)
    RelativeLayout rlLongsitTime120;
    @BindView(R.id.rlLongsitTime180)
    RelativeLayout rlLongsitTime180;

    /**
     * Each duration row clears all four ticks and then shows its own, so one tick stays visible;
     * the minutes stay in longSitDuration until submit.
     */
    @OnClick(R.id.rlLongsitTime120)
    public void setRlLongsitTime120() {
        hideAllDurations();
        ivSelect120.setVisibility(View.VISIBLE);
        longSitDuration = 120;
    }

    @OnClick(R.id.rlLongsitTime180)
    public void setRlLongsitTime180() {
        hideAllDurations();
        ivSelect180.setVisibility(View.VISIBLE);
        longSitDuration = 180;
    }

    @OnClick(R.id.rlLongsitTime45)
    public void setRlLongsitTime45() {
        hideAllDurations();
        ivSelect45.setVisibility(View.VISIBLE);
        longSitDuration = 45;
    }

    @OnClick(R.id.rlLongsitTime60)
    public void setRlLongsitTime60() {
        hideAllDurations();
        ivSelect60.setVisibility(View.VISIBLE);
        longSitDuration = 60;
    }

    /**
     * Log tag, the class's simple name.
     */
    private String tag = LongsitActivity.class.getSimpleName();
    boolean longSitEnabled;
    DeviceOtherInfoManager deviceInfoManager;
    TextView startTimeView;
    /**
     * Starting value only; initData replaces it with the stored duration.
     */
    int longSitDuration = 30;
    TextView endTimeView;
    ImageView noticeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longsit);
        ButterKnife.bind(this);
        deviceInfoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        initViews();
        initData();
    }

    /**
     * Formats as 24-hour, zero-padded H:M; for example hour 9, minute 5 gives "09:05".
     */
    public static String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Loads stored settings into the screen and the working fields. The stored times are H:M
     * strings, split on the colon into startHour, startMinute, endHour and endMinute, which seed
     * the pickers and are written back on submit.
     */
    private void initData() {
        longSitEnabled = deviceInfoManager.getLongSitEnabled();


        updateNoticeImage();

        if (deviceInfoManager.getStartTime() != null)
            startTimeView.setText(formatDisplayTime(deviceInfoManager.getStartTime()));
        if (deviceInfoManager.getEndTime() != null)
            endTimeView.setText(formatDisplayTime(deviceInfoManager.getEndTime()));
        // Last confirmed times, which the picker Cancel buttons restore the hour and minute fields
        // from.
        startTimeText = deviceInfoManager.getStartTime();
        endTimeText = deviceInfoManager.getEndTime();
        startHour = Integer.parseInt(startTimeText.split(":")[0]);
        startMinute = Integer.parseInt(startTimeText.split(":")[1]);

        endHour = Integer.parseInt(endTimeText.split(":")[0]);
        endMinute = Integer.parseInt(endTimeText.split(":")[1]);

        longSitDuration = deviceInfoManager.getLongSitTime();

        // Ticks the row for the stored duration; any value other than the four offered is replaced
        // by 45, which is ticked and written back to the manager.
        switch (longSitDuration) {
            case 45:
                ivSelect45.setVisibility(View.VISIBLE);
                break;
            case 60:
                ivSelect60.setVisibility(View.VISIBLE);
                break;
            case 120:
                ivSelect120.setVisibility(View.VISIBLE);
                break;
            case 180:
                ivSelect180.setVisibility(View.VISIBLE);
                break;
            default:
                ivSelect45.setVisibility(View.VISIBLE);
                longSitDuration = 45;
                deviceInfoManager.setLongSitTime(longSitDuration);
                break;
        }

    }


    /**
     * Time labels and the notice icon are looked up by id and share this activity's onClick
     * handler.
     */
    private void initViews() {
        startTimeView = (TextView) findViewById(R.id.startTime);
        endTimeView = (TextView) findViewById(R.id.endTime);
        noticeImage = (ImageView) findViewById(R.id.longSitNotice);
        noticeImage.setOnClickListener(this);


        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }


    /**
     * Turns a stored H:M string into a 12-hour label with an AM/PM marker; for example "13:05"
     * sets hour 13 and minute 5 and formats as "01:05 PM". The calendar date is today, and only
     * its time is used.
     */
    String formatDisplayTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        int hour = Integer.valueOf(time.split(":")[0]);
        int minute = Integer.valueOf(time.split(":")[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return sdf.format(calendar.getTime());
    }

    /**
     * Clears every duration tick so that the caller can show one.
     */
    void hideAllDurations() {
        ivSelect45.setVisibility(View.GONE);
        ivSelect60.setVisibility(View.GONE);
        ivSelect120.setVisibility(View.GONE);
        ivSelect180.setVisibility(View.GONE);
    }

    /**
     * 更新提醒图标
     */
    public void updateNoticeImage() {
        // Without a bound device, shows a toast and leaves the icon unchanged; longSitEnabled
        // itself is not reverted here.
        if (!MyApplication.isBound) {
            ToastBox.showToast(R.string.noconnect);
            return;
        }
        if (longSitEnabled) {
            noticeImage.setImageResource(R.mipmap.ivopen);
        } else {
            noticeImage.setImageResource(R.mipmap.ivclose);
        }
    }

    @OnClick(R.id.btBack)
    public void back() {

        finish();
    }

    @OnClick(R.id.submit)
    public void finishs() {

        // Values are stored only while a device is bound; otherwise a toast is shown and the
        // screen stays open.
        if (MyApplication.isBound) {
            deviceInfoManager.setLongSitEnabled(longSitEnabled);
            deviceInfoManager.setLongSitTime(longSitDuration);
            // Times are written without padding, e.g. hour 8 and minute 5 become "8:5", which the
            // colon split and integer parse used on reading accept.
            deviceInfoManager.setStartTime(startHour + ":" + startMinute);
            deviceInfoManager.setEndTime(endHour + ":" + endMinute);
            finish();

        } else {
            ToastBox.showToast(R.string.noconnect);
        }
    }

    /**
     * Working hour and minute values: set by initData, changed live by the pickers, restored on
     * Cancel and written by submit.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.longSitNotice:
                Log.d(tag, "onClick: R.id.longSitNotice   deviceOtherInfoManager.getLongSitTime():" + deviceInfoManager.getLongSitTime());
                // Toggling is ignored while the stored reminder time is 0.
                if (deviceInfoManager.getLongSitTime() == 0) {
                    return;
                }

                // Flips the local flag; it reaches the manager only through submit.
                longSitEnabled = !longSitEnabled;
                updateNoticeImage();
                break;
            case R.id.startTime:
                // Ignores the tap while a start picker is already showing, so a second popup is
                // not stacked.
                if (startTimePicker != null && startTimePicker.isShowing()) {
                    return;
                }
                //时间选择器
                startTimePicker = new TimePickerSelectPopupWindow(this, startTimeListener, startHour, startMinute, new TimePickerSelectPopupWindow.TimeChange() {
                    @Override
                    public void onTimeChanged(int hour, int minute) {
                        startHour = hour;
                        startMinute = minute;
                    }
                });
                //显示窗口
                startTimePicker.showAtLocation((View) findViewById(R.id.allLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.endTime:
                // Same guard for the end picker.
                if (endTimePicker != null && endTimePicker.isShowing()) {
                    return;
                }

                //时间选择器
                endTimePicker = new TimePickerSelectPopupWindow(this, endTimeListener, endHour, endMinute, new TimePickerSelectPopupWindow.TimeChange() {
                    @Override
                    public void onTimeChanged(int hour, int minute) {
                        endHour = hour;
                        endMinute = minute;
                    }
                });
                //显示窗口
                endTimePicker.showAtLocation((View) findViewById(R.id.allLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }

    }

    TimePickerSelectPopupWindow startTimePicker;
    TimePickerSelectPopupWindow endTimePicker;
    private String startTimeText;
    private String endTimeText;


    /**
     * Handles the start picker's buttons. Cancel dismisses and re-parses startTimeText, discarding
     * wheel changes; OK dismisses and confirms the current hour and minute as the new
     * startTimeText and label.
     */
    View.OnClickListener startTimeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtCancel:
                    //隐藏窗口
                    startTimePicker.dismiss();
                    startHour = Integer.parseInt(startTimeText.split(":")[0]);
                    startMinute = Integer.parseInt(startTimeText.split(":")[1]);
                    break;
                case R.id.txtOk:
                    //隐藏窗口
                    startTimePicker.dismiss();

                    //开始时间
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.set(Calendar.HOUR_OF_DAY, startHour);
                    calendarStart.set(Calendar.MINUTE, startMinute);
                    // For example, hour 7 and minute 30 give "07:30", shown as "07:30 AM".
                    startTimeText = formatTime(calendarStart.getTime());
                    startTimeView.setText(formatDisplayTime(startTimeText));

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Handles the end picker's buttons: Cancel re-parses endTimeText, discarding wheel changes,
     * and OK confirms the current hour and minute as endTimeText and updates the label.
     */
    View.OnClickListener endTimeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtCancel:
                    //隐藏窗口
                    endTimePicker.dismiss();
                    endHour = Integer.parseInt(endTimeText.split(":")[0]);
                    endMinute = Integer.parseInt(endTimeText.split(":")[1]);
                    break;
                case R.id.txtOk:
                    //隐藏窗口
                    endTimePicker.dismiss();
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.set(Calendar.HOUR_OF_DAY, endHour);
                    calendarStart.set(Calendar.MINUTE, endMinute);
                    endTimeText = formatTime(calendarStart.getTime());
                    endTimeView.setText(formatDisplayTime(endTimeText));
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whether the user submitted or pressed back. All values are read from the manager,
        // so unsubmitted edits are not sent.
        deviceInfoManager.save();
        String storedStart = deviceInfoManager.getStartTime();
        String storedEnd = deviceInfoManager.getEndTime();
        // Sends 1 or 0 for the flag, the stored minutes, and the hour and minute split from each
        // stored H:M time.
        HardSdk.getInstance().sendSedentaryRemindCommand(deviceInfoManager.getLongSitEnabled() ? 1 : 0,
                deviceInfoManager.getLongSitTime(),
                Integer.parseInt(storedStart.split(":")[0]), Integer.parseInt(storedStart.split(":")[1]),
                Integer.parseInt(storedEnd.split(":")[0]), Integer.parseInt(storedEnd.split(":")[1]));
        Log.d(tag, "onDestroy: ");
    }
}
