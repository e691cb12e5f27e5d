/*
 * Second onboarding step: takes the UserEntry from the previous step, sets height and weight with
 * two rulers, and passes the entry on to ZWBoot3Activity. Starting values depend on the stored
 * sex: 160 cm and 50 kg for the female string, 170 cm and 65 kg otherwise. They are written both
 * to the fields and to the rulers' start positions. Ruler callbacks overwrite height and weight,
 * and the next button copies them into the entry as strings.
 */
package com.tallera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.R;
import com.tallera.app.MyAppManager;
import com.tallera.entry.UserEntry;
import com.tallera.rules.MyHorizontalScrollView;
import com.tallera.rules.RuleHeightView;
import com.tallera.rules.RuleWeightView;

import java.text.DecimalFormat;

public class ZWBoot2Activity extends Activity {

    private static final String TAG = ZWBoot2Activity.class.getSimpleName();
    @OnClick({R.id.boot2_next, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boot2_next:
                // A height under 100 resets both height and weight to the sex defaults, dropping
                // any weight picked. For example, a ruler value of 9.5 scales to 95 and triggers
                // the reset.
                if (height < 100) {
                    if (user.getSexUser().equals(getString(R.string.female))) {
                        height = 160;
                        weight = 50;
                    } else {
                        height = 170;
                        weight = 65;
                    }
                }
                // Stored as strings. The same entry, now holding sex, year, height and weight, is
                // passed on under the "user" key.
                user.setHeightUser(String.valueOf(height));
                user.setWeightUser(String.valueOf(weight));
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                nextIntent = new Intent(this, ZWBoot3Activity.class);
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private Intent nextIntent;
    private UserEntry user;
    /**
     * Hold the current picks in whole units. onCreate sets them to the sex defaults, and each
     * ruler callback replaces them.
     */
    private int weight;
    private int height;

    @BindView(R.id.weight_value)
    TextView weightValue;
    @BindView(R.id.height_value)
    TextView heightValue;
    @BindView(R.id.boot1_weight_rules)
    MyHorizontalScrollView boot1WeightRules;
    @BindView(R.id.boot2_height_rules)
    MyHorizontalScrollView boot2HeightRules;
    @BindView(R.id.weight_rules)
    RuleWeightView weightRules;
    @BindView(R.id.height_rules)
    RuleHeightView heightRules;
    @BindView(R.id.slipt)
    View slipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAppManager.getInstance().addActivity(this);
        setContentView(R.layout.zw_boot2_activity);
        // Binding must follow setContentView, since the @BindView fields are looked up in that
        // layout and are used right after.
        ButterKnife.bind(this);

        boot1WeightRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        boot2HeightRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        DecimalFormat df = new java.text.DecimalFormat("0.0");

        boot1WeightRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                weightRules.setScrollerChanaged(l, t, oldl, oldt);
            }
        });

        weightRules.setOnChangedListener(new RuleWeightView.onChangedListener() {
            @Override
            public void onValueChanged(float number) {
                Log.d(TAG, "onSlide: 体重回调number:"+number);
                // Scaled by 10 and rounded: 6.52 becomes 65.2, then 65, shown as "65kg". The
                // height callback below does the same.
                number *= 10;
                number = Math.round(number);
                weight = (int) number;
                weightValue.setText(weight + "kg");
            }
        });

        boot2HeightRules.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                heightRules.setScrollerChanaged(l, t, oldl, oldt);
            }
        });

        heightRules.setOnChangedListener(new RuleHeightView.onChangedListener() {
            @Override
            public void onValueChanged(float number) {
                Log.d(TAG, "onSlide: 身高回调number:"+number);
                number *= 10;
                number = Math.round(number);
                height = (int) number;
                heightValue.setText(height + getString(R.string.cm));
            }
        });

        // The launching intent must carry a UserEntry under "user", as ZWBoot1Activity's next
        // button supplies. Without it this line fails.
        user = (UserEntry) getIntent().getExtras().getSerializable("user");
        heightRules.setHorizontalScrollView(boot2HeightRules);
        if (user.getSexUser().equals(getString(R.string.female))) {
            height = 160;
            weight = 50;
        } else {
            height = 170;
            weight = 65;
        }
        // The ruler start positions repeat the field defaults above, so each ruler starts at the
        // value that will be sent if it is never moved.
        heightRules.setDefaultScaleValue(user.getSexUser().equals(getString(R.string.female)) ? 160 : 170);

        weightRules.setHorizontalScrollView(boot1WeightRules);
        weightRules.setDefaultScaleValue(user.getSexUser().equals(getString(R.string.female)) ? 50 : 65);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyAppManager.getInstance().removeActivity(this);
    }
}
