/*
 * Binds MainActivity's view pager and tab layout fields from a source view, by default the
 * window's decor view, and clears them on unbind. Both lookups are optional, so a missing id
 * leaves the field null instead of throwing.
 */
package app.framework.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sigma.news.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vpMain = Utils.findOptionalViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.ctlTab = Utils.findOptionalViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.ctlTab = null;
  }
}
