/*
 * Shows the bracelet settings as one list whose rows are maps in datalist, and turns each row tap
 * into a dialog, a child screen or a short byte packet written to the Bluetooth LE service reached
 * through the application object. A setting chosen here is saved to the private preferences file
 * named by STORE_NAME, then copied into its row's "value" entry, then sent to the device, which
 * keeps preferences, rows and device in step. onCreate must build the rows, then the adapter, then
 * run initTable, which seeds first-run defaults and fills the rows from preferences. syncData
 * resends the clock and the stored settings in one burst, while broadcast receivers and
 * onActivityResult refresh rows changed elsewhere.
 */
package com.tallera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blebracelet.sportsDB;
import com.tallera.dfu.DfuUpgradeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes itself as app.settingsActivity in onCreate; most methods dereference app.mainActivity
 * and its mBluetoothLeService without a null check, so both must already be set when those methods
 * run.
 */
public class SportsSettingsActivity extends Activity {
    /**
     * Each ITEM_ value is a row index in datalist as built by setData, so inserting or reordering
     * rows there means moving these numbers too. Indexes 0, 3, 6, 12 and 15 are group header rows
     * and have no constant. The click handler switches on these values, and the row updates use
     * them directly as list indexes.
     */
    public static final int ITEM_BLUETOOTH=1;       //bluetooth
    public static final int ITEM_SYNC=2;             //sync data
    public static final int ITEM_PRESENT=4;          //present
    public static final int ITEM_WISH=5;             //blessing
    public static final int ITEM_TELIN=7;            //incoming call remind
    public static final int ITEM_MSGIN=8;            //message remind
    public static final int ITEM_PROMPT_SIT=9;       //sedentary reminder
    public static final int ITEM_PROMPT_MEAD=10;     //drugs reminder
    public static final int ITEM_ALERT_TIME=11;      //custom reminder
    public static final int ITEM_HEIGHT=13;          //Height
    public static final int ITEM_WEIGHT=14;          //Weight
    public static final int ITEM_DISPLAY_TIME=16;	//display time
    public static final int ITEM_FINDME=17;   	    //find me
    public static final int ITEM_RESET=18;           //Factory Reset
    /**
     * Indexes 19 and 20 hold only while USE_V20 makes setData add the shutdown row; without that
     * row the about row sits at 19 and no row exists at 20.
     */
    public static final int ITEM_SHUTDOWN=19;        //Shut down Device
    public static final int ITEM_VERSION=20;         //about


    /**
     * Names the private SharedPreferences file used by every read and write here, and also serves
     * as the boolean key that initTable sets once it has written the first-run defaults.
     */
    public static final String STORE_NAME = "bleSettings";
    private Context mContext = null;
    /**
     * Request code for the device search screen; onActivityResult has no case for 2, so that
     * screen's result is not read here.
     */
    private static final int REQUEST_SELECT_DEVICE = 2;
    public static final int REQUEST_SETTINGS = 3;


    /**
     * When true, setData inserts the shutdown row, which is what keeps ITEM_SHUTDOWN and
     * ITEM_VERSION at their stated indexes.
     */
    public static final Boolean USE_V20 = true;

    MyApplication app;
    sAdapter adapter;
    IntentFilter bleIntent;
    bleOnReceiver bleReceiver;

    /**
     * Built-in choice lists; onCreate replaces these and both prompt arrays with resource arrays
     * before any row is filled, so the indexes saved under "present" and "wish" address the
     * resource arrays.
     */
    private String[] content_present = {"关闭","祝爸爸","祝妈妈","祝爷爷","祝奶奶",
            "祝老公","祝老婆","祝兄弟","祝姐妹","祝好基友","祝闺蜜","祝萌妹子","祝大叔","祝女王","祝女汉子", "祝儿子", "祝女儿"};
    private String[] content_wish = {"关闭","生日快乐","身体健康","减肥成功","福寿安康","学业有成",
            "步步高升","一帆风顺","心想事成","马上有钱","笑口常开","开心快乐","越长越帅 "};

    /**
     * Indexed by the stored sitInterval and meadInterval values; index 0 means off and is shown
     * with the settings_off string rather than read from these arrays.
     */
    public String[] prompt_sit=	{"关闭","45分钟","1小时","2小时","3小时","4小时"};
    public String[] prompt_mead={"关闭","1小时","2小时","3小时","4小时","5小时","6小时","7小时","8小时","9小时","10小时","11小时","12小时"};
    /**
     * Rows in display order; each map carries itemTitle, value, unit and imagehead, which
     * sAdapter.getView reads without null checks. splitList holds the same map objects as
     * datalist, but only for the header rows.
     */
    public List<Map<String, Object>> datalist;
    private List<Map<String, Object>> splitList;

    /**
     * Spinner index shared by the wish and present dialogs: each dialog resets it from preferences
     * when it opens and its OK handler reads it, so the value belongs to whichever dialog was
     * opened last.
     */
    public static int content_id=0;

    private ListView list;
    ProgressBar mProgressBar;



