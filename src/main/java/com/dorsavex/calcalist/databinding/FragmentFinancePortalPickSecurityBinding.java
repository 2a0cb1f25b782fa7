/*
 * Gives typed access to the views of the fragment layout where a security is picked: a headline, a
 * divider, an edit-favourites text, a list of securities and a no-stocks message. The inflate
 * overloads without a component supply DataBindingUtil's default and delegate to forms that pass
 * fragment_finance_portal_pick_security to ViewDataBinding. The bind overloads do the same for a
 * view that is already inflated. The concrete subclass fills the six final fields once during
 * construction.
 */
package com.dorsavex.calcalist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavex.calcalist.R;
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView;

/**
 * Abstract; inflate and bind return the concrete subclass, whose constructor supplies each view.
 */
public abstract class FragmentFinancePortalPickSecurityBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final CalcalistTextView editFavouritesBtn;

  @NonNull
  public final CalcalistTextView headline;

  @NonNull
  public final CalcalistTextView noStocksTextview;

  /**
   * The root of this layout; the subclass takes it from slot 0, the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView securitiesRecycler;

  protected FragmentFinancePortalPickSecurityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, CalcalistTextView editFavouritesBtn,
      CalcalistTextView headline, CalcalistTextView noStocksTextview, ConstraintLayout rootLayout,
      RecyclerView securitiesRecycler) {
    // The local field count is passed through to the superclass, and the subclass uses 0 because
    // no observable fields exist.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.editFavouritesBtn = editFavouritesBtn;
    this.headline = headline;
    this.noStocksTextview = noStocksTextview;
    this.rootLayout = rootLayout;
    this.securitiesRecycler = securitiesRecycler;
  }

  @NonNull
  public static FragmentFinancePortalPickSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this form in a fragment's view creation with attachToRoot false, so the fragment
    // machinery adds the view to its container itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinancePortalPickSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root affects the result only through layout parameters unless attachToRoot is true, in which
    // case the view is also added to root.
    return ViewDataBinding.<FragmentFinancePortalPickSecurityBinding>inflateInternal(inflater, R.layout.fragment_finance_portal_pick_security, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFinancePortalPickSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinancePortalPickSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null, so layout parameters from a container are not applied while inflating.
    return ViewDataBinding.<FragmentFinancePortalPickSecurityBinding>inflateInternal(inflater, R.layout.fragment_finance_portal_pick_security, null, false, component);
  }

  public static FragmentFinancePortalPickSecurityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinancePortalPickSecurityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the given view, and the
    // result is cast to this type.
    return (FragmentFinancePortalPickSecurityBinding)bind(component, view, R.layout.fragment_finance_portal_pick_security);
  }
}
