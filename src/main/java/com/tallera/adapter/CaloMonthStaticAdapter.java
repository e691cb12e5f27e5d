/*
 * List adapter for the monthly calorie history, one row per SportData. The constructor reverses
 * the given list in place, so rows show in the opposite order from what the caller passed, and the
 * caller's list is reordered too. getView reuses rows through a view holder, fills the progress
 * circle, weekday, date and calorie text, and hides the bottom view on the last row only.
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

import java.util.Collections;
import java.util.List;

/**
 * @title: 热量的历史记录
 */
public class CaloMonthStaticAdapter extends BaseAdapter {

    private Context context;
    private List<SportData> sportDataList;

    public CaloMonthStaticAdapter(Context context, List<SportData> sportDataList) {
        // Mutates the caller's list; reversing it again elsewhere would undo this order.
        Collections.reverse(sportDataList);
        this.context = context;
        this.sportDataList = sportDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return sportDataList == null ? 0 : sportDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return sportDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SportData data = sportDataList.get(position);
        // Inflates a row once and keeps its holder in the tag; reused rows fetch the holder
        // instead of binding again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calodate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call because a reused row still shows the previous item's
        // values.
        holder.deepSleepProgress.setProgress(data.progress);

        // The bottom view is hidden only on the last row; it must be made visible again for others
        // because rows are recycled.
        if (position == sportDataList.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        holder.week.setText(data.week);
        holder.date.setText(data.getDate());
        // The view named step shows the calories value.
        holder.step.setText(data.calories + "");


        return convertView;
    }

    /**
     * Holds the row's bound views so getView avoids repeated lookups.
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
        @BindView(R.id.step)
        TextView step;
        @BindView(R.id.deepSleepProgress)
        ProgressCircle deepSleepProgress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
