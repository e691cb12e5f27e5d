/*
 * Drives the band settings screen: it shows either a search prompt or a linked-device panel
 * depending on whether a device address is stored, and keeps that panel in step with HardSdk
 * callbacks and EventBus messages. Toggle buttons flip flags in NoticeInfoManager or
 * DeviceOtherInfoManager, update their icon and text colour, and for the band-side settings push
 * the new value through HardSdk before saving. Unbind, band reset, app reset, firmware check and
 * the upgrade event all end by clearing the stored device_name, device_address and device_factory
 * keys or by resetting the band. Much of the state is shared through MyApplication statics such as
 * isBound, isSyncing and deviceAddress.
 */
package com.tallera.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.activity.ClockActivity;
import com.tallera.activity.LongsitActivity;
import com.tallera.activity.NoticePushActivity;
import com.tallera.activity.ScreenTimeActivity;
import com.tallera.activity.SearchActivity;
import com.tallera.activity.ZWBoot1Activity;
import com.tallera.app.MyApplication;
import com.tallera.eventbus.OnInchChanged;
import com.tallera.eventbus.ReConnectMsg;
import com.tallera.eventbus.StepChangeNotify;
import com.tallera.eventbus.UpgradeStatus;
import com.tallera.impl.StepModelImpl;
import com.tallera.manager.DeviceOtherInfoManager;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.tool.ToastBox;
import com.tallera.utils.DeviceHomeDataSp;
import com.tallera.utils.DeviceSharedPf;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.NetUtils;
import com.tallera.utils.PreferenceSettings;
import com.tallera.utils.SleepSharedPf;
import com.tallera.utils.UpdateModule;
import com.tallera.utils.Utils;
import com.tallera.view.LineItemView;
import com.tallera.view.LoadDataDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as the HardSdk callback in initViews and removed again in releaseResources. Only
 * onRecordData and onResultReceived do any work; the other callback methods are empty.
 */
public class DeviceFragment extends ZLBaseFragment implements IHardSdkCallback {


