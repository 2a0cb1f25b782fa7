/*
 * Gives typed access to the views of one security row: name, market value, change value, arrow and
 * trash icons, plus layout helpers. The static inflate methods build the binding from the
 * security_item layout, and bind wraps an already inflated row view; overloads without a component
 * use DataBindingUtil's default. The concrete subclass supplies the eight final fields in its
 * constructor, so every row binding exposes the same views.
 */
package com.dorsavex.calcalist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsavex.calcalist.R;
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView;

/**
 * Abstract; callers get the concrete subclass from inflate or bind.
 */
public abstract class SecurityItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final CalcalistTextView delta;

  /**
   * A ConstraintLayout Group: setting its visibility applies the same visibility to every view it
   * references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CalcalistTextView marketValue;

  /**
   * A nested container, not the row's root; the subclass keeps the root separately.
   */
  @NonNull
  public final ConstraintLayout securityItemContainer;

  @NonNull
  public final CalcalistTextView securityName;

  @NonNull
  public final AppCompatImageView trashIcon;

  protected SecurityItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView arrowIcon, CalcalistTextView delta, Group group, Guideline guideline,
      CalcalistTextView marketValue, ConstraintLayout securityItemContainer,
      CalcalistTextView securityName, AppCompatImageView trashIcon) {
    // The local field count goes to the superclass unchanged, and the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.delta = delta;
    this.group = group;
    this.guideline = guideline;
    this.marketValue = marketValue;
    this.securityItemContainer = securityItemContainer;
    this.securityName = securityName;
    this.trashIcon = trashIcon;
  }

  @NonNull
  public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For list rows, pass the list as root with attachToRoot false, so the row gets the list's
    // layout parameters but is not added by the inflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal looks up the binding class for security_item and inflates with the given
    // root and attach choice.
    return ViewDataBinding.<SecurityItemBinding>inflateInternal(inflater, R.layout.security_item, root, attachToRoot, component);
  }

  @NonNull
  public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row's root gets no layout parameters until it is added to a
    // container.
    return ViewDataBinding.<SecurityItemBinding>inflateInternal(inflater, R.layout.security_item, null, false, component);
  }

  public static SecurityItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SecurityItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over a row view that already exists, using the security_item layout id, and
    // casts it.
    return (SecurityItemBinding)bind(component, view, R.layout.security_item);
  }
}
