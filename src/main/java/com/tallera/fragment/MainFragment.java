/*
 * Hosts the main dashboard: a ViewPager of steps, sleep and heart pages, plus blood and HRV pages
 * when their stored toggles are on, with a title bar showing link status and a weather panel. Band
 * events arrive through the IHardSdkCallback methods and EventBus subscriptions, and weather
 * results arrive through two weather clients. Each of these either updates the views directly or
 * posts a code (10, 11 or 20) to one Handler, which re-syncs the page list or the weather panel.
 * Altitude from the barometer or from location fixes is saved to MySharedPf. Setup happens in
 * initViews and initData, and releaseResources undoes each registration.
 */
package com.tallera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.weather.ui.OnResultWeatherBeanListener;
import com.android.weather.ui.WeatherUtil;
import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.adapter.LWPageAdapter;
import com.tallera.app.MyApplication;
import com.tallera.eventbus.CommonSupportType;
import com.tallera.eventbus.ReConnectMsg;
import com.tallera.utils.MySharedPf;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.ForecastBase;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its pager's page listener and as the band SDK's callback, so initViews and initData must
 * run before those events arrive.
 */
public class MainFragment extends ZLBaseFragment implements ViewPager.OnPageChangeListener, IHardSdkCallback
{
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.tv_title_status)
    TextView  tvTitleStatus;
    @BindView(R.id.rl_title_root)
    RelativeLayout  rlTitleRoot;//标题布局
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.rlweatcher)
    RelativeLayout rlweatcher;
    @BindView(R.id.txtMax)
    TextView txtMax;
    @BindView(R.id.txtMin)
    TextView txtMin;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which
     * every bound view field is null.
     */
    Unbinder unbinder;

    private LWMainStepsFragment stepsFragment;
    private LWMainSleepFragment sleepFragment;
    private LWMainHeartFragment heartFragment;
    private LWMainBloodFragment bloodFragment;
    private LWMainHrvFragment hrvFragment;


    LWPageAdapter pageAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Index of the page last reported by onPageScrolled, which the arrow buttons step from.
     */
    private int currentPage;

    /**
     * Kept so releaseResources can remove locationListener; it stays null until
     * startAltitudeUpdates has run.
     */
    private LocationManager locationManager;

    /**纬度*/
    public double latitude  = 0.0;
    /**经度*/
    public double longitude = 0.0;


    /**
     * Static, so the once-a-day weather check in requestWeather is shared by every instance; 1
     * means a forecast reply has been received.
     */
    public static int weatherLoaded;
    public static int lastWeatherDay;

    /**
     * Builds the page list before the adapter is created, because the adapter is given this same
     * list and refreshPages later re-reads it.
     */
    @Override
    protected void initViews()
    {
        inflateLayout(R.layout.lw_fra_main);
        EventBus.getDefault().register(this);

        stepsFragment = new LWMainStepsFragment();
        sleepFragment = new LWMainSleepFragment();
        heartFragment = new LWMainHeartFragment();
        bloodFragment = new LWMainBloodFragment();
        hrvFragment =   new LWMainHrvFragment();
        // Page order is fixed: steps, sleep, heart, then blood and HRV when enabled.
        fragments = new ArrayList<>();
        fragments.add(stepsFragment);
        fragments.add(sleepFragment);
        fragments.add(heartFragment);

        // Preferences are read once here; later changes are applied by onResultReceived (codes
        // 199/200) and by handler message 20.
        if (MySharedPf.getInstance(MyApplication.getAppContext()).isBloodEnabled())
        {
            fragments.add(bloodFragment);
        }

        if (MySharedPf.getInstance(MyApplication.getAppContext()).isHrvEnabled())
        {
            fragments.add(hrvFragment);
        }

        viewpager.addOnPageChangeListener (this);
        pageAdapter = new LWPageAdapter(getChildFragmentManager(),fragments);
        viewpager.setAdapter(pageAdapter);
        // A limit of 5 keeps every page, up to five in all, alive while the user swipes.
        viewpager.setOffscreenPageLimit(5);
    }

    /**
     * Runs after initViews, when the bound views exist, and sets up the title status, the SDK
     * callback and the weather panel.
     */
    @Override
    protected void initData()
    {
        String address = MySharedPf.getInstance(getContext()).getString("device_name");

        // With no stored device name, the status reads "not linked"; otherwise it depends on
        // MyApplication.isBound, for example a saved band that is not yet bound shows "linking".
        if (TextUtils.isEmpty(address))
        {
            tvTitleStatus.setText(getString(R.string.notlink));
        } else
        {
            if (!MyApplication.isBound)
                tvTitleStatus.setText(getString(R.string.linking));
            else
                tvTitleStatus.setText(getString(R.string.connected));
        }
        // From here on, onResultReceived drives the title status; releaseResources removes this
        // callback.
        HardSdk.getInstance().setHardSdkCallback(this);

        Unit units = Unit.METRIC;
        if (MySharedPf.getInstance(getContext()).isImperialUnit()) {
            units = Unit.METRIC;
        }

        // With weather off, the panel is hidden and no location or pressure listeners are started.
        if(MySharedPf.getInstance(activity).isWeatherEnabled()) {
            startAltitudeUpdates();
            requestWeather();
            updateWeatherView();
        }
        else{
            rlweatcher.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseResources()
    {
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
        // Undoes startAltitudeUpdates, whose listeners write through this fragment's context.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    @Override
    public void onSensorValue(int sensorType, float sensorData, int x, boolean y)
    {
    }


    @Override
    public void onIntValue(int i, int i1)
    {
    }

    @Override
    public void onRecordData(int i, int i1, int i2, int i3, int i4)
    {
    }

    @Override
    public void onSleepData(int year, int month, int day, int[] sleepTimes, int[] sleepType, int[] num)
    {
    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data)
    {
    }

    /**
     * Only codes 20, 56, 199 and 200 are handled; every other code is ignored.
     */
    @Override
    public void onResultReceived(final int why, boolean what, Object object)
    {
        switch (why)
        {
            // Case 20 has no break, so it continues into 56 and the status ends on the "being
            // synced" text.
            case 20:
                tvTitleStatus.setText(getString(R.string.connected));
            case 56:
                tvTitleStatus.setText(getString(R.string.lw_main_title_being_sync));
                break;

            // Runs the same page re-sync as handler message 20, then refreshes the weather if it
            // is enabled.
            case 199:
            case 200:
                tvTitleStatus.setText( getString(R.string.connected));
                boolean bloodEnabled = MySharedPf.getInstance(MyApplication.getAppContext()).isBloodEnabled();
                if (bloodEnabled) {
                    // Pages added here go to the end of the list. For example, starting with
                    // [steps, sleep, heart, hrv], enabling blood gives [steps, sleep, heart, hrv,
                    // blood].
                    if (!fragments.contains(bloodFragment)) {
                        fragments.add(bloodFragment);
                        pageAdapter.refreshPages();
                    }
                }
                else{
                    if(fragments.contains(bloodFragment)){
                        fragments.remove(bloodFragment);
                        pageAdapter.refreshPages();
                    }
                }
                boolean hrvEnabled = MySharedPf.getInstance(MyApplication.getAppContext()).isHrvEnabled();
                if (hrvEnabled) {
                    if (!fragments.contains(hrvFragment)) {
                        fragments.add(hrvFragment);
                        pageAdapter.refreshPages();
                    }
                }
                else{
                    if(fragments.contains(hrvFragment)){
                        fragments.remove(hrvFragment);
                        pageAdapter.refreshPages();
                    }
                }
                // Calling this again re-registers the pressure and location listeners and
                // re-requests the weather, which requestWeather skips if it already loaded today.
                if(MySharedPf.getInstance(activity).isWeatherEnabled()) {
                    requestWeather();
                    startAltitudeUpdates();
                }
                else{
                    rlweatcher.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Sets the arrows for the page being scrolled: the first page hides the left arrow and
        // the last page, whichever optional pages are shown, hides the right one.
        currentPage = position;

        // With 4 pages, position 3 hides the right arrow and position 0 hides the left one; any
        // middle page shows both.
        ivRight.setVisibility(position == fragments.size() - 1 ? View.GONE : View.VISIBLE);
        ivLeft.setVisibility(position==0?View.GONE:View.VISIBLE);
    }

    /**
     * Saves each new fix's altitude, truncated to whole metres, as the stored altitude string.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onLocationChanged(final Location location) {
            Log.i("-----",String.valueOf(location.getAltitude()));
            // The cast drops the fraction toward zero, so 123.9 is saved as "123" and -4.7 as
            // "-4".
            int altitude = (int) location.getAltitude();

            MySharedPf.getInstance(getContext()).saveAltitude(String.valueOf(altitude)) ;
        }
    };

    /**
     * Set by startAltitudeUpdates; releaseResources checks it for null before unregistering.
     */
    private SensorManager sensorManager = null;
    /**
     * Turns each barometer reading into an altitude and overwrites the stored value, the same key
     * the location listener writes.
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 由气压估算海拔
            float bar = event.values[0];
            double height = 44330000.0;
            double ti = 0.00019029495718363463;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            RoundingMode mode = decimalFormat.getRoundingMode();
            double p = bar;
            // A reading equal to 1013.25 makes the ratio 1, so ex is 0 and altitude is 0; any
            // lower reading gives a positive altitude.
            double ex = 1 - Math.pow(p/1013.25,ti);
            double altitude = ex * height;

            Log.d("----",String.valueOf(altitude));
            MySharedPf.getInstance(getContext()).saveAltitude(String.valueOf((int) altitude)) ;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Registers the barometer if the device has one, picks a location provider and saves a first
     * altitude and position, then asks for updates. It returns false only when neither GPS nor
     * network is available, after opening location settings; the barometer listener stays
     * registered in that case.
     */
    @SuppressLint("MissingPermission")
    public boolean startAltitudeUpdates() {


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);//气压计
        // Without a barometer, only the location path supplies altitude.
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        //获取地理位置管理器
        locationManager= (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);

        String locationProvider="";

        // This only warns; the code still goes on to pick the network provider if GPS is off.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            Log.i(tag,"请先开启GPS");
            Toast.makeText(getContext(),"With Bluetooth devices, please turn on GPS positioning first",Toast.LENGTH_LONG).show();
        }



        // GPS is preferred over network when both are enabled.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;

        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;

        } else { // 没有可用的位置提供器时，打开位置设置页面
            Intent i = new Intent();
            i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            getContext().startActivity(i);
            return false;
        }


        // If the chosen provider has no cached fix, this falls back to the network provider's last
        // fix, which can also be null.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location==null){
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            Log.d("-----",String.valueOf(location.getAltitude()));
            // When a barometer exists, its listener supplies the altitude, so only latitude and
            // longitude are taken from this fix.
            if(sensor!=null){
            }
            else{
                int altitude = (int) location.getAltitude();
                MySharedPf.getInstance(getContext()).saveAltitude(String.valueOf(altitude)) ;
            }

            latitude = location.getLatitude(); //纬度
            longitude = location.getLongitude(); //经度
        }

        // 监视地理位置变化
        locationManager.requestLocationUpdates(locationProvider, 1000, 1, locationListener);
        return true;
    }

    /**
     * Uses the Looper of the thread that built the fragment, so weather and EventBus events posted
     * here change the views on that thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            // Code 20 comes from onReadSupport. It adds or removes the blood and HRV pages to
            // match the stored toggles and refreshes the adapter only when the list changes.
            if (msg.what == 20)
            {
                boolean bloodEnabled = MySharedPf.getInstance(MyApplication.getAppContext()).isBloodEnabled();
                if (bloodEnabled) {
                    if (!fragments.contains(bloodFragment)) {
                        fragments.add(bloodFragment);
                        pageAdapter.refreshPages();
                    }
                }
                else{
                    if(fragments.contains(bloodFragment)){
                        fragments.remove(bloodFragment);
                        pageAdapter.refreshPages();
                    }
                }
                boolean hrvEnabled = MySharedPf.getInstance(MyApplication.getAppContext()).isHrvEnabled();
                if (hrvEnabled) {
                    if (!fragments.contains(hrvFragment)) {
                        fragments.add(hrvFragment);
                        pageAdapter.refreshPages();
                    }
                }
                else{
                    if(fragments.contains(hrvFragment)){
                        fragments.remove(hrvFragment);
                        pageAdapter.refreshPages();
                    }
                }
            }
            // 10 and 11 touch the weather views, which are gone once the view is destroyed.
            else if (msg.what==10 && rlweatcher != null){
                if(MySharedPf.getInstance( activity).isWeatherEnabled()) {

                    updateWeatherView();
                    startAltitudeUpdates();
                }
                else{
                    rlweatcher.setVisibility(View.GONE);
                }
            }
            else if (msg.what==11 && rlweatcher != null){
                rlweatcher.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }


    /**
     * Fetches weather at most once per day of the month. A day counts as done only once the
     * forecast reply sets weatherLoaded to 1, and a new call resets it to 0 first.
     */
    public void requestWeather() {
        int now = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For example, if a reply arrived on the 5th, later calls on the 5th skip everything, and
        // the first call on the 6th fetches again.
        if (now != lastWeatherDay || weatherLoaded != 1) {
            weatherLoaded = 0;
            lastWeatherDay = now;
            WeatherUtil.getWeathers(getContext(), new OnResultWeatherBeanListener() {
                /**
             * Requested weather data has finished
             * @param success whether the request succeeded
             */
            @Override
            public void onCompleted(boolean success) {
                // The result flag is stored and then handed to the handler: 10 refreshes the panel
                // and 11 hides it.
                MySharedPf.getInstance(MyApplication.getAppContext()).putBoolean("get_weather",success);
                if(success) {
                    handler.sendEmptyMessage(10);
                }
                else{
                    handler.sendEmptyMessage(11);
                }

            }

            /**
             * Weather data request failed
             *
             * @param e Reason for failure
             */
            @Override
            public void onError(Throwable e) {
                Log.i("Log", "onError: ", e);
            }
        });

        // The forecast query is the string "longitude,latitude", using the last position saved by
        // startAltitudeUpdates.
        String location = longitude + "," + latitude;
        HeWeather.getWeatherForecast(getContext(), location, Lang.CHINESE_SIMPLIFIED, Unit.METRIC, new HeWeather.OnResultWeatherForecastBeanListener()
            {
                @Override
                public void onError(Throwable throwable)
                {
                    Log.i("Log", "onError: ", throwable);
                    throwable.printStackTrace();
                }

                @Override
                public void onSuccess(List<Forecast> list)
                {
                    // Marks today as done, so requestWeather stops refetching until the day of the
                    // month changes.
                    weatherLoaded = 1;

                    // Only the first forecast and its first daily entry are read; an empty list
                    // here would throw.
                    Forecast forecast = list.get(0);

                    ForecastBase hourlyForecast = forecast.getDaily_forecast().get(0);
                    String type = hourlyForecast.getCond_code_n();

                    //temperature, maxTemperature, minTemperature
                    String maxTemperature = hourlyForecast.getTmp_max();
                    String minTemperature = hourlyForecast.getTmp_min();

                    //pressure
                    String pressure = hourlyForecast.getPres();
                    String sun_hours = hourlyForecast.getUv_index();
                    Log.i("-------", "pres=" + pressure + ",uv=" + sun_hours);

                    // The reply may come after the fragment has left: it is stored and sent to the
                    // band through the application's context, and shown only while the view exists.
                    MySharedPf.getInstance(MyApplication.getAppContext()).saveCondCode(type) ;
                    MySharedPf.getInstance(MyApplication.getAppContext()).saveMaxTemp(maxTemperature) ;
                    MySharedPf.getInstance(MyApplication.getAppContext()).saveMinTemp(minTemperature) ;
                    MySharedPf.getInstance(MyApplication.getAppContext()).savePressure(pressure) ;
                    MySharedPf.getInstance(MyApplication.getAppContext()).saveUvIndex(sun_hours) ;
                    MySharedPf pf = MySharedPf.getInstance(MyApplication.getAppContext());
                    // Sends the band the stored area, current temperature and AQI together with
                    // this reply's min, max and UV index.
                    HardSdk.getInstance().syncWeather(pf.getWeatherArea(), pf.getWeatherTmp(), minTemperature, maxTemperature, sun_hours, pf.getWeatherAqi());
                    if(rlweatcher != null && MySharedPf.getInstance(activity).isWeatherEnabled()) {
                        updateWeatherView();
                        startAltitudeUpdates();
                    }

                }
            }
        );
    }
    }

    /**
     * Fills the weather panel from stored values and stays hidden until a weather code has been
     * saved.
     */
    private void updateWeatherView(){
        // With no stored code there is nothing to show, so the panel keeps its current visibility.
        if(TextUtils.isEmpty(MySharedPf.getInstance(getContext()).getWeatherCode()))
            return;
        rlweatcher.setVisibility(View.VISIBLE);
        if(MySharedPf.getInstance(getContext()).isImperialUnit()){
            int max = Integer.valueOf(MySharedPf.getInstance(getContext()).getMaxTemperature());
            int min = Integer.valueOf(MySharedPf.getInstance(getContext()).getMinTemperature());
            // The integer arithmetic truncates toward zero: 25 becomes 225 / 5 + 32 = 77, and -3
            // becomes -27 / 5 + 32 = -5 + 32 = 27. The stored values must parse as integers, since
            // Integer.valueOf throws otherwise.
            int maxF = (9*max / 5 + 32);
            int minF = (9*min / 5 + 32);
            txtMax.setText(maxF + "℉");
            txtMin.setText(minF + "");
        }
        else{
            txtMax.setText(MySharedPf.getInstance(getContext()).getMaxTemperature()+ "℃");
            txtMin.setText(MySharedPf.getInstance(getContext()).getMinTemperature() + "");
        }
        // Codes map to icons by range: 100, 101–103, 104–213, 300–399, 402 and 500. Any other code
        // leaves the previous icon in place.
        int cond_code = Integer.valueOf(MySharedPf.getInstance(getContext()).getWeatherCode());
        if(cond_code==100){
            ivWeather.setBackgroundResource(R.mipmap.qingti_icon);
        }
        else if(cond_code>100&&cond_code<=103){
            ivWeather.setBackgroundResource(R.mipmap.duoyun_icon);
        }
        else if(cond_code>103&&cond_code<=213){
            ivWeather.setBackgroundResource(R.mipmap.yintian_icon);
        }
        else if(cond_code>=300&&cond_code<=399){
            ivWeather.setBackgroundResource(R.mipmap.yu_icon);
        }
        else if(cond_code==402) {
            ivWeather.setBackgroundResource(R.mipmap.xue_icon);
        }
        else if(cond_code==500){
            ivWeather.setBackgroundResource(R.mipmap.wutianqi_icon);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the inflated view before initViews or initData use them.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is why the handler and forecast callback check
        // rlweatcher before using it.
        unbinder.unbind();
    }

    /**
     * Both arrows share this handler; any other id returns without moving the pager.
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_left:
                // Clamped to the pages shown before the pager is moved.
                currentPage--;
                if (currentPage<0)
                {
                    currentPage = 0;
                }

                break;
            case R.id.iv_right:
                currentPage++;
                if (currentPage > fragments.size() - 1)
                {
                    currentPage = fragments.size() - 1;
                }
                break;
            default:
                return;
        }
        // Moving the pager fires onPageScrolled, which stores the new position and updates the
        // arrows.
        viewpager.setCurrentItem(currentPage);

    }

    /**
     * Only the connecting and disconnected states change the status; any other message leaves it
     * as it is.
     */
    @Subscribe
    public void onReConnectStatusChanged(ReConnectMsg msg)
    {
        Log.d(tag, "onReConnectStatusChanged: 收到了 ReConnectMsg1");

        if (msg.isConnecting())
        {
            tvTitleStatus.setText(getString(R.string.linking));
        } else if (msg.isDisconnected())
        {
            tvTitleStatus.setText(getString(R.string.lw_main_title_none_connect));
        }
    }

    /**
     * Posts code 20 so the page list is re-synced on the handler's thread instead of the EventBus
     * delivery thread.
     */
    @Subscribe
    public void onReadSupport(CommonSupportType type)
    {
        handler.sendEmptyMessage(20);
    }


}
