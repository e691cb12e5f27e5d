/*
 * Shows the user's profile page: nickname, avatar, BMI, a heart-rate range and the app version,
 * all read from shared preferences. It also shows up to two watch-face previews when the stored
 * dial-support flag is set. That flag is checked on every resume and when the device SDK reports
 * flag 199. Either check fetches an info JSON on an IO thread and hands its file list to the grid
 * adapter. Tapping a preview opens a popup whose send action downloads the face's layout and
 * resource lists, zips them into one ZwItem and gives it to the SDK. The fields uiFiles, baseUrl,
 * layoutUrl, resUrl and popupWindow carry state between these steps.
 */
package com.tallera.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.weather.bean.LayoutItem;
import com.android.weather.bean.ResItem;
import com.android.weather.bean.UIFile;
import com.android.weather.bean.XXXWE;
import com.android.weather.bean.ZwItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.MyGoalActivity;
import com.tallera.activity.MyInfoActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.HttpRequestor;
import com.tallera.tool.ToastBox;
import com.tallera.utils.AppUtils;
import com.tallera.utils.BitmapUtil;
import com.tallera.utils.Config;
import com.tallera.utils.Conversion;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.NetUtils;
import com.tallera.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：这是我的页面
 */

public class MineFragment extends ZLBaseFragment implements IHardSdkCallback {

    private MySharedPf sharedPf;

    private String tag2=MineFragment.class.getSimpleName();
    @BindView(R.id.mine_info_rl)
    RelativeLayout mInfoRl;
    @BindView(R.id.mine_goal_rl)
    RelativeLayout mGoalRl;
    @BindView(R.id.mine_bmi_rl)
    RelativeLayout mBMIRl;
    @BindView(R.id.mine_heart_rl)
    RelativeLayout mHeartRl;
    @BindView(R.id.mine_version_rl)
    RelativeLayout mVersionRl;
    @BindView(R.id.bibbbItemView)
    RelativeLayout bibbbItemView;
    @BindView(R.id.mine_face)
    ImageView mFace;
    @BindView(R.id.mine_nickname)
    TextView mNickName;
    @BindView(R.id.txtBMI)
    TextView txtBMI;
    @BindView(R.id.rzHeart)
    TextView rzHeart;
    @BindView(R.id.txtVersion)
    TextView txtVersion;
    @BindView(R.id.xxListView)
    GridView xxListView;
    @BindView(R.id.ivBiaoPan)
    ImageView ivBiaoPan;
    @BindView(R.id.ivBiaoPan2)
    ImageView ivBiaoPan2;
    @BindView(R.id.llBiaopan)
    LinearLayout llBiaopan;
    @BindView(R.id.MineFragmentParent)
    RelativeLayout MineFragmentParent;

    /**
     * Created by showDialPopup and used by prepareDial and sendDial, which lock it, register it as
     * the SDK's progress listener or dismiss it. It always refers to the most recently opened
     * popup.
     */
    XXPanPopupWindow popupWindow;
    /**
     * Replaced by showDial with the downloaded file list; every adapter method indexes this field.
     */
    List<UIFile> uiFiles=new ArrayList<>();
    /**
     * Server directory of the dial files, set by downloadDial; effect, layout and resource file
     * names are appended to it.
     */
    String baseUrl ="";
    /**
     * Assigned by prepareDial just before the zipped download is subscribed.
     */
    String layoutUrl ="";
    String resUrl ="";

