/*
 * Shows a sport-detail screen that switches one container between a week fragment and a month
 * fragment and broadcasts the chosen sport type. initView reads the date, type and mode extras.
 * initData then fills the spinner, whose selections are posted on EventBus as TypeNotice, and
 * shows the fragment for mode. Tapping the title flips between modes 2 and 3. Each switch goes
 * through showFragment, which hides every known fragment before adding or showing the requested
 * one and records the result in currentMode.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.R;
import com.tallera.adapter.MyAdapter;
import com.tallera.eventbus.TypeNotice;
import com.tallera.fragment.ExciseDetialSPortMonthFragment;
import com.tallera.fragment.ExciseDetialSportWeekFragment;
import com.tallera.utils.Config;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class ExciseSportDetailActivity extends ZLBaseFragmentActivity  {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    public String date;
    /**
     * Selected sport type. It comes from the "type" extra (default Config.DEFAULT_TYPE), is used
     * as the spinner's starting selection, and is overwritten by the spinner listener before each
     * TypeNotice is posted.
     */
    public int type;
    @BindView(R.id.spinnerType)
    Spinner spinnerType;
    String[] sportTypes;


    /**
     * The tags let showFragment find fragments the FragmentManager already holds, so an existing
     * fragment is shown again rather than added a second time.
     */
    private static String weekFragmentTag = "week_fragment";
    private static String monthFragmentTag = "month_fragment";

    private ExciseDetialSportWeekFragment weekFragment;
    private ExciseDetialSPortMonthFragment monthFragment;
    /**
     * Mode of the fragment last shown, 2 or 3. It stays -1 until showFragment handles one of those
     * values, and clickTitle ignores taps while it is -1.
     */
    private int currentMode = -1;


    /**
     * Starting view, read from the "mode" extra with a default of 2. Any value other than 2 or 3
     * leaves the container without a visible fragment from this class.
     */
    int mode;


    /**
     * Only queues hide operations for whichever fragments exist. Nothing changes on screen until
     * the caller commits the transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (weekFragment != null) {
                transaction.hide(weekFragment);
            }
            if (monthFragment != null) {
                transaction.hide(monthFragment);
            }
        }
    }

    // 2 = week view, 3 = month view
    private void showFragment(int type) {
        // Empty argument bundle, handed to a fragment only when it is created here.
        Bundle mbundle = new Bundle();
        FragmentManager fm = getSupportFragmentManager();
        // Re-resolves the fields from their tags so a fragment the manager already holds is shown
        // instead of being added a second time.
        if (weekFragment == null) {
            weekFragment = (ExciseDetialSportWeekFragment) fm.findFragmentByTag(weekFragmentTag);
        }
        if (monthFragment == null) {
            monthFragment = (ExciseDetialSPortMonthFragment) fm.findFragmentByTag(monthFragmentTag);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // Everything is hidden first, so after the commit at most one of the two fragments is
        // visible. For a type other than 2 or 3, the commit only hides both and currentMode keeps
        // its old value.
        hideFragments(transaction);
        switch (type) {
            case 2:
                if (weekFragment == null) {
                    weekFragment = new ExciseDetialSportWeekFragment();
                    weekFragment.setArguments(mbundle);
                    transaction.add(R.id.steps_content, weekFragment, weekFragmentTag);
                } else {
                    transaction.show(weekFragment);
                }
                currentMode = 2;
                break;
            case 3:
                if (monthFragment == null) {
                    monthFragment = new ExciseDetialSPortMonthFragment();
                    monthFragment.setArguments(mbundle);
                    transaction.add(R.id.steps_content, monthFragment, monthFragmentTag);
                } else {
                    transaction.show(monthFragment);
                }
                currentMode = 3;
                break;
            default:
                break;
        }
        transaction.commit();
    }


    /**
     * Accepts only 2 and 3 and forwards them to showFragment. Any other value returns without
     * touching the fragments.
     */
    private void switchFragment(int type) {
        int viewType = -1;
        switch (type) {
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            default: {
                return;
            }
        }
        showFragment(viewType);
    }

    /**
     * Maps spinner positions 0 to 4 to the same type value and posts it as a TypeNotice. For a
     * position outside that range, type keeps its previous value but the notice is still posted.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {

            switch (pos) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
            }
            EventBus.getDefault().post(new TypeNotice(type));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void initSpinner() {
        // The sportType string array supplies the spinner entries, so its order decides which type
        // each position stands for.
        sportTypes = getResources().getStringArray(R.array.sportType);
        spinnerType.setOnItemSelectedListener(new SpinnerSelectedListener());
        //自定 义spinner 的 Adapter
        MyAdapter adapter = new MyAdapter(getApplicationContext(), Arrays.asList(sportTypes));
        // 设置Adapter
        spinnerType.setAdapter(adapter);
        // Starts the spinner on the type taken from the intent. The listener is already attached
        // at this point.
        spinnerType.setSelection(type);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // If the manager holds a fragment tagged "day", it is put back into the container and
        // showFragment is skipped. Otherwise the starting mode is shown.
        Fragment todayFragment = fm.findFragmentByTag("day");
        if (todayFragment != null) {
            transaction.replace(R.id.steps_content, todayFragment);
            transaction.commit();
        } else {
            showFragment(mode);
        }
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Depends on spinnerType being bound and on type and mode having been read, both of which
        // happen in initView.
        initSpinner();
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }


    /**
     * Toggles between week (2) and month (3). Before any mode has been shown, taps do nothing.
     */
    @OnClick(R.id.clickTitle)
    public void clickTitle() {
        if (currentMode == 2) {
            switchFragment(3);
        } else if (currentMode == 3) {
            switchFragment(2);
        }

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_excisesportdetail);
        ButterKnife.bind(this);
        date=getIntent().getStringExtra("date");
         // Missing extras fall back to Config.DEFAULT_TYPE for type and to 2 (week) for mode.
         type=getIntent().getIntExtra("type", Config.DEFAULT_TYPE);
        mode=getIntent().getIntExtra("mode",2);

    }


}
