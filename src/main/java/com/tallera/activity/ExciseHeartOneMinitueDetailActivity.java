/*
 * Shows the detail of one recorded workout: the summary values from the ExerciseData extra, plus
 * the heart rate stored per minute over the span the workout covered. initViews loads the layout,
 * reads the "type" and "exercise" extras and hides rows by type. initData then queries the minute
 * rows from the workout's start minute to its end minute, averages their heart values and hands
 * them to the chart. initData reads the exercise field that initViews sets, so initViews has to
 * run first.
 */
package com.tallera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.OneMinitueData;
import com.tallera.view.HeartDetailChart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExciseHeartOneMinitueDetailActivity extends ZLBaseFragmentActivity{
    @BindView(R.id.bs)
    TextView bs;
    @BindView(R.id.ps)
    TextView ps;
    @BindView(R.id.hb)
    TextView hb;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.heartChart)
    com.tallera.view.HeartDetailChart heartChart;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.txtHeart)
    TextView txtHeart;
    @BindView(R.id.ivBack)
    ImageView mBackIv;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.rlDistance)
    RelativeLayout rlDistance;
    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    @BindView(R.id.txtCal)
    TextView txtCal;
    @BindView(R.id.rlCal)
    RelativeLayout rlCal;
    @BindView(R.id.txtPeisu)
    TextView txtPeisu;
    @BindView(R.id.rlPeisu)
    RelativeLayout rlPeisu;
    @BindView(R.id.txtCalories)
    TextView txtCalories;
    @BindView(R.id.txtAltitude)
    TextView txtAltitude;
    @BindView(R.id.rlShisu)
    RelativeLayout rlShisu;
    @BindView(R.id.sSpeed)
    TextView sSpeed;
    /**
     * Workout kind from the "type" extra. Only 2, 3 and 4 change which rows show; any other value
     * keeps the layout as it is.
     */
    int type =0;
    ExerciseData exercise;
    /**
     * Uses the default locale, so its decimal separator need not be a dot. The pace code below
     * builds its own English formatter because it splits on '.'.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    protected void initData(Bundle savedInstanceState){
        System.out.println("ExciseHeartDetailActivity initialize");
        int duration = exercise.getDuration();
        // Takes the clock part after the first space of the date and turns "HH:mm" into minutes
        // since midnight. For example "07:30" gives 450, and a duration of 1800 seconds ends the
        // range at 480. A date with no space or colon throws here.
        String time = exercise.getDate().split(" ")[1];
        int sTime= Integer.valueOf(time.split(":")[0])*60+Integer.valueOf(time.split(":")[1]);
        int e_sTime = sTime+duration/60;
        List<OneMinitueData> listOneMinitueData = SqlHelper.getInstance().queryOneMinuteData(MyApplication.userAccount, exercise.date.split(" ")[0], sTime, e_sTime);
        txtHeart.setText("--"+getString(R.string.TimesPerMin));
        // txtHeart already shows "--", so an empty query leaves that text. The average is an
        // integer with the remainder dropped: 70 and 71 over 2 minutes give 70.
        int num = 0;
        int heartTotal = 0;
        for(OneMinitueData oneMinitueData:listOneMinitueData){
            num++;
            heartTotal+= oneMinitueData.heart;
        }
        int heartAverage = 0;
        if (num!= 0){
            heartAverage = heartTotal/num;
            txtHeart.setText(heartAverage+getString(R.string.TimesPerMin));
        }

        // Each minute row adds its heart value to listX and a matching 0 to listY, in query order.
        List<Integer> listX = new ArrayList();
        List<Integer> listY = new ArrayList<Integer>();

        for(int i = 0;i<listOneMinitueData.size();i++){
            listX.add(0);
            listY.add(0);
            listX.set(i,listOneMinitueData.get(i).heart);

        }
        heartChart.setDailyList(listX,listY);

        txtDistance.setText(""+decimalFormat.format(exercise.getDistance()/1000));
        txtStep.setText(""+exercise.getStep());
        txtCalories.setText(""+exercise.getCalories());
        // Shows hours and minutes from the duration in seconds, without padding and without
        // seconds: 3900 gives "1:5".
        txtTime.setText((exercise.getDuration())/3600 +":"+(exercise.getDuration())%3600/60);
        if (exercise.getDistance() >0){
            // pace in minutes per km, the tenths of a minute shown as seconds
            float tempSpeed = (exercise.getDuration())/60f/(exercise.getDistance()/1000);
            // English symbols fix the separator as '.', so the split always finds two parts. For
            // example 1650 s over 5000 m gives 27.5 / 5 = 5.5, which is shown as 5'30".
            String speedStr = String.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH)).format(tempSpeed));
            int feng = Integer.valueOf(speedStr.split("\\.")[0]);
            int miao = (int) (Integer.valueOf(speedStr.split("\\.")[1])*6f);
            txtPeisu.setText(feng+"\'"+miao+"\"");
            // Speed in km per hour: 5000 m in 1800 s gives 5 / 0.5 = 10.0.
            float speedV = (exercise.getDistance()/1000)/(((float)exercise.getDuration())/3600);
            sSpeed.setText(decimalFormat.format(speedV));
        }


    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exciseheartdetail);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        exercise = (ExerciseData) getIntent().getSerializableExtra("exercise");
        date.setText(exercise.getDate());
        // Type 3 uses INVISIBLE, so the step row keeps its space. Type 4 uses GONE, so the
        // distance, pace, speed and step rows collapse.
        switch (type) {
            case 2:
                bs.setVisibility(View.VISIBLE);
                txtStep.setVisibility(View.VISIBLE);
                break;
            case 3:
                rlStep.setVisibility(View.INVISIBLE);
                break;
            case 4:
                rlDistance.setVisibility(View.GONE);
                rlPeisu.setVisibility(View.GONE);
                rlShisu.setVisibility(View.GONE);
                rlStep.setVisibility(View.GONE);
                break;

        }
        // Passes the workout duration in seconds to the chart for its bottom text.
        heartChart.setBottomText(exercise.getDuration());
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * The back icon closes this screen.
     */
    @OnClick(R.id.ivBack)
    public void onViewClick(View view) {
        finish();
    }

}