    // 实际请求地址在执行时从 layoutUrl / resUrl 读取
    Observable layoutObservable=Observable.just(layoutUrl)
            .map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    // Runs when zip subscribes. If the body is empty this returns null, which
                    // RxJava 2's map turns into a NullPointerException, so the subscriber's error
                    // branch runs.
                    return loadLayoutItems( (String)o);
                }
            });
    /**
     * This is a cold chain like layoutObservable, so every subscription through zip issues a fresh
     * request.
     */
    Observable resObservable=Observable.just(resUrl)
            .map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    return loadResItems((String) o);
                }
            });

    /**
     * This is a blocking GET, so it runs only inside resObservable under subscribeOn(io). A
     * non-empty body is parsed as a JSON array of ResItem.
     */
    private  List loadResItems(String s) throws Exception {

        HttpRequestor requestor=new HttpRequestor();
        String GoHttpResult=requestor.doGet(resUrl);
        if(!TextUtils.isEmpty(GoHttpResult)){
            Gson gs=new Gson();
            List<ResItem> items=gs.fromJson(GoHttpResult, new  TypeToken<List<ResItem>>(){}.getType());
            return items;
        }
        return null;
    }


    /**
     * Called on the main thread by downloadDial's subscriber. A new adapter is built each time so
     * the grid rebinds to the fresh uiFiles.
     */
    private void showDial(XXXWE xxxwe) throws Exception {
        Log.d(tag2, "onCallbackResult: 收到回复内容");
        if (xxxwe != null) {
           uiFiles = xxxwe.getUi_files();

            Music2ListAdapter adapter= new Music2ListAdapter(getContext(),uiFiles);
            xxListView.setAdapter(adapter);
        }
    }




    /**
     * Same pattern as loadResItems, parsing the body as a JSON array of LayoutItem.
     */
    private  List loadLayoutItems( String urlString) throws Exception {
        HttpRequestor requestor=new HttpRequestor();
        String GoHttpResult=requestor.doGet(layoutUrl);
        if(!TextUtils.isEmpty(GoHttpResult)){
            Gson gs1=new Gson();
            List<LayoutItem> items=gs1.fromJson(GoHttpResult, new  TypeToken<List<LayoutItem>>(){}.getType());
            return items;

        }
        return null;
    }
    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    /**
     * Grid adapter over the fragment's uiFiles. It also owns the flow from tapping a preview to
     * sending that face to the device.
     */
    public class Music2ListAdapter extends BaseAdapter {
        private Context context;

        public Music2ListAdapter(Context context, List<UIFile> list) {
            this.context = context;
        }

        /**
         * For example, five files show two previews, one file shows one, and an empty list shows
         * none.
         */
        @Override
        public int getCount() {
            // 我的页只预览前两个表盘，全部表盘在 XXXWDeF
            return Math.min(2, uiFiles.size());
        }

        @Override
        public Object getItem(int i) {
            return uiFiles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;
            // Taken outside the recycling branch so the click listener captures this position's
            // file, not one from a row bound earlier.
            final UIFile uiFile=uiFiles.get(i);
            // Rows are inflated once and their holder is cached in the view tag, so ButterKnife
            // binding runs only on inflate and recycled views reuse it.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.xxitemwatch, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            BitmapUtil.loadImage(MyApplication.getAppContext(), baseUrl +uiFiles.get(i).getEffect_file(), holder.ivBiaoPan);


            // The listener is replaced on every bind, so a recycled row never sends the face of
            // its previous position.
            holder.ivBiaoPan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialPopup(i,uiFile,view);
                }
            });
            return view;
        }

        /**
         * Without a bound device only a toast appears. Otherwise a new popup previewing the effect
         * image replaces popupWindow, and its send callback starts prepareDial for this file.
         */
        final void showDialPopup(final int i, final UIFile uiFile, final View view) {
            if (!MyApplication.isBound) {
                Toast.makeText(getContext(), R.string.bracelet_notlink, Toast.LENGTH_LONG).show();
            }else{

                popupWindow = new XXPanPopupWindow(getActivity(), baseUrl + uiFiles.get(i).getEffect_file(), new XXPanPopupWindow.onSendData() {
                    @Override
                    public void send() {
                        prepareDial(uiFile);

                    }
                });
                popupWindow.showAtLocation(MineFragmentParent, Gravity.CENTER, 0, 0);
            }
        }

        /**
         * Both URLs must be assigned before the zip is subscribed, because the observables read
         * these fields when they run. Outside touch and focus are turned off so the popup stays
         * open during the transfer. Both downloads run on an IO thread and the combined result is
         * delivered on the main thread. Any failure, including a null list, reaches the error
         * consumer, which calls sendDial(null).
         */
        private  void prepareDial(final UIFile uiFile) {

            layoutUrl =baseUrl + uiFile.getLayout_file();
            resUrl =baseUrl + uiFile.getRes_file();
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            Observable.zip(layoutObservable,resObservable, new BiFunction(){
                @Override
                public Object apply(Object o, Object o2) throws Exception {
                    return buildZwItem((List<LayoutItem>) o, (List<ResItem>) o2);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            sendDial( o);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            sendDial(null);
                        }
                    });
        }

        /**
         * A ZwItem makes the popup the SDK's result listener before the transfer starts, so
         * progress reports reach it from the beginning, then progress is reset to zero. Null shows
         * the no-network toast and closes the popup.
         */
        private  void sendDial(Object o) throws Exception {

            if(o!=null){
                System.out.println("-------------传输文件------------");
                HardSdk.getInstance().setBiaoPanResultListener(popupWindow);
                HardSdk.getInstance().startSendBiaoPan((ZwItem) o);
                popupWindow.onPersent(0f);
            }else{
                Toast.makeText(MyApplication.getAppContext(), getString(R.string.noNet), Toast.LENGTH_LONG).show();
                popupWindow.dismiss();
            }
        }
        /**
         * Returns null unless both lists arrived. Inside zip that null itself raises an error, so
         * the error branch handles it.
         */
        ZwItem buildZwItem(List layoutItemList, List resItemList) throws Exception{
            if(layoutItemList!= null&&resItemList!= null){
                ZwItem zwItem = new ZwItem();
                zwItem.setLayoutItemList(layoutItemList);
                zwItem.setResItemList(resItemList);
                return zwItem;
            }
            return null;
        }

        /**
         * ButterKnife fills ivBiaoPan through the generated ViewHolder_ViewBinding when the row is
         * first inflated.
         */
        class ViewHolder {
            @BindView(R.id.ivBiaoPan)
            ImageView ivBiaoPan;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onSensorValue(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onResultReceived(int flag, boolean success, Object message) {
        Log.d(tag2, "onCallbackResult: 返回了回调 flag:"+flag);
        // 199：支持功能同步完成
        if(flag==199){
            Log.d(tag2, "onCallbackResult: 同步支持功能完成，判断是否支持表盘:"+MySharedPf.getInstance(activity).isDialSupported());
            if(MySharedPf.getInstance(activity).isDialSupported()){
                llBiaopan.setVisibility(View.VISIBLE);
                downloadDial();
            }else{
                llBiaopan.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onUpdateHrv(Hrv_data hrv_data) {

    }

    @Override
    public void onIntValue(int i, int i1) {

    }

    @Override
    public void onRecordData(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void onSleepData(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

    /**
     * baseUrl is set here, so it must happen before the adapter loads previews or prepareDial
     * builds file URLs. The info JSON is fetched on an IO thread. An empty body throws
     * NullPointerException, and the error consumer only logs it, leaving the grid as it was. The
     * try block covers only building the chain; request failures arrive through the error
     * consumer.
     */
    public void downloadDial(){
        Log.d(tag2, "onCallbackResult: 下载表盘");
        final String infoUrl = Config.SERVER_URL +  "/hpluswatch/fw/" +"171D/06/UI/" +  "171D_06_info.json";
        baseUrl = Config.SERVER_URL +  "/hpluswatch/fw/" +"171D/06/UI/" ;
        final HttpRequestor requestor=new HttpRequestor();
        try {

            Flowable.just(infoUrl)
                .map(new Function<String, XXXWE>() {
                    @Override
                    public XXXWE apply(String s) throws Exception {
                        Log.d(tag2, "initView: xxx:"+infoUrl);
                        String GoHttpResult=requestor.doGet(infoUrl);
                        XXXWE  xxxwe=null;
                        if(!TextUtils.isEmpty(GoHttpResult)){
                            Gson gs=new Gson();
                            xxxwe=gs.fromJson(GoHttpResult,XXXWE.class);
                            Log.d(tag2, "initView: xxxwe:"+xxxwe.toString());
                        }else{
                            throw new NullPointerException();
                        }
                        return xxxwe;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XXXWE>() {
                    @Override
                    public void accept(XXXWE xxxwe) throws Exception {
                        showDial(xxxwe);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable
                                                 accept) throws Exception {
                        logError(accept);

                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initViews() {
        Log.d
                (tag2, "initView: 创建页面");
        initLayoutView(R.layout.fragment_mine);
    }

    @Override
    protected void initData() {
        // Registered here and removed in releaseResources, so SDK results reach onResultReceived
        // only between those two calls.
        HardSdk.getInstance().setHardSdkCallback(this);
        // Every later read of preferences in this fragment goes through sharedPf, including
        // onResume and calculateBmi.
        sharedPf = MySharedPf.getInstance(getContext());
        if (!TextUtils.isEmpty(sharedPf.getUserName())) {
            mNickName.setText(sharedPf.getUserName());
        }
    }

    @Override
    protected void releaseResources() {
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    /**
     * Imperial values are converted to cm and kg first. BMI is then kg divided by the height in
     * metres squared, truncated to an int: 70 kg and 175 cm give 70 / 3.0625 = 22.86, shown as
     * "22". A stored value that doesn't parse as a float makes parseFloat throw
     * NumberFormatException.
     */
    public String calculateBmi() {
        boolean b = sharedPf.isImperialUnit();
        String cnyHeight = b ? Utils.feetInchesToCm(sharedPf.getHeight()) : sharedPf.getHeight();
        String cnyWeight = b ? Utils.poundsToKg(sharedPf.getWeight()) : sharedPf.getWeight();
        float weight = Float.parseFloat(cnyWeight);
        float hight = Float.parseFloat(cnyHeight);
        double pow = Math.pow(((double) hight) / 100.0d, 2);
        // Heights under 100 cm make the square truncate to 0. It is then replaced by 1, so the
        // weight itself is returned; 90 cm gives 0.81, treated as 1.
        if (((int) pow) == 0) {
            pow = 1.0d;
        }
        return String.valueOf((int) (((double) weight) / pow));
    }

    private String getHeartRateRange() {
        // age actually holds 220 minus the user's age in years, an estimated maximum heart rate.
        // The result is 60% to 75% of it, each truncated. A user aged 30 gets 190, so "114~142".
        int age = 220 - (Calendar.getInstance().get(Calendar.YEAR) - this.sharedPf.getBirthYear());
        double low = (double) age;
        double dd = low * 0.6d;
        double high = (double) age;
        return ((int) dd) + "~" + ((int) (high * 0.75d));
    }

    /**
     * Every profile value is re-read on each resume, so changes saved while the fragment was
     * paused appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        String headimage = sharedPf.getString("headimage");
        if (headimage != null) {
            // The avatar is stored as an encoded string and decoded to a bitmap before display.
            Bitmap bitmap = Conversion.stringToBitmap(headimage);
            this.mFace.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(sharedPf.getUserName())) {
            mNickName.setText(sharedPf.getUserName());
        }

        txtBMI.setText(calculateBmi());

        rzHeart.setText(getHeartRateRange());

        txtVersion.setText(""+AppUtils.getVersion(getContext()));

        // Whenever the flag is set, every resume downloads the dial info again and rebuilds the
        // grid.
        if(MySharedPf.getInstance(activity).isDialSupported()){
            llBiaopan.setVisibility(View.VISIBLE);
            downloadDial();
        }else{
            llBiaopan.setVisibility(View.GONE);
        }



    }

    /**
     * The BMI and heart rows only log, and the version row always shows the newest-version toast.
     * The dial row opens XXXWDeF only when a device is bound and the network is available;
     * otherwise a toast names what is missing.
     */
    @OnClick({R.id.mine_info_rl,R.id.mine_goal_rl,R.id.mine_bmi_rl,R.id.mine_heart_rl,R.id.mine_version_rl,R.id.bibbbItemView})
    public void onViewClicked(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.mine_info_rl:
                Log.d(tag2, "onViewClicked: 0");
                intent.setClass(activity, MyInfoActivity.class);
                startActivity(intent);
                return;
            case R.id.mine_goal_rl:
                Log.d(tag2, "onViewClicked: 1");
                intent.setClass(activity, MyGoalActivity.class);
                startActivity(intent);
                return;
            case R.id.mine_bmi_rl:
                Log.d(tag2, "onViewClicked: 2");
                return;
            case R.id.mine_heart_rl:
                Log.d(tag2, "onViewClicked: 3");
                return;
            case R.id.mine_version_rl:
                Log.d(tag2, "onViewClicked: 4");
                Toast.makeText(getContext(), getString(R.string.isNewestVersion), Toast.LENGTH_LONG).show();
                return;
            case R.id.bibbbItemView:
                if (!MyApplication.isBound) {
                    ToastBox.showToast(R.string.noconnect);
                    return;
                } else if (NetUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), XXXWDeF.class));
                    return;
                } else {
                    Utils.showToast(getContext(), getString(R.string.noNet));
                    return;
                }
            default:
                return;
        }
    }
}
