/*
 * Gives typed access to the views of the finance portal activity layout, so callers reach them
 * without looking them up by id. The short inflate and bind overloads pass the default binding
 * component to the long forms, which give the layout id to ViewDataBinding. ViewDataBinding then
 * builds the concrete subclass, whose constructor fills the final fields declared here. Each field
 * is assigned once in the constructor and annotated non-null, so callers can use them right after
 * inflating.
 */
package com.dorsavex.calcalist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.dorsavex.calcalist.R;
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView;
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistSearchView;
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView;
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager;
import com.dorsavex.calcalist.ui_with_logics.shared.views.PagerIndicatorsView;

/**
 * Abstract, so instances come only from inflate or bind; those return the layout's concrete
 * subclass, which knows where each view sits in the tree.
 */
public abstract class ActivityFinancePortalBinding extends ViewDataBinding {
  @NonNull
  public final BottomBarView bottomBar;

  /**
   * This is the outermost view of the inflated hierarchy, not rootLayout, which sits inside it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CalcalistViewPager graphFragPager;

  @NonNull
  public final PagerIndicatorsView graphPagerIndicator;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView noInfoTextview;

  @NonNull
  public final CalcalistTextView nodataText;

  @NonNull
  public final PagerIndicatorsView pagerIndicator;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * A separate ConstraintLayout from drawerLayout; despite its name it is not the view returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CalcalistSearchView searchView;

  @NonNull
  public final CalcalistViewPager securitiesFragPager;

  protected ActivityFinancePortalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomBarView bottomBar, DrawerLayout drawerLayout, CalcalistViewPager graphFragPager,
      PagerIndicatorsView graphPagerIndicator, Guideline leftGuideline,
      NavigationView navigationView, TextView noInfoTextview, CalcalistTextView nodataText,
      PagerIndicatorsView pagerIndicator, RecyclerView recycler, Guideline rightGuideline,
      ConstraintLayout rootLayout, CalcalistSearchView searchView,
      CalcalistViewPager securitiesFragPager) {
    // The local field count sizes the superclass's table of observed fields, and the subclass
    // passes 0 because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.drawerLayout = drawerLayout;
    this.graphFragPager = graphFragPager;
    this.graphPagerIndicator = graphPagerIndicator;
    this.leftGuideline = leftGuideline;
    this.navigationView = navigationView;
    this.noInfoTextview = noInfoTextview;
    this.nodataText = nodataText;
    this.pagerIndicator = pagerIndicator;
    this.recycler = recycler;
    this.rightGuideline = rightGuideline;
    this.rootLayout = rootLayout;
    this.searchView = searchView;
    this.securitiesFragPager = securitiesFragPager;
  }

  @NonNull
  public static ActivityFinancePortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is process-wide and is null until one is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFinancePortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is non-null and attachToRoot is false, root only supplies layout parameters for the
    // new view. If attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<ActivityFinancePortalBinding>inflateInternal(inflater, R.layout.activity_finance_portal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFinancePortalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFinancePortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a parent until a
    // caller adds it to one.
    return ViewDataBinding.<ActivityFinancePortalBinding>inflateInternal(inflater, R.layout.activity_finance_portal, null, false, component);
  }

  public static ActivityFinancePortalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFinancePortalBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_finance_portal. ViewDataBinding resolves the
    // binding for that layout id, and the result is cast to this type.
    return (ActivityFinancePortalBinding)bind(component, view, R.layout.activity_finance_portal);
  }
}
