/*
 * Shows a list of exercise records, one row each, with an icon and label for the exercise type,
 * plus distance, duration, calories, steps, date and an optional map image. getView inflates a row
 * or reuses a recycled one, then picks which panels to show from the record's type code. It fills
 * in the numbers, converting distance to miles when MySharedPf reports imperial units.
 * setExerciseList swaps the whole list and asks the list view to redraw.
 */
package com.tallera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallera.R;
import com.tallera.entry.ExerciseData;
import com.tallera.utils.BitmapUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class HomeSportAdapter extends BaseAdapter{

    private Context context;
    private List<ExerciseData> exerciseList;
    String languageCode = "";

    public HomeSportAdapter(Context context, List<ExerciseData> exerciseList) {
        this.context = context;
        this.exerciseList = exerciseList;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the list view asks getCount
     * again and redraws the visible rows; a null list gives zero rows.
     */
    public void setExerciseList(List<ExerciseData> exerciseList) {
        this.exerciseList = exerciseList;
        notifyDataSetChanged();
    }

    /**
     * Row views, filled in when ButterKnife.bind runs in the constructor; each id named here must
     * exist in the lw_sportl layout, or the bind throws.
     */
    class ViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.ivSportType)
        ImageView ivSportType;
        @BindView(R.id.txtSportType)
        TextView txtSportType;
        @BindView(R.id.ivMap)
        ImageView ivMap;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.calories)
        TextView calories;
        @BindView(R.id.haiBaValue)
        TextView haiBaValue;
        @BindView(R.id.llMountainType)
        LinearLayout llMountainType;
        @BindView(R.id.step)
        TextView step;
        @BindView(R.id.llStepType)
        LinearLayout llStepType;
        @BindView(R.id.rlSportType)
        RelativeLayout rlSportType;
        @BindView(R.id.swimCalorie)
        TextView swimCalorie;
        @BindView(R.id.swimDuration)
        TextView swimDuration;
        @BindView(R.id.txtTotalStep)
        TextView txtTotalStepTip;
        @BindView(R.id.txtEnerge)
        TextView txtEnergeTip;
        @BindView(R.id.txtLicheng)
        TextView txtLichengTip;
        @BindView(R.id.txtDurationTip)
        TextView txtDurationTip;
        @BindView(R.id.swimDurationTip)
        TextView swimDurationTip;
        @BindView(R.id.swimEnergyTip)
        TextView swimEnergyTip;
        @BindView(R.id.txtKm)
        TextView txtKm;
        @BindView(R.id.rlSwim)
        RelativeLayout rlSwim;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for any position.
        return exerciseList==null?0 :exerciseList.size();
    }

    @Override
    public Object getItem(int i) {
        return exerciseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * The "0.00" pattern always prints two fraction digits, so 1.5 becomes "1.50" and 2.345 is
     * rounded to two places.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ExerciseData exerciseData =exerciseList.get(i);
        // Inflates and tags a new row only when the list view has none to recycle; otherwise the
        // holder comes back from the tag.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.lw_sportl,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }
        Log.i("getView exercise: ", "getType: " + exerciseData.getType() + " circle : " + exerciseData.getCircles() + " time: " + exerciseData.getDate());
        // Type codes 0 to 2 (walk, running, climbing) show the general panel with the step block.
        // Code 3 (riding) shows the general panel without steps. Code 4 (swimming) hides the
        // general panel and shows the swim panel. Visibility is set in each case because the row
        // may be a recycled one that was set up for another type.
        switch (exerciseData.type){
            case 0:
                holder.ivSportType.setBackgroundResource(R.mipmap.walk);
                holder.txtSportType.setText(context.getString(R.string.ExerciseTable_walk));
                holder.rlSportType.setVisibility(View.VISIBLE);
                holder.rlSwim.setVisibility(View.GONE);
                holder.llMountainType.setVisibility(View.GONE);
                holder.llStepType.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.ivSportType.setBackgroundResource(R.mipmap.paobu);
                holder.txtSportType.setText(context.getString(R.string.running));
                holder.rlSportType.setVisibility(View.VISIBLE);
                holder.rlSwim.setVisibility(View.GONE);
                holder.llMountainType.setVisibility(View.GONE);
                holder.llStepType.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.ivSportType.setBackgroundResource(R.mipmap.dengshan);
                holder.txtSportType.setText(context.getString(R.string.Climbing));
                holder.rlSportType.setVisibility(View.VISIBLE);
                holder.rlSwim.setVisibility(View.GONE);
                holder.llMountainType.setVisibility(View.GONE);
                holder.llStepType.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.ivSportType.setBackgroundResource(R.mipmap.qixing);
                holder.txtSportType.setText(context.getString(R.string.riding));
                holder.rlSportType.setVisibility(View.VISIBLE);
                holder.rlSwim.setVisibility(View.GONE);
                holder.llMountainType.setVisibility(View.GONE);
                holder.llStepType.setVisibility(View.GONE);
                break;
            case 4:
                holder.ivSportType.setBackgroundResource(R.mipmap.youyong);
                holder.txtSportType.setText(context.getString(R.string.swiming));
                holder.rlSportType.setVisibility(View.GONE);
                holder.rlSwim.setVisibility(View.VISIBLE);
                break;
        }
        // Only for these three language codes, the six label views get the sportText3_5 dimension
        // as their text size.
        if(languageCode.equals("pt") || languageCode.equals("it") || languageCode.equals("de"))
        {
            holder.txtLichengTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
            holder.txtEnergeTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
            holder.txtTotalStepTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
            holder.txtDurationTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
            holder.swimEnergyTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
            holder.swimDurationTip.setTextSize(context.getResources().getDimension(R.dimen.sportText3_5));
        }
        // Distance is divided by 1000 before display, so it is read as metres: 2500 shows "2.50"
        // with "km". In imperial mode the 2.5 km value is passed through Utils.kmToMiles first,
        // and the unit label becomes "mi".
        if(MySharedPf.getInstance(context).isImperialUnit()){
            holder.txtKm.setText("mi");
            holder.distance.setText(decimalFormat.format(Utils.kmToMiles(exerciseData.getDistance()/1000f))+"");
        } else {
            holder.txtKm.setText("km");
            holder.distance.setText(decimalFormat.format(exerciseData.getDistance()/1000f)+"");
        }

        // Swim rows also get calories and duration written into the swim panel, because the
        // general panel is hidden for type 4.
        if(exerciseData.type == 4) {
            holder.swimCalorie.setText(""+String.valueOf(exerciseData.getCalories()));
            holder.swimDuration.setText(String.valueOf(exerciseData.getDuration()/3600)+"h"+String.valueOf(exerciseData.getDuration()%3600/60)+"m");
        }
        // These are set for every type, including swimming rows, whose general panel is hidden.
        holder.calories.setText(""+String.valueOf(exerciseData.getCalories()));
        holder.step.setText(""+String.valueOf(exerciseData.getStep()));
        // Duration is split as seconds: 5430 gives 5430/3600 = 1 hour and 5430%3600/60 = 30
        // minutes, shown as "1h30m"; leftover seconds are dropped.
        holder.duration.setText(String.valueOf(exerciseData.getDuration()/3600)+"h"+String.valueOf(exerciseData.getDuration()%3600/60)+"m");
        holder.date.setText(exerciseData.getDate());
        // A null or empty screenshot path hides the map image. Otherwise the image is made visible
        // again, which a recycled row may need, and BitmapUtil.loadImage loads the path into ivMap
        // with R.drawable.test passed for both of its drawable arguments.
        if(TextUtils.isEmpty(exerciseData.getScreenShortPath())){
            holder.ivMap.setVisibility(View.GONE);
        }else {
            holder.ivMap.setVisibility(View.VISIBLE);
            BitmapUtil.loadImage(context,exerciseData.getScreenShortPath(), R.drawable.test, R.drawable.test, holder.ivMap);
        }
        return view;
    }
}
