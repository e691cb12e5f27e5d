/*
 * Runs a Nordic DFU firmware upload to the band and shows its progress. onCreate takes the zip
 * path from the "uri" intent extra, starts a spinning animation and registers mDfuProgressListener
 * before starting DfuService. The listener shows the percentage and keeps isUpgrade up to date,
 * and that flag blocks both the hardware back key and the title-bar back button. On success it
 * posts UpgradeStatus and closes; an abort swaps in a retry layout whose button calls reUpgrade;
 * an error shows a toast and closes.
 */
package com.tallera.dfu;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.eventbus.UpgradeStatus;
import com.tallera.utils.Utils;
import com.tallera.view.TopTitleLableView;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

public class DfuUpgradeActivity extends Activity {

	private static final String TAG = DfuUpgradeActivity.class.getSimpleName();

	private static final String EXTRA_URI = "uri";

	/**
	 * Replaced with a new initiator on each startDFU call.
	 */
	private DfuServiceInitiator mStater;
	private String mUri;


	@BindView(R.id.ivRotation)
	ImageView ivRotation;
	Animation circle_anim;

	@BindView(R.id.txtProgress)
	TextView txtProgress;
	@BindView(R.id.rlUpgrade)
	LinearLayout rlUpgrade;
	@BindView(R.id.txtUpdateAgain)
	TextView txtUpdateAgain;
	@BindView(R.id.llNotUpgrade)
	LinearLayout llNotUpgrade;
	@BindView(R.id.topTitle)
	TopTitleLableView topTitleLableView;


	public interface DfuSuccessListener
	{
		public void onDfuSuccess();
	}



	Unbinder unbinder;

	/**
	 * Stays null when the intent carries no non-empty "uri" extra.
	 */
	private String filePath;

	/**
	 * Set true once the DFU target is connected or the upload is running; cleared on disconnect,
	 * abort and error.
	 */
	boolean isUpgrade = false;

	/**
	 * Builds the DFU request from the device's address and name plus the given options, with the
	 * zip file at filePath. Both callers pass keepBond true, forceDfu false, PRNs enabled and a
	 * PRN value of 0.
	 */
	private void startDFU(BluetoothDevice device, boolean keepBond,
			boolean forceDfu, boolean enablePRNs, int packetReceiptNotificationNumber,
			String filePath) {
		mStater = new DfuServiceInitiator(device.getAddress())
				.setDeviceName(device.getName()).setKeepBond(keepBond)
				.setForceDfu(forceDfu)
				.setPacketsReceiptNotificationsEnabled(enablePRNs)
				.setPacketsReceiptNotificationsValue(packetReceiptNotificationNumber)
				.setZip(filePath);

		// Upload progress is reported through the DfuServiceListenerHelper registration, not
		// through the value this call returns.
		mStater.start(this, DfuService.class);
	}

