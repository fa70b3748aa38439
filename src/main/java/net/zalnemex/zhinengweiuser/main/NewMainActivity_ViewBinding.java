/*
 * Wires NewMainActivity's RadioGroup and FrameLayout fields to their views under a root view,
 * which is the window's decor view when only the activity is given. unbind clears both fields, and
 * calling it a second time throws IllegalStateException.
 */
package net.zalnemex.zhinengweiuser.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zalnemex.zhinengweiuser.R;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  public NewMainActivity_ViewBinding(NewMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewMainActivity_ViewBinding(NewMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under the root or the view is of another
    // type.
    target.mainTabsRg = Utils.findRequiredViewAsType(source, R.id.main_tabs_rg, "field 'mainTabsRg'", RadioGroup.class);
    target.mainTabContent = Utils.findRequiredViewAsType(source, R.id.main_tab_content, "field 'mainTabContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind fails the null
    // check above.
    this.target = null;

    target.mainTabsRg = null;
    target.mainTabContent = null;
  }
}
