/*
 * Holds today's step totals for the current device. It uses a lazily created shared instance,
 * although the public constructor can still make separate ones that share nothing. Loading picks
 * one source: nothing if the last sync is from another day, else the per-device preferences
 * string, then today's database row, then an empty record. The step goal always comes from
 * MySharedPf. Saving writes the separate home-data fields and the serialized object.
 */
package com.tallera.impl;

import android.content.Context;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.StepInfos;
import com.tallera.app.MyApplication;
import com.tallera.utils.Conversion;
import com.tallera.utils.DeviceHomeDataSp;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

public class StepModelImpl  {
    public StepInfos stepInfos;

    Context context;
    SqlHelper sqlHelper;

    private DeviceHomeDataSp homeDataSp;

    public StepModelImpl(Context context) {
        this.context=context;
        sqlHelper = SqlHelper.getInstance();
        homeDataSp= DeviceHomeDataSp.getInstance(context);
    }

    private static StepModelImpl instance;

    /**
     * One shared instance, loaded on first use, so the home page and the device tab's reset work
     * on the same values.
     */
    public static StepModelImpl getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new StepModelImpl(context);
            instance.loadStepInfos();
        }
        return instance;
    }

    public StepInfos loadStepInfos(){
        long lastSyncDate=homeDataSp.getLastSyncDate();
        // A nonzero last sync date from another day resets the record; zero means never synced and
        // still reads storage.
        if(!TimeUtil.formatDay(lastSyncDate).equals(TimeUtil.getTodayDate())&&lastSyncDate!=0){
            stepInfos=new StepInfos();
        }else {
            String savedData=homeDataSp.getString(MyApplication.deviceAddress+"_devStep",null);
            stepInfos = (StepInfos) Conversion.stringToObject(savedData);
            if(stepInfos==null){
                stepInfos = SqlHelper.getInstance().queryStepInfos(MyApplication.userAccount, TimeUtil.getTodayDate());
            }
            if(stepInfos==null){
                stepInfos=new StepInfos();
            }
        }
        // Overwrites any goal held in the loaded object, so the value from MySharedPf always wins.
        stepInfos.stepGoal= MySharedPf.getInstance(context).getStepGoal();
        return stepInfos;
    }



    public void setDistance(float distance) {
        stepInfos.setDistance(distance);
    }

    public void  setCalories(int calories){
        stepInfos.setCalories(calories);
    }


    /**
     * The individual fields go to their own keys for readers of those values. The whole object
     * goes under the device-address key that loadStepInfos reads, using the address current at
     * call time.
     */
    public void saveStepInfos(){
        homeDataSp.setStep(stepInfos.step);
        homeDataSp.setDistance(stepInfos.distance);
        homeDataSp.setCalories(stepInfos.calories);
        homeDataSp.setStepGoal(stepInfos.stepGoal);
        String objStr= Conversion.objectToString(stepInfos);
        homeDataSp.putString(MyApplication.deviceAddress+"_devStep",objStr);
    }

    public void setStep(int step){
        stepInfos.setStep(step);
    }

    public int getStep() {
        return stepInfos.getStep();
    }

    public int getCalories() {
        return  stepInfos.getCalories();
    }

    public float getDistance() {
        return stepInfos.getDistance();
    }

}
