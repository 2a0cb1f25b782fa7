/*
 * Concrete binding for the finance portal activity layout. Its constructor walks the inflated tree
 * once, collects views into an indexed array and hands them to the superclass fields. The layout
 * binds no variables or observable fields, so the rebind cycle only moves a dirty flag:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reports it. Reads and
 * writes of the flag are synchronized on the binding object.
 */
package com.dorsavex.calcalist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavex.calcalist.R;

public class ActivityFinancePortalBindingImpl extends ActivityFinancePortalBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slots 0 and 1 are not listed; they
        // belong to the two views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftGuideline, 2);
        sViewsWithIds.put(R.id.rightGuideline, 3);
        sViewsWithIds.put(R.id.searchView, 4);
        sViewsWithIds.put(R.id.nodataText, 5);
        sViewsWithIds.put(com.opentech.calcalist.R.id.pager_indicator, 6);
        sViewsWithIds.put(R.id.securitiesFragPager, 7);
        sViewsWithIds.put(com.opentech.calcalist.R.id.graph_pager_indicator, 8);
        sViewsWithIds.put(com.opentech.calcalist.R.id.graphFragPager, 9);
        sViewsWithIds.put(com.opentech.calcalist.R.id.no_info_textview, 10);
        sViewsWithIds.put(R.id.recycler, 11);
        sViewsWithIds.put(com.opentech.calcalist.R.id.bottom_bar, 12);
        sViewsWithIds.put(com.opentech.calcalist.R.id.navigation_view, 13);
    }

    public ActivityFinancePortalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 covers the twelve id entries in slots 2 to 13 plus slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityFinancePortalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 12,
        // from the bottom_bar id entry, becomes bottomBar, and slot 0 becomes drawerLayout.
        super(bindingComponent, root, 0
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView) bindings[12]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager) bindings[9]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.PagerIndicatorsView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView) bindings[5]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.PagerIndicatorsView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistSearchView) bindings[4]
            , (com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager) bindings[7]
            );
        // Clears the tags on the two views that the id table does not cover. setRootTag then tags
        // the root with this binding, so the binding can be found from the view.
        this.drawerLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which only resets the dirty flag.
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
            // Any nonzero flag counts as pending, so this is true from construction until the
            // first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Discards the value and reports success for every id; this binding stores no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is ever observed, so there is never a change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
