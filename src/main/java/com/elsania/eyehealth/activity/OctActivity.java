/*
 * Runs the OCT result screen. It highlights the fundus item in the selector, sets the toolbar
 * title and logo level, and listens to the left and right radio groups. Picking an eye's exception
 * button shows that eye's EditText; any other choice hides it. No presenter is used.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;

public class OctActivity extends BaseWrapperActivity implements  RadioGroup.OnCheckedChangeListener {
  @BindView(R.id.item_select_view)
  ItemSelectView itemSelectView;
  @BindView(R.id.tv_user)
  TextView tvUser;
  @BindView(R.id.tv_birthday)
  TextView tvBirthday;
  @BindView(R.id.rb_right_normal)
  RadioButton rbRightNormal;
  @BindView(R.id.rb_right_exception)
  RadioButton rbRightException;
  @BindView(R.id.et_right)
  EditText etRight;
  @BindView(R.id.rb_left_normal)
  RadioButton rbLeftNormal;
  @BindView(R.id.rb_left_exception)
  RadioButton rbLeftException;
  @BindView(R.id.et_left)
  EditText etLeft;
  @BindView(R.id.et_who_reviewed)
  EditText etWhoReviewed;
  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  @BindView(R.id.rg_right)
  RadioGroup rgRight;
  @BindView(R.id.rg_left)
  RadioGroup rgLeft;

  @Override
  public int onCreateRootView(Bundle savedInstanceState) {
    return R.layout.activity_oct;
  }

  @Override
  public void onLifecycleOwnerBindPresenter() {

  }

  @Override
  public void onInit() {
    // Marks the fundus entry as current in the shared item selector.
    itemSelectView.setCurrentSelect(SelectUtil.TYPE_FUNDUS);
    findViewById(R.id.toolbar_title).setVisibility(View.GONE);
    findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
    ((TextView)findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
    ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.text_title_oct);
    ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
    ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    rgRight.setOnCheckedChangeListener(this);
    rgLeft.setOnCheckedChangeListener(this);
  }

  @Override
  public BasePresenter getPresenter() {
    // No presenter is used, so null is returned.
    return null;
  }
  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    // First hides the EditText of the group that changed, then shows it again only if its
    // exception button is checked. Choosing rb_left_normal leaves et_left hidden.
    if (radioGroup.equals(rgLeft)){
      etLeft.setVisibility(View.GONE);
    }else if (radioGroup.equals(rgRight)){
      etRight.setVisibility(View.GONE);
    }
      // i is the id of the newly checked button; normal buttons fall to default and keep their
      // field hidden.
      switch (i){
        case R.id.rb_right_exception:
          etRight.setVisibility(View.VISIBLE);
          break;
        case R.id.rb_left_exception:
          etLeft.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
  }
}
