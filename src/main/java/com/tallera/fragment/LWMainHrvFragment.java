/*
 * Shows the HRV card on the home screen: the SDNN, pnntwo and lfhf values of the record at index 0
 * of getDataAll, that same SDNN again as the headline number, and a wave chart drawn from that
 * record's comma-separated wave string. initData first draws today's heart-rate series and caches
 * today's heart extremes. It then calls refreshHrvText, which replaces the chart with the HRV wave
 * when a record exists. Band results 199 and 301 redraw only the wave, while onUpdateHrv also
 * rereads the texts. The callback and EventBus registrations made in initViews are removed in
 * onDestroyView.
 */
package com.tallera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.LWHrvDetailsActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.TenData;
import com.tallera.eventbus.CommonSupportType;
import com.tallera.eventbus.UpdateUI;
import com.tallera.manager.HomeDataManager;
import com.tallera.tool.IntentUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.view.HeartChartHrv;
import com.tallera.view.RingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWMainHrvFragment extends ZLBaseFragment implements IHardSdkCallback {


    @BindView(R.id.tv_today_one)
    TextView tvTodayLowHeart;
    @BindView(R.id.tv_today_two)
    TextView tvTodayCenter;
    @BindView(R.id.tv_today_three)
    TextView tvTodayHight;
    @BindView(R.id.btn_chart)
    Button btn_chart;
    @BindView(R.id.tv_steps_number)
    TextView tvStepsNumber;
    @BindView(R.id.tv_steps_target)
    TextView tvStepsTarget;
    @BindView(R.id.heartRingView)
    RingView ringView;

    @BindView(R.id.heartChartHrv)
    HeartChartHrv hrvStraight;

    MySharedPf sharedPref;
    List<TenData> dailyData;
    List<Integer> heartValues = new ArrayList<>();
    List<Integer> timeValues = new ArrayList<>();
    private HomeDataManager dataManager;

    @Override
    protected void initViews() {
        inflateLayout(R.layout.lw_fra_main_hrv);
        sharedPref = MySharedPf.getInstance(getContext());
        btn_chart.setOnClickListener(this);
        ringView.setMax(100);
        ringView.setProgress(100);

        HardSdk.getInstance().setHardSdkCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSensorValue(int type, float f, int progress, boolean finish) {

    }

    @Override
    public void onIntValue(int type, int value) {
    }

    @Override
    public void onRecordData(int step, int distance, int calories, int heart, int sportTime) {
        // The live reading is stored under the same "currentHeart" key the heart card uses, then
        // the HRV texts are redrawn. Readings of 0 and 255 are skipped.
        if (heart > 0 && heart != 255) {
            sharedPref.putInt("currentHeart", heart);
            refreshHrvText();
        }
    }

    @Override
    public void onSleepData(int type, int mode, int lightSleepCount, int[] lightSleepPos, int[] deepSleepPos, int[] lightSleepTime) {

    }

    @Override
    public void onResultReceived(int cmd, boolean bLeftOrRight, Object value) {
        // Both result codes lead to the same wave redraw from the database; the texts are not
        // refreshed on this path.
        if (cmd == 199) {
            refreshWaveChart();

        }
        if (cmd == 301) {
            refreshWaveChart();

        }
    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {
        refreshHrvText();
        refreshWaveChart();
    }

    @Override
    protected void initData() {

        dataManager = HomeDataManager.getInstance(getContext());
        dailyData = dataManager.getTenDataForDay(TimeUtil.getTodayDate());
        dataManager.buildHeartRateSeries(dailyData);
        // The chart keeps this heart series only when no HRV record exists, because refreshHrvText
        // below replaces it with the wave.
        hrvStraight.setDailyList(dataManager.getHeartValues(), dataManager.getHeartTimes());
        int maxHeart = dataManager.findMaxHeart(dailyData);
        int minHeart = dataManager.findMinHeart(dailyData);
        // These are the same date-keyed preferences the heart card writes, so both fragments store
        // today's heart extremes under shared keys.
        if (minHeart != 0) {
            sharedPref.putInt(TimeUtil.getTodayDate() + "_minHeart", minHeart);
        }
        if (maxHeart != 0) {
            sharedPref.putInt(TimeUtil.getTodayDate() + "_maxHeart", maxHeart);
        }

        refreshHrvText();
    }

    @Override
    protected void releaseResources() {

    }

    void refreshHrvText() {
        int minHeart = sharedPref.getInt(TimeUtil.getTodayDate() + "_minHeart", 0);
        int maxHeart = sharedPref.getInt(TimeUtil.getTodayDate() + "_maxHeart", 0);
        int currentHeart = sharedPref.getInt("currentHeart", 0);
        // The placeholders remain when the database has no HRV records, because the method returns
        // right after the null and empty checks.
        tvTodayLowHeart.setText("--");
        tvTodayCenter.setText("--");
        tvTodayHight.setText("--");
        tvStepsNumber.setText("--");
        HrvDataDao hrvDataDao = new HrvDataDao(getContext());
        List<HrvData> dataList = hrvDataDao.getDataAll();
        if (dataList == null) {
            return;
        } else if (dataList.size() == 0) {
            return;
        }
        // SDNN is cast to int, so a fractional value is truncated (42.8 shows as 42), while pnntwo
        // and lfhf are printed as returned.
        int sdnn = (int) dataList.get(0).getSdnn();
        tvTodayLowHeart.setText(String.valueOf(sdnn));
        tvTodayCenter.setText(String.valueOf(dataList.get(0).getPnntwo()));
        tvTodayHight.setText(String.valueOf(dataList.get(0).getLfhf()));
        int lastSdnnValue = (int) dataList.get(0).getSdnn();
        tvStepsNumber.setText(String.valueOf(lastSdnnValue));

        tvStepsTarget.setText(getString(R.string.lastTestHeart));
        // Ends by drawing the wave, so the texts and the chart come from the same record.
        refreshWaveChart();
    }

    /**
     * Draws the wave of the record at index 0. The first wavelen comma-separated entries become
     * the y values and their positions 0..wavelen-1 become the x values. For example, wave
     * "70,74,71" with wavelen 3 gives [70,74,71] over [0,1,2]. The wave string must hold at least
     * wavelen integer entries.
     */
    public void refreshWaveChart() {
        HrvDataDao hrvDataDao = new HrvDataDao(getContext());
        List<HrvData> dataList = hrvDataDao.getDataAll();
        if (dataList == null) {
            return;
        } else if (dataList.size() == 0) {
            return;
        }
        int wavelen = dataList.get(0).getWavelen();
        String wave = dataList.get(0).getWave();
        String[] strings = wave.split(",");
        List<Integer> dailyAllDuration = new ArrayList<>();
        List<Integer> dailyAllTime = new ArrayList<>();
        for (int i = 0; i < wavelen; i++) {
            dailyAllDuration.add(Integer.valueOf(strings[i]));
            dailyAllTime.add(i);
        }
        hrvStraight.setDailyList(dailyAllDuration,dailyAllTime);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_chart:
                // A click does nothing when no HRV record exists. Otherwise the time of the record
                // at index 0 is formatted and set on the manager as the selected date, with
                // selected day -1, before the detail screen opens.
                HrvDataDao hrvDataDao = new HrvDataDao(getContext());
                List<HrvData> dataList = hrvDataDao.getDataAll();
                if (dataList == null) {
                    return;
                } else if (dataList.size() == 0) {
                    return;
                }
                Date d = dataList.get(0).getTime();
                String selectedDate = TimeUtil.formatDate(d);
                HomeDataManager.peekInstance().setSelectedDate(selectedDate);
                HomeDataManager.peekInstance().setSelectedDay(-1);
                IntentUtil.startActivity(getActivity(), LWHrvDetailsActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReadSupport(CommonSupportType event) {
        MySharedPf sp = MySharedPf.getInstance(MyApplication.getAppContext());
        sp.isHrvEnabled();
    }

    @Subscribe
    public void onUpdateUI(UpdateUI updateUI) {
        // UpdateUI reruns initData, so the heart series is drawn again and then replaced by the
        // wave.
        initData();
    }

}
