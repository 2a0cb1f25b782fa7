/*
 * Runs a phone-number login for a newspaper subscription inside a full-screen dialog, showing one
 * step layout at a time in a card container. Each step builder clears the previous step's click
 * listeners, swaps the layout, records the step in currentPopupType and sends a screen analytics
 * event. Clicks check input locally, show a touch-blocking progress overlay and call
 * NewspaperManager, whose answers come back through moveTo to pick the next step or show an error.
 * Two attempt counters decide when the max-trials steps replace the input steps. Connection errors
 * open a retry dialog whose answer comes back through result.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.DeviceUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.shared.views.PhoneView
import java.io.File

/**
 * Acts both as the NewspaperManager listener for request outcomes and as the callback of the
 * connection-error dialog, so every server answer and every retry re-enters through this one
 * instance.
 */
class NewspaperPhoneDialogFragment : DialogFragment(), NewspaperManagerListener, CalcalistDialogFragment.Callback {

    /**
     * Holds the current step's layout as its only child. It is null until onCreateView, and the
     * step builders use safe calls on it, so a step built before then adds nothing.
     */
    private var cardView: ViewGroup? = null

    /**
     * Goes up only on an unrecognised-number status in moveTo and is never reset here, so failures
     * still count after the user cancels back to the phone step.
     */
    private var phoneNumberTrialsCounter = 0
    /**
     * Shared by two paths: resend clicks and unrecognised-code statuses both raise it. For
     * example, three wrong codes and one resend give 4, so the next resend click shows the
     * max-trials step.
     */
    private var smsCodeTrialsCounter = 0

    /**
     * Null until the first step is built. clearListeners reads it before each builder overwrites
     * it, so builders must clear listeners first and set the type afterwards.
     */
    private var currentPopupType: PopupType? = null

    /**
     * One value for each layout that can occupy the card.
     */
    enum class PopupType {
        Phone,
        Sms,
        PhoneMaxTrials,
        SmsCodeMaxTrials,
        MaxDevices,
        CodeVerified
    }

    companion object {
        fun newInstance(): NewspaperPhoneDialogFragment {
            return NewspaperPhoneDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With a null parent the root's own layout_ attributes are ignored; the dialog window is
        // later sized to match its parent in onResume.
        val rootView = inflater.inflate(R.layout.popup_newspaper, null)
        // Removes the title bar. requestFeature only works before the window content is set, which
        // is why it runs during view creation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        rootView.findViewById<ImageView>(R.id.newspaper_phone_close_button).setOnClickListener {
            dismiss()
        }

        // Tapping this message opens the dialer prefilled with the message's own text as the
        // number. ACTION_DIAL does not place the call.
        rootView.findViewById<TextView>(R.id.newspaper_phone_subscription_message2).let { subscriptionPhone ->
            subscriptionPhone.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${subscriptionPhone.text}")
                startActivity(intent)
            }
        }

        cardView = rootView.findViewById(R.id.newspaper_phone_card_view)

        // cardView must be assigned above this call, or the first step would be silently dropped.
        addPhonePopup()

        val newspaperTitle = rootView.findViewById<ImageView>(R.id.newspaper_phone_title)
        // The margin counts on both sides of the title, and it falls back to 0 when there is no
        // context. The extension sizes the title from the display width, this total margin and the
        // 0.54 factor.
        val textMargin = (if (context != null && context!!.resources != null) context!!.resources.getDimensionPixelSize(R.dimen.newspaper_phone_title_text_margin) else 0).toFloat()
        newspaperTitle.setSizeWithRespectToDisplayWidth(context, textMargin * 2, .54f)

