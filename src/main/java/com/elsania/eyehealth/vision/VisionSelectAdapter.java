/*
 * Adapter for a grid of vision value buttons that keeps one value selected by its text. convert
 * marks the button whose text equals selectValue as selected with white text, gives every other
 * button black text, and remembers the selected button. setSelect takes a tapped button and makes
 * its text the new selected value.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of vision values, one button each, of which one is selected; the first value is selected
 * at start. Taps on a button go to the OnItemChildClickListener, which moves the selection with
 * setSelect.
 */
public class VisionSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The last button bound as, or set as, the selected one; convert sets it only when a row shows
     * the selected value.
     */
    private View select;
    private String selectValue;

    public VisionSelectAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        // An empty list leaves no selection, so no button is marked until setSelect is called.
        selectValue = data.isEmpty() ? null : data.get(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.btn_eye_select, item);
        // The tap goes to the adapter's child-click listener, not to an item click.
        helper.addOnClickListener(R.id.btn_eye_select);
        // Selection follows the value, so a recycled button shows its own value's state.
        boolean selected = item.equals(selectValue);
        View button = helper.getView(R.id.btn_eye_select);
        button.setSelected(selected);
        helper.setTextColor(R.id.btn_eye_select, mContext.getResources().getColor(selected ? R.color.white : R.color.black_font));
        if (selected) {
            select = button;
        }
    }

    /**
     * The button of the selected value.
     */
    public View getSelect() {
        return select;
    }

    public void setSelect(View select) {
        this.select = select;
        // Only the state changes here; nothing is redrawn, so the caller or the next bind restyles
        // the buttons. The view must be a TextView: for example, the button showing "5.0" makes
        // "5.0" the selected value.
        selectValue = ((TextView) select).getText().toString();
    }
}
