/*
 * Shows heart rate and summary figures for one exercise passed in the intent. initView sets the
 * layout, binds the views, reads the "type" and "exercise" extras and hides rows by type. initData
 * then queries the database for heart samples around the exercise time, averages and charts them,
 * fills in distance, time, pace and speed, and lists the per-lap records. Because initData uses
 * exercise and the bound views, it depends on initView having run first.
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
import com.tallera.adapter.CircleStaticAdapter;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.OneMinitueData;
import com.tallera.entry.SingleCircleData;
import com.tallera.entry.TenData;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;
import com.tallera.view.ListViewForScrollView;
import com.tallera.view.PolyLineHeartDetailChart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ExciseHeartDetailActivity extends ZLBaseFragmentActivity{
  @BindView(R.id.sSpeed)
  TextView sSpeed;
  @BindView(R.id.hb)
  TextView hb;
  @BindView(R.id.ps)
  TextView ps;
  @BindView(R.id.bs)
  TextView bs;
  @BindView(R.id.rlDistance)
  RelativeLayout rlDistance;
  @BindView(R.id.rlPeisu)
  RelativeLayout rlPeisu;
  @BindView(R.id.rlShisu)
  RelativeLayout rlShisu;
  @BindView(R.id.rlStep)
  RelativeLayout rlStep;
  @BindView(R.id.rlCal)
  RelativeLayout rlCal;
  @BindView(R.id.rlTime)
  RelativeLayout rlTime;
  @BindView(R.id.date)
  TextView date;
  /**
   * Set by initView; initData reads it without a null check.
   */
  ExerciseData exercise;
  @BindView(R.id.listView)
  ListViewForScrollView listView;
  @BindView(R.id.txtDistance)
  TextView txtDistance;
  @BindView(R.id.txtTime)
  TextView txtTime;
  @BindView(R.id.txtCal)
  TextView txtCal;
  @BindView(R.id.txtStep)
  TextView txtStep;
  @BindView(R.id.txtPeisu)
  TextView txtPeisu;
  @BindView(R.id.txtCalories)
  TextView txtCalories;
  @BindView(R.id.txtHeart)
  TextView txtHeart;
  int exerciseType;
  @BindView(R.id.heartChart)
  PolyLineHeartDetailChart heartChart;
  @BindView(R.id.ivBack)
  ImageView mBackIv;
  DecimalFormat decimalFormat = new DecimalFormat("0.0");
  @BindView(R.id.txtAltitude)
  TextView txtAltitude;

  @Override
  protected void initData(Bundle savedInstanceState) {
    System.out.println("ExciseHeartDetailActivity initialize");
    // The second space-separated token of the date is the start time as hours and minutes, and
    // times are counted in minutes of the day. Example: a start of "08:30" and a duration of 1800
    // s give startTimes 510 and endtimes 540.
    int duration=exercise.getDuration();
    String[] times=exercise.getDate().split(" ");
    int startHour=Integer.valueOf(times[1].split(":")[0]);
    int startMin=Integer.valueOf(times[1].split(":")[1]);
    int startTimes=startHour*60+startMin;
    int endtimes=startTimes+duration/60;
    String userRole = MyApplication.userAccount;
    // heart rate records from ten minutes before to ten minutes after the exercise
    List<TenData> heartList = SqlHelper.getInstance().queryTenData(userRole
        , exercise.date.split(" ")[0],startTimes - 10,endtimes+10);
    // One-minute data covers only the exercise itself, 510 to 540 in the example, while the
    // ten-minute query above spans 500 to 550; both use the date token before the space as the
    // day.
    List<OneMinitueData> oneMinitueData= SqlHelper.getInstance().queryOneMinuteData(userRole, exercise.date.split(" ")[0],startTimes,endtimes);
    txtHeart.setText("--"+getString(R.string.TimesPerMin));
    // The label stays "--" unless ten-minute records exist; their mean is truncated by integer
    // division, so 70 and 71 average to 70.
    int count=0;int total=0;
    for(TenData data:heartList){
      total=total+data.heart;
      count++;
    }
    if(count!=0) {
      total = total / count;
      txtHeart.setText(total+""+getString(R.string.TimesPerMin));
    }
    List<Integer> minutes=new ArrayList<>();
    List<Integer> moments = new ArrayList<>();
    List<Integer> points =new ArrayList<>();
    // Either source is used alone when the other is empty; otherwise the ten-minute records are
    // copied into the list returned by the one-minute query, and the whole list is sorted.
    if (heartList != null && heartList.size() == 0) {
      for (OneMinitueData data : oneMinitueData) {
        points.add(data.getHeart());
      }
    } else if (oneMinitueData != null && oneMinitueData.size() == 0) {
      for (TenData data : heartList) {
        points.add(data.getHeart());
      }
    } else {
      // merge both sources and order them by moment
      for(TenData data:heartList){
        OneMinitueData oneMinitueData1=new OneMinitueData();
        oneMinitueData1.heart=data.heart;
        oneMinitueData1.moment=data.moment;
        oneMinitueData.add(oneMinitueData1);
      }
      Collections.sort(oneMinitueData, new Comparator<OneMinitueData>() {
        @Override
        public int compare(OneMinitueData o1, OneMinitueData o2) {
          // Ascending by moment.
          return o1.moment-o2.moment;
        }
      });
      for (OneMinitueData data : oneMinitueData) {
        points.add(data.getHeart());
      }
    }
    // minutes ends up equal to points and moments to 0..n-1, so the chart places samples by their
    // position in the list, not by their stored moment.
    for(int i=0;i<points.size();i++){
      minutes.add(0);
      moments.add(i);
      minutes.set(i,points.get(i));
    }

    heartChart.setDailyList(minutes,moments);
    if (MySharedPf.getInstance(getApplicationContext()).isImperialUnit()) {
      txtDistance.setText(decimalFormat.format(Utils.kmToMiles(exercise.getDistance()/1000))+ "");
    }else{
      txtDistance.setText(decimalFormat.format(exercise.getDistance()/1000)+ "");
    }

    txtStep.setText(exercise.getStep()+"");
    txtCalories.setText(exercise.getCalories()+"");
    txtTime.setText(exercise.getDuration()/3600+":"+exercise.getDuration()%3600/60);
    // A positive distance guards the divisions below.
    if(exercise.getDistance()>0f){
      DecimalFormat format=new DecimalFormat("0.0",new DecimalFormatSymbols(
          Locale.ENGLISH));
      float time=0.0f;
      float speed=0.0f;
      if(MySharedPf.getInstance(getApplicationContext()).isImperialUnit()){
        time=exercise.getDuration()/60f/(Utils.kmToMiles(exercise.getDistance())/1000);
        // Speed is units per hour: 5000 m in 1800 s gives 5 / 0.5 = 10.0.
        speed=Utils.kmToMiles(exercise.getDistance()) /1000 /(exercise.getDuration()/3600f);

      }else{
        time=exercise.getDuration()/60f/(exercise.getDistance()/1000);
        speed=exercise.getDistance()/1000/(exercise.getDuration()/3600f);
      }
      // pace in minutes per unit; the decimal digit is shown as seconds
      String pace=String.valueOf(format.format(time));

      // As on the map screen, 6.5 minutes per unit becomes 6'30".
      int hour=Integer.valueOf(pace.split("\\.")[0]);
      int min=(int) (Integer.valueOf(pace.split("\\.")[1])*6 );
      txtPeisu.setText(hour+"'"+min+"\"");
      sSpeed.setText(decimalFormat.format(speed));
    }
    // Lap records are looked up by the full date string, including the time.
    List<SingleCircleData> lists2=SqlHelper.getInstance().querySingleCircleData(MyApplication.userAccount, exercise.getDate());
    CircleStaticAdapter adapter=new CircleStaticAdapter(getApplicationContext(),lists2);
    listView.setAdapter(adapter);
  }

  @OnClick(R.id.ivBack)
  public void onViewClick(View view) {
      finish();
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_exciseheartdetail);
    ButterKnife.bind(this);
    // Defaults to type 0 when the extra is missing.
    exerciseType=getIntent().getIntExtra("type", 0);
    exercise=(ExerciseData) getIntent().getSerializableExtra("exercise");
    date.setText(exercise.getDate());
    // Types 0 to 2 show the step text. Type 3 hides the step row but keeps its space. Type 4 removes
    // the distance, pace, speed and step rows entirely.
    switch (exerciseType){
      case 0:
      case 1:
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
    
    heartChart.setBottomText(exercise.getDuration());
  }

  @Override
  protected void clearSharedFile() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }
}
