/*
 * Shows a sleep detail screen with day, week and month views, each a fragment placed in one
 * container under a title bar. showFragment hides every fragment created so far, then adds or
 * shows the chosen one in a single transaction and records it in currentPeriod. Clicking the
 * title's right image cycles the views from day to week to month and back to day. initView builds
 * each view's default title from the current date, and step-date events from the event bus replace
 * the stored title of the matching view.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.eventbus.HomeDate;
import com.tallera.fragment.LWSleepDayManageFragment;
import com.tallera.fragment.LWSleepMonthManageFragment;
import com.tallera.fragment.LWSleepWeekManageFragment;
import com.tallera.utils.DateUtils;
import com.tallera.view.TitleView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LWSleepDetailsActivity extends ZLBaseFragmentActivity {

	private static String todayFragmentTag = "today_fragment";
	private static String weekFragmentTag = "week_fragment";
	private static String monthFragmentTag = "month_fragment";

	@BindView(R.id.sleep_title)
	TitleView sleepTitle;
	@BindView(R.id.sleep_content)
	FrameLayout sleepContent;

	/**
	 * Created lazily by showFragment and then kept for reuse; null means the view has not been
	 * added yet.
	 */
	private LWSleepDayManageFragment dayFragment;
	private LWSleepWeekManageFragment weekFragment;
	private LWSleepMonthManageFragment monthFragment;

	/**
	 * Per-view titles applied when that view is selected; a null or empty title leaves the current
	 * title text as it is.
	 */
	String dayTitle;
	String weekTitle;
	String monthTitle;

	// 1 = day, 2 = week, 3 = month
	private int currentPeriod = -1;

	/**
	 * Hides each fragment that exists, so that after the caller adds or shows one, only that one
	 * is visible. A null transaction is ignored.
	 */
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
	 * Hides all, then adds the chosen fragment under its tag the first time or shows it on later
	 * calls, updates the title and right image, sets currentPeriod and commits. A period outside 1
	 * to 3 commits a transaction that only hides.
	 */
	private void showFragment(int period) {
		Bundle bundle = new Bundle();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (period) {
			case 1:
				if (dayFragment == null) {
					dayFragment = new LWSleepDayManageFragment();
					dayFragment.setArguments(bundle);
					// The tag lets initFragment find this fragment again through the fragment
					// manager.
					transaction.add(R.id.sleep_content, dayFragment, todayFragmentTag);
				} else
					transaction.show(dayFragment);

				if (!TextUtils.isEmpty(dayTitle))
					sleepTitle.setTitle(dayTitle);
				sleepTitle.setRightImage(R.mipmap.bgtian);
				currentPeriod = 1;
				break;
			case 2:
				if (weekFragment == null) {
					weekFragment = new LWSleepWeekManageFragment();
					weekFragment.setArguments(bundle);
					transaction.add(R.id.sleep_content, weekFragment, weekFragmentTag);
				} else
					transaction.show(weekFragment);

				if (!TextUtils.isEmpty(weekTitle))
					sleepTitle.setTitle(weekTitle);
				sleepTitle.setRightImage(R.mipmap.bgzhou);
				currentPeriod = 2;
				break;
			case 3:
				if (monthFragment == null) {
					monthFragment = new LWSleepMonthManageFragment();
					monthFragment.setArguments(bundle);
					transaction.add(R.id.sleep_content, monthFragment, monthFragmentTag);
				} else
					transaction.show(monthFragment);
				if (!TextUtils.isEmpty(monthTitle))
					sleepTitle.setTitle(monthTitle);
				sleepTitle.setRightImage(R.mipmap.biaogeyue);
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
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Looks up an existing day fragment by its tag and keeps it as dayFragment. Either way the
		// day view is shown through showFragment(1).
		Fragment fragment = fm.findFragmentByTag(todayFragmentTag);

		if (fragment != null) {
			transaction.replace(R.id.sleep_content, fragment);
			transaction.commit();
			dayFragment = (LWSleepDayManageFragment) fragment;
		}
		showFragment(1);
	}

	@Override
	protected void initView() {
		setContentLayout(R.layout.lw_act_sleep_details);
		EventBus.getDefault().register(this);

		// Day title for the current date, with no offset.
		dayTitle =  DateUtils.getDateByDayOffset(new Date(), 0);

		List weekDates = DateUtils.getWeekDates(DateUtils.getDateByWeekOffset(new Date(), 0));
		String firstDay = (String) weekDates.get(0);
		// Joins the first and seventh of the current week's dates; for entries shaped Y-M-D, the
		// first keeps everything after its first dash and the seventh is rebuilt from its second
		// and third parts, giving M-D~M-D.
		weekTitle =      firstDay.substring(firstDay.indexOf("-") + 1, firstDay.length()) + "~" +  ((String) weekDates.get(6)).split("-")[1] + "-" + ((String) weekDates.get(6)).split("-")[2];
		monthTitle = DateUtils.getDateByMonthOffset(new Date(), 0);

		// Cuts at the last dash, so a Y-M-D string becomes Y-M.
		monthTitle = monthTitle.substring(0, monthTitle.lastIndexOf("-"));


		sleepTitle.setTitle(getString(R.string.lw_sleep_details_day));
		sleepTitle.setLeftFinish(this);
		sleepTitle.setRightImage(R.mipmap.bgtian);
		// While currentPeriod is still -1, before any showFragment call, a click matches no branch
		// and does nothing.
		sleepTitle.setRightIvClickListener(new View.OnClickListener() {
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
		// Types 1, 2 and 3 store the date as the day, week or month title, which is shown again
		// when that view is reselected; other types store nothing. The title bar shows the event
		// date at once, whichever view is current.
		if (event.type == 1) {
			dayTitle = event.date;
		} else if (event.type == 2)
			weekTitle = event.date;
		else if (event.type == 3)
			monthTitle = event.date;
		sleepTitle.setTitle(event.date);

	}

}
