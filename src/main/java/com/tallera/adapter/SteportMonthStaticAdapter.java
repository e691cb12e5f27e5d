/*
 * Lists a month of step data, one row per SportData entry, in the order given, with no reversal.
 * Each row shows a progress circle of steps against the goal, the week label, the entry's date
 * reformatted from year-month-day to month.day, and the raw step count. The date string is parsed
 * with parseDateFormat into a Calendar, then written out again with displayDateFormat.
 */
package com.tallera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallera.R;
import com.tallera.entry.SportData;
import com.tallera.view.ProgressCircle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SteportMonthStaticAdapter extends BaseAdapter {
    /**
     * The output pattern gives month and day, two digits each, joined by a dot.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM.dd");

    /**
     * The entry's date string has to match this pattern; any other form makes parse throw a
     * ParseException in getView.
     */
    SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    private Context context;
    private List<SportData> sportDataList;

    public SteportMonthStaticAdapter(Context context, List<SportData> sportDataList) {
        this.context = context;
        this.sportDataList = sportDataList;
    }

    @Override
    public int getCount() {
        return sportDataList==null?0 :sportDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return sportDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        SportData sportdata =sportDataList.get(i);
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_stepdate,null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }
        // a goal of 0 falls back to 10000 steps
        int progress = (int)(sportdata.getStep()*100.0f/(sportdata.getStepGoal() == 0?10000:sportdata.getStepGoal()));
        // The percentage is truncated the same way: 3000 steps against a goal of 4000 give 75, and
        // a goal of 0 is replaced by 10000, so the same 3000 steps give 30.
        holder.deepSleepProgress.setProgress(progress);
        holder.bottomView.setVisibility(i== sportDataList.size()-1?View.GONE:View.VISIBLE);
        // A fresh Calendar for each row, used only to carry the parsed date to the formatter.
        Calendar calendar=Calendar.getInstance();
        // Week, date and step are set only after the parse succeeds. On a ParseException the stack
        // trace is printed, and these three views keep whatever the layout or a recycled row left
        // in them, while the progress and the bottom view are still updated.
        try {
            calendar.setTime(parseDateFormat.parse(sportdata.date));
            holder.week.setText(sportdata.week);
            holder.date.setText(displayDateFormat.format(calendar.getTime()));
            // Unlike the weekly adapters, a zero step count is shown as "0" rather than "--".
            holder.step.setText(""+sportdata.step);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.topView)
        View topView;
        @BindView(R.id.bottomView)
        View bottomView;
        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.deepSleepProgress)
        ProgressCircle deepSleepProgress;
        @BindView(R.id.step)
        TextView step;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
