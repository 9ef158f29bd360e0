/*
 * Connects the views of DiopterScreenActivity's layout to that activity's fields and routes clicks
 * on three views to its onViewClicked method, then undoes all of it on request. The constructor
 * searches a root view for each id, casts the match to the field's declared type and stores it on
 * the activity. For the submit view and the single and multi buttons, it also attaches a click
 * listener and keeps the view in a field of its own. unbind nulls every activity field and removes
 * those three listeners. An instance must be built once, after the layout is in place, and unbound
 * at most once.
 */
package com.elsania.eyehealth.diopter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

public class DiopterScreenActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private DiopterScreenActivity target;

  /**
   * Held only so unbind can remove the listener. Clearing target.tvSubmit does not detach it,
   * because the view would still hold a listener that refers to the activity.
   */
  private View tvSubmitView;

  /**
   * The single and multi buttons are bound for clicks only and have no field on the activity, so
   * these holders are the binding's only way to reach them again in unbind.
   */
  private View btnSingleView;

  private View btnMultiView;

  /**
   * Uses the window's decor view as the search root. The activity's content view must therefore
   * already be set, or the required lookups below fail at the first id.
   */
  public DiopterScreenActivity_ViewBinding(DiopterScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any root that contains every id listed below. target is final so the anonymous
   * click listeners can call back into it.
   */
  public DiopterScreenActivity_ViewBinding(final DiopterScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: with ButterKnife, an id absent under source, or a view of another
    // class, ends in an exception whose message names the field from the description string. The
    // order of lookups only decides which missing view is reported first.
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvClass'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'tvGrade'", TextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
    target.tvRight1Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_1_sph, "field 'tvRight1Sph'", TextView.class);
    target.tvRight1Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_1_cyl, "field 'tvRight1Cyl'", TextView.class);
    target.tvRight1Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_1_axi, "field 'tvRight1Axi'", TextView.class);
    target.tvRight2Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_2_sph, "field 'tvRight2Sph'", TextView.class);
    target.tvRight2Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_2_cyl, "field 'tvRight2Cyl'", TextView.class);
    target.tvRight2Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_2_axi, "field 'tvRight2Axi'", TextView.class);
    target.tvRight3Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_3_sph, "field 'tvRight3Sph'", TextView.class);
    target.tvRight3Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_3_cyl, "field 'tvRight3Cyl'", TextView.class);
    target.tvRight3Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_3_axi, "field 'tvRight3Axi'", TextView.class);
    // The field types must match the layout's widgets exactly. For example, tvRightSeSph is looked
    // up as an EditText while tvRightSeCyl and tvRightSeAxi are TextViews, and swapping either in
    // the layout breaks the cast.
    target.tvRightMeanValue = Utils.findRequiredViewAsType(source, R.id.tv_right_mean, "field 'tvRightMeanValue'", EditText.class);
    target.tvRightMeanValueSph = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_sph, "field 'tvRightMeanValueSph'", EditText.class);
    target.tvRightMeanValueCyl = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_cyl, "field 'tvRightMeanValueCyl'", EditText.class);
    target.tvRightMeanValueAxi = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_axi, "field 'tvRightMeanValueAxi'", EditText.class);
    target.tvRightSeSph = Utils.findRequiredViewAsType(source, R.id.tv_right_se_sph, "field 'tvRightSeSph'", EditText.class);
    target.tvRightSeCyl = Utils.findRequiredViewAsType(source, R.id.tv_right_se_cyl, "field 'tvRightSeCyl'", TextView.class);
    target.tvRightSeAxi = Utils.findRequiredViewAsType(source, R.id.tv_right_se_axi, "field 'tvRightSeAxi'", TextView.class);
    target.tvLeft1Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_1_sph, "field 'tvLeft1Sph'", TextView.class);
    target.tvLeft1Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_1_cyl, "field 'tvLeft1Cyl'", TextView.class);
    target.tvLeft1Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_1_axi, "field 'tvLeft1Axi'", TextView.class);
    target.tvLeft2Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_2_sph, "field 'tvLeft2Sph'", TextView.class);
    target.tvLeft2Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_2_cyl, "field 'tvLeft2Cyl'", TextView.class);
    target.tvLeft2Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_2_axi, "field 'tvLeft2Axi'", TextView.class);
    target.tvLeft3Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_3_sph, "field 'tvLeft3Sph'", TextView.class);
    // The line view is looked up between the third left row's sph and cyl views. This is harmless,
    // since lookups don't depend on one another.
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'tvLine'", TextView.class);
    target.tvLeft3Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_3_cyl, "field 'tvLeft3Cyl'", TextView.class);
    target.tvLeft3Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_3_axi, "field 'tvLeft3Axi'", TextView.class);
    target.tvLeftMeanValue = Utils.findRequiredViewAsType(source, R.id.tv_left_mean, "field 'tvLeftMeanValue'", EditText.class);
    target.tvLeftMeanValueSph = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_sph, "field 'tvLeftMeanValueSph'", EditText.class);
    target.tvLeftMeanValueCyl = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_cyl, "field 'tvLeftMeanValueCyl'", EditText.class);
    target.tvLeftMeanValueAxi = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_axi, "field 'tvLeftMeanValueAxi'", EditText.class);
    target.tvLeftSeSph = Utils.findRequiredViewAsType(source, R.id.tv_left_se_sph, "field 'tvLeftSeSph'", EditText.class);
    target.tvLeftSeCyl = Utils.findRequiredViewAsType(source, R.id.tv_left_se_cyl, "field 'tvLeftSeCyl'", TextView.class);
    target.tvLeftSeAxi = Utils.findRequiredViewAsType(source, R.id.tv_left_se_axi, "field 'tvLeftSeAxi'", TextView.class);
    target.etReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etReviewed'", EditText.class);
    // This view is both the tvSubmit field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    // The view is found once, then cast, so the same object serves as both the activity's field
    // and the click source kept in tvSubmitView.
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // ButterKnife's DebouncingOnClickListener passes one click through to doClick and ignores
    // further clicks that arrive before the main thread handles its pending re-enable. A fast
    // double tap on submit therefore reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged. All three listeners call the same method, so
        // onViewClicked has to tell submit, single and multi apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Binding resumes after the submit view. Fields of the activity that come later are still null
    // while the lookups above this line run.
    target.tvDiopterPd = Utils.findRequiredViewAsType(source, R.id.tv_diopter_pd, "field 'tvDiopterPd'", EditText.class);
    target.diopterDataTitleRight = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_right, "field 'diopterDataTitleRight'", TextView.class);
    target.diopterDataTitleSph = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_sph, "field 'diopterDataTitleSph'", TextView.class);
    target.diopterDataTitleCyl = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_cyl, "field 'diopterDataTitleCyl'", TextView.class);
    target.diopterDataTitleAxi = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_axi, "field 'diopterDataTitleAxi'", TextView.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", TextView.class);
    target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", TextView.class);
    target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", TextView.class);
    target.tvRightSe = Utils.findRequiredViewAsType(source, R.id.tv_right_se, "field 'tvRightSe'", TextView.class);
    target.diopterDataTitleLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_left, "field 'diopterDataTitleLeft'", TextView.class);
    target.diopterDataTitleSphLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_sph_left, "field 'diopterDataTitleSphLeft'", TextView.class);
    target.diopterDataTitleCylLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_cyl_left, "field 'diopterDataTitleCylLeft'", TextView.class);
    target.diopterDataTitleAxiLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_axi_left, "field 'diopterDataTitleAxiLeft'", TextView.class);
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", TextView.class);
    target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left_2, "field 'tvLeft2'", TextView.class);
    target.tvLeft3 = Utils.findRequiredViewAsType(source, R.id.tv_left_3, "field 'tvLeft3'", TextView.class);
    target.tvLeftSe = Utils.findRequiredViewAsType(source, R.id.tv_left_se, "field 'tvLeftSe'", TextView.class);
    target.lineT = Utils.findRequiredViewAsType(source, R.id.line_t, "field 'lineT'", TextView.class);
    target.diopterTitlePd = Utils.findRequiredViewAsType(source, R.id.diopter_title_pd, "field 'diopterTitlePd'", TextView.class);
    target.csContainer = Utils.findRequiredViewAsType(source, R.id.cs_container, "field 'csContainer'", ConstraintLayout.class);
    target.csContainerClass = Utils.findRequiredViewAsType(source, R.id.cs_container_class, "field 'csContainerClass'", ConstraintLayout.class);
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    target.csParent = Utils.findRequiredViewAsType(source, R.id.cs_parent, "field 'csParent'", ConstraintLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvIsUpToStandard = Utils.findRequiredViewAsType(source, R.id.tv_is_up_to_standard, "field 'tvIsUpToStandard'", TextView.class);
    target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
    target.imgSch = Utils.findRequiredViewAsType(source, R.id.img_sch, "field 'imgSch'", ImageView.class);
    target.llStudentInfo = Utils.findRequiredViewAsType(source, R.id.ll_student_info, "field 'llStudentInfo'", LinearLayout.class);
    // Cast to the project's own widget class. The layout must declare that exact class at this id.
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
    // Only a click target: no activity field is set. The description string names just the method,
    // and that is what an error message would show if the id were missing.
    view = Utils.findRequiredView(source, R.id.btn_single, "method 'onViewClicked'");
    btnSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the single button. Both feed the same handler as submit, so each click
    // reaches onViewClicked with the button itself.
    view = Utils.findRequiredView(source, R.id.btn_multi, "method 'onViewClicked'");
    btnMultiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    DiopterScreenActivity target = this.target;
    // A second call, or a call after a failed clear, throws instead of doing the work twice.
    // Callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referring to the activity even if a later step throws.
    this.target = null;

    // Nulling each field releases the activity's references to the view tree. Any activity code
    // that reads these fields after unbind sees null and must check for it.
    target.tvSchool = null;
    target.tvUser = null;
    target.tvBirthday = null;
    target.tvClass = null;
    target.tvGrade = null;
    target.tvStudentName = null;
    target.tvStudentAge = null;
    target.tvRight1Sph = null;
    target.tvRight1Cyl = null;
    target.tvRight1Axi = null;
    target.tvRight2Sph = null;
    target.tvRight2Cyl = null;
    target.tvRight2Axi = null;
    target.tvRight3Sph = null;
    target.tvRight3Cyl = null;
    target.tvRight3Axi = null;
    target.tvRightMeanValue = null;
    target.tvRightMeanValueSph = null;
    target.tvRightMeanValueCyl = null;
    target.tvRightMeanValueAxi = null;
    target.tvRightSeSph = null;
    target.tvRightSeCyl = null;
    target.tvRightSeAxi = null;
    target.tvLeft1Sph = null;
    target.tvLeft1Cyl = null;
    target.tvLeft1Axi = null;
    target.tvLeft2Sph = null;
    target.tvLeft2Cyl = null;
    target.tvLeft2Axi = null;
    target.tvLeft3Sph = null;
    target.tvLine = null;
    target.tvLeft3Cyl = null;
    target.tvLeft3Axi = null;
    target.tvLeftMeanValue = null;
    target.tvLeftMeanValueSph = null;
    target.tvLeftMeanValueCyl = null;
    target.tvLeftMeanValueAxi = null;
    target.tvLeftSeSph = null;
    target.tvLeftSeCyl = null;
    target.tvLeftSeAxi = null;
    target.etReviewed = null;
    target.tvSubmit = null;
    target.tvDiopterPd = null;
    target.diopterDataTitleRight = null;
    target.diopterDataTitleSph = null;
    target.diopterDataTitleCyl = null;
    target.diopterDataTitleAxi = null;
    target.tvRight1 = null;
    target.tvRight2 = null;
    target.tvRight3 = null;
    target.tvRightSe = null;
    target.diopterDataTitleLeft = null;
    target.diopterDataTitleSphLeft = null;
    target.diopterDataTitleCylLeft = null;
    target.diopterDataTitleAxiLeft = null;
    target.tvLeft1 = null;
    target.tvLeft2 = null;
    target.tvLeft3 = null;
    target.tvLeftSe = null;
    target.lineT = null;
    target.diopterTitlePd = null;
    target.csContainer = null;
    target.csContainerClass = null;
    target.imgMsg = null;
    target.csParent = null;
    target.rlBottom = null;
    target.tvIsUpToStandard = null;
    target.tvCheckResult = null;
    target.imgSch = null;
    target.llStudentInfo = null;
    target.itemSelectView = null;

    // Removing the three listeners drops the last references from these views back to the activity
    // through the captured target. The holders are nulled after their listeners are removed, so
    // each one is used exactly once here.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    btnSingleView.setOnClickListener(null);
    btnSingleView = null;
    btnMultiView.setOnClickListener(null);
    btnMultiView = null;
  }
}
