/*
 * First onboarding step: picks sex and birth year, then passes them on. On a later start, onCreate
 * goes straight to ZLMainActivity and finishes. Otherwise the year ruler drives year_number, the
 * sex taps set sexIndex, and the next button builds a UserEntry from both and starts
 * ZWBoot2Activity with it under the "user" key. Runtime permissions are asked in two rounds: the
 * phone-related set first, then coarse location once that answer comes back in
 * onRequestPermissionsResult.
 */
package com.tallera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.tallera.R;
import com.tallera.app.MyAppManager;
import com.tallera.entry.UserEntry;
import com.tallera.rules.MyHorizontalScrollView;
import com.tallera.rules.RuleView;
import com.tallera.utils.MySharedPf;

public class ZWBoot1Activity extends AppCompatActivity {
    private ImageView nvsheng_selected;
    private ImageView nansheng_selected;
    private TextView year_number;
    private RuleView rules;
    private MyHorizontalScrollView boot1_year_rules;


    /**
     * 0 selects the female string and 1 the male string when the UserEntry is built.
     */
    private int sexIndex = 0;//默认女生
    private Intent nextIntent;

    /**
     * 监听所有按钮
     * @param view
     */
    public void Boot1Click(View view) {
        switch (view.getId()) {
            case R.id.boot1_next:

                // The year is parsed from the text in year_number, which the code only ever sets
                // to digits. Sex is stored as the localized female or male string, and
                // ZWBoot2Activity compares against that string to choose its defaults.
                nextIntent = new Intent(this, ZWBoot2Activity.class);
                UserEntry user = new UserEntry();
                user.setSexUser(getString(sexIndex == 0 ? R.string.female : R.string.male));
                user.setYearUser(Integer.valueOf(year_number.getText().toString()));
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                break;
            case R.id.nvsheng:
                // Each sex tap makes its own marker visible and hides the other, so exactly one
                // marker shows after any tap.
                sexIndex = 0;
                nvsheng_selected.setVisibility(View.VISIBLE);
                nansheng_selected.setVisibility(View.GONE);
                break;
            case R.id.nansheng:
                sexIndex = 1;
                nvsheng_selected.setVisibility(View.GONE);
                nansheng_selected.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler();

    /**
     * Request codes for the two permission rounds. onRequestPermissionsResult acts only on
     * permissionRequestCode.
     */
    public int locationRequestCode = 10124;
    public int permissionRequestCode = 1121;

    private final String tag = ZWBoot1Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later starts (ZWBoot4 clears the first-run flag when it finishes) go straight to the main screen.
        if (!MySharedPf.getInstance(this).isFirstRun()) {
            startActivity(new Intent(this, ZLMainActivity.class));
            finish();
            return;
        }
        // The activity is registered with MyAppManager only when the onboarding screen is really
        // shown. onDestroy removes it.
        MyAppManager.getInstance().addActivity(this);
        setContentView(R.layout.zw_boot1_activity);
        nvsheng_selected = (ImageView) findViewById(R.id.nvsheng_selected);
        nansheng_selected = (ImageView) findViewById(R.id.nansheng_selected);


        year_number = (TextView) findViewById(R.id.year_number);
        rules = (RuleView) findViewById(R.id.rules);
        boot1_year_rules = (MyHorizontalScrollView) findViewById(R.id.boot1_year_rules);
        boot1_year_rules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The text and the ruler's start value are both 1990. Keep them equal, since the next
        // button reads the text even if the ruler is never moved.
        year_number.setText("1990");

        rules.setHorizontalScrollView(boot1_year_rules);
        rules.setDefaultScaleValue(1990);

        boot1_year_rules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                rules.setScrollerChanaged(l, t, oldl, oldt);
            }
        });

        rules.setOnChangedListener(new RuleView.onChangedListener() {
            @Override
            public void onValueChanged(float number) {
                Log.d(tag, "onSlide: "+number);
                // The ruler's value is scaled by 10 and rounded to a whole year: 199.04 becomes
                // 1990.4, which rounds to 1990 and is shown as "1990".
                number *= 10;
                number = Math.round(number);
                String s1 = (int) number + "";
                year_number.setText(s1);
            }
        });

        requestPhonePermissions();
    }

    public void requestPhonePermissions(){
        // The missing permissions are collected and requested in one call. CALL_PHONE, RECEIVE_SMS,
        // READ_PHONE_STATE, READ_CALL_LOG and READ_CONTACTS all share permissionRequestCode.
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { //判断是否已有电话权限
            missing.add(android.Manifest.permission.CALL_PHONE);
        }

        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED){
            missing.add(android.Manifest.permission.RECEIVE_SMS);
        }

        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            missing.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
            missing.add(android.Manifest.permission.READ_CALL_LOG);
        }
        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_CONTACTS);
        }
        // When nothing is missing, no result callback will follow, so the location step is called
        // directly here instead of from onRequestPermissionsResult.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(ZWBoot1Activity.this, //请求权限
                    missing.toArray(new String[0]), permissionRequestCode);
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Only coarse location is checked. When it is missing, a toast gives the reason before the
        // system prompt. Its result, under locationRequestCode, triggers nothing further.
        if (ContextCompat.checkSelfPermission(ZWBoot1Activity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//判断是否有定位权限
            android.widget.Toast.makeText(getApplicationContext(), "Need to open location permission to search for Bluetooth device", android.widget.Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(ZWBoot1Activity.this,//请求权限
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the location step after the phone round whatever was granted, so the two system
        // prompts come one after the other.
        if (requestCode == permissionRequestCode) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MyAppManager.getInstance().removeActivity(this);
    }
}
