/*
 * Binds each DevicesSection to a list row that shows a BLE device's connection state, MAC address
 * and name. The paired and connected states show a text label. The connecting state shows the
 * qlv_ble_state view instead.
 */
package com.elsania.eyehealth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.DevicesSection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class DevicesBleCanConnectAdapter extends BaseQuickAdapter<DevicesSection,BaseViewHolder>{

    /**
     * The list is untyped, and each element is read as a DevicesSection.
     */
    public DevicesBleCanConnectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DevicesSection devicesSection) {
        // Sections with no device leave the row's views as they were.
        if (devicesSection.getDevice() == null)
            return;
        if (devicesSection.getStatusConnect() == DevicesSection.STATUS_PAIR){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_ble_state,mContext.getResources().getString(R.string.text_ble_paired));
        }else if (devicesSection.getStatusConnect() == DevicesSection.STATUS_CONNECTED){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_ble_state,mContext.getResources().getString(R.string.text_ble_connected));
        }else if (devicesSection.getStatusConnect() == DevicesSection.STATUS_CONNECTING){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.GONE);
        }
        // The ble_mac string resource is formatted with the MAC address as its argument.
        baseViewHolder.setText(R.id.tv_ble_mac,mContext.getResources().getString(R.string.ble_mac,devicesSection.getDevice().getMac()));
        boolean isNameEmpty = TextUtils.isEmpty(devicesSection.getDevice().getName());
        BleDevice device =  devicesSection.getDevice();
        // TextUtils.isEmpty is true for both null and "", so a nameless device shows its MAC
        // address in the name slot.
        baseViewHolder.setText(R.id.tv_ble_name,isNameEmpty ? device.getMac():device.getName());
    }
}