	private void stopDfu() {
		// Stopping DfuService ends any upload still running.
		stopService(new Intent(this, DfuService.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_upgrade);
		unbinder = ButterKnife.bind(this);
		// Reads the same key that EXTRA_URI holds.
		mUri = getIntent().getStringExtra("uri");

		circle_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_upgrade_round_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		circle_anim.setInterpolator(interpolator);
		ivRotation.startAnimation(circle_anim);
		// Registered before startDFU so the service's earliest events are not missed.
		DfuServiceListenerHelper.registerProgressListener(this,
				mDfuProgressListener);

		topTitleLableView.setOnBackListener(new TopTitleLableView.OnBackListener() {
			@Override
			public void onClick() {
				if (isUpgrade) {
					Toast.makeText(getApplicationContext(), getString(R.string.dfuUpgrading), Toast.LENGTH_LONG).show();
				} else {
					finish();
				}
			}
		});

		// TextUtils.isEmpty treats an empty extra the same as a missing one.
		if (!TextUtils.isEmpty(mUri))
			filePath = mUri;
		Log.d(TAG, "onCreate: filePath:" + filePath);
		// startDFU calls getAddress on this device, so MyApplication must hold a non-null
		// bluetoothDevice before this activity opens.
		startDFU(MyApplication.getInstance().bluetoothDevice, true, false, true,
				0, filePath);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the helper from calling into the activity after it is destroyed.
		DfuServiceListenerHelper.unregisterProgressListener(this,
				mDfuProgressListener);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key during an upgrade; otherwise it falls through to normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrade) {
			Toast.makeText(getApplicationContext(), getString(R.string.dfuUpgrading), Toast.LENGTH_LONG).show();
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	DfuProgressListener mDfuProgressListener = new DfuProgressListener() {

		/**
		 * DFU服务开始与DFU目标连接
		 */
		@Override
		public void onDeviceConnecting(final String deviceAddress)
		{
			Log.d("debug", "DFU服务开始与DFU目标连接," + deviceAddress);

		}

		/**
		 * 服务成功连接,在DFU目标上找到DFU服务
		 */
		@Override
		public void onDeviceConnected(final String deviceAddress)
		{
			Log.d("debug", "服务成功连接,发现服务并在DFU目标上找到DFU服务." + deviceAddress);
			// From here until a disconnect, abort or error, back navigation is blocked.
			isUpgrade = true;
		}

		/**
		 * DFU进程启动
		 */
		@Override
		public void onDfuProcessStarting(final String deviceAddress)
		{
			Log.d("debug", "DFU进程启动," + deviceAddress);
			isUpgrade = true;
		}

		/**
		 * DFU进程已启动,开始发送字节
		 */
		@Override
		public void onDfuProcessStarted(final String deviceAddress)
		{
			Log.d("debug", "DFU进程启动和要发送的字节," + deviceAddress);
		}

		/**
		 * DFU目标处于应用程序模式,需要切换到DFU模式
		 */
		@Override
		public void onEnablingDfuMode(final String deviceAddress)
		{
			Log.d("debug", "当服务发现DFU目标处于应用程序模式并且必须切换到DFU模式时调用的方");
		}

		/**
		 * 上传进度变化时刷新百分比
		 */
		@Override
		public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart,
				final int partsTotal)
		{
			isUpgrade = true;
			// The percentage is the only progress shown; speed and part counts are ignored.
			txtProgress.setText(percent+"%");
		}

		/**
		 * 目标设备上验证新固件
		 */
		@Override
		public void onFirmwareValidating(final String deviceAddress)
		{
			Log.d("debug", "目标设备上验证新固件时调用的方法");
		}

		/**
		 * 服务开始断开与目标设备的连接
		 */
		@Override
		public void onDeviceDisconnecting(final String deviceAddress)
		{
			Log.d("debug", "服务开始断开与目标设备的连接时调用的方法");
			// Clearing the flag lets the user leave again once the service is disconnecting.
			isUpgrade = false;
		}

		/**
		 * 服务已从设备断开连接
		 */
		@Override
		public void onDeviceDisconnected(final String deviceAddress)
		{
			Log.d("debug", "当服务从设备断开连接时调用的方法。 设备已重置。");
			isUpgrade = false;
		}

		/**
		 * DFU已完成
		 */
		@Override
		public void onDfuCompleted(final String deviceAddress)
		{
			Log.d("debug", "DFU已完成");
			// The success result goes out on the greenrobot EventBus, not on BusProvider.
			Toast.makeText(getApplicationContext(), R.string.where_dfu_success, Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new UpgradeStatus());
			finish();
		}

		/**
		 * DFU进程已中止
		 */
		@Override
		public void onDfuAborted(final String deviceAddress)
		{
			Log.d("debug", "当DFU进程已中止时调用的方法。");
			// Unlike onError, an abort keeps the activity open and shows the retry layout.
			isUpgrade = false;
			rlUpgrade.setVisibility(View.GONE);
			llNotUpgrade.setVisibility(View.VISIBLE);
			stopDfu();
		}

		/**
		 * 发生错误
		 */
		@Override
		public void onError(final String deviceAddress, final int error, final int errorType, final String message)
		{
			Log.d("debug", "发生错误时调用的方法onError");

			rlUpgrade.setVisibility(View.GONE);
			llNotUpgrade.setVisibility(View.VISIBLE);
			isUpgrade = false;

			// A failure toast is shown, the service is stopped and the activity closes.
			Utils.showToast(getApplicationContext(), getString(R.string.firmwareupgradefailed));
			stopDfu();
			finish();
		}
	};

	/**
	 * Restores the progress layout at 0% and starts again with the same device and file path.
	 */
	@OnClick(R.id.txtUpdateAgain)
	public void reUpgrade(){
		rlUpgrade.setVisibility(View.VISIBLE);
		llNotUpgrade.setVisibility(View.GONE);
		txtProgress.setText("0%");
		startDFU(MyApplication.getInstance().bluetoothDevice, true, false, true,
				0, filePath);
	}
}
