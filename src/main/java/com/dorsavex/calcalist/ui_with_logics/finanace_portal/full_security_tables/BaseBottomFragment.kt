/*
 * Base fragment offering a setData hook that subclasses override to refresh their views.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import androidx.fragment.app.Fragment

open class BaseBottomFragment : Fragment() {
    open fun setData() {}
}
