/*
 * Concrete binding for the pick-security fragment layout. It maps five view ids to array slots,
 * collects the views in one pass over the tree and passes them to the superclass in its parameter
 * order. With no variables or observable fields, binding work amounts to a dirty flag: set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings, each under a lock on
 * this object.
 */
package com.dorsavex.calcalist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavex.calcalist.R;

public class FragmentFinancePortalPickSecurityBindingImpl extends FragmentFinancePortalPickSecurityBinding  {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 come from these ids. Slot 0 is the root ConstraintLayout, which is not
        // listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.headline, 2);
        sViewsWithIds.put(R.id.editFavouritesBtn, 3);
        sViewsWithIds.put(R.id.securitiesRecycler, 4);
        sViewsWithIds.put(com.opentech.calcalist.R.id.no_stocks_textview, 5);
    }

    public FragmentFinancePortalPickSecurityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the five id entries plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFinancePortalPickSecurityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 3, from the editFavouritesBtn id, is the second argument and becomes
        // editFavouritesBtn, while slot 0 becomes rootLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[3]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[2]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Only the root came without an id mapping, so only its tag is cleared before the binding
        // is stored on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first pass, which just clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and returns true for every variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed with a local field count of 0, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is updated here; resetting the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
