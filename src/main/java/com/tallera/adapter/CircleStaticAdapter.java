/*
 * List adapter for per-lap statistics, one row per SingleCircleData, shown in reverse of the given
 * order. The constructor reverses the caller's list in place. Each row shows lap number, calories,
 * steps, duration as hours:minutes:seconds, average heart rate and distance. Distance is converted
 * to kilometres, or to miles when MySharedPf reports imperial units, and rows alternate between
 * two background colours.
 */
package com.tallera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallera.R;
import com.tallera.entry.SingleCircleData;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

/**
 * @title: 圈数统计适配器
 */
public class CircleStaticAdapter extends BaseAdapter {

    private Context context; //当前的activity
    private List<SingleCircleData> circleDataList; //圈数统计数据

    /**
     * Not read by getView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One decimal place, e.g. 1234 → 1.234 → "1.2".
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0");

    public CircleStaticAdapter(Context context, List<SingleCircleData> circleDataList) {
        // Changes the order of the caller's list too.
        Collections.reverse(circleDataList);
        this.context = context;
        this.circleDataList = circleDataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return circleDataList == null ? 0 : circleDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return circleDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SingleCircleData data = circleDataList.get(position);
        // Rows are inflated once and then reused with the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtCircle.setText(data.getNumber() + "");
        holder.txtCaloies.setText(data.getCalories() + "");
        holder.txtStep.setText(data.getStep() + "");
        // Splits the duration into hours, minutes and seconds without zero padding, e.g. 3725 →
        // "1:2:5".
        holder.txtTime.setText(data.getDuration() / 3600 + ":" + data.getDuration() % 3600 / 60 + ":" + data.getDuration() % 60);
        holder.txtAvgHeart.setText(data.getAvgHeart() + "");

        // The unit preference is read again for each row, so a change shows the next time rows are
        // bound.
        if (MySharedPf.getInstance(context).isImperialUnit()) {//单位是否是英制
            // Divides by 1000 to get kilometres, then converts to miles before formatting.
            holder.txtDistance.setText(distanceFormat.format(Utils.kmToMiles(data.getDistance() / 1000f)) + "");
        } else {
            holder.txtDistance.setText(distanceFormat.format(data.getDistance() / 1000f) + "");
        }

        // Even rows get the dark grey colour and odd rows black, set on every bind so recycled
        // rows don't keep the wrong colour.
        if (position % 2 == 0) {
            holder.llBg.setBackgroundColor(Color.parseColor("#2e2929"));
        } else {
            holder.llBg.setBackgroundColor(Color.parseColor("#000000"));
        }


        return convertView;
    }

    /**
     * Holds the row's bound views, created once per inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.txtCircle)
        TextView txtCircle;
        @BindView(R.id.txtCaloies)
        TextView txtCaloies;
        @BindView(R.id.txtDistance)
        TextView txtDistance;
        @BindView(R.id.txtStep)
        TextView txtStep;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtAvgHeart)
        TextView txtAvgHeart;
        @BindView(R.id.llBg)
        LinearLayout llBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
