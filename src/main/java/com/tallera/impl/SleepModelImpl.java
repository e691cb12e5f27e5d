/*
 * Keeps today's sleep record for the current device and derives its timeline. All times are
 * minutes of the day, and differences that cross midnight wrap by 1440. loadSleepModel or
 * setSleepModel must run first, because every other method reads sleepModel. setTimePoints fills
 * the segment durations and start positions that updateStartSleep and getTotalDuration rely on.
 * saveSleepModel writes the record back under the same preferences key that loadSleepModel reads.
 */
package com.tallera.impl;

import android.content.Context;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.app.MyApplication;
import com.tallera.utils.Conversion;
import com.tallera.utils.DeviceHomeDataSp;
import com.tallera.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepModelImpl {

    public SleepModel sleepModel;
    Context context;

    private DeviceHomeDataSp homeDataSp;


    public SleepModelImpl(Context context) {
        this.context=context;
        homeDataSp= DeviceHomeDataSp.getInstance(context);
    }

    /**
     * Span runs from the start of the first segment (first point minus its duration) to the last
     * point. Example: first point 1410 with duration 30 gives start 1380; last point 420 gives 420
     * - 1380 = -960, plus 1440 = 480. Equal start and end count as 1440. The result is also stored
     * on the model.
     */
    private int calcTotalDuration() {
        int duration = 0;
        int timePoints[] = sleepModel.getTimePointArray();
        if (timePoints == null) return duration;
        int totolEnd = sleepModel.timePointArray[getTimePointArray().length - 1];
        int totalStart = sleepModel.timePointArray[0] - sleepModel.duraionTimeArray[0];
        duration = totolEnd - totalStart;
        if (duration <= 0) {
            duration = 1440 + duration;
        }
        sleepModel.setAllDurationTime(duration);
        return duration;
    }

    public SleepModel loadSleepModel(){
        long lastSyncDate=homeDataSp.getLastSyncDate();
        // A recorded sync from an earlier day means stored data is stale, so the record starts
        // empty. A zero date (never synced) still tries storage: first the per-device preferences
        // string, then today's database row for the user, then a new empty model.
        if(!TimeUtil.formatDay(lastSyncDate).equals(TimeUtil.getTodayDate())&&lastSyncDate!=0){
            sleepModel=new SleepModel();
        }else {
            String savedData=homeDataSp.getString(MyApplication.deviceAddress+"_devSleep",null);
            sleepModel = (SleepModel) Conversion.stringToObject(savedData);
            if(sleepModel==null){
                sleepModel = SqlHelper.getInstance().querySleepModel(MyApplication.userAccount, TimeUtil.getTodayDate());
            }
            if(sleepModel==null){
                sleepModel=new SleepModel();
            }
        }
        return sleepModel;
    }

    public void setSleepModel(SleepModel sleepModel) {
        this.sleepModel = sleepModel;
    }

    /**
     * Expects duraionTimeArray to already hold at least as many entries as timePoints, with entry
     * 0 set. Entry 0 is kept, and each later entry becomes the gap from the previous point.
     */
    public void setTimePoints(int[] timePoints) {
        sleepModel.timePointArray=timePoints;
        List<Integer> durationStartPos = new ArrayList<>();
        int dPos = (timePoints[0] - sleepModel.duraionTimeArray[0]);
        // The first segment's start wraps to the previous day: point 30 with duration 60 gives
        // -30, stored as 1410.
        if (dPos < 0) {
            dPos += 1440;
        }
        durationStartPos.add(dPos);
        for (int i = 1; i < timePoints.length; i++) {
            int point = timePoints[i];
            int durD = point - timePoints[i - 1];
            // A backwards step crosses midnight: previous point 1430 and point 20 give -1410 +
            // 1440 = 30. Equal points give 1440 % 1440 = 0.
            if (durD <= 0) {
                durD += 1440;
                durD = durD % 1440;
            }
            sleepModel.duraionTimeArray[i] = durD;

            // Segment i starts where the previous point ended, reduced into the 0..1439 range.
            int pos = timePoints[i - 1] % 1440;
            durationStartPos.add(pos);
        }
        sleepModel.setDurationStartPos(durationStartPos);
    }


    public void saveSleepModel(){
        String objString= Conversion.objectToString(sleepModel);
        homeDataSp.putString(MyApplication.deviceAddress+"_devSleep",objString);
    }

    public int getTotalDuration() {
         return calcTotalDuration();
    }

    public int getTotalTime() {
        return sleepModel.totalTime;
    }

    public int getLightTime() {
        return sleepModel.lightTime;
    }

    public int getDeepTime() {
        return sleepModel.deepTime;
    }

    public String getStartSleep() {
        return sleepModel.startSleep;
    }

    public void updateStartSleep() {
        // Needs durationStartPos filled, normally by setTimePoints; it formats the first segment's
        // start.
        sleepModel.startSleep=TimeUtil.minutesToTime(sleepModel.durationStartPos.get(0));
    }

    public String getEndSleep() {

        return sleepModel.endSleep;
    }

    public void updateEndSleep() {
        // End of sleep is the last time point, formatted the same way as the start.
        sleepModel.endSleep=TimeUtil.minutesToTime(sleepModel.timePointArray[sleepModel.timePointArray.length-1]);
    }

    public int[] getSleepStatusArray(){
        return sleepModel.getSleepStatusArray();
    }

    public List<Integer> getDurationStartPos(){
        return sleepModel.getDurationStartPos();
    }

    public int[] getTimePointArray(){
        return sleepModel.getTimePointArray();
    }

    public int[] getDurationTimeArray(){
        return sleepModel.getDuraionTimeArray();
    }

}
