/*
 * ListView adapter that shows each MyBleDevice's Bluetooth name and address in a zl_item_device
 * row. It keeps the list it is given rather than a copy, so devices added through addDevice and
 * changes the owner makes to that list both show up. If the owner changes the list directly, it
 * must call notifyDataSetChanged itself.
 */
package com.tallera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallera.ProductNeed.entity.MyBleDevice;
import com.tallera.R;

import java.util.List;

/**
 * The bands found by the search screen, each with its name and address. The list is the screen's
 * own, so a device added here is the one the screen reads back by position.
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private List<MyBleDevice> devices;

    public DeviceListAdapter(Context context, List<MyBleDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void addDevice(MyBleDevice device) {
        // There is no duplicate check: adding a device that is already listed gives it a second
        // row, so the caller decides whether a device is new.
        devices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one; only the two texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zl_item_device, parent, false);
        }
        MyBleDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(device.getDevice().getName());
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(device.getDevice().getAddress());
        return convertView;
    }
}
