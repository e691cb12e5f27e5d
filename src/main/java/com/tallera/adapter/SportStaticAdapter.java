/*
 * Lists one row per day of step data, showing a week label, a date, the step count and a progress
 * circle of steps against the step goal. The constructor reverses the given list in place before
 * storing it. Rows therefore run from the list's last entry to its first, and the caller's list
 * order changes too. Each getView call recomputes the progress and rewrites every field, since the
 * row may be a recycled one.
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

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class SportStaticAdapter extends BaseAdapter {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private List<SportData> sportDataList;
    /**
     * The parameter named sleepDataList holds the step entries; it must be non-null, because it is
     * reversed before being stored.
     */
    public SportStaticAdapter(Context context, List<SportData> sleepDataList){
        Collections.reverse(sleepDataList);
        this.context=context;
        this.sportDataList=sleepDataList;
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
            view= LayoutInflater.from(context).inflate(R.layout.item_sportdate,null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }
        // a goal of 0 falls back to 10000 steps
        int progress = (int)(sportdata.getStep()*100.0f/(sportdata.getStepGoal() == 0?10000:sportdata.getStepGoal()));
        // The progress is a percentage truncated to int: 6500 steps against a goal of 8000 give
        // 81.25, stored as 81, and a goal of 0 with 6500 steps gives 65. Nothing caps the value,
        // so 12000 steps against 8000 pass 150.
        holder.deepSleepProgress.setProgress(progress);
        // The bottom view is hidden on the last row only; every other row shows it.
        holder.bottomView.setVisibility(i== sportDataList.size()-1?View.GONE:View.VISIBLE);
        holder.week.setText(sportdata.week);
        holder.date.setText(sportdata.date);
        // Zero or negative step counts show "--"; any positive count is shown as is.
        if(sportdata.step>0){
            holder.txtStep.setText(""+sportdata.step);
        }else{
            holder.txtStep.setText("--");
        }
        return view;
    }

    /**
     * Row views, bound once per inflated row; the ids must exist in item_sportdate, or the bind
     * throws.
     */
    class ViewHolder {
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
        @BindView(R.id.txtStep)
        TextView txtStep;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


}
