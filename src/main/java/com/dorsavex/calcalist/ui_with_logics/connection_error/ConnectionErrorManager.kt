/*
 * Shows a connection-error dialog with fixed message, button and title strings, tagged with a
 * request code that tells the receiver which feature failed. Callers pick one of the codes below
 * and may pass a target fragment and string parameters, which travel with the dialog.
 */
package com.dorsavex.calcalist.ui_with_logics.connection_error

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment

object ConnectionErrorManager {

    /**
     * One distinct code per failing feature, handed to the dialog as its request code.
     */
    const val REQUEST_CODE_CONNECTION_ERROR_GENERAL:Int = 1
    const val REQUEST_CODE_CONNECTION_ERROR_ARTICLES_PAGER:Int = 2
    const val REQUEST_CODE_CONNECTION_ERROR_SINGLE_ARTICLE:Int = 3
    const val REQUEST_CODE_CONNECTION_ERROR_FULL_SECURITY:Int = 4
    const val REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_SEARCH:Int = 5
    const val REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_GRAPH:Int = 6
    const val REQUEST_CODE_CONNECTION_ERROR_PHOTO_GALLERY:Int = 7
    const val REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_GET:Int = 8
    const val REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_POST:Int = 9
    const val REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER:Int = 10

    fun showMessage(fragmentManager: FragmentManager?,requestCode: Int,targetFragment:Fragment? = null, parameters:ArrayList<String>? = null) {
        val fragment = CalcalistDialogFragment.newInstance(
            R.string.connection_error_dialog_message,
            R.string.connection_error_dialog_button_text,
            R.string.connection_error_dialog_title,
            requestCode,
            parameters)
        if(targetFragment!=null){
            // The target fragment always gets request code 1 here; the feature code reaches the
            // dialog only through newInstance.
            fragment.setTargetFragment(targetFragment,1)
        }
        // With a null manager the dialog is built but never shown.
        fragmentManager?.let {
            fragment.show(it, "dialog")
        }
    }

}
