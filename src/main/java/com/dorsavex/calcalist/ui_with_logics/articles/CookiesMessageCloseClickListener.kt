/*
 * Closes the cookies notice when clicked: it sets the layout to GONE and stores a
 * shared-preferences flag recording that the message was closed.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

internal class CookiesMessageCloseClickListener(private val cookiesMessageLayout: ConstraintLayout): View.OnClickListener {
    override fun onClick(v: View?) {
        cookiesMessageLayout.visibility = View.GONE
        SharedPrefsUtil.saveValue("shared_preferences_key_is_cookies_message_closed" to true)
    }
}
