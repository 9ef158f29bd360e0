/*
 * List adapter that shows one stored StudentModel per row: the name in one text view, and the
 * school, grade and class joined in the other.
 */
package com.elsania.eyehealth.notes;

import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Screened students kept on this device: name, then school, grade and class.
 */
public class EsightAdapter extends BaseQuickAdapter<StudentModel, BaseViewHolder> {

    public EsightAdapter(int layoutResId, List<StudentModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentModel item) {
        helper.setText(R.id.tv_notes_name, item.getName());
        // Missing parts are skipped instead of leaving gaps; for example, school null, grade "3"
        // and class "2" give "3 2".
        helper.setText(R.id.tv_notes_class, join(item.getSchool(), item.getGradeName(), item.getClazzName()));
    }

    /**
     * The non-empty parts, separated by spaces.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                // A space goes before every kept part except the first, so the result never has a
                // leading, trailing or double space; if every part is null or empty, the result is
                // an empty string.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
