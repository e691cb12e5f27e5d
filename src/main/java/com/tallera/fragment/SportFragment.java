/*
 * Lists the current account's exercise records, opens a detail screen for each row, and lets a
 * long press clear a row's screenshot path. onCreateView binds the views, registers for EventBus
 * events, loads the list from SqlHelper and wires the row listeners. Later EventBus notices either
 * redraw the rows or reload the list, and every reload goes through message 100 on handler.
 * releaseResources reverses that setup, so it must come after onCreateView.
 */
package com.tallera.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.R;
import com.tallera.activity.ExciseDetailActivity;
import com.tallera.activity.ExciseGoogleMapDetailActivity;
import com.tallera.activity.ExciseHeartDetailActivity;
import com.tallera.activity.ExciseMapDetailActivity;
import com.tallera.adapter.HomeSportAdapter;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.eventbus.MapNotice;
import com.tallera.eventbus.OnInchChanged;
import com.tallera.eventbus.SyncStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SportFragment extends ZLBaseFragment {
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    /**
     * The field is replaced on every reload and each new list is handed to the adapter, so the row
     * listeners read the current list by position at click time.
     */
    List<ExerciseData> exerciseList;
    HomeSportAdapter adapter;
    @BindView(R.id.txtNoDataTip)
    TextView txtNoDataTip;
    @BindView(R.id.btnShot)
    Button btnShot;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = null;
                // Screen choice: type 4 or an empty screenshot path opens the heart detail.
                // Otherwise, connectState 0 with a bandMac that is non-empty and not equal to the
                // fixed literal opens the Google map detail, and anything else opens the other map
                // detail. For example, type 1 with a stored path and connectState 1 opens
                // ExciseMapDetailActivity.
                if (exerciseList.get(position).type == 4 || TextUtils.isEmpty(exerciseList.get(position).getScreenShortPath())) {
                    intent = new Intent(getActivity(),
                            ExciseHeartDetailActivity.class);
                } else if (MyApplication.connectState == 0 && !TextUtils.isEmpty(MyApplication.bandMac) && !MyApplication.bandMac.equals("中国")) {
                    intent = new Intent(getActivity(),
                            ExciseGoogleMapDetailActivity.class);
                } else {
                    intent = new Intent(getActivity(), ExciseMapDetailActivity.class);

                }
                // Both the type and the whole record go into the Intent, so ExerciseData must be
                // storable as an Intent extra.
                intent.putExtra("type", exerciseList.get(position).type);
                intent.putExtra("exercise", exerciseList.get(position));
                startActivity(intent);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows without a screenshot path ignore the long press but still return true. That
                // consumes the press, so no item click follows it.
                if (TextUtils.isEmpty(exerciseList.get(position).getScreenShortPath())) {
                    return true;
                }
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                build.setMessage(getString(R.string.isDelete));
                build.setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Deleting only clears the screenshot path and saves the record;
                                // the row stays in the list. After that, a tap on it opens the
                                // heart detail and a long press does nothing.
                                ExerciseData exerciseData = exerciseList.get(position);
                                exerciseData.setScreenShortPath(null);
                                SqlHelper.getInstance().saveExercise(exerciseData);
                                adapter.notifyDataSetChanged();
                            }
                        });
                build.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                build.show();

                return true;
            }
        });
    }

    @Override
    protected void releaseResources() {
        // Pending reload messages are removed first, so none runs after unbind has nulled the
        // views it touches.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // This matches the register in onCreateView; without it the bus would keep delivering
        // events to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_home_iteml, null);
        // Binding comes first because listview and txtNoDataTip are used in the lines below.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        exerciseList = SqlHelper.getInstance().queryExerciseData(MyApplication.userAccount, "");
        // This only shows the tip; hiding it again is left to the message-100 reload.
        if (exerciseList.size() == 0) {
            txtNoDataTip.setVisibility(View.VISIBLE);
        }
        adapter = new HomeSportAdapter(getContext(), exerciseList);
        listview.setAdapter(adapter);
        // initData needs listview bound and exerciseList loaded, because its listeners read both.
        initData();
        return view;
    }

    @Subscribe
    public void onIncOnInchChanged(OnInchChanged event) {

        // A unit change only redraws rows from the current list; it does not query again.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus event) {
        // The list reloads only after a sync finishes and while a band is bound. The 1500 ms delay
        // is queued as message 100, so a later updateNow can cancel and replace it.
        if (event.syncing) {
            return;
        }

        if (!MyApplication.isBound) {
            return;
        } else {
            handler.sendEmptyMessageDelayed(100, 1500);
        }

    }

    /**
     * Message 100 is the single reload path. It re-reads the list for MyApplication.userAccount,
     * hands the new list to the adapter and shows or hides the empty-data tip.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 100) {
                exerciseList = SqlHelper.getInstance().queryExerciseData(MyApplication.userAccount, "");
                adapter.setExerciseList(exerciseList);

                // With 0 records the tip is shown and with 3 it is hidden, so unlike onCreateView
                // this path can hide the tip once records appear.
                if (exerciseList.size() == 0) {
                    txtNoDataTip.setVisibility(View.VISIBLE);
                } else {
                    txtNoDataTip.setVisibility(View.GONE);
                }
            }
        }
    };

    @OnClick(R.id.btnShot)
    public void shot() {
        // Builds a record with a fixed date and a fixed list of track points, posts it on the bus,
        // closes the database, then queries again through getInstance.
        ExerciseData data = new ExerciseData();
        data.date = "2017-08-09 08:08";
        data.setLatLngs("[{\"longitude\":113.9192,\"latitude\":22.543346},{\"longitude\":113.91882,\"latitude\":22.54334},{\"longitude\":113.91834,\"latitude\":22.54335},{\"longitude\":113.91772,\"latitude\":22.543371},{\"longitude\":113.91696,\"latitude\":22.543398},{\"longitude\":113.9162,\"latitude\":22.543444},{\"longitude\":113.91542,\"latitude\":22.54354},{\"longitude\":113.9146,\"latitude\":22.543718},{\"longitude\":113.913734,\"latitude\":22.543983},{\"longitude\":113.91281,\"latitude\":22.544289},{\"longitude\":113.91187,\"latitude\":22.544588},{\"longitude\":113.91089,\"latitude\":22.544746},{\"longitude\":113.909904,\"latitude\":22.544727},{\"longitude\":113.90891,\"latitude\":22.544699},{\"longitude\":113.907906,\"latitude\":22.544685},{\"longitude\":113.90694,\"latitude\":22.544668},{\"longitude\":113.90599,\"latitude\":22.544695},{\"longitude\":113.905014,\"latitude\":22.544727},{\"longitude\":113.90414,\"latitude\":22.544893},{\"longitude\":113.90337,\"latitude\":22.545256},{\"longitude\":113.90274,\"latitude\":22.545769},{\"longitude\":113.902214,\"latitude\":22.546394},{\"longitude\":113.901695,\"latitude\":22.547037},{\"longitude\":113.90116,\"latitude\":22.547691},{\"longitude\":113.9006,\"latitude\":22.548346},{\"longitude\":113.89997,\"latitude\":22.54898},{\"longitude\":113.899345,\"latitude\":22.549597},{\"longitude\":113.89871,\"latitude\":22.550205},{\"longitude\":113.89812,\"latitude\":22.55079},{\"longitude\":113.897545,\"latitude\":22.551361},{\"longitude\":113.89695,\"latitude\":22.551968},{\"longitude\":113.89632,\"latitude\":22.552599},{\"longitude\":113.895676,\"latitude\":22.55324},{\"longitude\":113.89506,\"latitude\":22.55382},{\"longitude\":113.89449,\"latitude\":22.554344},{\"longitude\":113.89394,\"latitude\":22.554865},{\"longitude\":113.89342,\"latitude\":22.555384},{\"longitude\":113.8929,\"latitude\":22.55589},{\"longitude\":113.89239,\"latitude\":22.556356},{\"longitude\":113.89189,\"latitude\":22.556833},{\"longitude\":113.89137,\"latitude\":22.55733},{\"longitude\":113.89085,\"latitude\":22.557848},{\"longitude\":113.89035,\"latitude\":22.558342},{\"longitude\":113.88987,\"latitude\":22.558805},{\"longitude\":113.889404,\"latitude\":22.559246}]");
        EventBus.getDefault().post(data);

        SqlHelper.closeDatabase();
        exerciseList = SqlHelper.getInstance().queryExerciseData(MyApplication.userAccount, "");
        // The record is appended only to the in-memory list given to the adapter. Nothing here
        // saves it, so the next message-100 reload drops it unless something else stored it.
        exerciseList.add(data);
        adapter.setExerciseList(exerciseList);

    }

    @OnClick(R.id.btnStatic)
    public void statics() {
        // Opens ExciseDetailActivity with no extras.
        startActivity(new Intent(getActivity(), ExciseDetailActivity.class));
    }

    @Subscribe
    public void updateNow(MapNotice mapNotice) {
        System.out.println("map: -------receivemapNotice");
        // All pending messages are dropped first, so a delayed reload queued by
        // backgroundSyncStatus is replaced by this immediate one instead of running as well.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(100);
    }


}