        return rootView
    }

    /**
     * Builds the first step. Like every builder, it clears the old listeners while the old layout
     * is still attached, then removes that layout and inflates the new one.
     */
    private fun addPhonePopup() {
        clearListeners()
        cardView?.removeAllViews()
        val phonePopup = layoutInflater.inflate(R.layout.popup_newspaper_phone, null)
        cardView?.addView(phonePopup)

        // Three outcomes: an empty field shows an inline error, an over-long number counts as a
        // failed trial without any server call, and anything else is sent for verification.
        phonePopup.findViewById<TextView>(R.id.newspaper_phone_button).setOnClickListener {
            val errorMessage = phonePopup.findViewById<TextView>(R.id.newspaper_phone_error_message)
            errorMessage.visibility = View.GONE

            val phoneField = phonePopup.findViewById<PhoneView>(R.id.newspaper_phone_number_field)
            val number = phoneField.getPhoneNumber()
            if (number.isNullOrEmpty()) {
                errorMessage.let {
                    it.text = getString(R.string.newspaper_phone_no_number_error_message)
                    it.visibility = View.VISIBLE
                }

                AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                        "Login",
                        "Fail - Enter a mobile number")
            }
            // An over-long number is reported as an unrecognised one
            else if (number.length > 16) {
                hideKeyboard()
                // Goes through the same path as a server answer, so the trial counter and the
                // max-trials check apply to a too-long number too.
                moveTo(NewspaperManager.STATUS_ID_CONSIDER_REGISTERING)
            }
            else {
                hideKeyboard()
                // Spaces are stripped, so "12 345 678" is sent as "12345678". A null full number
                // ends the click with the keyboard hidden and no request made.
                val fullNumber = phoneField.getFullNumber()?.replace(" ", "") ?: return@setOnClickListener
                showProgressBarLayout()
                // Passes this fragment as the listener, so the outcome arrives later in moveTo.
                NewspaperManager.startVerificationProcess(this, fullNumber)
            }
        }

        currentPopupType = PopupType.Phone

        sendAnalyticsEvent()
    }

    /**
     * The SMS step has two buttons: one submits the code and one asks for a new code, with the
     * attempt limit shared between them.
     */
    private fun addSmsPopup() {
        clearListeners()
        cardView?.removeAllViews()
        val smsPopup = layoutInflater.inflate(R.layout.popup_newspaper_sms_code, null)
        cardView?.addView(smsPopup)


        val button = smsPopup.findViewById<TextView>(R.id.newspaper_sms_code_button)
        val newCodeButton = smsPopup.findViewById<TextView>(R.id.newspaper_sms_code_new_code_text)

        button.setOnClickListener {
            val errorMessage = smsPopup.findViewById<TextView>(R.id.newspaper_sms_code_error_message)
            errorMessage.visibility = View.GONE
            val smsCode = smsPopup.findViewById<EditText>(R.id.newspaper_sms_code_number_field)?.text?.toString()

            if (smsCode.isNullOrEmpty()) {
                errorMessage.let {
                    it.text = getString(R.string.newspaper_sms_code_empty_error_message)
                    it.visibility = View.VISIBLE
                }
            }
            // A code of the wrong length is reported as an unrecognised one
            else if (smsCode.length != 5) {
                hideKeyboard()
                moveTo(NewspaperManager.STATUS_ID_SMS_CODE_NOT_IDENTIFIED)
            }
            else {
                hideKeyboard()
                showProgressBarLayout()
                // The check result arrives in moveTo, which also hides the progress overlay shown
                // just above.
                NewspaperManager.checkVerificationCode(smsCode)
            }

        }

        newCodeButton.setOnClickListener {
            // The literal 4 allows four resends from a fresh counter (values 0 to 3). The fifth
            // click replaces the step instead of sending.
            if (smsCodeTrialsCounter >= 4) {
                addSmsCodeMaxTrialsPopup()
                AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                        "Verification code",
                        "Fail - Passed the quota of trials")
            } else {
                NewspaperManager.getNewCode()
                AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                        "Verification code",
                        "Resend Code")
                smsCodeTrialsCounter++
            }
        }

        currentPopupType = PopupType.Sms

        sendAnalyticsEvent()
    }

    /**
     * This step has no buttons, so there are no listeners to clear later. The user can only leave
     * through the dialog's close button.
     */
    private fun addPhoneMaxTrialsPopup() {
        clearListeners()
        cardView?.removeAllViews()
        cardView?.addView(layoutInflater.inflate(R.layout.popup_newspaper_phone_max_trials, null))

        currentPopupType = PopupType.PhoneMaxTrials

        sendAnalyticsEvent()
    }

    private fun addSmsCodeMaxTrialsPopup() {
        clearListeners()
        cardView?.removeAllViews()
        cardView?.addView(layoutInflater.inflate(R.layout.popup_newspaper_sms_code_max_trials, null))

        currentPopupType = PopupType.SmsCodeMaxTrials

        sendAnalyticsEvent()
    }

    private fun addMaxDevicesPopup() {
        clearListeners()
        cardView?.removeAllViews()
        // OK asks for a verification code again, and a sent-SMS status then moves to the SMS step.
        // Cancel goes back to the phone step without resetting either counter.
        val maxDevicesPopup = layoutInflater.inflate(R.layout.popup_newspaper_max_devices, null)
        cardView?.addView(maxDevicesPopup)


        val okButton = maxDevicesPopup.findViewById<TextView>(R.id.newspaper_max_devices_ok_button)
        val cancelButton = maxDevicesPopup.findViewById<TextView>(R.id.newspaper_max_devices_cancel_button)

        okButton.setOnClickListener {
            showProgressBarLayout()

            NewspaperManager.requestVerificationCode()

            AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                    "Login",
                    "Fail - Maximum connected devices - OK")
        }
        cancelButton.setOnClickListener {

            AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                    "Login",
                    "Fail - Maximum connected devices - cancellation")

            addPhonePopup()
        }

        currentPopupType = PopupType.MaxDevices

        sendAnalyticsEvent()
    }

    private fun addCodeVerifiedPopup() {
        clearListeners()
        cardView?.removeAllViews()
        val codeVerifiedPopup = layoutInflater.inflate(R.layout.popup_newspaper_code_verified, null)
        cardView?.addView(codeVerifiedPopup)

        // A successful fetch arrives in onNewspaperItemsReceived, which opens the reader and
        // dismisses this dialog.
        codeVerifiedPopup.findViewById<TextView>(R.id.newspaper_code_verified_button).setOnClickListener {
            showProgressBarLayout()
            NewspaperManager.getNewspaper()
        }

        currentPopupType = PopupType.CodeVerified

        sendAnalyticsEvent()
    }

    /**
     * These lookups search cardView, so they must run before removeAllViews, while the outgoing
     * layout is still its child.
     */
    private fun clearPhonePopupListeners() {
        cardView?.findViewById<TextView>(R.id.newspaper_phone_button)?.setOnClickListener(null)
    }
    private fun clearSmsPopupListeners() {
        cardView?.findViewById<TextView>(R.id.newspaper_sms_code_button)?.setOnClickListener(null)
        cardView?.findViewById<TextView>(R.id.newspaper_sms_code_new_code_text)?.setOnClickListener(null)
    }
    private fun clearMaxDevicesPopupListeners() {
        cardView?.findViewById<TextView>(R.id.newspaper_max_devices_ok_button)?.setOnClickListener(null)
        cardView?.findViewById<TextView>(R.id.newspaper_max_devices_cancel_button)?.setOnClickListener(null)
    }
    private fun clearCodeVerifiedPopupListeners() {
        cardView?.findViewById<TextView>(R.id.newspaper_code_verified_button)?.setOnClickListener(null)
    }

    /**
     * The max-trials steps and the initial null state need nothing cleared and fall to the empty
     * branch.
     */
    private fun clearListeners() {
        currentPopupType?.let {
            when (it) {
                PopupType.Phone -> {
                    clearPhonePopupListeners()
                }
                PopupType.Sms -> {
                    clearSmsPopupListeners()
                }
                PopupType.MaxDevices -> {
                    clearMaxDevicesPopupListeners()
                }
                PopupType.CodeVerified -> {
                    clearCodeVerifiedPopupListeners()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Maps the current step to a screen path and title. Each builder sets the type just before
     * calling this, so the null branch only stops an event when no step exists yet.
     */
    private fun sendAnalyticsEvent() {
        val page: String?
        val title: String?
        when (currentPopupType) {
            PopupType.Phone -> {
                page = "/login-enter-phone-number"
                title = "\u05de\u05e1\u05da \u05db\u05e0\u05d9\u05e1\u05d4"
            }
            PopupType.Sms -> {
                page = "/insert-verification-code"
                title = "\u05d4\u05d6\u05e0\u05ea \u05e7\u05d5\u05d3 \u05d0\u05d9\u05de\u05d5\u05ea"
            }
            PopupType.PhoneMaxTrials -> {
                page = "/phone-number-exceeded-max-attempts"
                title = "\u05e2\u05d1\u05e8\u05ea \u05d0\u05ea \u05de\u05db\u05e1\u05ea \u05d4\u05e0\u05d9\u05e1\u05d9\u05d5\u05e0\u05d5\u05ea \u05dc\u05d4\u05d6\u05e0\u05ea \u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df"
            }
            PopupType.SmsCodeMaxTrials -> {
                page = "/verify-code-exceeded-max-attempts"
                title = "\u05e2\u05d1\u05e8\u05ea \u05d0\u05ea \u05de\u05db\u05e1\u05ea \u05d4\u05d6\u05e0\u05ea \u05e7\u05d5\u05d3 \u05d0\u05d9\u05de\u05d5\u05ea"
            }
            PopupType.MaxDevices -> {
                page = "/exceeded-max-users"
                title = "\u05db\u05de\u05d5\u05ea \u05de\u05e7\u05e1\u05d9\u05de\u05dc\u05d9\u05ea \u05e9\u05dc \u05de\u05db\u05e9\u05d9\u05e8\u05d9\u05dd"
            }
            PopupType.CodeVerified -> {
                page = "/subscription-activated"
                title = "\u05d4\u05de\u05d9\u05e0\u05d5\u05d9 \u05d4\u05d5\u05e4\u05e2\u05dc"
            }

            else -> {
                page = null
                title = null
            }
        }
        if (page != null && title != null) {
            // The last argument is always an empty string here.
            AnalyticsManager.sendGoogleAnalyticsScreenEvent(page, title, "")
        }
    }

    /**
     * Blocks touches on both the dialog and the activity window while a request is pending.
     * requireView throws if the view is gone, so this must only run while the view exists.
     */
    private fun showProgressBarLayout() {
        requireView().findViewById<View>(R.id.newspaper_progress_bar_layout).visibility = View.VISIBLE
        dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (activity != null)
            activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Uses safe calls so it can run after the view is destroyed. Every request path is expected to
     * end here through moveTo or onNewspaperItemsReceived.
     */
    private fun hideProgressBarLayout() {
        view?.findViewById<View>(R.id.newspaper_progress_bar_layout)?.visibility = View.GONE
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (activity != null)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun hideKeyboard() {
        val activityParam = activity
        val dialogParam = dialog
        // Skips hiding the keyboard if either the activity or the dialog is missing.
        if (activityParam != null && dialogParam != null)
            DeviceUtil.hideKeyboard(activityParam, dialogParam)
    }

    /**
     * On the verified step the error appears as a separate dialog, because that layout has no
     * error field. On the phone and SMS steps it appears inline and is logged under that step's
     * name. Any other step shows nothing.
     */
    private fun showServerErrorMessage() {

        if (currentPopupType == PopupType.CodeVerified) {
            CalcalistDialogFragment.newInstance(
                    R.string.newspaper_server_error_dialog_text,
                    R.string.newspaper_server_error_dialog_button,
                    R.string.newspaper_server_error_dialog_title).let {
                // Does not show the dialog if the activity is missing or finishing.
                if (activity != null && !activity!!.isFinishing)
                    it.show(activity!!.supportFragmentManager, "dialog")
            }
        }
        else {
            var page = ""

            val errorMessage = if (currentPopupType == PopupType.Phone) {
                page = "Login"
                AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                        page,
                        "Fail - System error")
                cardView?.findViewById<TextView>(R.id.newspaper_phone_error_message)
            }
            else if (currentPopupType == PopupType.Sms) {
                page = "Verification code"
                AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                        page,
                        "Fail - System error")
                cardView?.findViewById<TextView>(R.id.newspaper_sms_code_error_message)
            }
            else
                null
            errorMessage?.text = getString(R.string.newspaper_phone_server_error_message)
            errorMessage?.visibility = View.VISIBLE
        }
    }

    /**
     * The manager type's name travels as the only extra, so result can rebuild it and retry. With
     * a null type the list is empty, and result then returns early.
     */
    private fun handleConnectionError(mannagerType: NewspaperManager.NewspaperMannagerType?) {
        if (activity != null && !activity!!.isFinishing) {
            val extras = ArrayList<String>()
            mannagerType?.let {
                extras.add(it.name)
            }
            ConnectionErrorManager.showMessage(activity!!.supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER, this, extras)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resizes the window on every resume so the panel-themed dialog fills the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        (activity as? ChannelsActivity)?.hideNewspaperProgressBarLayout()
    }

    override fun onDestroyView() {
        // Clears the touch block left on the activity if the view is torn down while a request is
        // pending; the dialog window goes away with the dialog.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    override fun moveTo(status: Int, type: NewspaperManager.NewspaperMannagerType?) {
        // The no-argument Handler uses the calling thread's Looper, so the step change runs as a
        // later message on that loop, not inside the caller's stack.
        Handler().post {
            when (status) {
                NewspaperManager.STATUS_ID_SMS_SENT_SUCCESSFULLY -> {
                    // A resend from the SMS step also reports success. Rebuilding the step would
                    // wipe the typed code, so a new SMS step is built only when coming from
                    // elsewhere.
                    if ((currentPopupType != PopupType.Sms) && (currentPopupType != PopupType.SmsCodeMaxTrials)) {

                        AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                                "Login",
                                "Success")

                        addSmsPopup()
                    }
                }
                NewspaperManager.STATUS_ID_CONSIDER_REGISTERING -> {
                    // Safe calls make this a no-op when the phone layout is not shown, but the
                    // counter still rises.
                    val errorMessage = cardView?.findViewById<TextView>(R.id.newspaper_phone_error_message)
                    errorMessage?.text = getString(R.string.newspaper_phone_not_subscribed_error_message)
                    errorMessage?.visibility = View.VISIBLE
                    phoneNumberTrialsCounter++

                    AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                            "Login",
                            "Fail - Unidentified number")

                    // The step changes on the result that brings the counter up to
                    // PHONE_NUMBER_MAX_TRIALS. The inline error set above is discarded along with
                    // the old layout.
                    if (phoneNumberTrialsCounter >= NewspaperManager.PHONE_NUMBER_MAX_TRIALS) {
                        addPhoneMaxTrialsPopup()
                        AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                                "Login",
                                "Fail - Passed the quota of trials")
                    }
                }
                NewspaperManager.STATUS_ID_SMS_CODE_NOT_IDENTIFIED -> {
                    val smsCodeError = cardView?.findViewById<TextView>(R.id.newspaper_sms_code_error_message)
                    smsCodeError?.text = getString(R.string.newspaper_sms_code_not_identified_error_message)
                    smsCodeError?.visibility = View.VISIBLE
                    smsCodeTrialsCounter++

                    AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                            "Verification code",
                            "Fail - Invalid \\ Expired code")

                    // Compares against the manager's constant, while resend clicks use the literal
                    // 4; both read the same counter.
                    if (smsCodeTrialsCounter >= NewspaperManager.SMS_CODE_MAX_TRIALS) {
                        addSmsCodeMaxTrialsPopup()
                        AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                                "Verification code",
                                "Fail - Passed the quota of trials")
                    }
                }
                // An expired request skips the counter and goes straight to the SMS max-trials
                // step.
                NewspaperManager.STATUS_ID_EXPIRED_ID -> {
                    addSmsCodeMaxTrialsPopup()
                    AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                            "Verification code",
                            "Fail - Code request timed out")
                }
                NewspaperManager.STATUS_ID_MAXIMUM_LIMIT -> addMaxDevicesPopup()
                // Saving and removal both lead to the same verified step and the same success
                // event.
                NewspaperManager.STATUS_ID_SUCCESSFULLY_SAVED -> {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                            "Verification code",
                            "Success")
                    addCodeVerifiedPopup()
                }
                NewspaperManager.STATUS_ID_SUCCESSFULLY_REMOVED -> {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Subscription Funnel",
                            "Verification code",
                            "Success")
                    addCodeVerifiedPopup()
                }
                // Timeouts, internal errors and unknown statuses all show the step-dependent
                // server error; only connection errors open the retry dialog.
                NewspaperManager.RESPONSE_CODE_SOCKET_TIMEOUT_ERROR -> showServerErrorMessage()
                NewspaperManager.RESPONSE_CODE_INTERNAL_SERVER_ERROR -> showServerErrorMessage()
                NewspaperManager.RESPONSE_CODE_CONNECTION_ERROR -> handleConnectionError(type)
                else -> showServerErrorMessage()
            }
            // Runs after every status, including a sent-SMS status that the guard ignores, so the
            // overlay is always lifted.
            hideProgressBarLayout()
        }
    }

    override fun onNewspaperItemsReceived() {
        if (activity != null)
            // The reader is started only when an activity is attached, but the overlay is still
            // hidden and the dialog dismissed either way.
            startActivity(Intent(activity, NewspaperReaderActivity::class.java))

        hideProgressBarLayout()

        dismiss()
    }

    override fun checkStatusDidReceived(status: Boolean) {}

    /**
     * Retries whatever the request code or button pressed. The first parameter must be an exact
     * NewspaperMannagerType name, or valueOf throws IllegalArgumentException.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {

        if (parameters.isNullOrEmpty()) return

        val type = parameters[0]?.let {
            NewspaperManager.NewspaperMannagerType.valueOf(it)
        } ?: return

        showProgressBarLayout()
        // Shows the overlay again before the retry, because the outcome will come back through
        // moveTo, which hides it.
        NewspaperManager.tokenReceived(true, type)
    }

    /**
     * A panel theme gives a frameless window that onResume then stretches to full size.
     */
    override fun getTheme() = android.R.style.Theme_Panel
    override fun onNewspaperDownloaded(file: File, name: String) {}
}
