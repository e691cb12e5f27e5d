/*
 * Fills a month chart with random values. It counts the days in the current month and, for every
 * day but the last, builds a random value and its index. It then passes the count and both lists
 * to CaloMonthDetailChart. A 31-day month gives 30 entries with indices 0 to 29.
 */
package com.tallera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallera.R;
import com.tallera.view.CaloMonthDetailChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ExciseMonthDetailActivity extends Activity{
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.heartMonthChart)
    CaloMonthDetailChart heartMonthChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_excisemonth);
        ButterKnife.bind(this);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The length of the current month from the calendar's present date, for example 28, 30 or
        // 31.
        int actualDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> listX = new ArrayList();
        List<Integer> listY = new ArrayList<Integer>();
        Random random = new Random();
        for(int i = 0;i<actualDay-1;i++){
            listX.add(0);
            // nextInt(100) returns 0 to 99, so each value falls between 40 and 139.
            listX.set(i,40+random.nextInt(100));
            listY.add(i);
        }
        heartMonthChart.setMonthDay(actualDay-1);
        heartMonthChart.setDailyList(listX,listY);
    }
}
