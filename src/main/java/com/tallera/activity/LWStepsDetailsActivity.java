/*
 * Shows a step-count detail screen with day, week and month views, each a fragment placed in one
 * container under a title bar. showFragment hides every known fragment, adds or shows the chosen
 * one in a single transaction and records it in currentPeriod, and the title's right image cycles
 * day, week, month and back. initFragment computes the three date titles, picks up fragments the
 * manager restored under their tags, and then opens the day view. Step-date events from the event
 * bus update the stored title for their view and the visible title.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.HomeDate;
import com.tallera.fragment.LWStepsDayManageFragment;
import com.tallera.fragment.LWStepsMonthManageFragment;
import com.tallera.fragment.LWStepsWeekManageFragment;
import com.tallera.utils.DateUtils;
import com.tallera.view.TitleView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWStepsDetailsActivity extends ZLBaseFragmentActivity {

	/**
	 * Tag for the debug log written on each step-date event.
	 */
	private static final String logTag = "LWStepsDetailsActivity";
	private static String todayFragmentTag = "today_fragment";
	private static String weekFragmentTag = "week_fragment";
	private static String monthFragmentTag = "month_fragment";

	@BindView(R.id.steps_title)
	TitleView stepsTitle;
	@BindView(R.id.steps_content)
	FrameLayout stepsContent;

	/**
	 * Either restored by tag in initFragment or created lazily by showFragment; null means not yet
	 * added.
	 */
	private LWStepsDayManageFragment dayFragment;
	private LWStepsWeekManageFragment weekFragment;
	private LWStepsMonthManageFragment monthFragment;
	String dayTitle;
	String weekTitle;
	String monthTitle;

	// 1 = day, 2 = week, 3 = month
	private int currentPeriod = -1;

	private void hideFragments(FragmentTransaction transaction) {
		if (transaction != null) {
			if (dayFragment != null) {
				transaction.hide(dayFragment);
			}
			if (weekFragment != null) {
				transaction.hide(weekFragment);
			}
			if (monthFragment != null) {
				transaction.hide(monthFragment);
			}
		}
	}

	/**
	 * Hides all, then adds the chosen fragment under its tag the first time or shows it later,
	 * updates title and right image, sets currentPeriod and commits. New fragments here get no
	 * arguments. A period outside 1 to 3 commits a transaction that only hides.
	 */
	private void showFragment(int period) {
		Bundle bundle = new Bundle();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (period) {
			case 1:
				if (dayFragment == null) {
					dayFragment = new LWStepsDayManageFragment();
					transaction.add(R.id.steps_content, dayFragment, todayFragmentTag);
				} else
					transaction.show(dayFragment);

				if (!TextUtils.isEmpty(dayTitle))
					stepsTitle.setTitle(dayTitle);
				stepsTitle.setRightImage(R.mipmap.bgtian);
				currentPeriod = 1;
				break;
			case 2:
				if (weekFragment == null) {
					weekFragment = new LWStepsWeekManageFragment();
					transaction.add(R.id.steps_content, weekFragment, weekFragmentTag);
				} else
					transaction.show(weekFragment);

				if (!TextUtils.isEmpty(weekTitle))
					stepsTitle.setTitle(weekTitle);
				stepsTitle.setRightImage(R.mipmap.bgzhou);
				currentPeriod = 2;
				break;
			case 3:
				if (monthFragment == null) {
					monthFragment = new LWStepsMonthManageFragment();
					transaction.add(R.id.steps_content, monthFragment, monthFragmentTag);
				} else
					transaction.show(monthFragment);
				if (!TextUtils.isEmpty(monthTitle))
					stepsTitle.setTitle(monthTitle);
				stepsTitle.setRightImage(R.mipmap.biaogeyue);
				currentPeriod = 3;
				break;
		}
		transaction.commit();
	}

	private void switchPeriod(int period) {
		switch (period) {
			case 1:
				showFragment(1);
				break;
			case 2:
				showFragment(2);
				break;
			case 3:
				showFragment(3);
				break;
		}
	}

	@Override
	protected void initFragment(Bundle savedInstanceState) {
		// Titles are computed before showFragment(1) below, so that call already finds a non-empty
		// day title and puts it in the title bar.
		dayTitle =  DateUtils.getDateByDayOffset(new Date(), 0);

		List weekDates = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), 0));
		String firstDay = (String) weekDates.get(0);
		// Joins the first and seventh of the current week's dates; for entries shaped Y-M-D this
		// gives M-D~M-D, taking the first after its first dash and rebuilding the seventh from its
		// second and third parts.
		weekTitle =      firstDay.substring(firstDay.indexOf("-") + 1, firstDay.length()) + "~" +  ((String) weekDates.get(6)).split("-")[1] + "-" + ((String) weekDates.get(6)).split("-")[2];
		monthTitle = DateUtils.getDateByMonthOffset(new Date(), 0);

		// Cuts at the last dash, so a Y-M-D string becomes Y-M.
		monthTitle = monthTitle.substring(0, monthTitle.lastIndexOf("-"));

		FragmentManager fm = getSupportFragmentManager();
		// Fragments that the manager restored are kept in their fields, so showFragment reuses them.
		dayFragment = (LWStepsDayManageFragment) fm.findFragmentByTag(todayFragmentTag);
		weekFragment = (LWStepsWeekManageFragment) fm.findFragmentByTag(weekFragmentTag);
		monthFragment = (LWStepsMonthManageFragment) fm.findFragmentByTag(monthFragmentTag);
		// Opens the day view; with a restored day fragment this only shows it, since its field is
		// no longer null.
		showFragment(1);
	}

	@Override
	protected void initView() {
		setContentLayout(R.layout.lw_act_steps_details);
		EventBus.getDefault().register(this);

		stepsTitle.setTitle(getString(R.string.lw_sleep_details_day));
		stepsTitle.setLeftFinish(this);
		stepsTitle.setRightImage(R.mipmap.bgtian);
		// Cycles day to week to month to day; while currentPeriod is still -1 a click does
		// nothing.
		stepsTitle.setRightIvClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPeriod == 1) {
					switchPeriod(2);
				} else if (currentPeriod == 2) {
					switchPeriod(3);
				} else if (currentPeriod == 3) {
					switchPeriod(1);
				}
			}
		});
	}

	@Override
	protected void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}


	@Subscribe
	public void onStepDateChange(HomeDate.StepDateChanged event) {
		// event.date must be non-null, since toString() is called on it here.
		Log.d(logTag, "onStepDateChange: " + event.date.toString());
		// Types 1, 2 and 3 store the date as the day, week or month title for later reselection;
		// other types store nothing. The title bar shows the event date at once, whichever view is
		// current.
		if (event.type == 1) {
			dayTitle = event.date;
		} else if (event.type == 2)
			weekTitle = event.date;
		else if (event.type == 3)
			monthTitle = event.date;
		stepsTitle.setTitle(event.date);

	}
}
