/*
 * Lists one row per SportData entry, with a week label, a date, a circular progress value and a
 * sleep duration. The constructor reverses the caller's list in place, so rows run from its last
 * entry to its first. getView reuses recycled rows through a ViewHolder kept in the view tag, and
 * it sets each shown field on every call so that no values from an earlier row remain.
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
import com.tallera.utils.TimeUtils;
import com.tallera.view.ProgressCircle;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class SleepWeekAdapter extends BaseAdapter {
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月-dd日");
    private Context context;
    private List<SportData> sleepDataList;
    /**
     * Reverses the passed list itself, not a copy, so the caller sees the new order; a null list
     * throws here.
     */
    public SleepWeekAdapter(Context context, List<SportData> sleepDataList){
        Collections.reverse(sleepDataList);
        this.context=context;
        this.sleepDataList=sleepDataList;
    }

    @Override
    public int getCount() {
        return sleepDataList==null?0 :sleepDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return sleepDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        SportData sportdata =sleepDataList.get(i);
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_sleepdate,null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }
        // The entry's progress field goes straight to the ProgressCircle, with no scaling or
        // clamping in this adapter.
        holder.deepSleepProgress.setProgress(sportdata.progress);
        // The bottom view is hidden only on the last row, so nothing trails below the final entry.
        holder.bottomView.setVisibility(i==sleepDataList.size()-1?View.GONE:View.VISIBLE);
        holder.week.setText(sportdata.week);
        holder.date.setText(sportdata.getDate());
        // A positive sleep time is split by TimeUtils.getHours and TimeUtils.getMinutes into the
        // form "<hours>h<minutes>m"; zero or less shows "--".
        if(sportdata.sleepTime>0){
            int time=sportdata.sleepTime;
            holder.step.setText(TimeUtils.getHours(time)+"h"+TimeUtils.getMinutes(time)+"m");
        }else{
            holder.step.setText("--");
        }
        return view;
    }

    /**
     * Row views, bound by id once per inflated row and reached afterwards through the view tag.
     */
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