    @BindView(R.id.txtConnAddr)
    TextView txtDevAddr;
    @BindView(R.id.itemViewClock)
    LineItemView itemViewClock;
    @BindView(R.id.txtPhoneRemind)
    TextView txtPhoneRemind;
    @BindView(R.id.ivPhoneRemind)
    ImageView ivPhoneRemind;
    @BindView(R.id.syncItemView)
    LineItemView syncItemView;
    @BindView(R.id.pushMsgItemView)
    LineItemView pushMsgItemView;
    @BindView(R.id.txtBattery)
    TextView txtBattery;
    @BindView(R.id.ivEletric)
    ImageView ivEletric;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.ivUnit)
    ImageView ivUnit;
    @BindView(R.id.txtHeart)
    TextView txtHeart;
    @BindView(R.id.ivHeart)
    ImageView ivHeart;
    @BindView(R.id.txtLightScreen)
    TextView txtLightScreen;
    @BindView(R.id.ivLightScreen)
    ImageView ivLightScreen;
    @BindView(R.id.lightScreenTimeView)
    LineItemView lightScreenTimeView;
    @BindView(R.id.longSitRemindItemView)
    LineItemView longSitRemindItemView;
    @BindView(R.id.unBindItemView)
    LineItemView unBindItemView;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llUnit)
    LinearLayout llUnit;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.llLightScreen)
    LinearLayout llLightScreen;
    @BindView(R.id.restoreItemView)
    LineItemView restoreItemView;
    @BindView(R.id.upgradeItemView)
    LineItemView upgradeItemView;
    @BindView(R.id.txtConnState)
    TextView txtConnState;
    @BindView(R.id.restoreItemPhoneView)
    LineItemView restoreItemPhoneView;
    @BindView(R.id.txtDevName)
    TextView txtDevName;

    @BindView(R.id.rlSearchLayout)
    LinearLayout rlSearchLayout;
    @BindView(R.id.rlLinkedLayout)
    LinearLayout rlLinkedLayout;
    /**
     * Read once from MySharedPf in initData, only to choose the starting panel and fill the name
     * and address texts.
     */
    String deviceName;
    String deviceAddress;


    /**
     * Both managers are loaded in initData and saved again in onPause and after each toggle, so
     * the on-screen state and the stored state stay the same.
     */
    NoticeInfoManager noticeInfoManager;
    DeviceOtherInfoManager deviceInfoManager;
    MySharedPf sharedPf;
    /**
     * Progress dialog for an unbind while connected; whether it is showing tells the result code
     * 19 branch that an unbind is pending.
     */
    LoadDataDialog loadDialog;
    /**
     * Records which panel is visible; only showLinkedLayout and showSearchLayout write it.
     */
    boolean isSearching;
    Unbinder unbinder;
    /**
     * Message 100 is the unbind timeout, posted 5000 ms after the connected-unbind disconnect. If
     * the result code 19 branch runs first it removes the message; otherwise this dismisses the
     * dialog and shows a timeout toast, leaving the stored device untouched.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                dismissUnbindLoading();
                Toast.makeText(getContext(), R.string.unbindtimeout, Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * The two panels are mutually exclusive, so every switch sets both visibilities together with
     * the isSearching flag.
     */
    private void showLinkedLayout() {
        rlSearchLayout.setVisibility(View.GONE);
        rlLinkedLayout.setVisibility(View.VISIBLE);
        isSearching = false;
    }

    private void showSearchLayout() {
        rlSearchLayout.setVisibility(View.VISIBLE);
        rlLinkedLayout.setVisibility(View.GONE);
        isSearching = true;

    }

    /**
     * Phone remind is kept only in NoticeInfoManager and saved at once; unlike the other toggles
     * it needs no bound band and sends nothing through HardSdk.
     */
    private void enablePhoneRemind() {
        Log.d(tag, "setReadPhone: run");
        noticeInfoManager.setPhoneRemindOn(true);
        ivPhoneRemind.setBackgroundResource(R.mipmap.c_dianhua);
        txtPhoneRemind.setTextColor(getResources().getColor(R.color.font7b));
        noticeInfoManager.save();
    }

    /**
     * Registering here lets battery and result events from the SDK reach this fragment's views.
     */
    @Override
    protected void initViews() {
        inflateLayout(R.layout.fragment_device);
        HardSdk.getInstance().setHardSdkCallback(this);
    }

    @Override
    public void onSensorValue(int type, float value, int way, boolean b1) {


    }

    @Override
    public void onIntValue(int type, int value) {

    }

    /**
     * Only the battery level is used. Icon thresholds: 80 gives the full icon, 60 the 75 icon, 30
     * the 50 icon, and anything below 25, including negative values, the 25 icon.
     */
    @Override
    public void onRecordData(int type, int time, int customData, int step, int battery) {
        txtBattery.setText(battery + "%");
        if (battery >= 75)
            ivEletric.setBackgroundResource(R.mipmap.dianliang100);
        else if (battery >= 50 && battery < 75)
            ivEletric.setBackgroundResource(R.mipmap.dianliang75);
        else if (battery >= 25 && battery < 50)
            ivEletric.setBackgroundResource(R.mipmap.dianliang50);
        else
            ivEletric.setBackgroundResource(R.mipmap.dianliang25);
    }

    @Override
    public void onSleepData(int type, int time, int customData, int[] deepSleep, int[] lightSleep, int[] on) {

    }

    /**
     * Dispatches on the SDK result type code; codes not listed leave the screen unchanged.
     */
    @Override
    public void onResultReceived(int type, boolean success, Object date) {

        switch (type) {
            case 19:
                // Acts only while the unbind dialog is showing, so this code clears the device
                // only after the connected unbind started in the unbind item's confirm button.
                if(loadDialog!=null&&loadDialog.isShowing()) {
                    // The timeout is removed before dismissing, so the timeout toast cannot appear
                    // after a successful unbind.
                    timeoutHandler.removeMessages(100);
                    dismissUnbindLoading();
                    MyApplication.isSyncing = true;
                    sharedPf.putString("device_name", null);
                    sharedPf.putString("device_address", null);
                    sharedPf.putString("device_factory", null);
                    showSearchLayout();
                    MyApplication.deviceAddress = null;
                }
                break;
            case 20:
                // Fills the panel from the MyApplication statics rather than from preferences and
                // switches to the linked panel.
                txtDevName.setText(MyApplication.deviceName);
                txtDevAddr.setText(MyApplication.deviceAddress);
                txtConnState.setText(getString(R.string.lw_main_title_being_sync));
                showLinkedLayout();
                break;
            // Both codes show the connected state and put MyApplication.bindState into the address
            // text view.
            case 199:
            case 357:
                txtConnState.setText(getString(R.string.connected));
                txtDevAddr.setText(MyApplication.bindState);
                break;
            case 56:
                txtConnState.setText(getString(R.string.lw_main_title_being_sync));
                txtDevAddr.setText(MyApplication.deviceAddress);
                break;
        }
    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {

    }

    @Override
    protected void initData() {

        // Managers are loaded before any toggle state is read further down in this method.
        deviceInfoManager = DeviceOtherInfoManager.getInstance(getContext());
        deviceInfoManager.load();

        noticeInfoManager = NoticeInfoManager.getInstance(getContext());
        noticeInfoManager.load();
        sharedPf = MySharedPf.getInstance(getContext());
        deviceName = sharedPf.getString("device_name");
        deviceAddress = sharedPf.getString("device_address");
        // A null or empty address means no band is stored, so the search panel is shown. Otherwise
        // the linked panel shows the linking text until a later result or reconnect event replaces
        // it.
        if (!TextUtils.isEmpty(deviceAddress)) {
            txtDevAddr.setText(deviceAddress);
            txtDevName.setText(deviceName);
            showLinkedLayout();
            txtConnState.setText(getString(R.string.linking));
        } else {
            showSearchLayout();
        }

        // The clock, sedentary and screen-time items open their activities only when
        // MyApplication.isBound is set; otherwise they show the not-connected toast.
        itemViewClock.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                if (MyApplication.isBound) {
                    Intent intent = new Intent(getActivity(), ClockActivity.class);
                    startActivity(intent);
                } else {
                    ToastBox.showToast(R.string.noconnect);
                }


            }
        });
        longSitRemindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                if (MyApplication.isBound) {
                    Intent intent = new Intent(getActivity(), LongsitActivity.class);
                    startActivity(intent);
                } else {
                    ToastBox.showToast(R.string.noconnect);
                }


            }
        });
        lightScreenTimeView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                if (MyApplication.isBound) {
                    Intent intent = new Intent(getActivity(), ScreenTimeActivity.class);
                    startActivity(intent);
                } else {
                    ToastBox.showToast(R.string.noconnect);
                }


            }
        });
        // Resetting the band needs a bound band and a confirmation; the negative button does
        // nothing beyond closing the dialog.
        restoreItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                if (MyApplication.isBound) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setCancelable(true);
                    alert.setTitle(getString(R.string.tip));
                    alert.setMessage(getString(R.string.PopMessage_clearBandAction));
                    alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HardSdk.getInstance().resetBracelet();
                        }
                    });
                    alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.create().show();
                } else {
                    ToastBox.showToast(R.string.noconnect);
                }
            }
        });
        // A firmware check needs both a bound band and network access; each missing condition has
        // its own toast.
        upgradeItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {

                if (MyApplication.isBound) {
                    if (NetUtils.isNetworkAvailable(getContext())) {
                        UpdateModule.getInstance().checkForUpdate(getActivity(), false);
                    } else {
                        Utils.showToast(getContext(), getString(R.string.noNet));
                    }
                } else {
                    ToastBox.showToast(R.string.noconnect);
                }
            }
        });

        // App reset needs no bound band. On confirm it disconnects, clears every preference store,
        // zeroes the step model, and clears then closes the database. After that it deletes the
        // bandapp folder on external storage and restarts at ZWBoot1Activity.
        restoreItemPhoneView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(true);
                alert.setTitle(getString(R.string.tip));
                alert.setMessage(getString(R.string.PopMessage_clearAppAction));
                alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.isSyncing = true;
                        HardSdk.getInstance().disconnect();
                                // The three device keys are nulled before MySharedPf is cleared
                                // entirely on the next line.
                                sharedPf.putString("device_name", null);
                                sharedPf.putString("device_address", null);
                                sharedPf.putString("device_factory", null);
                        MySharedPf.getInstance(getContext()).clear();
                        PreferenceSettings.getInstance(getContext()).clear();
                        SleepSharedPf.getInstance(getContext()).clear();
                        DeviceSharedPf.getInstance(getContext()).clear();
                        DeviceHomeDataSp.getInstance(getContext()).clear();
                        StepModelImpl.getInstance(getContext()).setStep(0);
                        StepModelImpl.getInstance(getContext()).setDistance(0.0f);
                        StepModelImpl.getInstance(getContext()).setCalories(0);
                        SqlHelper.clearData();
                        SqlHelper.closeDatabase();
                        // Deletion runs off the UI thread. Any exception is only printed, so the
                        // restart in onPostExecute still happens when deletion fails.
                        new AsyncTask() {

                            @Override
                            protected Object doInBackground(Object[] params) {
                                try {
                                    Utils.deletePath(Environment.getExternalStorageDirectory() + "/bandapp");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // onPostExecute runs on the UI thread, and the host activity is
                                // finished so the reset app starts again from the boot screen.
                                startActivity(new Intent(getActivity(), ZWBoot1Activity.class));
                                getActivity().finish();
                            }
                        }.execute();


                    }
                });
                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create().show();
            }
        });
        // Opens the notification push settings without checking the bond.
        pushMsgItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), NoticePushActivity.class);
                startActivity(intent);
            }
        });
        // Posts SyncData for whoever syncs, and sets the syncing text at once rather than waiting
        // for a result.
        syncItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                if (MyApplication.isBound) {
                    EventBus.getDefault().post(new StepChangeNotify.SyncData());
                    txtConnState.setText(getString(R.string.lw_main_title_being_sync));
                } else {
                    Toast.makeText(getContext(), getString(R.string.bracelet_notlink), Toast.LENGTH_SHORT).show();
                }
            }
        });

        unBindItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                // Reads the stored address with a null default; a missing or empty address means
                // there is nothing to unbind.
                if (TextUtils.isEmpty(sharedPf.getString("device_address", null))) {
                    Utils.showToast(getContext(), getString(R.string.notBind));
                    return;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(true);
                alert.setTitle(getString(R.string.tip));
                alert.setMessage(getString(R.string.sureUnbind));
                alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // While connected, the unbind finishes asynchronously: the blocking dialog
                        // is shown, the SDK disconnects, and the result code 19 branch or the 5 s
                        // timeout ends it. Removing message 100 first keeps only one timeout
                        // pending if this runs again.
                        if (HardSdk.getInstance().isDevConnected()) {
                            //解绑
                               Log.i(tag, " unbind...........");
                                showUnbindLoading();
                                HardSdk.getInstance().disconnect();
                                timeoutHandler.removeMessages(100);
                                timeoutHandler.sendEmptyMessageDelayed(100, 5000);

                        } else {
                            // When not connected, the device is forgotten locally at once,
                            // including the bound and connected flags in MySharedPf, with no
                            // dialog or timeout.
                            MyApplication.isSyncing = true;
                            HardSdk.getInstance().disconnect(); //断开SDK连接
                            showSearchLayout();
                            sharedPf.putString("device_name", null);
                            sharedPf.putString("device_address", null);
                            sharedPf.putString("device_factory", null);
                            sharedPf.setDeviceBound(false);
                            sharedPf.setDeviceConnected(false);
                            MyApplication.deviceAddress = null;
                        }
                    }
                });
                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create().show();

            }
        });

        // Only the "on" appearance is applied here; the "off" look comes from the layout. Each
        // setter writes back the value just read.
        if (noticeInfoManager.isPhoneRemindOn()) {
            noticeInfoManager.setPhoneRemindOn(true);
            ivPhoneRemind.setBackgroundResource(R.mipmap.c_dianhua);
            txtPhoneRemind.setTextColor(getResources().getColor(R.color.font7b));
        }

        if (deviceInfoManager.isInchUnit()) {
            deviceInfoManager.setInchUnit(true);
            ivUnit.setBackgroundResource(R.mipmap.c_danwei);
            txtUnit.setTextColor(getResources().getColor(R.color.font7b));
            txtUnit.setText(getString(R.string.inchUnit));
        }


        if (deviceInfoManager.isAutoHeartRate()) {
            deviceInfoManager.setAutoHeartRate(true);
            ivHeart.setBackgroundResource(R.mipmap.device_xinlv_select);
            txtHeart.setTextColor(getResources().getColor(R.color.font7b));
        }

        if (deviceInfoManager.isPalming()) {
            deviceInfoManager.setPalming(true);
            ivLightScreen.setBackgroundResource(R.mipmap.c_fanwan);
            txtLightScreen.setTextColor(getResources().getColor(R.color.font7b));
        }


        // When bound, isEnabled picks between the syncing and connected texts; when not bound, the
        // text set earlier in this method stays.
        if (MyApplication.isBound) {
            if (MyApplication.isEnabled) {
                txtConnState.setText(getString(R.string.lw_main_title_being_sync));
            } else {
                txtConnState.setText(getString(R.string.connected));
            }
        }
    }


    /**
     * Undoes both registrations made in initViews and onCreateView.
     */
    @Override
    protected void releaseResources() {
        HardSdk.getInstance().removeHardSdkCallback(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * A new dialog is made only when none is showing, so repeated calls do not stack dialogs. It
     * cannot be cancelled, so it stays up until result code 19 or the timeout arrives.
     */
    void showUnbindLoading() {
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new LoadDataDialog(getContext(), "unbind");
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();

        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both the result path and the
     * timeout can call it.
     */
    void dismissUnbindLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    /**
     * Needs a bound band. It flips the flag and icon, sends the flag's current value to the band,
     * then saves.
     */
    @OnClick(R.id.llHeart)
    public void heartmonitor() {
        if (MyApplication.isBound) {
            if (deviceInfoManager.isAutoHeartRate()) {
                deviceInfoManager.setAutoHeartRate(false);
                ivHeart.setBackgroundResource(R.mipmap.device_xinlv);
                txtHeart.setTextColor(getResources().getColor(R.color.white));
            } else {
                deviceInfoManager.setAutoHeartRate(true);
                ivHeart.setBackgroundResource(R.mipmap.device_xinlv_select);
                txtHeart.setTextColor(getResources().getColor(R.color.font7b));
            }
            HardSdk.getInstance().changeAutoHeartRate(deviceInfoManager.isAutoHeartRate());
            deviceInfoManager.save();
        } else {
            ToastBox.showToast(R.string.noconnect);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view must exist before ButterKnife can bind the fields, and every view access
        // elsewhere depends on that binding.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the pending timeout stops it from touching the dialog or context after the view
        // is gone.
        timeoutHandler.removeMessages(100);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Saving on pause keeps the toggle states that initData loads on the next visit.
     */
    @Override
    public void onPause() {
        super.onPause();
        noticeInfoManager.save();
        deviceInfoManager.save();
    }

    /**
     * Only the connecting and disconnected states change the text; any other ReConnectMsg state
     * leaves it as it was.
     */
    @Subscribe
    public void onReConnectStatusChange(ReConnectMsg msg) {
        Log.d(tag, "onReConnectStatusChanged: 收到了 ReConnectMsg2");
        if (msg.isConnecting()) {
            txtConnState.setText(getString(R.string.linking));
        } else if (msg.isDisconnected()) {
            txtConnState.setText(getString(R.string.lw_main_title_none_connect));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Turning off is saved at once, like turning on; no bond check and no SDK call.
     */
    @OnClick(R.id.llPhone)
    public void phoneRemind() {
        Log.d(tag, "phoneRemind: run");
        if (noticeInfoManager.isPhoneRemindOn()) {
            noticeInfoManager.setPhoneRemindOn(false);
            ivPhoneRemind.setBackgroundResource(R.mipmap.dianhua);
            txtPhoneRemind.setTextColor(getResources().getColor(R.color.white));
            noticeInfoManager.save();
        } else {
            enablePhoneRemind();
        }

    }

    /**
     * Palming follows the same pattern as heart rate: it needs a bond, flips the flag and icon,
     * pushes the value to the band and saves.
     */
    @OnClick(R.id.llLightScreen)
    public void screenSet() {
        if (MyApplication.isBound) {
            if (deviceInfoManager.isPalming()) {
                deviceInfoManager.setPalming(false);
                ivLightScreen.setBackgroundResource(R.mipmap.fanwan);
                txtLightScreen.setTextColor(getResources().getColor(R.color.white));
            } else {
                deviceInfoManager.setPalming(true);
                ivLightScreen.setBackgroundResource(R.mipmap.c_fanwan);
                txtLightScreen.setTextColor(getResources().getColor(R.color.font7b));
            }
            HardSdk.getInstance().changePalming(deviceInfoManager.isPalming());
            deviceInfoManager.save();
        } else {
            ToastBox.showToast(R.string.noconnect);
        }

    }


    /**
     * Switching units also converts the stored height and weight into the new unit system, so the
     * stored numbers match the flag set just before. OnInchChanged tells other screens to redraw,
     * and changeMetric takes the negation because the SDK expects true for metric.
     */
    @OnClick(R.id.llUnit)
    public void unitRemind() {
        if (MyApplication.isBound) {
            if (deviceInfoManager.isInchUnit()) {
                deviceInfoManager.setInchUnit(false);
                ivUnit.setBackgroundResource(R.mipmap.danwei);
                txtUnit.setTextColor(getResources().getColor(R.color.white));
                txtUnit.setText(getString(R.string.metricUnit));
                sharedPf.setInchUnit(false);
                sharedPf.setHeight(Utils.feetInchesToCm(sharedPf.getHeight()));
                sharedPf.setWeight(Utils.poundsToKg(sharedPf.getWeight()));
            } else {
                deviceInfoManager.setInchUnit(true);
                ivUnit.setBackgroundResource(R.mipmap.c_danwei);
                txtUnit.setTextColor(getResources().getColor(R.color.font7b));
                txtUnit.setText(getString(R.string.inchUnit));
                sharedPf.setInchUnit(true);
                sharedPf.setHeight(Utils.cmToFeetInches(sharedPf.getHeight()));
                sharedPf.setWeight(Utils.kgToPounds(sharedPf.getWeight()));
            }
            EventBus.getDefault().post(new OnInchChanged());
            HardSdk.getInstance().changeMetric(!deviceInfoManager.isInchUnit());
            deviceInfoManager.save();
        } else {
            ToastBox.showToast(R.string.noconnect);
        }
    }

    /**
     * The search panel is itself the button that opens device search.
     */
    @OnClick(R.id.rlSearchLayout)
    public void searchDev() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * An upgrade event disconnects, forgets the stored device and shows the search panel, the same
     * cleanup as the unconnected unbind but without touching the bound and connected flags.
     */
    @Subscribe
    public void upgrade(UpgradeStatus bean) {
        MyApplication.isSyncing = true;
        HardSdk.getInstance().disconnect();
        showSearchLayout();
        sharedPf.putString("device_name", null);
        sharedPf.putString("device_address", null);
        sharedPf.putString("device_factory", null);
    }

}
