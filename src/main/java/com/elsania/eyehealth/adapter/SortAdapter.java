/*
 * Renders a letter-grouped list of AddressBook entries, showing a letter header above the first
 * entry of each group and marking one entry as selected. convert decides on the header by
 * comparing the row's position with the first index whose letters start with the same character.
 * Selection is tracked in two ways: selectPosition is checked at bind time, while
 * setSelectViewAndCancelPreView toggles an already bound row view directly.
 */
package com.elsania.eyehealth.adapter;

import android.view.View;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.AddressBook;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<AddressBook, BaseViewHolder>{

    /**
     * -1 marks no selection, since no layout position equals it.
     */
    private int selectPosition = -1;
    private View selectView;
    /**
     * This is the same list passed to super, kept for index lookups by position.
     */
    private List<AddressBook> mData;

    public View getSelectView() {
        return selectView;
    }

    /**
     * Clears the previous row's highlight and icon before marking the new one. The argument must
     * be non-null because it is dereferenced immediately.
     */
    public void setSelectViewAndCancelPreView(View selectView) {
        if (this.selectView != null) {
            this.selectView.findViewById(R.id.rl_user).setSelected(false);
            this.selectView.findViewById(R.id.iv_select).setVisibility(View.GONE);
        }
        this.selectView = selectView;
        this.selectView.findViewById(R.id.rl_user).setSelected(true);
        this.selectView.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
    }

    public SortAdapter(int layoutResId, List<AddressBook> data) {
        super(layoutResId, data);
        mData = data;
    }

    public void setSelectPosition(int selectPosition){
        this.selectPosition = selectPosition;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBook item) {

        //根据position获取分类的首字母Char ascii值
        int section = getSectionForPosition(helper.getLayoutPosition());
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        View tagView = helper.getView(R.id.addressbook_tag);
        // With letters "B", "B", "C": row 0 has section 'B', whose first index is 0, so its header
        // shows. Row 1 also maps to 0, so its header hides. Row 2 maps to 2, so its header shows.
        if (helper.getLayoutPosition() == getPositionForSection(section)) {
            tagView.setVisibility(View.VISIBLE);
            helper.setText(R.id.addressbook_tag,mData.get(helper.getLayoutPosition()).getLetters());
        } else {
            tagView.setVisibility(View.GONE);
        }
        helper.setText(R.id.addressbook_name,mData.get(helper.getLayoutPosition()).getName());
        View userView = helper.getView(R.id.rl_user);
        View selectIconView = helper.getView(R.id.iv_select);
        // Both the highlight and the check icon follow selectPosition alone.
        userView.setSelected(helper.getLayoutPosition() == selectPosition);
        selectIconView.setVisibility(helper.getLayoutPosition() == selectPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * 返回该位置条目首字母的Char值。
     */
    public int getSectionForPosition(int position) {
        // Returns the first character as an int, and letters must be non-empty.
        return mData.get(position).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose uppercased first letter matches, or -1
        // if none does.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
