/*
 * Lists watch faces and sends the chosen one to the band. onCreate downloads the info JSON on an
 * io thread, stores its ui_files list, and only then attaches the grid adapter, whose cells load
 * each entry's effect image. A tap opens an XXPanPopupWindow for that entry. The popup's send
 * callback downloads the layout and resource lists side by side, combines them into a ZwItem, and
 * hands that to HardSdk with the popup as the result listener. All download subscriptions share
 * one CompositeDisposable, which onDestroy disposes, and Back is refused while the popup class
 * reports a send in progress.
 */
package com.tallera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.weather.bean.LayoutItem;
import com.android.weather.bean.ResItem;
import com.android.weather.bean.UIFile;
import com.android.weather.bean.XXXWE;
import com.android.weather.bean.ZwItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.ProductList.HardSdk;
import com.tallera.R;
import com.tallera.entry.HttpRequestor;
import com.tallera.utils.BitmapUtil;
import com.tallera.utils.Config;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 全部表盘：从表盘服务器取列表，点一个在 XXPanPopupWindow 里预览，发送时取它的排包和资源文件，经
 * HardSdk 发给手环。我的页只预览其中两个（MineFragment）。
 */
public class XXXWDeF extends Activity {
    GridView xxListView;
    LinearLayout allLayout;

    /**
     * Every file name from the info JSON (effect image, layout list, resource list) is resolved
     * against this one prefix.
     */
    private final String baseUrl = Config.SERVER_URL + "/hpluswatch/fw/" + "171D/06/UI/";
    /**
     * Collects every subscription so that onDestroy can cancel pending downloads before their
     * callbacks reach a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts empty, so nothing can be tapped before the load finishes; on success it is replaced
     * as a whole by the downloaded list.
     */
    private List<UIFile> uiFiles = new ArrayList<>();
    XXPanPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxxwdef);
        ButterKnife.bind(this);
        xxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes uiFiles directly, since the adapter serves that list in order.
                showDialPopup(uiFiles.get(position));
            }
        });
        // If the info file cannot be fetched or parsed, the error is only printed, and the grid
        // stays without an adapter.
        disposables.add(load("171D_06_info.json", XXXWE.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(xxxwe -> {
                    uiFiles = ((XXXWE) xxxwe).getUi_files();
                    // The adapter is attached only once the list is present, so getCount reflects
                    // the downloaded entries.
                    xxListView.setAdapter(adapter);
                }, Throwable::printStackTrace));
    }

    /** One JSON file of the dial server, read off the main thread. */
    private Observable<Object> load(final String file, final Type type) {
        // fromCallable defers the HTTP GET until subscription, so subscribeOn(Schedulers.io())
        // runs both the request and the Gson parse off the main thread. Passing a Type lets the
        // same helper parse a plain class or a generic list built with TypeToken.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return new Gson().fromJson(new HttpRequestor().doGet(baseUrl + file), type);
            }
        });
    }

    private void showDialPopup(final UIFile uiFile) {
        // Each tap builds a new popup and replaces the field, and the send callback keeps the
        // uiFile that was tapped.
        popupWindow = new XXPanPopupWindow(this, baseUrl + uiFile.getEffect_file(), new XXPanPopupWindow.onSendData() {
            @Override
            public void send() {
                sendDial(uiFile);
            }
        });
        popupWindow.showAtLocation(allLayout, Gravity.CENTER, 0, 0);
    }

    private void sendDial(UIFile uiFile) {
        // zip emits only after both lists arrive, giving one ZwItem. If either download fails, the
        // whole chain goes to the error handler, which shows the no-network toast and closes the
        // popup.
        disposables.add(Observable.zip(load(uiFile.getLayout_file(), new TypeToken<List<LayoutItem>>() {}.getType()),
                load(uiFile.getRes_file(), new TypeToken<List<ResItem>>() {}.getType()), (layouts, res) -> {
                    ZwItem zwItem = new ZwItem();
                    zwItem.setLayoutItemList((List<LayoutItem>) layouts);
                    zwItem.setResItemList((List<ResItem>) res);
                    return zwItem;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zwItem -> {
                    // Uses whichever popup the field holds when the downloads finish, which is the
                    // one that started the send unless another tap has replaced it since.
                    HardSdk.getInstance().setBiaoPanResultListener(popupWindow);
                    HardSdk.getInstance().startSendBiaoPan(zwItem);
                    popupWindow.onPersent(0f);
                }, e -> {
                    Toast.makeText(this, R.string.noNet, Toast.LENGTH_LONG).show();
                    popupWindow.dismiss();
                }));
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return uiFiles.size();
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
        public View getView(int i, View view, ViewGroup parent) {
            // Views are recycled, so inflation happens only for a new cell. The image is loaded on
            // every call because a recycled cell may still show another dial.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.xxitemwatch, parent, false);
            }
            BitmapUtil.loadImage(XXXWDeF.this, baseUrl + uiFiles.get(i).getEffect_file(), (ImageView) view.findViewById(R.id.ivBiaoPan));
            return view;
        }
    };

    /** The back row: while a dial is being sent, stay (as ZLMainActivity does on Back). */
    void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // isSending is static on the popup class, so the check works without holding the popup
        // instance.
        if (XXPanPopupWindow.isSending) {
            Toast.makeText(this, R.string.sendingBiaoPanNoExit, Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first cancels in-flight downloads, so their handlers cannot touch the popup or
        // show a toast once the activity is gone.
        disposables.dispose();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
