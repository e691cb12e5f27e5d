/*
 * Lets the user pick a screen-on time from six choices (5, 10, 15, 20, 25 or 30) and shows a check
 * icon beside the chosen one. On create it reads the stored value from the DeviceOtherInfoManager
 * instance and marks it. Each choice handler hides every icon, shows its own, and hands the number
 * to the manager. Only finishs calls save and, when MyApplication.isBound is true, sends the value
 * to the device through HardSdk.
 */
package com.tallera.activity;

import android.app.Activity;
import android.os.Bundle;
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

public class ScreenTimeActivity extends Activity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSelect5)
    ImageView ivSelect5;
    @BindView(R.id.rl5)
    RelativeLayout rl5;
    @BindView(R.id.ivSelect10)
    ImageView ivSelect10;
    @BindView(R.id.rl10)
    RelativeLayout rl10;
    @BindView(R.id.ivSelect15)
    ImageView ivSelect15;
    @BindView(R.id.rl15)
    RelativeLayout rl15;
    @BindView(R.id.ivSelect20)
    ImageView ivSelect20;
    @BindView(R.id.rl20)
    RelativeLayout rl20;
    @BindView(R.id.ivSelect25)
    ImageView ivSelect25;
    @BindView(R.id.rl25)
    RelativeLayout rl25;
    @BindView(R.id.ivSelect30)
    ImageView ivSelect30;
    @BindView(R.id.rl30)
    RelativeLayout rl30;
    @BindView(R.id.txtFinish)
    TextView txtFinish;

    DeviceOtherInfoManager infoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screentime);
        // Must follow setContentView so the annotated views can be found, and must precede
        // showSavedSelection, which touches those fields.
        ButterKnife.bind(this);
        infoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());

        showSavedSelection();
    }

    /**
     * Marks the value that infoManager.getScreenOnTime() returns. Any value other than 5, 10, 15,
     * 20, 25 or 30 leaves every icon hidden, because the switch has no default case.
     */
    private void showSavedSelection() {
        int savedValue = infoManager.getScreenOnTime();
        // Clearing first means at most one icon is visible after the switch.
        hideAllSelections();
        
        switch (savedValue) {
            case 5:
                ivSelect5.setVisibility(View.VISIBLE);
                break;
            case 10:
                ivSelect10.setVisibility(View.VISIBLE);
                break;
            case 15:
                ivSelect15.setVisibility(View.VISIBLE);
                break;
            case 20:
                ivSelect20.setVisibility(View.VISIBLE);
                break;
            case 25:
                ivSelect25.setVisibility(View.VISIBLE);
                break;
            case 30:
                ivSelect30.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideAllSelections() {
        ivSelect5.setVisibility(View.GONE);
        ivSelect10.setVisibility(View.GONE);
        ivSelect15.setVisibility(View.GONE);
        ivSelect20.setVisibility(View.GONE);
        ivSelect25.setVisibility(View.GONE);
        ivSelect30.setVisibility(View.GONE);
    }


    /**
     * Closes the screen without calling infoManager.save(), so a choice made here reaches neither
     * save nor the device.
     */
    @OnClick(2131230891)
    public void backs() {
        finish();
    }

    @OnClick(2131231078)
    public void setIvSelect5() {
        // Hiding all icons before showing this one keeps the single-selection look. The value goes
        // to the device only when finishs runs, and the five handlers below follow the same
        // pattern.
        hideAllSelections();
        ivSelect5.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(5);
    }


    @OnClick(2131231073)
    public void setIvSelect10() {
        hideAllSelections();
        ivSelect10.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(10);
    }

    @OnClick(2131231074)
    public void setIvSelect15() {
        hideAllSelections();
        ivSelect15.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(15);
    }

    @OnClick(2131231075)
    public void setIvSelect20() {
        hideAllSelections();
        ivSelect20.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(20);
    }

    @OnClick(2131231076)
    public void setIvSelect25() {
        hideAllSelections();
        ivSelect25.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(25);
    }

    @OnClick(2131231077)
    public void setIvSelect30() {
        hideAllSelections();
        ivSelect30.setVisibility(View.VISIBLE);
        infoManager.setScreenOnTime(30);
    }

    /**
     * Saves before checking the connection. So if the user picks 15 while unbound, 15 is stored,
     * nothing is sent, a toast appears and the screen stays open.
     */
    @OnClick(2131231223)
    public void finishs() {
        infoManager.save();
        if (MyApplication.isBound) {
            // Reads the value back from the manager, so the last choice clicked is what gets sent.
            HardSdk.getInstance().setScreenOnTime(infoManager.getScreenOnTime());
            finish();
        } else {
            ToastBox.showToast(R.string.noconnect);
        }
    }

}
