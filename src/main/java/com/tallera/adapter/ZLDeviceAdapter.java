/*
 * Lists devices, one row per DeviceEntry, with the entry's name and address, a fixed band icon and
 * a state label. For each row it asks the application's band controller for its getAddress2 value.
 * The row shows the connected string when that value equals the entry's address, ignoring case;
 * all other rows show the not-linked string. setDeviceList only swaps the list reference, so new
 * rows appear after the caller calls notifyDataSetChanged.
 */
package com.tallera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.entry.DeviceEntry;

import java.util.List;

public class ZLDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceEntry> deviceList;

    public ZLDeviceAdapter(Context context, List<DeviceEntry> deviceList){
        this.context=context;
        this.deviceList=deviceList;
    }

    /**
     * Replaces the list without notifying the list view; a null list gives zero rows once the list
     * redraws.
     */
    public void setDeviceList(List<DeviceEntry> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList==null?0 :deviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        DeviceEntry deviceEntry =deviceList.get(i);
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.zl_item_device,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag() ;
        }

        // Every shown field is set on each call, because a recycled row still carries the previous
        // device's text.
        holder.tv_name.setText(deviceEntry.name);
        holder.tv_addr.setText(deviceEntry.addr);
        holder.iv_head.setBackgroundResource(R.mipmap.shouhuan);

        // The state is worked out again on every getView, so a change of connection shows only
        // when the list redraws this row. The comparison ignores letter case.
        if(MyApplication.getInstance().getBandController().getAddress2().
                equalsIgnoreCase(deviceEntry.addr)){
            holder.tv_state.setText(context.getString(R.string.connected));
        }else{
            holder.tv_state.setText(context.getString(R.string.notlink));
        }

        return view;
    }

    /**
     * Row views, bound by id once per inflated zl_item_device row and kept in the row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_addr)
        TextView tv_addr;
        @BindView(R.id.tv_state)
        TextView tv_state;


        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
