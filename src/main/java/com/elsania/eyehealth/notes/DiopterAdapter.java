/*
 * List adapter that shows each EyeSightBean as a row with its name and class text;
 * BaseQuickAdapter inflates the given layout and calls convert for each row it binds.
 */
package com.elsania.eyehealth.notes;

import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiopterAdapter extends BaseQuickAdapter<EyeSightBean, BaseViewHolder> {

    /**
     * layoutResId must contain tv_notes_name and tv_notes_class, the two ids convert writes to.
     */
    public DiopterAdapter(int layoutResId, List<EyeSightBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EyeSightBean item) {
        helper.setText(R.id.tv_notes_name, item.getName());
        helper.setText(R.id.tv_notes_class, item.getClassName());
    }
}
