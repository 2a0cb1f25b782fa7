/*
 * Receives notice that the cookies row's close text was tapped.
 */
package com.dorsavex.calcalist.ui_with_logics.cookies_message

interface OnCookiesMessageClosedListener{
    fun onCookiesMessageClosed()
}
