/*
 * Resolves the binding class for a root view of the three data-binding layouts. It checks both the
 * layout id and the view's tag, so a view tagged for another layout fails loudly instead of
 * getting the wrong class. getLayoutId does the reverse lookup, from tag to layout id. The
 * multi-view lookup and the BR-id lookup always return null.
 */
package androidx.databinding;

import android.view.View;

import com.dorsavex.calcalist.R;
import com.dorsavex.calcalist.databinding.ActivityFinancePortalBindingImpl;
import com.dorsavex.calcalist.databinding.FragmentFinancePortalPickSecurityBindingImpl;
import com.dorsavex.calcalist.databinding.SecurityItemBindingImpl;

/**
 * The mapper DataBindingUtil loads by this name: it hands each data-binding layout's root view to
 * its *BindingImpl. A root is recognised by its "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A view with no tag can't be matched to any layout, so it is rejected before any comparison.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.activity_finance_portal && "layout/activity_finance_portal_0".equals(tag)) {
      return new ActivityFinancePortalBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_finance_portal_pick_security && "layout/fragment_finance_portal_pick_security_0".equals(tag)) {
      return new FragmentFinancePortalPickSecurityBindingImpl(component, view);
    }
    if (layoutId == R.layout.security_item && "layout/security_item_0".equals(tag)) {
      return new SecurityItemBindingImpl(component, view);
    }
    // Reached when the layout id is one of the three but the tag doesn't name it, such as a root
    // tagged for another layout; that is an error, whereas an unknown layout id falls through to
    // null.
    if (layoutId == R.layout.activity_finance_portal || layoutId == R.layout.fragment_finance_portal_pick_security
        || layoutId == R.layout.security_item) {
      throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_finance_portal_0".equals(tag)) {
      return R.layout.activity_finance_portal;
    }
    if ("layout/fragment_finance_portal_pick_security_0".equals(tag)) {
      return R.layout.fragment_finance_portal_pick_security;
    }
    if ("layout/security_item_0".equals(tag)) {
      return R.layout.security_item;
    }
    // Returns 0, which Android never uses as a resource id, for any unknown tag, null included.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
