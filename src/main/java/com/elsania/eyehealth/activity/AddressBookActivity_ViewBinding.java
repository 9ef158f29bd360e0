/*
 * Binds the side bar and contact list of an AddressBookActivity to its fields and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view, so the content
 * view must already be set, and a missing or wrongly typed view makes the lookup throw with the
 * quoted field name in its message.
 */
package com.elsania.eyehealth.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.utils.SideBar;

public class AddressBookActivity_ViewBinding implements Unbinder {
  private AddressBookActivity target;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target, View source) {
    this.target = target;

    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressBookActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.recyclerView = null;
  }
}
