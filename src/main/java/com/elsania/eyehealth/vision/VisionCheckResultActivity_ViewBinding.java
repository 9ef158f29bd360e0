/*
 * Looks up VisionCheckResultActivity's views by id, assigns them to its fields, and wires five of
 * them to its methods with debounced click listeners. The one-argument constructor searches the
 * whole window; the two-argument one searches any root it is given. Every lookup is required, so a
 * missing id fails during construction with the quoted field description. The four clicked vision
 * boxes and the submit view are also kept in this object, so unbind can detach their listeners
 * after it has nulled the activity's fields.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

/**
 * Binds VisionCheckResultActivity's student, vision and reviewer views. A tap on a vision box
 * opens its picker and tv_submit submits. unbind releases the target, the fields and the
 * listeners.
 */
public class VisionCheckResultActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as released.
     */
    private VisionCheckResultActivity target;
    /**
     * Kept only so that unbind can remove the listener; the activity's etOlUcva field points at
     * the same view.
     */
    private View etOlUcvaView;
    private View etOlVccView;
    private View etOrUvcaView;
    private View etOrVccView;
    private View tvSubmitView;

    public VisionCheckResultActivity_ViewBinding(VisionCheckResultActivity target) {
        // The decor view is the window's root, so every view in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public VisionCheckResultActivity_ViewBinding(final VisionCheckResultActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener: it is found once,
        // cast for the field, then given the listener.
        View view;
        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        target.tvStudentClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvStudentClass'", TextView.class);
        target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
        target.tvStudentGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'tvStudentGrade'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        // The description names the method as well, so a failure message shows both the field and
        // the click target.
        view = Utils.findRequiredView(source, R.id.et_ol_uvca, "field 'etOlUcva' and method 'showChooseLucva'");
        // The cast fails if the view with this id is not an EditText.
        target.etOlUcva = Utils.castView(view, R.id.et_ol_uvca, "field 'etOlUcva'", EditText.class);
        etOlUcvaView = view;
        // Debounced, so a fast double tap runs showChooseLucva once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChooseLucva();
            }
        });
        // Same find, cast and debounced listener steps, calling showChooselvcc.
        view = Utils.findRequiredView(source, R.id.et_ol_vcc, "field 'etOlVcc' and method 'showChooselvcc'");
        target.etOlVcc = Utils.castView(view, R.id.et_ol_vcc, "field 'etOlVcc'", EditText.class);
        etOlVccView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChooselvcc();
            }
        });
        // Same steps for et_or_uvca, calling showChooseRucva.
        view = Utils.findRequiredView(source, R.id.et_or_uvca, "field 'etOrUvca' and method 'showChooseRucva'");
        target.etOrUvca = Utils.castView(view, R.id.et_or_uvca, "field 'etOrUvca'", EditText.class);
        etOrUvcaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChooseRucva();
            }
        });
        // Same steps for et_or_vcc, calling showChooseRvcc.
        view = Utils.findRequiredView(source, R.id.et_or_vcc, "field 'etOrVcc' and method 'showChooseRvcc'");
        target.etOrVcc = Utils.castView(view, R.id.et_or_vcc, "field 'etOrVcc'", EditText.class);
        etOrVccView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChooseRvcc();
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUserName'", TextView.class);
        // tvSubmit is both a field and the submit trigger, and its description names both.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        // The remaining views get no listener and are only assigned.
        target.etReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etReviewed'", EditText.class);
        target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    }

    @Override
    public void unbind() {
        VisionCheckResultActivity target = this.target;
        // A second unbind throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first, so the activity no longer reaches this layout's views
        // through them.
        target.tvStudentName = null;
        target.tvStudentClass = null;
        target.tvStudentAge = null;
        target.tvStudentGrade = null;
        target.tvSchool = null;
        target.etOlUcva = null;
        target.etOlVcc = null;
        target.etOrUvca = null;
        target.etOrVcc = null;
        target.tvUserName = null;
        target.tvSubmit = null;
        target.etReviewed = null;
        target.itemSelectView = null;
        target.tvBirthday = null;

        // The listeners capture the target, so they are removed to release the activity.
        etOlUcvaView.setOnClickListener(null);
        // Each saved view is nulled right after its listener is removed, so this binding holds no
        // view once unbind returns.
        etOlUcvaView = null;
        etOlVccView.setOnClickListener(null);
        etOlVccView = null;
        etOrUvcaView.setOnClickListener(null);
        etOrUvcaView = null;
        etOrVccView.setOnClickListener(null);
        etOrVccView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
