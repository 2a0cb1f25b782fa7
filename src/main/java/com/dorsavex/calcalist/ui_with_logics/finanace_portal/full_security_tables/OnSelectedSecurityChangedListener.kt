/*
 * Callback with no arguments, signalling that the selected security changed.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

interface OnSelectedSecurityChangedListener {
    fun onSelectedSecurityChanged()
}
