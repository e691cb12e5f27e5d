/*
 * Holds one HRV measurement as an ORMLite row in table hrvdata. ORMLite builds it through the
 * no-argument constructor and the setters; the app builds it from a device Hrv_data record plus a
 * timestamp. The second constructor copies each measurement across and joins the wave samples into
 * one comma-separated string, keeping the sample count beside it in wavelen. HrvDataDao stores,
 * lists, updates and deletes these rows.
 */
package com.tallera.ProductList.mydb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tallera.ProductList.rtk.Hrv_data;

import java.util.Date;

@DatabaseTable(tableName = "hrvdata")
public class HrvData {
    /**
     * Assigned by the database on insert; it stays null on an object built by either constructor
     * until ORMLite's create fills it in.
     */
    @DatabaseField(columnName = "id", generatedId = true, useGetSet = true)
    private Long id;
    /**
     * Unique column: the database refuses a second row with the same timestamp, so create throws
     * SQLException for it.
     */
    @DatabaseField(columnName = "c_time", useGetSet = true, unique = true)
    private Date time;
    @DatabaseField(columnName = "c_bpm", useGetSet = true)
    private int bpm;    // 脉率

    @DatabaseField(columnName = "c_ibi", useGetSet = true)
    private int ibi;

    @DatabaseField(columnName = "c_sdnn", useGetSet = true)
    private float sdnn;

    @DatabaseField(columnName = "c_rmssd", useGetSet = true)
    private float rmssd;

    @DatabaseField(columnName = "c_sdsd", useGetSet = true)
    private float sdsd;
    /**
     * The device's pnn20 and pnn50 land in pnntwo and pnnfive, and its LF and HF land in lfnorm
     * and hfnorm.
     */
    @DatabaseField(columnName = "c_pnntwo", useGetSet = true)
    private int pnntwo;
    @DatabaseField(columnName = "c_pnnfive", useGetSet = true)
    private int pnnfive;
    @DatabaseField(columnName = "c_lfnorm", useGetSet = true)
    private int lfnorm;
    @DatabaseField(columnName = "c_hfnorm", useGetSet = true)
    private int hfnorm;
    @DatabaseField(columnName = "c_lfhf", useGetSet = true)
    float lfhf;
    @DatabaseField(columnName = "c_breathing", useGetSet = true)
    float breathing;
    @DatabaseField(columnName = "c_signal", useGetSet = true)
    int signal;
    /**
     * Wave samples as text, for example "3,5,7", and wavelen holds how many samples were joined
     * into it.
     */
    @DatabaseField(columnName = "c_wave", useGetSet = true)
    String wave;
    @DatabaseField(columnName = "c_wavelen", useGetSet = true)
    int wavelen;

    /**
     * Needed by ORMLite, which creates an empty object and then fills each column through the
     * setters because every field is marked useGetSet.
     */
    public HrvData() {

    }

    /**
     * date becomes the unique c_time, so two records built with the same date collide when stored.
     */
    public HrvData(java.util.Date date, Hrv_data hrv_data) {
        time = date;
        bpm = hrv_data.bpm;
        ibi = hrv_data.ibi;
        sdnn = hrv_data.sdnn;
        rmssd = hrv_data.rmssd;
        sdsd = hrv_data.sdsd;
        pnntwo = hrv_data.pnn20;
        pnnfive = hrv_data.pnn50;
        lfnorm = hrv_data.LF;
        hfnorm = hrv_data.HF;
        lfhf = hrv_data.LFHF;
        breathing = hrv_data.breathing;
        signal = hrv_data.signal;
        // 波形数据以逗号分隔保存
        wave = String.valueOf(hrv_data.hrv_wave[0]);
        for (int i = 1; i < hrv_data.hrv_wave_len; i++) {
            wave += "," + String.valueOf(hrv_data.hrv_wave[i]);
        }
        wavelen = hrv_data.hrv_wave_len;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public float getBreathing() {
        return breathing;
    }

    public void setBreathing(float breathing) {
        this.breathing = breathing;
    }

    public int getHfnorm() {
        return hfnorm;
    }

    public void setHfnorm(int hfnorm) {
        this.hfnorm = hfnorm;
    }

    public int getIbi() {
        return ibi;
    }

    public void setIbi(int ibi) {
        this.ibi = ibi;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getLfhf() {
        return lfhf;
    }

    public void setLfhf(float lfhf) {
        this.lfhf = lfhf;
    }

    public int getLfnorm() {
        return lfnorm;
    }

    public void setLfnorm(int lfnorm) {
        this.lfnorm = lfnorm;
    }

    public int getPnnfive() {
        return pnnfive;
    }

    public void setPnnfive(int pnnfive) {
        this.pnnfive = pnnfive;
    }

    public int getPnntwo() {
        return pnntwo;
    }

    public void setPnntwo(int pnntwo) {
        this.pnntwo = pnntwo;
    }

    public float getRmssd() {
        return rmssd;
    }

    public void setRmssd(float rmssd) {
        this.rmssd = rmssd;
    }

    public float getSdnn() {
        return sdnn;
    }

    public void setSdnn(float sdnn) {
        this.sdnn = sdnn;
    }

    public float getSdsd() {
        return sdsd;
    }

    public void setSdsd(float sdsd) {
        this.sdsd = sdsd;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public int getWavelen() {
        return wavelen;
    }

    public void setWavelen(int wavelen) {
        this.wavelen = wavelen;
    }

    /**
     * Shows only bpm and time; the other measurements are not printed.
     */
    @Override
    public String toString() {
        return "HrvData{" +
                "bpm=" + bpm +
                ", time='" + time + '\'' +
                '}';
    }
}
