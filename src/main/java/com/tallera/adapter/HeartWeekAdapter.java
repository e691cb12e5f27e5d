/*
 * Feeds a list view with one row per SportData entry, showing its week label, date and heart
 * value. The constructor reverses the given list in place, so rows run from the list's last entry
 * to its first, and the caller's list is reordered too. getView reuses a recycled row when one is
 * passed in and takes its ViewHolder from the view tag. It then rewrites every shown field,
 * because a recycled row still holds the previous entry's text.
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

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class HeartWeekAdapter extends BaseAdapter {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private List<SportData> sportDataList;
    /**
     * The list must be non-null, since Collections.reverse runs on it before getCount's null guard
     * could ever apply.
     */
    public HeartWeekAdapter(Context context, List<SportData> sportDataList){
        Collections.reverse(sportDataList);
        this.context=context;
        this.sportDataList=sportDataList;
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
        // A null view means nothing can be recycled, so the row is inflated and its holder is
        // stored in the tag; later calls for a reused row read the holder back instead of looking
        // the views up again.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_heartweekdate,null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }
        // Hides the bottom view on the last row only; with 7 entries, rows 0 to 5 show it and row
        // 6 does not.
        holder.bottomView.setVisibility(i==sportDataList.size()-1?View.GONE:View.VISIBLE);
        holder.week.setText(sportdata.week);
        holder.date.setText(sportdata.date);
        // Zero or negative heart values show "--"; a value of 72 shows "72".
        if(sportdata.currentHeart>0){
            holder.step.setText(""+sportdata.currentHeart);
        }else{
            holder.step.setText("--");
        }
        return view;
    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated, so recycled rows skip
     * the lookup.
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
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


}
