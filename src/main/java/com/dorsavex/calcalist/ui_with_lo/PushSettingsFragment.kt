/*
 * Lets the user switch news and financial push notifications on or off and saves the choice. When
 * the view is created, both checkboxes are filled from booleans stored in the preferences file
 * named after the package. On save, each changed box is written back and a box turned off
 * unsubscribes its topic. Then the device is registered again with both current box states, but
 * only when a non-empty registration ID is stored. Success is passed on through listener, and a
 * dialog result repeats the same registration.
 */
package com.dorsavex.calcalist.ui_with_lo

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.push_fcm.DeviceRegistrar
import com.dorsavex.calcalist.push_fcm.PushListener
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity

class PushSettingsFragment : Fragment(), PushListener, CalcalistDialogFragment.Callback {
    /**
     * Set by the host and told when registration succeeds; nothing is called on failure.
     */
    var listener: PushSettingsInterface? = null
    
    companion object {
        const val ANALYTICS_NAME_KEY = "analyticsName"
        const val ANALYTICS_TITLE_KEY = "analyticsTitle"

        /**
         * Arguments survive fragment re-creation, so the analytics values are read back from them
         * in onViewCreated rather than kept in fields.
         */
        fun newInstance(analyticsName: String?, analyticsTitle: String?) : PushSettingsFragment {
            val fragment = PushSettingsFragment()

            val bundle = Bundle()
            bundle.putString(ANALYTICS_NAME_KEY, analyticsName)
            bundle.putString(ANALYTICS_TITLE_KEY, analyticsTitle)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.push_settings_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both rows reuse one layout, so each row is found first and then its own textview and
        // check_box.
        requireView().findViewById<View>(R.id.news_item).findViewById<TextView>(R.id.textview).text = resources.getString(R.string.news_push_item)
        requireView().findViewById<View>(R.id.financial_item).findViewById<TextView>(R.id.textview).text = resources.getString(R.string.financial_push_item)

        // Must run after the view exists, since it looks up the checkboxes through requireView.
        initItemsValues()

        val saveButton = requireView().findViewById<Button>(R.id.save_button)
        saveButton.setOnClickListener {
            // News defaults to on and financial to off when nothing is stored, matching
            // initItemsValues, so an untouched box counts as unchanged. Unsubscribing happens
            // before registerToChannels sends the new states.
            saveStateIfNeeded("shared_preferences_key_is_news_notification_on", requireView().findViewById<View>(R.id.news_item).findViewById<CheckBox>(R.id.check_box), "8", true)
            saveStateIfNeeded("shared_preferences_key_is_market_notification_on", requireView().findViewById<View>(R.id.financial_item).findViewById<CheckBox>(R.id.check_box), "2", false)
            registerToChannels()
        }

        // Missing arguments fall back to empty strings for the screen event.
        val analyticsName = arguments?.getString(ANALYTICS_NAME_KEY) ?: ""
        val analyticsTitle = arguments?.getString(ANALYTICS_TITLE_KEY) ?: ""
        AnalyticsManager.sendGoogleAnalyticsScreenEvent(analyticsName, analyticsTitle, ChannelsActivity.getAnalyticsDcPathFromName(analyticsName))
    }

    /**
     * Compares the stored value, or the default if none is stored, to the box. Example: news with
     * nothing stored reads true; if the user cleared the box, false is written and topic 8 is
     * unsubscribed. Turning a box on only writes the value and leaves subscribing to the later
     * registration.
     */
    private fun saveStateIfNeeded(key: String, checkBox: CheckBox, channelId: String, defaultPreviousValue: Boolean) {
        val preferencesFile : SharedPreferences? = context?.getSharedPreferences(context?.applicationContext?.packageName, Context.MODE_PRIVATE)
        // A null context makes this null, which never equals the box state, so the write is
        // skipped but an unchecked box still unsubscribes.
        val globesNotificationState = preferencesFile?.getBoolean(key, defaultPreviousValue)
        if (globesNotificationState != checkBox.isChecked) {
            preferencesFile?.edit()?.putBoolean(key, checkBox.isChecked)?.apply()
            if (!checkBox.isChecked) {
                DeviceRegistrar.unsubscribeFromTopic(channelId)
            }
        }
    }

    private fun initItemsValues() {
        updateCheckBoxValue("shared_preferences_key_is_news_notification_on", requireView().findViewById<View>(R.id.news_item).findViewById<CheckBox>(R.id.check_box), true)
        updateCheckBoxValue("shared_preferences_key_is_market_notification_on", requireView().findViewById<View>(R.id.financial_item).findViewById<CheckBox>(R.id.check_box), false)
    }

    private fun updateCheckBoxValue(key: String, checkBox: CheckBox, defaultValue: Boolean) {
        val packageName = context?.applicationContext?.packageName
        val preferencesFile : SharedPreferences? = context?.getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // Falls back to the default when the preferences file cannot be obtained.
        checkBox.isChecked = preferencesFile?.getBoolean(key, defaultValue) ?: defaultValue
    }
    
    private fun registerToChannels() {
        context?.let { context ->
            // A missing or non-string stored value counts as no registration
            val registrationId: String = try {
                SharedPrefsUtil.sharedPreferences.getString("deviceRegistrationID", "") ?: ""
            } catch (e: ClassCastException) {
                ""
            }
            if (registrationId.isNotEmpty()) {
                // Passing this as the listener routes the outcome to onPushRegistered or
                // onPushRegistrationFailed.
                DeviceRegistrar.registerWithServerFCM(context.applicationContext, registrationId, "com.dorsavex.calcalist.fcm", requireView().findViewById<View>(R.id.news_item).findViewById<CheckBox>(R.id.check_box).isChecked, requireView().findViewById<View>(R.id.financial_item).findViewById<CheckBox>(R.id.check_box).isChecked, true, this)
            }
        }
    }

    override fun onPushRegistered() {
        listener?.onSavePushSettingsClicked()
    }

    override fun onPushRegistrationFailed() {
    }
    
    override fun onImageUrlReceived(imageUrl: String?) {
    }
    
    override fun onImageUrlFailedToLoad() {
    }

    /**
     * Ignores its arguments and repeats registerToChannels, using the checkboxes as they stand.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        context?.let { context ->
            // A missing or non-string stored value counts as no registration
            val registrationId: String = try {
                SharedPrefsUtil.sharedPreferences.getString("deviceRegistrationID", "") ?: ""
            } catch (e: ClassCastException) {
                ""
            }
            if (registrationId.isNotEmpty()) {
                DeviceRegistrar.registerWithServerFCM(context.applicationContext, registrationId, "com.dorsavex.calcalist.fcm", requireView().findViewById<View>(R.id.news_item).findViewById<CheckBox>(R.id.check_box).isChecked, requireView().findViewById<View>(R.id.financial_item).findViewById<CheckBox>(R.id.check_box).isChecked, true, this)
            }
        }
    }
}
