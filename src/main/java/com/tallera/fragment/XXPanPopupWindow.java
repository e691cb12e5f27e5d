/*
 * Shows a full-screen window with the image at path and starts a send through the caller's
 * onSendData when the progress text is tapped. Progress and the final result then arrive from the
 * hardware SDK. The constructor registers this window as the SDK callback and registers a
 * Bluetooth state receiver; dismiss undoes both, so every way the window closes goes through it.
 * SDK callbacks are relayed through handler, which updates the progress text, or shows the result
 * toast and dismisses.
 */
package com.tallera.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.weather.ui.IBiaoPanResultCallBack;
import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.utils.BitmapUtil;

/**
 * Full-screen popup that previews a dial image and shows send progress. Every dismissal stops the
 * send, removes the SDK callback, unregisters the Bluetooth receiver and clears isSending.
 */
public class XXPanPopupWindow extends PopupWindow implements IBiaoPanResultCallBack, IHardSdkCallback {
    private static final String logTag = com.tallera.fragment.XXPanPopupWindow.class.getSimpleName();
    /**
     * Static, so the sending state is shared by every instance; ZLMainActivity reads it on Back.
     */
    public static boolean isSending = false;
    private final Activity activity;
    private View contentView;

    TextView progressText;

    /**
     * what 1 carries a percent in arg1. what 0 carries the SDK result code in arg1 and always ends
     * in dismiss.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    progressText.setText(msg.arg1 + "%");

                    break;
                case 0:
                    // 1000 完成，其余为手环回报的错误
                    Toast.makeText(activity, msg.arg1 == 1000 ? activity.getString(R.string.sendBiaoPanFinish)
                            : activity.getString(R.string.sendBiaoPanFailed, msg.arg1), Toast.LENGTH_LONG).show();
                    dismiss();
                    break;

            }

        }

    };

    public XXPanPopupWindow(Activity context, String path, final onSendData mListener) {
        super(context);
        this.activity = context;

        setFocusable(false);
        setOutsideTouchable(false);
        // handler and stateReceiver are field initializers, so both are already set when the
        // callback and the receiver are registered here.
        HardSdk.getInstance().setHardSdkCallback(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, filter);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_xxxpan, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);

        ImageView ivBiaoPan = contentView.findViewById(R.id.ivBiaoPan);

        ImageView ivCancel = contentView.findViewById(R.id.ivXXX);
        BitmapUtil.loadImage(context, path, ivBiaoPan);
        // The cancel icon goes through onCancelClick, which refuses to close the window while a
        // send is running.
        ivCancel.setOnClickListener((view) -> onCancelClick(view));
        progressText = contentView.findViewById(R.id.txtSendProgress);
        // Tapping the progress text starts the send; the same view then shows the sending text and
        // the percentages.
        progressText.setOnClickListener((view) -> startSend(mListener, view));

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d(logTag, "onKey: 按下了返回键");
                }
                return false;
            }
        });
    }


    private void onCancelClick(View view) {
        // While isSending is true the cancel icon only shows a toast, so the user cannot close the
        // window mid-send.
        if (isSending) {
            if (activity != null) {
                Toast.makeText(activity, R.string.sendingBiaoPanNoExit, Toast.LENGTH_LONG).show();
            }


        } else {
            dismiss();
        }
    }

    private void startSend(onSendData mListener, View view) {
        // No send starts without a bound band. isSending stays false, so a later tap can try
        // again.
        if (!MyApplication.isBound) {
            Toast.makeText(activity, activity.getString(R.string.lw_main_title_none_connect), Toast.LENGTH_LONG).show();
            return;
        }
        if (!isSending) {// 避免重复多次点击，重复发送
            // isSending is set before the listener is called, so any further tap is ignored until
            // dismiss clears the flag.
            isSending = true;
            progressText.setText(R.string.sendingBiaoPan);
            if (mListener != null) {
                mListener.send();
            }
        }

    }

    @Override
    public void dismiss() {
        // The flag is cleared and stopSendBiaoPan is called on every dismissal, whether the send
        // finished, failed or never started.
        isSending = false;
        HardSdk.getInstance().stopSendBiaoPan();
        HardSdk.getInstance().removeHardSdkCallback(XXPanPopupWindow.this);
        if (stateReceiver != null) {
            // dismiss() can run more than once (cancel, result, code 19, Bluetooth off). A second
            // unregisterReceiver throws IllegalArgumentException, which is caught here.
            try {
                activity.unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.dismiss();
    }


    @Override
    public void onResultReceived(int i, boolean b, Object o) {
        // Result code 19 from the SDK closes the window; other codes are ignored here.
        if (i == 19) {
            dismiss();
        }
    }

    /**
     * The remaining SDK callbacks are not used by this window.
     */
    @Override
    public void onSensorValue(int i, float v, int i1, boolean b) {
    }

    @Override
    public void onIntValue(int i, int i1) {
    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {
    }

    @Override
    public void onRecordData(int i, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void onSleepData(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {
    }


    /**
     * Implemented by the caller to begin the actual transfer; startSend calls it at most once per
     * isSending cycle.
     */
    public interface onSendData {
        public void send();
    }

    @Override
    public void onPersent(float percent) {

        // Converts the fraction to a whole percent, truncating: 0.456 becomes 45 and is shown as
        // 45%. Posting through handler keeps the TextView update on the handler's thread.
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = (int) (percent * 100);
        handler.sendMessage(message);


    }

    @Override
    public void onResult(int result) {
        if (activity != null) {
            // Skipped when activity is null. Otherwise the code reaches handler as what 0, where
            // the toast is shown and the window is dismissed.
            handler.obtainMessage(0, result, 0).sendToTarget();
        }
    }

    // 蓝牙状态变化
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {// 蓝牙状态改变的广播
                // -1 is the default when the extra is missing, and it matches no case.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:// 蓝牙关闭
                        // Only Bluetooth turning off during a send closes the window. With no send
                        // running, the window stays open and only a log line is written.
                        if (activity != null && isSending) {
                            Log.d(logTag, "onReceive: 蓝牙断开");
                            dismiss();

                        } else {
                            Log.d(logTag, "onReceive: mcontext为null");
                        }
                        break;
                }
            }
        }
    };
}
