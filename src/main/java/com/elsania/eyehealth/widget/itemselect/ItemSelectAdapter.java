/*
 * Binds ItemSelectEntity rows into list cells that are each one fifth of the screen wide, showing
 * each entity's drawable and caption. A static SelectView records the image and text views of the
 * first row the first time that row is bound. Only that bind paints the row as selected with white
 * text; every other bind paints an unselected row with green text. Because the record is static,
 * it outlives the adapter and is shared by every instance until setSelectView replaces it.
 */
package com.elsania.eyehealth.widget.itemselect;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemSelectAdapter extends BaseQuickAdapter<ItemSelectEntity, BaseViewHolder> {

    /**
     * Null until the first row is bound. Once it is set, no later bind selects any row. Setting it
     * back to null through setSelectView lets the next bind of the first row select that row
     * again.
     */
    public static SelectView mSelectView;

    public ItemSelectAdapter(int layoutResId, List<ItemSelectEntity> data) {
        super(layoutResId, data);
    }

    public static SelectView getSelectView() {
        return mSelectView;
    }

    public static void setSelectView(SelectView selectView) {
        mSelectView = selectView;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ItemSelectEntity item) {

        LogUtils.d("ItemSelectAdapter item : " + item);
        // The width comes from the screen, not the parent. A 1080 px wide screen gives 1080 / 5 =
        // 216 px per cell.
        final ViewGroup.LayoutParams para = helper.itemView.getLayoutParams();
        para.width = ScreenUtils.getScreenWidth() / 5;
        helper.itemView.setLayoutParams(para);

        // Equality compares only the drawable id, so any row that uses the same drawable as the
        // first row also counts as first.
        boolean isFirst = getData().get(0).equals(item);


        helper.setBackgroundRes(R.id.iv_load, item.getIntRes());
        helper.setText(R.id.tv_desc, item.getDesc());

        if (isFirst && mSelectView == null) {
            helper.getView(R.id.iv_load).setSelected(true);
            helper.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.white));
            mSelectView = new SelectView();
            mSelectView.setImageView(helper.getView(R.id.iv_load));
            mSelectView.setTextView(helper.getView(R.id.tv_desc));
        } else {
            helper.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.greenforEyeSight));
            helper.getView(R.id.iv_load).setSelected(false);
        }


    }

    class SelectView {
        private ImageView imageView;
        private TextView textView;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public String toString() {
            return "SelectView{" +
                    "imageView=" + imageView +
                    ", textView=" + textView +
                    '}';
        }
    }

}
