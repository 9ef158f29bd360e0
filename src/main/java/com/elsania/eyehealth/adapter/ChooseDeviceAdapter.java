/*
 * Binds each MachineEntity of the device drawer to one row of the layout the caller passes in. The
 * BaseQuickAdapter base builds the holders and calls convert for every row it shows.
 */
package com.elsania.eyehealth.adapter;

import android.view.View;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.MachineEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the device drawer: the machine name, and a "connected" mark on the connected one.
 */
public class ChooseDeviceAdapter extends BaseQuickAdapter<MachineEntity, BaseViewHolder> {

    public ChooseDeviceAdapter(int layoutResId, List<MachineEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MachineEntity item) {
        helper.setText(R.id.tv_machine_name, item.getMachineName());
        // GONE rather than INVISIBLE, so a row that is not connected leaves no empty space where
        // the mark would be.
        helper.getView(R.id.tv_machine_connected).setVisibility(item.isConnected() ? View.VISIBLE : View.GONE);
    }
}
