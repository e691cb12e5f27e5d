/*
 * Starts on weekly workout statistics and swaps between the week and month fragments in
 * excise_content each time the title's right icon is tapped. weekShown records which one is shown
 * and chooses the icon.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.tallera.R;
import com.tallera.fragment.ExciseMonthStaticFragment;
import com.tallera.fragment.ExciseWeekStaticFragment;
import com.tallera.view.TitleView;

/**
 * Workout statistics by week or by month; the title's right icon switches between the two. Both
 * pagers follow OnPageChange, so only one of them exists at a time (replace, not hide).
 */
public class ExciseDetailActivity extends ZLBaseFragmentActivity {

    @BindView(R.id.excise_title)
    TitleView exciseTitle;

    private boolean weekShown;

    private void showPeriod(boolean week) {
        weekShown = week;
        exciseTitle.setRightImage(week ? R.mipmap.bgzhou : R.mipmap.biaogeyue);
        // Each call builds a new fragment, so returning to week starts that pager fresh rather
        // than where it was left.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.excise_content, week ? new ExciseWeekStaticFragment() : new ExciseMonthStaticFragment())
                .commit();
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.activity_excisedetail);
        exciseTitle.setLeftFinish(this);
        exciseTitle.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriod(!weekShown);
            }
        });
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        // Week is the first view. The click handler then toggles from whatever weekShown holds.
        showPeriod(true);
    }
}
