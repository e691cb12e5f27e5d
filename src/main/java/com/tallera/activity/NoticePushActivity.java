/*
 * Lets the user switch per-app reminders (QQ, WeChat, Facebook/social, SMS and other apps) loaded
 * from and saved through the NoticeInfoManager singleton. onCreate binds views, wires the click
 * handler, requests runtime permissions on Android M and later, then loads the stored flags into
 * fields and toggle images. Each click flips one field, updates its image and saves the whole set,
 * and every toggle except SMS first requires notification listener access. Each onResume checks
 * whether NLService is running in this process and, if not while access is granted, offers to open
 * the listener settings.
 */
package com.tallera.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.R;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.service.NLService;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class NoticePushActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.qq_remind)
    ImageView qqRemind;

    @BindView(R.id.wechat_remind)
    ImageView wechatRemind;

    @BindView(R.id.facebook_remind)
    ImageView facebookRemind;

    @BindView(R.id.sms_remind)
    ImageView messageRemind;

    @BindView(R.id.other_remind)
    ImageView other_remind;

    /**
     * Flags mirror what NoticeInfoManager holds; a toggle flips its field, then copies it into the
     * manager before saving.
     */
    boolean qqEnabled = false;
    boolean wechatEnabled = false;
    boolean pushEnabledFlag = false;
    boolean smsEnabled = false;
    boolean noticeFlagO = false;
    boolean noticeFlagP = false;
    boolean facebookEnabled = false;
    boolean otherEnabled = false;
    boolean noticeFlagS = false;
    private final String logTag = NoticePushActivity.class.getSimpleName();
    NoticeInfoManager noticeManager;
    private Handler handler = new Handler();

    private static void onPermissionResult(Permission perm) throws Exception {
    }

    /**
     * Routes the five toggle images to onClick; the permission request is issued only on M and
     * later, where permissions are granted at run time, and each result goes to
     * onPermissionResult.
     */
    private void setupListenersAndPermissions() {
        qqRemind.setOnClickListener(this);
        wechatRemind.setOnClickListener(this);
        facebookRemind.setOnClickListener(this);
        messageRemind.setOnClickListener(this);
        other_remind.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this)
                    .requestEach(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS)
                    .subscribe(NoticePushActivity::onPermissionResult);
        }
    }

    // 读取通知设置
    private void loadRemindSettings() {
        // load must run before the getters so they reflect the saved file; onClick writes to
        // noticeManager, so it must be assigned here before any toggle is clicked, which the
        // onCreate order ensures.
        noticeManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeManager.load();//读取文件
        qqEnabled = noticeManager.isQqRemind();
        wechatEnabled = noticeManager.isWechatRemind();
        facebookEnabled = noticeManager.isSocialRemind();
        pushEnabledFlag = noticeManager.isPushEnabled();
        smsEnabled = noticeManager.isSmsRemind();
        otherEnabled = noticeManager.isOtherRemind();

        // Only enabled toggles get the open image; disabled ones keep the background from the
        // layout.
        if (qqEnabled) {
            qqRemind.setBackgroundResource(R.mipmap.ivopen);
        }
        if (wechatEnabled) {
            wechatRemind.setBackgroundResource(R.mipmap.ivopen);
        }
        if (facebookEnabled) {
            facebookRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (smsEnabled) {
            messageRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (otherEnabled) {
            other_remind.setBackgroundResource(R.mipmap.ivopen);
        }


    }

    /**
     * True when this package is in the system's set of enabled notification listener packages,
     * that is, notification access is granted.
     */
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        if (NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(pkgName)) {
            return true;
        }
        return false;
    }

    private void checkCollectorService() {
        // The collector counts as running only if a running service matches NLService's component
        // and lives in this app's process.
        ComponentName cn = new ComponentName(this, NLService.class);


        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);


        if (runningServices == null) {
            Log.w(logTag, "ensureCollectorRunning:runningServices == null ");

            return;
        }
        boolean collectorRunning = false;
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(cn)) {
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                    Log.d(logTag, "ensureCollectorRunning: collectorRunning = true;");
                }
            }
        }
        if (collectorRunning) {
            Log.w(logTag, "ensureCollectorRunning: 通知服务已开启");
            return;
        } else {
            Log.w(logTag, "ensureCollectorRunning: 通知服务未开启");
            // The prompt appears only when access is granted yet the service is not running;
            // without access no dialog is shown here, since the toggles ask for access themselves.
            // Cancel only closes the dialog.
            if (isNotificationListenerEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.need_open_notice));
                builder.setPositiveButton(getString(R.string.goto_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings();
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

        }

    }

    @OnClick(R.id.back_bt)
    public void back() {
        finish();
    }


    void openNotificationSettings() {
        // The notification listener access screen is opened through its action string given as a
        // literal.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_remind:
                // The QQ, WeChat, Facebook and other-app toggles need notification access. Without
                // it the user is sent to settings and the flag is left unchanged.
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                    return;
                }
                wechatEnabled = !wechatEnabled;
                if (wechatEnabled) {
                    wechatRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    wechatRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                noticeManager.setWechatRemind(wechatEnabled);
                break;

            case R.id.qq_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                    return;
                }
                qqEnabled = !qqEnabled;
                if (qqEnabled) {
                    qqRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    qqRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                noticeManager.setQqRemind(qqEnabled);
                break;

            case R.id.facebook_remind:

                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                    return;
                }
                facebookEnabled = !facebookEnabled;
                if (facebookEnabled) {
                    facebookRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    facebookRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                noticeManager.setSocialRemind(facebookEnabled);
                break;

            // SMS reminders skip the access check the other toggles make.
            case R.id.sms_remind:

                smsEnabled = !smsEnabled;
                if (smsEnabled) {
                    messageRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    messageRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                noticeManager.setSmsRemind(smsEnabled);
                break;

            case R.id.other_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                    return;
                }
                otherEnabled = !otherEnabled;
                if (otherEnabled) {
                    other_remind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    other_remind.setBackgroundResource(R.mipmap.ivclose);
                }
                noticeManager.setOtherRemind(otherEnabled);
                break;

            // Clicks from any other view return without saving.
            default:
                return;
        }
        //写入通知到设置文件。
        noticeManager.save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morenotice);
        // Views must be bound before listeners are set and before loadRemindSettings paints the
        // stored states.
        ButterKnife.bind(this);
        setupListenersAndPermissions();
        loadRemindSettings();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the check on every resume re-evaluates it when the user returns from the
        // settings screen.
        checkCollectorService();
    }
}
