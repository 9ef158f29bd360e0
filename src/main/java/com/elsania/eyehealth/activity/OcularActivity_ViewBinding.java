/*
 * Binds every widget of the ocular examination screen into fields of OcularActivity and later
 * releases them. The constructor looks up each view by resource id under a root view, checks its
 * type and assigns it straight to the activity field, so the layout must already be inflated when
 * binding starts. Most fields form per-region blocks (eyelid, Jm, Jom, atria, lenses). Each block
 * has a right-eye and a left-eye RadioGroup with its RadioButtons and an EditText for the Other
 * choice. After the blocks come the reviewer field, the submit button and the tv_user and
 * tv_birthday header views. unbind() undoes the constructor field by field and works only once per
 * binding.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

/**
 * Implements ButterKnife's Unbinder so whoever created the binding can later clear every view
 * field with a single unbind() call.
 */
public class OcularActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind() sets it to null, and that null is how a second
   * unbind() call is detected.
   */
  private OcularActivity target;

  /**
   * Binds against the activity's whole window through its decor view. Call it only after the
   * content view is set; otherwise the required lookups find nothing and throw.
   */
  public OcularActivity_ViewBinding(OcularActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Resolves every view under source in a fixed order. The first missing id or wrong type stops
   * binding with an exception, leaving the earlier fields assigned and the later ones untouched.
   */
  public OcularActivity_ViewBinding(OcularActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent under source or the view is not of the
    // requested class; the quoted string names the field in that error message.
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
    // Right-eye eyelid block: five RadioButtons, the EditText for the Other choice, then their
    // RadioGroup. The left-eye block that follows repeats the same shape.
    target.rbEyelidRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_normal, "field 'rbEyelidRightNormal'", RadioButton.class);
    target.rbEyelidRightSjxc = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_sjxc, "field 'rbEyelidRightSjxc'", RadioButton.class);
    target.rbEyelidRightDj = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_dj, "field 'rbEyelidRightDj'", RadioButton.class);
    target.rbEyelidRightMgd = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_mgd, "field 'rbEyelidRightMgd'", RadioButton.class);
    target.rbEyelidRightOther = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_other, "field 'rbEyelidRightOther'", RadioButton.class);
    target.etEyelidRightOther = Utils.findRequiredViewAsType(source, R.id.et_eyelid_right_other, "field 'etEyelidRightOther'", EditText.class);
    // The RadioGroup type here is the project's own com.elsania.eyehealth.widget.RadioGroup, not
    // android.widget.RadioGroup, so the layout must declare that class or the type check throws.
    target.rgEyelidRight = Utils.findRequiredViewAsType(source, R.id.rg_eyelid_right, "field 'rgEyelidRight'", RadioGroup.class);
    target.rbEyelidLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_normal, "field 'rbEyelidLeftNormal'", RadioButton.class);
    target.rbEyelidLeftSjxc = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_sjxc, "field 'rbEyelidLeftSjxc'", RadioButton.class);
    target.rbEyelidLeftDj = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_dj, "field 'rbEyelidLeftDj'", RadioButton.class);
    target.rbEyelidLeftMgd = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_mgd, "field 'rbEyelidLeftMgd'", RadioButton.class);
    target.rbEyelidLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_other, "field 'rbEyelidLeftOther'", RadioButton.class);
    target.etEyelidLeftOther = Utils.findRequiredViewAsType(source, R.id.et_eyelid_left_other, "field 'etEyelidLeftOther'", EditText.class);
    target.rgEyelidLeft = Utils.findRequiredViewAsType(source, R.id.rg_eyelid_left, "field 'rgEyelidLeft'", RadioGroup.class);
    // Jm block, right eye first and then left, each with radio options, an Other EditText and the
    // group.
    target.rbJmRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_normal, "field 'rbJmRightNormal'", RadioButton.class);
    target.rbJmRightCx = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_cx, "field 'rbJmRightCx'", RadioButton.class);
    target.rbJmRightNr = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_nr, "field 'rbJmRightNr'", RadioButton.class);
    target.rbJmRightOther = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_other, "field 'rbJmRightOther'", RadioButton.class);
    target.etJmRightOther = Utils.findRequiredViewAsType(source, R.id.et_jm_right_other, "field 'etJmRightOther'", EditText.class);
    target.rgJmRight = Utils.findRequiredViewAsType(source, R.id.rg_jm_right, "field 'rgJmRight'", RadioGroup.class);
    target.rbJmLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_normal, "field 'rbJmLeftNormal'", RadioButton.class);
    target.rbJmLeftCx = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_cx, "field 'rbJmLeftCx'", RadioButton.class);
    target.rbEyelidLeftNr = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_nr, "field 'rbEyelidLeftNr'", RadioButton.class);
    target.rbJmLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_other, "field 'rbJmLeftOther'", RadioButton.class);
    target.etJmLeftOther = Utils.findRequiredViewAsType(source, R.id.et_jm_left_other, "field 'etJmLeftOther'", EditText.class);
    target.rgJmLeft = Utils.findRequiredViewAsType(source, R.id.rg_jm_left, "field 'rgJmLeft'", RadioGroup.class);
    // Jom block with three options per eye: Normal, Muddy and Other, plus the Other EditText and
    // the group.
    target.rbJomRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_normal, "field 'rbJomRightNormal'", RadioButton.class);
    target.rbJomRightMuddy = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_muddy, "field 'rbJomRightMuddy'", RadioButton.class);
    target.rbJomRightOther = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_other, "field 'rbJomRightOther'", RadioButton.class);
    target.etJomRightOther = Utils.findRequiredViewAsType(source, R.id.et_jom_right_other, "field 'etJomRightOther'", EditText.class);
    target.rgJomRight = Utils.findRequiredViewAsType(source, R.id.rg_jom_right, "field 'rgJomRight'", RadioGroup.class);
    target.rbJomLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_normal, "field 'rbJomLeftNormal'", RadioButton.class);
    target.rbJomLeftMuddy = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_muddy, "field 'rbJomLeftMuddy'", RadioButton.class);
    target.rbJomLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_other, "field 'rbJomLeftOther'", RadioButton.class);
    target.etJomLeftOther = Utils.findRequiredViewAsType(source, R.id.et_jom_left_other, "field 'etJomLeftOther'", EditText.class);
    target.rgJomLeft = Utils.findRequiredViewAsType(source, R.id.rg_jom_left, "field 'rgJomLeft'", RadioGroup.class);
    // Atria block with Center, Peripheral and Other per eye; the EditTexts for the Center and
    // Peripheral choices are bound further down, after the submit button.
    target.rbAtriaRightCenter = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_center, "field 'rbAtriaRightCenter'", RadioButton.class);
    target.rbAtriaRightPeripheral = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_peripheral, "field 'rbAtriaRightPeripheral'", RadioButton.class);
    target.rbAtriaRightOther = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_other, "field 'rbAtriaRightOther'", RadioButton.class);
    target.etAtriaRightOther = Utils.findRequiredViewAsType(source, R.id.et_atria_right_other, "field 'etAtriaRightOther'", EditText.class);
    target.rgAtriaRight = Utils.findRequiredViewAsType(source, R.id.rg_atria_right, "field 'rgAtriaRight'", RadioGroup.class);
    target.rbAtriaLeftCenter = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_center, "field 'rbAtriaLeftCenter'", RadioButton.class);
    target.rbAtriaLeftPeripheral = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_peripheral, "field 'rbAtriaLeftPeripheral'", RadioButton.class);
    target.rbAtriaLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_other, "field 'rbAtriaLeftOther'", RadioButton.class);
    target.etAtriaLeftOther = Utils.findRequiredViewAsType(source, R.id.et_atria_left_other, "field 'etAtriaLeftOther'", EditText.class);
    target.rgAtriaLeft = Utils.findRequiredViewAsType(source, R.id.rg_atria_left, "field 'rgAtriaLeft'", RadioGroup.class);
    // Lenses block; the third option differs by eye, Dj on the right and Lack on the left, while
    // Normal, Muddy, Iol and Other appear on both.
    target.rbLensesRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_normal, "field 'rbLensesRightNormal'", RadioButton.class);
    target.rbLensesRightMuddy = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_muddy, "field 'rbLensesRightMuddy'", RadioButton.class);
    target.rbLensesRightDj = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_dj, "field 'rbLensesRightDj'", RadioButton.class);
    target.rbLensesRightIol = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_iol, "field 'rbLensesRightIol'", RadioButton.class);
    target.rbLensesRightOther = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_other, "field 'rbLensesRightOther'", RadioButton.class);
    target.etLensesRightOther = Utils.findRequiredViewAsType(source, R.id.et_lenses_right_other, "field 'etLensesRightOther'", EditText.class);
    target.rgLensesRight = Utils.findRequiredViewAsType(source, R.id.rg_lenses_right, "field 'rgLensesRight'", RadioGroup.class);
    target.rbLensesLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_normal, "field 'rbLensesLeftNormal'", RadioButton.class);
    target.rbLensesLeftMuddy = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_muddy, "field 'rbLensesLeftMuddy'", RadioButton.class);
    target.rbLensesLeftLack = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_lack, "field 'rbLensesLeftLack'", RadioButton.class);
    target.rbLensesLeftIol = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_iol, "field 'rbLensesLeftIol'", RadioButton.class);
    target.rbLensesLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_other, "field 'rbLensesLeftOther'", RadioButton.class);
    target.etLensesLeftOther = Utils.findRequiredViewAsType(source, R.id.et_lenses_left_other, "field 'etLensesLeftOther'", EditText.class);
    target.rgLensesLeft = Utils.findRequiredViewAsType(source, R.id.rg_lenses_left, "field 'rgLensesLeft'", RadioGroup.class);
    // Single reviewer entry shared by the whole form rather than one per eye.
    target.etWhoReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etWhoReviewed'", EditText.class);
    // The id is tv_submit but the field is typed Button, so that view must be a Button or a
    // subclass or binding throws. This binding attaches no click listener to it.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'btnSubmit'", Button.class);
    // Free-text fields for the Center and Peripheral atria choices of each eye, two per eye.
    target.etAtriaRightCenter = Utils.findRequiredViewAsType(source, R.id.et_atria_right_center, "field 'etAtriaRightCenter'", EditText.class);
    target.etAtriaRightPeripheral = Utils.findRequiredViewAsType(source, R.id.et_atria_right_peripheral, "field 'etAtriaRightPeripheral'", EditText.class);
    target.etAtriaLeftCenter = Utils.findRequiredViewAsType(source, R.id.et_atria_left_center, "field 'etAtriaLeftCenter'", EditText.class);
    target.etAtriaLeftPeripheral = Utils.findRequiredViewAsType(source, R.id.et_atria_left_peripheral, "field 'etAtriaLeftPeripheral'", EditText.class);
    // Header TextViews tv_user and tv_birthday, the last two fields bound.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
  }

  /**
   * Nulls every field the constructor set so the activity no longer holds its views; a second call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    OcularActivity target = this.target;
    // A null target means unbind already ran; throwing here makes a double unbind visible instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the binding's own reference releases the activity from this object before the field
    // resets below.
    this.target = null;

    // Same fields in the same order as the constructor. A field added there needs a matching null
    // here, or the activity keeps that view after unbind.
    target.itemSelectView = null;
    target.rbEyelidRightNormal = null;
    target.rbEyelidRightSjxc = null;
    target.rbEyelidRightDj = null;
    target.rbEyelidRightMgd = null;
    target.rbEyelidRightOther = null;
    target.etEyelidRightOther = null;
    target.rgEyelidRight = null;
    target.rbEyelidLeftNormal = null;
    target.rbEyelidLeftSjxc = null;
    target.rbEyelidLeftDj = null;
    target.rbEyelidLeftMgd = null;
    target.rbEyelidLeftOther = null;
    target.etEyelidLeftOther = null;
    target.rgEyelidLeft = null;
    target.rbJmRightNormal = null;
    target.rbJmRightCx = null;
    target.rbJmRightNr = null;
    target.rbJmRightOther = null;
    target.etJmRightOther = null;
    target.rgJmRight = null;
    target.rbJmLeftNormal = null;
    target.rbJmLeftCx = null;
    target.rbEyelidLeftNr = null;
    target.rbJmLeftOther = null;
    target.etJmLeftOther = null;
    target.rgJmLeft = null;
    target.rbJomRightNormal = null;
    target.rbJomRightMuddy = null;
    target.rbJomRightOther = null;
    target.etJomRightOther = null;
    target.rgJomRight = null;
    target.rbJomLeftNormal = null;
    target.rbJomLeftMuddy = null;
    target.rbJomLeftOther = null;
    target.etJomLeftOther = null;
    target.rgJomLeft = null;
    target.rbAtriaRightCenter = null;
    target.rbAtriaRightPeripheral = null;
    target.rbAtriaRightOther = null;
    target.etAtriaRightOther = null;
    target.rgAtriaRight = null;
    target.rbAtriaLeftCenter = null;
    target.rbAtriaLeftPeripheral = null;
    target.rbAtriaLeftOther = null;
    target.etAtriaLeftOther = null;
    target.rgAtriaLeft = null;
    target.rbLensesRightNormal = null;
    target.rbLensesRightMuddy = null;
    target.rbLensesRightDj = null;
    target.rbLensesRightIol = null;
    target.rbLensesRightOther = null;
    target.etLensesRightOther = null;
    target.rgLensesRight = null;
    target.rbLensesLeftNormal = null;
    target.rbLensesLeftMuddy = null;
    target.rbLensesLeftLack = null;
    target.rbLensesLeftIol = null;
    target.rbLensesLeftOther = null;
    target.etLensesLeftOther = null;
    target.rgLensesLeft = null;
    target.etWhoReviewed = null;
    target.btnSubmit = null;
    target.etAtriaRightCenter = null;
    target.etAtriaRightPeripheral = null;
    target.etAtriaLeftCenter = null;
    target.etAtriaLeftPeripheral = null;
    target.tvUser = null;
    // No listeners were registered by this binding, so clearing the fields is all that unbind has
    // to do.
    target.tvBirthday = null;
  }
}
