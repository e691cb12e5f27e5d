/*
 * List adapter for the weekly calorie history, rows built from SportData items. Like the monthly
 * adapter, it reverses the given list in place at construction and recycles rows through a view
 * holder. Each row also shows the item's duration, formatted by TimeUtil, as custom text inside
 * the progress circle, along with the weekday, date and calorie count. The bottom view is hidden
 * on the last row only.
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
import com.tallera.utils.TimeUtil;
import com.tallera.view.ProgressCircle;

import java.util.Collections;
import java.util.List;

/**
 * @title: 热量的历史记录  周历史
 */
public class CaloWeekStaticAdapter extends BaseAdapter {

    private Context context;
    private List<SportData> sportDataList;

    public CaloWeekStaticAdapter(Context context, List<SportData> sportDataList) {
        // Reverses the caller's own list, so its order changes outside this adapter as well.
        Collections.reverse(sportDataList);
        this.context = context;
        this.sportDataList = sportDataList;
    }

    @Override
    public int getCount() {
        // Treats a null list as empty.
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
        // First use inflates and binds a row; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calodate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Custom-text mode is switched on before the tip is set, so the circle shows the formatted
        // duration.
        holder.deepSleepProgress.setIsCustomText(true);
        holder.deepSleepProgress.setPrgressTip(TimeUtil.formatDuration(data.getDuration()));
        // Progress is set on each bind because recycled rows keep the previous item's state.
        holder.deepSleepProgress.setProgress(data.progress);

        // Only the last row hides its bottom view; other rows restore it, since recycled rows may
        // have it hidden.
        if (position == sportDataList.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        holder.week.setText(data.week);
        holder.date.setText(data.getDate());
        // The step label shows the item's calories.
        holder.step.setText(data.calories + "");


        return convertView;
    }

    /**
     * Caches the row's views, bound once per inflated row.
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
