/*
 * Concrete binding for a single security row. Its constructor collects eight id-mapped views plus
 * the untagged root into an array and assigns them to the superclass fields, keeping the root
 * ConstraintLayout in a private field. The layout binds no data, so each rebind only sets and
 * clears a dirty flag guarded by a lock on this object.
 */
package com.dorsavex.calcalist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavex.calcalist.R;

public class SecurityItemBindingImpl extends SecurityItemBinding  {

    /**
     * No included layouts, so there are no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 8; slot 0 is the root, which has no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.securityItemContainer, 1);
        sViewsWithIds.put(R.id.group, 2);
        sViewsWithIds.put(R.id.marketValue, 3);
        sViewsWithIds.put(R.id.delta, 4);
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.securityName, 6);
        sViewsWithIds.put(R.id.trashIcon, 7);
        sViewsWithIds.put(R.id.arrowIcon, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SecurityItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the eight id entries plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SecurityItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order. For example, slot 8, from the arrowIcon
        // id, comes first and becomes arrowIcon; slot 1 becomes securityItemContainer, which is
        // not the root.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        // The root from slot 0 is kept only here, because no superclass field refers to it; its
        // tag is cleared before setRootTag stores this binding on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass so that hasPendingBindings turns false after it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets exactly one flag bit; any nonzero value makes hasPendingBindings return true.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run at least once since the last
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts and discards any variable, always returning true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Leaves every view unchanged and only clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