    /**
     * Rewrites only the Bluetooth row, and only for the two GATT actions compared by exact string;
     * other actions reaching this receiver change nothing.
     */
    private final BroadcastReceiver mBluetoothStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.tallera.activity.ACTION_GATT_CONNECTED".equals(action)) {
                Map<String,Object>item;
                // Index ITEM_BLUETOOTH is 1, the row right after the first header.
                item= datalist.get(ITEM_BLUETOOTH);
                item.put("value", getString(R.string.bluetooth_connected));
                adapter.notifyDataSetChanged();
            } else if ("com.tallera.activity.ACTION_GATT_DISCONNECTED".equals(action)) {
                Map<String,Object>item;
                item= datalist.get(ITEM_BLUETOOTH);
                item.put("value", getString(R.string.bluttooth_disconnect));
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the filter for mBluetoothStatusReceiver; the two action strings must match exactly
     * those used by the sender of the broadcasts.
     */
    private static IntentFilter mUpdateBluetoothStatus() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallera.activity.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tallera.activity.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    /**
     * Maps the service's numeric connection state to row text: 0 disconnected, 1 connecting, 2
     * connected, following the case comments. Any other number leaves the text unchanged, although
     * the adapter is still refreshed. Nothing happens before setData has created datalist or while
     * the service reference is null.
     */
    public void UpdateBTStatus(){
        if (datalist!=null){
           if (app.mainActivity.mBluetoothLeService!=null){
                Map<String,Object>item;
                item= datalist.get(ITEM_BLUETOOTH);
                switch (app.mainActivity.mBluetoothLeService.mConnectionState)
                {
                    case 0:   //disconnected
                        item.put("value", getString(R.string.bluetooth_disconect));
                        break;
                    case 1:   //connecting
                        item.put("value", getString(R.string.bluetooth_connecting));
                        break;
                    case 2:   //connected
                        item.put("value", getString(R.string.bluetooth_connected));
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_settings);
        datalist= new ArrayList<Map<String, Object>>();
        splitList= new ArrayList<Map<String, Object>>();
        // The progress bar starts hidden; nothing in this class makes it visible again.
        mProgressBar=(ProgressBar)findViewById(R.id.mProgressBar);
        mProgressBar.setVisibility(View.INVISIBLE);
        bleReceiver = new bleOnReceiver();
        bleIntent = new IntentFilter("com.tallera.activity.USER_ACTION");
        bleIntent.addAction("com.tallera.blenet");
        bleIntent.addAction("com.tallera.sync");
        // Both receivers live from here until onDestroy. Broadcasts registered without a handler
        // are delivered on the main thread after onCreate returns, so datalist and adapter exist
        // by the time onReceive runs.
        registerReceiver(bleReceiver, bleIntent);
        registerReceiver(mBluetoothStatusReceiver,mUpdateBluetoothStatus());
        // mContext is the application context; setData and the dialog texts read strings through
        // it, so it has to be set before setData runs.
        mContext = getApplicationContext();
        app = (MyApplication)getApplicationContext();
        app.settingsActivity=this;

        // The resource arrays replace the inline ones before initTable indexes them with stored
        // values.
        prompt_sit = getResources().getStringArray(R.array.longtimesit);
        prompt_mead = getResources().getStringArray(R.array.medicine);
        content_present=getResources().getStringArray(R.array.present);
        content_wish=getResources().getStringArray(R.array.wish);
        list = (ListView)findViewById(R.id.list_settings);

        // setData must run before the adapter is built, and initTable after it, because initTable
        // and updateFindMeUI call adapter.notifyDataSetChanged.
        setData();
        adapter = new sAdapter(SportsSettingsActivity.this, datalist,splitList);
        list.setAdapter(adapter);
        // position is compared with the ITEM_ constants because they equal row indexes. Header
        // rows never arrive here, since sAdapter.isEnabled disables them, and rows with no case,
        // such as ITEM_VERSION, do nothing when tapped.
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                switch (position) {
                    case ITEM_RESET:
                        factory_reset();
                        break;
                    case ITEM_SHUTDOWN:
                        shutdown_device();
                        break;
                    case ITEM_SYNC:
                    	syncData();
                    	break;
                    case ITEM_TELIN:
                    	setTelIncome();
                    	break;
                    case ITEM_MSGIN:
                    	setMsgIncome();
                    	break;
                    case ITEM_HEIGHT:
                    	setHeight();
                    	break;
                    case ITEM_WEIGHT:
                    	setWeight();
                    	break;
                    case ITEM_WISH:
                    	setWish();
                    	break;
                    case ITEM_PRESENT:
                        setPresent();
                    	break;
                    case ITEM_DISPLAY_TIME:
                        setDisplayTime();
                    	break;
                    case ITEM_ALERT_TIME:
                        setAlertTime();
                    	break;
                    case ITEM_FINDME:
                        setFindMe();
                    	break;
                    case ITEM_PROMPT_SIT:
                        setSitPrompt();
                    	break;
                    case ITEM_PROMPT_MEAD:
                        setMeadPrompt();
                    	break;
                    case ITEM_BLUETOOTH:
                        // Any exception thrown while opening the search screen is swallowed, for
                        // example the NullPointerException from a null service reference, and the
                        // tap then has no effect.
                        try {
                            connectDevice();
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    default:
                        break;

                }

            }
        });
        initTable();
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in onCreate.
        unregisterReceiver(bleReceiver);
        unregisterReceiver(mBluetoothStatusReceiver);
    }

    public void onResume() {
        super.onResume();
        // Sets the title shown by mainActivity each time this screen comes back to the foreground.
        app.mainActivity.setTitleName(getString(R.string.setting_activity_title));
    }


    /**
     * Lets outside code replace the text of the Bluetooth row (code 1) or the sync row (code 2)
     * with msg; any other code is ignored. The code numbers equal ITEM_BLUETOOTH and ITEM_SYNC.
     */
    void updateUI(int whichUpdate,String msg)
    {
        switch (whichUpdate){
        case 1:  //bluetooth
            datalist.get(ITEM_BLUETOOTH).put("value", msg);
            adapter.notifyDataSetChanged();
        	break;
        case 2:  //sync
            datalist.get(ITEM_SYNC).put("value", msg);
            adapter.notifyDataSetChanged();
            break;
        default:
        	break;
        }
    }

    void connectDevice(){
        // Clears the service's mStopAutoConnect flag before the search screen opens;
        // deviceFirmwareUpdate does the same, and onActivityResult sets the flag back to true only
        // for request 13.
        app.mainActivity.mBluetoothLeService.mStopAutoConnect=false;
        Intent newIntent = new Intent(SportsSettingsActivity.this, SearchActivity.class);
        startActivityForResult(newIntent, REQUEST_SELECT_DEVICE);
    }



    /**
     * Asks for confirmation, and only OK acts: it sends the two-byte command 0xB6 0x5A, wipes the
     * local sports database and clears the today screen's data. No isConnected check is made, so
     * the local data is cleared whatever the connection state.
     */
    void factory_reset()
    {
        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(getString(R.string.settings_sure_delete))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                byte[] dt=new byte[2];
                                // 0xB6 is outside the signed byte range, hence the explicit cast;
                                // the stored byte keeps the bit pattern 0xB6, which Java reads as
                                // -74.
                                dt[0]=(byte) 0xB6;   //factory reset
                                dt[1]=0x5A;
                                app.mainActivity.mBluetoothLeService.writeData(dt);
                                sportsDB.getInstance(getApplicationContext()).factory_reset();
                                // app.todayActivity is dereferenced without a null check, so it
                                // must already exist when OK is pressed.
                                app.todayActivity.clearTodayData();
                            }
                        })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show();

    }


    /**
     * Opens the firmware upgrade screen with request code 13; onActivityResult sets
     * mStopAutoConnect back to true for code 13 whatever result code comes back.
     */
    void deviceFirmwareUpdate()
    {
        app.mainActivity.mBluetoothLeService.mStopAutoConnect=false;
        Intent newIntent = new Intent(SportsSettingsActivity.this, DfuUpgradeActivity.class);
        startActivityForResult(newIntent, 13);
    }

    void shutdown_device()
    {
        // Only a connected device gets the confirmation dialog, whose OK sends 0x5B 0x5A.
        // Otherwise a dialog just reports the missing connection, and its OK button only closes
        // it.
        if (app.mainActivity.mBluetoothLeService.isConnected())
        {
            new AlertDialog.Builder(SportsSettingsActivity.this)
                    .setTitle(getString(R.string.txt_shutdown_prompt))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    byte[] dt=new byte[2];
                                    dt[0]=0x5B;   //shut down device
                                    dt[1]=0x5A;
                                    app.mainActivity.mBluetoothLeService.writeData(dt);
                                }
                            })
                    .setNegativeButton(getString(R.string.dialog_cancel), null)
                    .show();
        }
        else
        {
            new AlertDialog.Builder(SportsSettingsActivity.this)
                    .setTitle(getString(R.string.txt_bt_disconnected))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .show();
        }
    }


    /**
     * Does nothing, and shows nothing, unless the service reports a connection. Otherwise it marks
     * the sync row as syncing and writes a fixed series of packets, each a one-byte opcode
     * followed by its payload: date, time, weekday, then the stored wish, present, sit and
     * medicine reminders, weight, height, display time, alert time and find-me state, and finally
     * four opcodes with no payload. Each stored value is read with a fallback, so a missing key
     * still produces a packet. The sync row is not reset here; only updateUI and initTable rewrite
     * it.
     */
    void syncData(){
         if (app.mainActivity.mBluetoothLeService.isConnected())
         {
             // The initial contents are placeholders; all five bytes are overwritten below before
             // the first write.
             byte date[]={1,2,3,4,5};
             SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);

             Map<String,Object>item;
             item= datalist.get(ITEM_SYNC);
             item.put("value", mContext.getString(R.string.syncing));
             adapter.notifyDataSetChanged();

             date[0]=8;   //current date
             Time now = new Time();
             now.setToNow();
             // The year goes out big-endian in two bytes, high byte year/256 and low byte
             // year%256; a low byte above 127 survives the cast as its bit pattern.
             date[1]=(byte) (now.year / 256);
             date[2]=(byte) (now.year % 256);
             // Time.month counts from 0, so 1 is added to send months 1 to 12; monthDay is already
             // 1-based.
             date[3]=(byte) (1 + now.month); //year,month,date
             date[4]=(byte)  (now.monthDay);
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[4];
             date[0]=9;   //current time
             Time now4 = new Time();
             now4.setToNow();
             // Hour is in 24-hour form, 0 to 23, as kept by android.text.format.Time.
             date[1]=(byte)  (now4.hour);
             date[2]=(byte)  (now4.minute);
             date[3]=(byte)  (now4.second);
             app.mainActivity.mBluetoothLeService.writeData(date);


             date=new byte[2];
             date[0]=42;   //week day
             Time t = new Time();
             t.setToNow();
             // Time.weekDay runs from 0 for Sunday to 6 for Saturday.
             date[1]=(byte) t.weekDay;
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[2];
             // The wish and present packets carry the spinner index saved by setWish and
             // setPresent, not the text.
             int v = settings.getInt("wish",0);
             date[0]=27;   //wish
             date[1]=(byte) v;
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[2];
             v = settings.getInt("present",0);
             date[0]=28;   //present
             date[1]=(byte) v;
             app.mainActivity.mBluetoothLeService.writeData(date);

             
             // The interval goes out in one byte, and start and end each as a big-endian pair of
             // bytes: a stored 510 is sent as 1, 254. Values above 65535 lose their upper bits in
             // the cast.
             date=new byte[6];
             date[0]=30;   //sedentary reminder
             date[1]=(byte) settings.getInt("sitInterval",0);
             int vs=settings.getInt("sitStartTime",0);
             date[2]=(byte) (vs/256);
             date[3]=(byte) (vs%256);
             int ve=settings.getInt("sitEndTime",0);
             date[4]=(byte) (ve/256);
             date[5]=(byte) (ve%256);
             app.mainActivity.mBluetoothLeService.writeData(date);
             
             date=new byte[6];
             date[0]=31;   //drugs reminder
             date[1]=(byte) settings.getInt("meadInterval",0);
             vs=settings.getInt("meadStartTime",0);
             date[2]=(byte) (vs/256);
             date[3]=(byte) (vs%256);
             ve=settings.getInt("meadEndTime",0);
             date[4]=(byte) (ve/256);
             date[5]=(byte) (ve%256);
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[2];
             // Weight and height fall back to 65 and 165. setWeight stores weights above 127 as
             // negative ints, and this cast restores the same byte: a stored -56 goes out as 0xC8,
             // which is 200.
             v = settings.getInt("bodyWeight",65);
             date[0]=5;   //body weight
             date[1]=(byte) v;
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[2];
             v= settings.getInt("bodyHeight", 165);
             date[0]=4;   //body height
             date[1]=(byte) v;
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[2];
             // Display time falls back to 5 here.
             v= settings.getInt("displayTime", 5);
             date[0]=11;   //display time
             date[1]=(byte) v;
             app.mainActivity.mBluetoothLeService.writeData(date);

             date=new byte[3];
             date[0]=12;   //alert time

             // SWAlertTime true means the alert is off, matching the off-labelled checkbox in
             // setAlertTime; in that case both bytes are 0xFF, as setAlertTime also sends.
             // Otherwise the saved hour and minute go out, with 12:00 as the fallback.
             Boolean val = settings.getBoolean("SWAlertTime", true);
             if (!val) {
                 v = settings.getInt("AlertTimeHour", 12);
                 date[1] = (byte) v;
                 v = settings.getInt("AlertTimeMinute", 0);
                 date[2]=(byte) v;
             }
             else {
                          date[1]=(byte) 0xFF;
                          date[2]=(byte) 0xFF;
             }
              app.mainActivity.mBluetoothLeService.writeData(date);

              date=new byte[2];
             date[0]=10;   //find me
             // Same find-me encoding as refFindMe: 1 for on, 2 for off.
             val = settings.getBoolean("FindMe",false);
             if (val)
                 date[1]=1;
             else
                 date[1]=2;
             app.mainActivity.mBluetoothLeService.writeData(date);

             // Four final one-byte opcodes with no payload, with 23 written twice; they are always
             // sent in this order, after the settings above.
             byte[] dt=new byte[1];
             dt[0]=25;
             app.mainActivity.mBluetoothLeService.writeData(dt);

             dt=new byte[1];
             dt[0]=23;
             app.mainActivity.mBluetoothLeService.writeData(dt);

             dt=new byte[1];
             dt[0]=23;
             app.mainActivity.mBluetoothLeService.writeData(dt);

             dt=new byte[1];
             dt[0]=21;
             app.mainActivity.mBluetoothLeService.writeData(dt);

         }
    }


     /**
      * Shows a spinner of wish texts preselected with the saved index. Nothing changes until OK,
      * which saves the index, shows its text in the wish row and sends opcode 27 with the index,
      * without a connection check. The saved index must be below the length of content_wish,
      * because content_wish[content_id] is read directly.
      */
     void setWish() {
    	 LayoutInflater inflater = getLayoutInflater();
         final View layout = inflater.inflate(R.layout.select_wish_layout,
                 (ViewGroup) findViewById(R.id.select_wish_dialog));
         TextView txt=(TextView) layout.findViewById(R.id.text_select_number);
         // The leading spaces indent the label inside the dialog layout.
         txt.setText("    "+mContext.getString(R.string.wish_text_title)+":");
       Spinner spin=(Spinner) layout.findViewById(R.id.Spinner1);

        ArrayAdapter<String> adapter_s = new ArrayAdapter<String>(SportsSettingsActivity.this,
        android.R.layout.simple_spinner_item, content_wish);
        adapter_s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter_s);

        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        // Resets the shared content_id from preferences so that an earlier present dialog's choice
        // does not leak into this one.
        content_id = settings.getInt("wish", 0);
        spin.setSelection(content_id);

         // The spinner can also report its initial selection through this listener; either way
         // content_id equals the visible selection by the time OK is pressed.
         spin.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
             @Override
             public void onItemSelected(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {

                 content_id = arg2;
             }
             @Override
             public void onNothingSelected(AdapterView<?> arg0) {
             }
         });

        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.wish_select_prompt))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences settings =  getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // commit writes synchronously, so the new index is on disk before
                                // the row and the device are updated.
                                editor.putInt("wish", content_id);
                                editor.commit();

                                Map<String,Object>item;
                                item= datalist.get(ITEM_WISH);
                                item.put("value", content_wish[content_id]);
                                adapter.notifyDataSetChanged();

                                byte[] dt=new byte[2];
                                dt[0]=27;   //wish
                                // The index goes out as one byte, so this encoding only holds for
                                // lists of up to 256 entries.
                                dt[1]=(byte) content_id;
                                app.mainActivity.mBluetoothLeService.writeData(dt);

                            }
                        })
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }


    /**
     * Same flow as setWish, but with the present list, the "present" key, the present row and
     * opcode 28.
     */
    void setPresent() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.select_wish_layout,
                (ViewGroup) findViewById(R.id.select_wish_dialog));
        TextView txt=(TextView) layout.findViewById(R.id.text_select_number);
        txt.setText("    "+mContext.getString(R.string.settings_present)+":");
        Spinner spin=(Spinner) layout.findViewById(R.id.Spinner1);
        ArrayAdapter<String> adapter_s = new ArrayAdapter<String>(SportsSettingsActivity.this,
                android.R.layout.simple_spinner_item, content_present);
        adapter_s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter_s);


        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        // Resets the shared content_id from the saved present index, so a value left over from the
        // wish dialog is not used.
        content_id = settings.getInt("present", 0);
        spin.setSelection(content_id);


        spin.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                content_id = arg2;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.wish_select_prompt))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("present", content_id);
                                editor.commit();

                                Map<String,Object>item;
                                item= datalist.get(ITEM_PRESENT);
                                item.put("value", content_present[content_id]);
                                adapter.notifyDataSetChanged();
                                byte[] dt=new byte[2];
                                dt[0]=28;   //present
                                dt[1]=(byte) content_id;
                                app.mainActivity.mBluetoothLeService.writeData(dt);

                            }})
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }

    /**
     * Reads a whole number of centimetres on OK. Empty input closes the dialog silently; values
     * outside 10 to 255 only show the bodyheight_alarm box and leave the stored height alone; text
     * that is not an int makes Integer.valueOf throw NumberFormatException, which is not caught
     * here. The 255 ceiling keeps the value inside one unsigned byte for opcode 4.
     */
    void setHeight() {

        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.input_dialog_layout,
                (ViewGroup) findViewById(R.id.input_dialog));
        TextView txt=(TextView) layout.findViewById(R.id.text_input_number);
        txt.setText("    "+mContext.getString(R.string.settings_height)+":");
        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.dialog_input))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EditText num =(EditText) layout.findViewById(R.id.edit_input_number);
                                String st=num.getText().toString();
                                if (!st.equals("")) {
                                	int a = Integer.valueOf(st);
                                	// For example 180 passes the check, is stored as 180 and shown
                                	// as 180cm.
                                	if (a >= 10 && a <= 255) {
                                        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putInt("bodyHeight", a);
                                        editor.commit();
                                        Map<String, Object> item;
                                        item = datalist.get(ITEM_HEIGHT);
                                        item.put("value", Integer.toString(a) + "cm");
                                        adapter.notifyDataSetChanged();

                                        byte[] dt = new byte[2];
                                        dt[0] = 4;   //body height
                                        // Heights above 127 become negative Java bytes but keep
                                        // their bit pattern, so 180 goes out as 0xB4.
                                        dt[1] = (byte) a;
                                        app.mainActivity.mBluetoothLeService.writeData(dt);
                                    }
                                   else
                                	   showAlertBox(getString(R.string.str_prompt),getString(R.string.bodyheight_alarm));
                                }
                            }})
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }
    
    /**
     * Same input flow as setHeight, for kilograms in 10 to 255, with the weight key, the weight
     * row, the bodyweight_alarm message and opcode 5.
     */
    void setWeight() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.input_dialog_layout,
                (ViewGroup) findViewById(R.id.input_dialog));
        TextView txt=(TextView) layout.findViewById(R.id.text_input_number);
        txt.setText("    "+mContext.getString(R.string.settings_weight)+":");
        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.dialog_input))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EditText num =(EditText) layout.findViewById(R.id.edit_input_number);
                                if (!num.getText().toString().equals("")) {
                                    int x = Integer.valueOf(num.getText().toString());
                                    if (x >= 10 && x <= 255) {
                                        // a is the signed byte form of the input, and that is what
                                        // gets stored: 200 is saved as -56 while the row shows the
                                        // typed "200kg". The byte cast in syncData turns -56 back
                                        // into 0xC8.
                                        byte a = Integer.valueOf(num.getText().toString()).byteValue();
                                        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putInt("bodyWeight", a);
                                        editor.commit();

                                        Map<String, Object> item;
                                        item = datalist.get(ITEM_WEIGHT);
                                        // The row shows the typed text, not the parsed number, so
                                        // input such as 070 is shown as 070kg while 70 is stored.
                                        item.put("value", num.getText().toString() + "kg");
                                        adapter.notifyDataSetChanged();

                                        byte[] dt = new byte[2];
                                        dt[0] = 5;   //body weight
                                        dt[1] = a;
                                        app.mainActivity.mBluetoothLeService.writeData(dt);
                                    }
                                    else
                                    	showAlertBox(getString(R.string.str_prompt),getString(R.string.bodyweight_alarm));
                                }  
                            }})
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }


    /**
     * Shows a one-button info dialog whose button only closes it; the three numeric inputs use it
     * to report out-of-range values.
     */
    private void showAlertBox(String heading, String mgs) {
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(mgs);
        alertbox.setTitle(heading);
        alertbox.setIcon(android.R.drawable.ic_dialog_info);
        alertbox.setNeutralButton("Ok",
                   new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface arg0, int arg1) {
        }
      });
      alertbox.show();
		
	}


    /**
     * Same input flow as setHeight, accepting 3 to 255 seconds, stored under displayTime, shown
     * with an "s" suffix and sent as opcode 11.
     */
    void setDisplayTime() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.input_dialog_layout,
                (ViewGroup) findViewById(R.id.input_dialog));
        TextView txt=(TextView) layout.findViewById(R.id.text_input_number);
        txt.setText("    "+mContext.getString(R.string.settings_display_time)+":");
        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.dialog_input))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EditText num =(EditText) layout.findViewById(R.id.edit_input_number);
                                if (!num.getText().toString().equals("")) {
                                    int a = Integer.valueOf(num.getText().toString());
                                    if (a >= 3 && a <= 255) {

                                        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putInt("displayTime", a);
                                        editor.commit();

                                        Map<String, Object> item;
                                        item = datalist.get(ITEM_DISPLAY_TIME);
                                        // The typed text is shown as entered, so 007 appears as
                                        // 007s while 7 is stored and sent.
                                        item.put("value", num.getText().toString() + "s");
                                        adapter.notifyDataSetChanged();

                                        byte[] dt = new byte[2];
                                        dt[0] = 11;   //display time
                                        dt[1] = (byte) a;
                                        app.mainActivity.mBluetoothLeService.writeData(dt);
                                    }
                                    else
                                    	showAlertBox(getString(R.string.str_prompt),getString(R.string.display_time_alarm));
                                }   
                            }})
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }

    /**
     * Opens a 24-hour time picker with an off checkbox, both preset from preferences. The checkbox
     * is checked when SWAlertTime is true, which here means the alert is off. OK saves the switch
     * together with the picked hour and minute, even while off, so unchecking later starts from
     * the last time picked.
     */
    void setAlertTime() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.time_dialog_layout,
                (ViewGroup) findViewById(R.id.time_dialog));
        TextView txt=(TextView) layout.findViewById(R.id.text_input_time);
        txt.setText("    "+mContext.getString(R.string.settings_alert_time)+":");

        TimePicker picker=(TimePicker) layout.findViewById(R.id.timePickerAlert);
        picker.setIs24HourView(true);

        SharedPreferences s = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        Boolean al=s.getBoolean("SWAlertTime",true);

        CheckBox chk=(CheckBox) layout.findViewById(R.id.checkBoxAlert);
        chk.setText(getString(R.string.settings_off));
        chk.setChecked(al);

        // The picker is preset to the stored time, or 0:00 if the keys are missing.
        picker.setCurrentHour(s.getInt("AlertTimeHour",0));
        picker.setCurrentMinute(s.getInt("AlertTimeMinute",0));

        new AlertDialog.Builder(SportsSettingsActivity.this)
                .setTitle(mContext.getString(R.string.dialog_input))
                .setView(layout)
                .setPositiveButton(mContext.getString(R.string.dialog_ok),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                TimePicker timepicker=(TimePicker) layout.findViewById(R.id.timePickerAlert);
                                CheckBox cbAlert=(CheckBox) layout.findViewById(R.id.checkBoxAlert);

                                SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                                Boolean sw=cbAlert.isChecked();
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("SWAlertTime", sw);
                                editor.putInt("AlertTimeHour", timepicker.getCurrentHour());
                                editor.putInt("AlertTimeMinute", timepicker.getCurrentMinute());
                                editor.commit();

                                Map<String, Object> item;
                                item = datalist.get(ITEM_ALERT_TIME);
                                if (!sw) {
                                    // Hour and minute are not zero-padded, so 7:05 is shown as
                                    // 7:5.
                                    String st=Integer.toString(timepicker.getCurrentHour())+":"+Integer.toString(timepicker.getCurrentMinute());
                                    item.put("value", st);
                                }
                                else
                                {
                                                    item.put("value", mContext.getString(R.string.settings_off));
                                }
                                adapter.notifyDataSetChanged();

                                // 0xFF for hour and minute switches the alert off
                                byte[] dt=new byte[3];
                                dt[0]=12;   //alert time
                                // The ternary selects the off marker or the picked value before
                                // the byte cast; hours 0 to 23 and minutes 0 to 59 fit without
                                // wrapping.
                                dt[1]=(byte) (sw?0xFF:timepicker.getCurrentHour());
                                dt[2]=(byte) (sw?0xFF:timepicker.getCurrentMinute());
                                app.mainActivity.mBluetoothLeService.writeData(dt);

                            }})
                .setNegativeButton(mContext.getString(R.string.dialog_cancel),
                        null)
                .show();
    }
    

    /**
     * Flips the call-reminder flag; a missing key counts as on, so the first tap without stored
     * defaults turns it off. When the new value is on, FindMe is forced on as well, matching
     * setFindMe's refusal to turn find-me off while a reminder is on; turning the reminder off
     * leaves FindMe unchanged. refFindMe then redraws the find-me row and resends the find-me
     * packet.
     */
    void setTelIncome() {//Telephone:
         SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
         Boolean val = settings.getBoolean("telIncome", true);
         val=!val;
         SharedPreferences.Editor editor = settings.edit();
         editor.putBoolean("telIncome", val);
         editor.commit();

        // Reads back the value committed just above, so the test equals val; the second commit is
        // what persists the FindMe change.
        if(settings.getBoolean("telIncome",true)) {
            editor.putBoolean("FindMe", true);
        }
         editor.commit();

         Map<String,Object>item;
         item= datalist.get(ITEM_TELIN);
         if (val)
             item.put("value",  mContext.getString(R.string.settings_on));
         else
             item.put("value",  mContext.getString(R.string.settings_off));
         
         adapter.notifyDataSetChanged();

         refFindMe();

    }

    /**
     * Same flow as setTelIncome, applied to the message reminder flag msgIncome and its row.
     */
    void setMsgIncome() {
        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        Boolean val = settings.getBoolean("msgIncome", true);
        val=!val;
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("msgIncome", val);
        editor.commit();

        if(settings.getBoolean("msgIncome",true)) {
            editor.putBoolean("FindMe", true);
        }
        editor.commit();

        Map<String,Object>item;
        item= datalist.get(ITEM_MSGIN);
        if (val)
            item.put("value",  mContext.getString(R.string.settings_on));
        else
            item.put("value",  mContext.getString(R.string.settings_off));

        adapter.notifyDataSetChanged();

        refFindMe();
    }

    /**
     * Reads FindMe and FindMeSound, redraws the find-me row from both, and sends opcode 10 with 1
     * for on and 2 for off, without a connection check. FindMeSound only changes the row text; no
     * sound flag is sent here.
     */
    void refFindMe(){
        byte[] dt=new byte[2];

        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        Boolean vala=settings.getBoolean("FindMe", false);
        Boolean valb=settings.getBoolean("FindMeSound", false);
        updateFindMeUI(vala,valb);
        dt[0]=10;   //find me
        if (vala)
            dt[1]=1;
        else
            dt[1]=2;
        app.mainActivity.mBluetoothLeService.writeData(dt);

    }

    /**
     * Joins the find-me on/off text and the sound on/off text with two spaces, with one branch for
     * each of the four flag combinations.
     */
    void updateFindMeUI(Boolean bFindme,Boolean bSound)
    {
        String stmsg;
        if (bFindme&&bSound)
        {
            stmsg=mContext.getString(R.string.txt_findme_on)+ "  "+ mContext.getString(R.string.txt_findme_sound_on);
        }
        else if (bFindme&&(!bSound)) {
            stmsg=mContext.getString(R.string.txt_findme_on)+ "  "+ mContext.getString(R.string.txt_findme_sound_off);
        }
        else if ((!bFindme)&&bSound) {
            stmsg= mContext.getString(R.string.txt_findme_off)+ "  "+ mContext.getString(R.string.txt_findme_sound_on);
        }
        else
            stmsg=mContext.getString(R.string.txt_findme_off)+ "  "+ mContext.getString(R.string.txt_findme_sound_off);

        Map<String,Object>item;
        item= datalist.get(ITEM_FINDME);
        item.put("value", stmsg);
        adapter.notifyDataSetChanged();

    }

    /**
     * Presets both checkboxes from preferences. On OK, unchecking find-me while msgIncome or
     * telIncome is on (missing keys count as on) only shows the findme_off_prompt message, and
     * neither flag is saved, not even a changed sound box. Every other case saves both flags.
     * refFindMe runs in all cases, so the device receives the stored state, which after a refusal
     * is the old one.
     */
    void setFindMe() {
        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.findme_dialog_layout,
                (ViewGroup) findViewById(R.id.findme_dialog));
        Boolean bla= settings.getBoolean("FindMe", false);
        CheckBox chka=(CheckBox)layout.findViewById(R.id.checkBoxFindMe);
        chka.setChecked(bla);
        Boolean blb= settings.getBoolean("FindMeSound", false);
        CheckBox chkb=(CheckBox) layout.findViewById(R.id.checkBoxAlertSound);
        chkb.setChecked(blb);

        AlertDialog.Builder builder=new AlertDialog.Builder(SportsSettingsActivity.this);
        builder.setTitle(mContext.getString(R.string.settings_findme)).setView(layout);

        builder.setPositiveButton(mContext.getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
                        CheckBox chka=(CheckBox)layout.findViewById(R.id.checkBoxFindMe);
                        CheckBox chkb=(CheckBox) layout.findViewById(R.id.checkBoxAlertSound);
                        if (!chka.isChecked()) {
                            // find me can only be switched off while call and message reminders are off
                            Boolean val1 = settings.getBoolean("msgIncome", true);
                            Boolean val2 = settings.getBoolean("telIncome", true);
                            if (val1 || val2) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SportsSettingsActivity.this);
                                builder.setMessage(getString(R.string.findme_off_prompt));
                                builder.setPositiveButton(getString(R.string.dialog_ok), null);
                                builder.setTitle(getString(R.string.settings_findme));
                                AlertDialog dialog2 = builder.create();
                                dialog2.show();
                            } else {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("FindMe", chka.isChecked());
                                editor.putBoolean("FindMeSound", chkb.isChecked());
                                editor.commit();
                            }
                        } else {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("FindMe", chka.isChecked());
                            editor.putBoolean("FindMeSound", chkb.isChecked());
                            editor.commit();
                        }
                        // Runs after either branch, so the row and the device reflect preferences,
                        // not the checkbox state.
                        refFindMe();
                    }
                });

        builder.setNegativeButton(mContext.getString(R.string.dialog_cancel),null).show();


    }
    /**
     * Sends opcode 6 with payload 0xAA only when the call reminder is on, a missing key counting
     * as on; otherwise nothing is written.
     */
    void SendTelIn() {
    	SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
      Boolean val = settings.getBoolean("telIncome", true);
      if (val) {
         byte[] dt=new byte[2];
         dt[0]=6;   //incoming call
         dt[1]=(byte) 0xAA;
         app.mainActivity.mBluetoothLeService.writeData(dt);
      }
    }

    /**
     * Same as SendTelIn, with opcode 7 and the msgIncome flag.
     */
    void SendMsgIn() {
    	SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
       Boolean val = settings.getBoolean("msgIncome", true);
       if (val) {
          byte[] dt=new byte[2];
          dt[0]=7;   //incoming message
          dt[1]=(byte) 0xAA;
          app.mainActivity.mBluetoothLeService.writeData(dt);
       }
    }
    /**
     * Request codes 11 and 12 make onActivityResult refresh the sit and medicine rows from
     * preferences, so whatever those screens saved is what gets shown.
     */
    void setSitPrompt() {
        startActivityForResult(new Intent(SportsSettingsActivity.this, SitPromptActivity.class), 11);
    }
    void setMeadPrompt() {
    	startActivityForResult(new Intent(SportsSettingsActivity.this, MeadPromptActivity.class), 12);
    }



    /**
     * resultCode and data are ignored, so a cancelled child screen still triggers a refresh from
     * preferences. Each stored interval is cast to byte and used as an index into its prompt
     * array, 0 showing settings_off; for example a sitInterval of 2 shows prompt_sit[2]. A stored
     * interval must be below the array length, or the lookup throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:   //sit
              Map<String,Object>item;
             item= datalist.get(ITEM_PROMPT_SIT);

              int  value= (byte) getSharedPreferences(STORE_NAME, MODE_PRIVATE).getInt("sitInterval",0);
              if (value==0)
                item.put("value", mContext.getString(R.string.settings_off));
              else
                  item.put("value", prompt_sit[value]);
             adapter.notifyDataSetChanged();
                break;
            case 12:   //mead
                Map<String,Object>item1;
                item1= datalist.get(ITEM_PROMPT_MEAD);

                value= (byte) getSharedPreferences(STORE_NAME, MODE_PRIVATE).getInt("meadInterval", 0);
                if (value==0)
                    item1.put("value",  mContext.getString(R.string.settings_off));
                else
                    item1.put("value", prompt_mead[value]);
                adapter.notifyDataSetChanged();
                break;
          case 13:   //device update
                // Request 13 comes from deviceFirmwareUpdate; automatic reconnection is stopped
                // again once the upgrade screen returns.
                app.mainActivity.mBluetoothLeService.mStopAutoConnect=true;
                break;
            default:
                break;
        }
    }





    /**
     * Builds every row in display order, which fixes the ITEM_ indexes. Header rows are also added
     * to splitList, so sAdapter draws them with the group layout and disables them. Most values
     * set here are placeholders that initTable replaces from preferences; the reset and shutdown
     * rows keep their text. Each row needs all four keys that sAdapter reads.
     */
    private void setData() {
        //setup listview ui data

//equipment
    Map<String,Object> mp= new HashMap<String,Object>();
        // Header row: it carries the same four keys as a data row so getView can read them, with a
        // blank value and unit.
        mp.put("itemTitle", mContext.getString(R.string.settings_wirless));
        mp.put("imagehead",R.drawable.bluetooth);
        mp.put("unit", " ");
        mp.put("value", " ");
        datalist.add(mp);
        splitList.add(mp);

        Map<String,Object> map= new HashMap<String,Object>();
        map.put("imagehead",R.drawable.bluetooth);
        map.put("itemTitle", mContext.getString(R.string.settings_bluetooth));
        map.put("unit", " ");
        // Index 1, ITEM_BLUETOOTH; initTable overwrites this text only when the service exists.
        map.put("value", mContext.getString(R.string.bluttooth_disconnect));
        datalist.add(map);

        Map<String,Object> map1= new HashMap<String,Object>();
        map1.put("itemTitle", mContext.getString(R.string.settings_sync));//itemTitle,value,unit
        map1.put("unit", " ");
        map1.put("value", mContext.getString(R.string.no_sync));
        map1.put("imagehead",R.drawable.sync_a);
        datalist.add(map1);



//present
        Map<String,Object> mp1= new HashMap<String,Object>();
        mp1.put("itemTitle", mContext.getString(R.string.settings_wish_bar));
        mp1.put("unit", " ");
        mp1.put("value", " ");
        mp1.put("imagehead",R.drawable.bluetooth);
        datalist.add(mp1);
        splitList.add(mp1);

        Map<String,Object> map2= new HashMap<String,Object>();
        map2.put("itemTitle", mContext.getString(R.string.settings_present));
        map2.put("unit", " ");
        // Placeholder value; initTable replaces it with the entry for the saved present index.
        map2.put("value", "爸爸");
        map2.put("imagehead",R.drawable.settings_present);
        datalist.add(map2);

        Map<String,Object>map3= new HashMap<String,Object>();
        map3.put("itemTitle", mContext.getString(R.string.settings_wish));
        map3.put("unit", " ");
        map3.put("value", "生日快乐");
        map3.put("imagehead",R.drawable.settings_wish);
        datalist.add(map3);



        //communication
        Map<String,Object> mp2= new HashMap<String,Object>();
        mp2.put("itemTitle", mContext.getString(R.string.settings_commsetup));
        mp2.put("unit", " ");
        mp2.put("value", " ");
        mp2.put("imagehead",R.drawable.bluetooth);
        datalist.add(mp2);
        splitList.add(mp2);



        //telIncome
        Map<String,Object>map4= new HashMap<String,Object>();
        map4.put("itemTitle", mContext.getString(R.string.settings_telincome));
        map4.put("value", mContext.getString(R.string.settings_off));
        map4.put("unit", " ");
        map4.put("imagehead",R.drawable.telincome);
        datalist.add(map4);

        //MsgIncome
        Map<String,Object>map5= new HashMap<String,Object>();
        map5.put("itemTitle", mContext.getString(R.string.settings_msgincome));
        map5.put("value", mContext.getString(R.string.settings_off));
        map5.put("unit", " ");
        map5.put("imagehead",R.drawable.msgincome);
        datalist.add(map5);

        Map<String,Object> map6= new HashMap<String,Object>();
        map6.put("itemTitle", mContext.getString(R.string.settings_sit_text));
        map6.put("value", mContext.getString(R.string.settings_off));
        map6.put("unit", " ");
        map6.put("imagehead",R.drawable.settings_sit);
        datalist.add(map6);

        Map<String,Object> map7= new HashMap<String,Object>();
        map7.put("itemTitle", mContext.getString(R.string.settings_mead_text));
        map7.put("value", mContext.getString(R.string.settings_off));
        map7.put("unit", " ");
        map7.put("imagehead", R.drawable.settings_medicine);
        datalist.add(map7);

        Map<String,Object> map8= new HashMap<String,Object>();
        map8.put("itemTitle", mContext.getString(R.string.settings_alert_time));
        map8.put("unit", " ");
        map8.put("value", "6:30");
        map8.put("imagehead",R.drawable.alarm_time);
        datalist.add(map8);

        Map<String,Object> mp3= new HashMap<String,Object>();
        mp3.put("itemTitle", mContext.getString(R.string.settings_userparam));
        mp3.put("unit", " ");
        mp3.put("value", " ");
        mp3.put("imagehead",R.drawable.bluetooth);
        datalist.add(mp3);
        splitList.add(mp3);

        Map<String,Object>map9= new HashMap<String,Object>();
        map9.put("itemTitle",  mContext.getString(R.string.settings_height));
        map9.put("value", "165cm");
        map9.put("unit", " ");
        map9.put("imagehead",R.drawable.body_height);
        datalist.add(map9);

        Map<String,Object>map10= new HashMap<String,Object>();
        map10.put("itemTitle",  mContext.getString(R.string.settings_weight));
        map10.put("value","65Kg");
        map10.put("unit", " ");
        map10.put("imagehead", R.drawable.body_weight);
        datalist.add(map10);


        Map<String,Object>mp4= new HashMap<String,Object>();
        mp4.put("itemTitle", mContext.getString(R.string.settings_systemsetup));
        mp4.put("unit", " ");
        mp4.put("value", " ");
        mp4.put("imagehead",R.drawable.bluetooth);
        datalist.add(mp4);
        splitList.add(mp4);

        Map<String,Object>map11= new HashMap<String,Object>();
        map11.put("itemTitle",  mContext.getString(R.string.settings_display_time));
        map11.put("unit", " ");
        map11.put("value", "10s");
        map11.put("imagehead",R.drawable.display_time);
        datalist.add(map11);

        Map<String,Object>map12= new HashMap<String,Object>();
        map12.put("itemTitle", mContext.getString(R.string.settings_findme));
        map12.put("value", mContext.getString(R.string.settings_off));
        map12.put("unit", " ");
        map12.put("imagehead", R.drawable.findme);
        datalist.add(map12);

          Map<String,Object>map13= new HashMap<String,Object>();
            map13.put("itemTitle", mContext.getString(R.string.settings_factoryreset));
            map13.put("value", mContext.getString(R.string.settings_delete_prompt));
            map13.put("unit", " ");
            map13.put("imagehead", R.drawable.settings_reset);
            datalist.add(map13);

            // The shutdown row takes index 19 only when USE_V20 is true. The map14 declared in
            // this block is scoped to it and is separate from the about row's map14 below.
            if (USE_V20) {
                Map<String, Object> map14 = new HashMap<String, Object>();
                map14.put("itemTitle", mContext.getString(R.string.settings_shutdown));
                map14.put("value", getString(R.string.txt_shutdown_value));
                map14.put("unit", " ");
                map14.put("imagehead", R.drawable.settings_poweroff);
                datalist.add(map14);
            }


        // Its empty value is replaced by the app's version name in initTable, and stays empty if
        // that lookup fails.
        Map<String,Object>map14= new HashMap<String,Object>();
        map14.put("itemTitle", mContext.getString(R.string.settings_about));
        map14.put("value", "");
        map14.put("unit", " ");
        map14.put("imagehead", R.drawable.settings_version);
        datalist.add(map14);

    }

    /**
     * On the first run, when the STORE_NAME flag is absent or false, it writes a full set of
     * defaults and sets the flag, so this happens only once until the preferences file is cleared.
     * It then copies stored values into the rows and refreshes the adapter once at the end. It
     * must run after setData, after the resource arrays are loaded and after the adapter exists.
     */
    void initTable()
    {
        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        Boolean val  = settings.getBoolean(STORE_NAME, false);
        if (!val)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(STORE_NAME,true);
            editor.putString("sync", "no");
            editor.putInt("wish", 0);
            editor.putInt("present", 0);
            editor.putInt("displayTime",10);
            editor.putInt("AlertTimeHour", 0);
            editor.putInt("AlertTimeMinute", 0);
            editor.putBoolean("SWAlertTime",true);
            editor.putInt("sitInterval", 0);
            editor.putInt("sitStartTime",0);
            editor.putInt("sitEndTime", 0);
            editor.putInt("meadInterval",0);
            editor.putInt("meadStartTime",0);
            editor.putInt("meadEndTime", 0);
            editor.putInt("bodyHeight",165);
            editor.putInt("bodyWeight", 65);
            // Both reminders start off here, even though the reads below treat a missing key as
            // on.
            editor.putBoolean("telIncome", false);
            editor.putBoolean("msgIncome", false);
            editor.putBoolean("SWIMAPhone", true);
            editor.putString("IMAPhone", "0");
            editor.putBoolean("FindMe", false);
            editor.putInt("powersave", 4);
            editor.putBoolean("FindMeSound", false);
            editor.commit();
        }
        Map<String,Object>item;
        String st;
        boolean ib;
        int id;

        int value;

        // The Bluetooth row is only touched when the service exists; a state that is neither
        // connected nor disconnected is shown as connecting.
        if (app.mainActivity.mBluetoothLeService!=null) {
            item = datalist.get(ITEM_BLUETOOTH);
            if (app.mainActivity.mBluetoothLeService.isConnected())
                item.put("value", getString(R.string.bluetooth_connected));
            else if (app.mainActivity.mBluetoothLeService.isDisconnected())
                item.put("value", getString(R.string.bluetooth_disconect));
            else
                item.put("value", getString(R.string.bluetooth_connecting));
        }
        ib = settings.getBoolean("telIncome", true);  //telincome
        item = datalist.get(ITEM_TELIN);
        if (ib)
            item.put("value", mContext.getString(R.string.settings_on));
        else
            item.put("value", mContext.getString(R.string.settings_off));


        ib = settings.getBoolean("msgIncome", true);//msgIncome
        item = datalist.get(ITEM_MSGIN);
        if (ib)
            item.put("value", mContext.getString(R.string.settings_on));
        else
            item.put("value", mContext.getString(R.string.settings_off));


        item = datalist.get(ITEM_SYNC);
        // The "sync" key holds either the literal "no" from the first-run defaults, which becomes
        // the localized no_sync text, or any other string, which is shown as is.
        st = settings.getString("sync", getString(R.string.no_sync));
        if (st.equals("no"))
            st = getString(R.string.no_sync);
        item.put("value", st);

        Boolean vala,valsound;

        vala = settings.getBoolean("FindMe", false);
        valsound= settings.getBoolean("FindMeSound", false);
        updateFindMeUI(vala,valsound);

        // The saved wish and present indexes address the resource arrays loaded in onCreate and
        // must be within their lengths.
        id= settings.getInt("wish",0);
        item= datalist.get(ITEM_WISH);
        item.put("value", content_wish[id]);

        id= settings.getInt("present",0);
         item= datalist.get(ITEM_PRESENT);
         item.put("value", content_present[id]);


        // Display time falls back to 5 here, while the first-run defaults write 10.
        value= settings.getInt("displayTime",5);
        item= datalist.get(ITEM_DISPLAY_TIME);
         item.put("value",Integer.toString(value)+"s");

          value= settings.getInt("bodyHeight", 165);
         item= datalist.get(ITEM_HEIGHT);
         item.put("value", Integer.toString(value)+"cm");

        value= (byte)settings.getInt("bodyWeight", 65);
        item= datalist.get(ITEM_WEIGHT);
        item.put("value",Integer.toString(value)+"kg");

        // SWAlertTime true means off; otherwise hour and minute are shown unpadded, falling back
        // to 12:0 when the keys are missing.
        Boolean al=settings.getBoolean("SWAlertTime", true);
        item=datalist.get(ITEM_ALERT_TIME);
         if (al==false)
        {
            int h=settings.getInt("AlertTimeHour", 12);
            int m=settings.getInt("AlertTimeMinute", 0);
        item.put("value",Integer.toString(h)+":"+Integer.toString(m));
            }
         else
                    item.put("value",  mContext.getString(R.string.settings_off));

        // Same rule as in onActivityResult: 0 means off, and any other value indexes prompt_sit or
        // prompt_mead.
        value= (byte)settings.getInt("sitInterval", 0);
        item= datalist.get(ITEM_PROMPT_SIT);
        if (value==0)
            item.put("value",  mContext.getString(R.string.settings_off));
        else
            item.put("value", prompt_sit[value]);

        value= (byte)settings.getInt("meadInterval", 0);
        item= datalist.get(ITEM_PROMPT_MEAD);
        if (value==0)
            item.put("value", mContext.getString(R.string.settings_off));
        else
            item.put("value", prompt_mead[value]);



        PackageManager pm;
        String versionName;
        // Any failure while reading the package info, including
        // PackageManager.NameNotFoundException, is swallowed and leaves the about row empty.
        try {
            pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),0);
            versionName = pi.versionName;
              item= datalist.get(ITEM_VERSION);
             item.put("value", pi.versionName);
        } catch (Exception e) {
        }
        // One refresh covers all the row changes above.
        adapter.notifyDataSetChanged();

    }


    /**
     * Returns false for every key without calling super.onKeyDown, so Activity's own handling in
     * this method is skipped and the event is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){

            return false;
        }
        return false;
    }


    //define adapter
     public class sAdapter extends BaseAdapter {
        /**
         * listData is the activity's datalist itself, so row edits made through datalist appear
         * after notifyDataSetChanged; splitData holds the header rows.
         */
        private LayoutInflater mInflater;
        private  List<Map<String, Object>> listData;
        private List<Map<String, Object>> splitData;
        public sAdapter(Context context, List<Map<String, Object>> list,List<Map<String, Object>> splitList ) {
            mInflater = LayoutInflater.from(context);
            this.listData=list;
            this.splitData=splitList;
        }
        @Override
        public int getCount() {
            // Always the current size of datalist, so rows added or removed there change the count
            // on the next refresh.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as its id.
            return position;
        }

        /**
         * contains compares maps with equals, which for HashMap means equal contents, so a data
         * row with the same four entries as a header would also be disabled.
         */
        @Override
        public boolean isEnabled(int position) {
            if (splitData.contains(listData.get(position))) { //group header items are not clickable
                return false;
            } else {
                return super.isEnabled(position);
            }
        }
        /**
         * initialize view object by layout.xml
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            //judge itemlayout
            View view = null;
            // A fresh view is inflated on every call and convertView is never reused, so a header
            // view can never be handed to a data row or the other way round.
            if (splitData.contains(listData.get(position))) { //group header item
                view = mInflater.inflate(R.layout.settings_group, null);
            } else {

                view = mInflater.inflate(R.layout.settings_items, null);
            }

            TextView title = ((TextView) view.findViewById(R.id.itemTitle));
            // toString on a missing key throws NullPointerException, so every row must carry
            // itemTitle, value and unit.
            String st=listData.get(position).get("itemTitle").toString();
            title.setText(st);

            TextView value= ((TextView) view.findViewById(R.id.value));
            st=listData.get(position).get("value").toString();
            value.setText(st);

            TextView unit= ((TextView) view.findViewById(R.id.unit));
            String st1=listData.get(position).get("unit").toString();
            unit.setText(st1);

            ImageView img=((ImageView) view.findViewById(R.id.imagehead));
            // imagehead must be an Integer drawable id; any other type fails this cast.
            Integer iid=(Integer) listData.get(position).get("imagehead");
            img.setImageResource(iid.intValue());


            return view;
        }
    }


}
