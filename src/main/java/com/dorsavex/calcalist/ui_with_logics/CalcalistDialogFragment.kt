/*
 * Builds a non-cancelable alert dialog entirely from its arguments bundle and reports which button
 * was pressed. newInstance stores every setting under a private key, and onCreateDialog reads them
 * back each time the dialog is built. Each button's click handler calls sendResult, which passes
 * the stored request code and parameters, with the button choice, to a Callback. Because the
 * settings are read from the arguments rather than from fields, a dialog recreated by the
 * framework is rebuilt with the same content.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message dialog with a positive and an optional negative button. The pressed button is reported
 * through Callback.result to the target fragment when one is set, otherwise to the activity.
 */
class CalcalistDialogFragment : DialogFragment() {

    interface Callback {
        fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // Only a button closes the dialog, so its receiver always gets a result.
        isCancelable = false
        val builder = AlertDialog.Builder(requireContext())
        val messageResourceId = arguments.getInt(MESSAGE_RESOURCE_ID_KEY)
        // A message resource of -1 selects the plain string. For example, newInstance(-1, ok,
        // dialogMessage = "x") shows "x" as the message.
        builder.setMessage(if (messageResourceId != -1) getString(messageResourceId) else arguments.getString(MESSAGE_KEY))
        val titleResourceId = arguments.getInt(TITLE_RESOURCE_ID_KEY)
        if (titleResourceId != -1) builder.setTitle(titleResourceId)
        builder.setPositiveButton(arguments.getInt(POSITIVE_BUTTON_RESOURCE_ID_KEY)) { _, _ -> sendResult(true) }
        val negativeButtonResourceId = arguments.getInt(NEGATIVE_BUTTON_RESOURCE_ID_KEY)
        // Without a negative button, the positive one is the only way to close the dialog, since
        // it cannot be cancelled.
        if (negativeButtonResourceId != -1) builder.setNegativeButton(negativeButtonResourceId) { _, _ -> sendResult(false) }
        return builder.create()
    }

    private fun sendResult(isPositiveButtonClicked: Boolean) {
        // The target fragment takes priority over the activity. If the chosen receiver does not
        // implement Callback, the press is dropped without any report.
        val callback = (targetFragment ?: activity) as? Callback
        // The request code and parameters come from the arguments set in newInstance, so the
        // receiver can tell its dialogs apart. If none were given, it gets requestCode -1 and null
        // parameters.
        callback?.result(requireArguments().getInt(REQUEST_CODE_KEY), requireArguments().getStringArrayList(PARAMETERS_KEY),
            isPositiveButtonClicked)
    }

    companion object {
        private const val MESSAGE_RESOURCE_ID_KEY = "MESSAGE_RESOURCE_ID"
        private const val MESSAGE_KEY = "MESSAGE"
        private const val POSITIVE_BUTTON_RESOURCE_ID_KEY = "POSITIVE_BUTTON_RESOURCE_ID"
        private const val NEGATIVE_BUTTON_RESOURCE_ID_KEY = "NEGATIVE_BUTTON_RESOURCE_ID"
        private const val TITLE_RESOURCE_ID_KEY = "TITLE_RESOURCE_ID"
        private const val REQUEST_CODE_KEY = "REQUEST_CODE"
        private const val PARAMETERS_KEY = "PARAMETERS"

        /**
         * -1 leaves out the title or the negative button; a message resource of -1 shows
         * dialogMessage instead.
         */
        fun newInstance(dialogMessageResourceId: Int, buttonPositiveResourceId: Int, titleResourceId: Int = -1,
                        requestCode: Int = -1, parameters: ArrayList<String>? = null, negativeButtonText: Int = -1,
                        dialogMessage: String? = null): CalcalistDialogFragment {
            return CalcalistDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(MESSAGE_RESOURCE_ID_KEY, dialogMessageResourceId)
                    putString(MESSAGE_KEY, dialogMessage)
                    putInt(POSITIVE_BUTTON_RESOURCE_ID_KEY, buttonPositiveResourceId)
                    putInt(NEGATIVE_BUTTON_RESOURCE_ID_KEY, negativeButtonText)
                    putInt(TITLE_RESOURCE_ID_KEY, titleResourceId)
                    putInt(REQUEST_CODE_KEY, requestCode)
                    putStringArrayList(PARAMETERS_KEY, parameters)
                }
            }
        }
    }
}
