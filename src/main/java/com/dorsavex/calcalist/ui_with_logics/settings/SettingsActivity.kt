/*
 * Builds the settings screen as a fixed list of rows and shows it in a RecyclerView. onCreate
 * appends every row to settingsItems through the add helpers, in display order, and then hands
 * that list to SettingsAdapter, so rows must be added before the adapter is created. Each row
 * pairs a label with a callback that runs on a tap or toggle. The callbacks open external apps, a
 * browser, a mail chooser or WebActivity, or they store a switch value in shared preferences. Each
 * one sends an analytics event under the "settings" category.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.shared_utils.setup
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.WebActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : CalcalistBaseActivity() {
    override fun hasActionBar() = true

    // Created in onCreate only after settingsItems is filled; reading it before then throws.
    private lateinit var adapter: SettingsAdapter

    // Row order in this list is the display order, and the adapter reads this same list.
    private val settingsItems = ArrayList<ListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        findViewById<Toolbar>(R.id.toolbar).setup(this, applicationContext.getString(R.string.settings_title))

        // The add calls run in display order: Facebook, the stocks bar switch, rate, contact, then
        // terms of use.
        addFacebookItem()

        applicationContext.apply {
            val stockItemText = getString(R.string.settings_stocks_bar)
            addSwitchItem(stockItemText, IS_STOCKS_BAR_ON_KEY)
        }

        addRateItem()

        addContactUsItem()

        addTermsOfUseItem()

        settings_list.layoutManager = LinearLayoutManager(this)
        adapter = SettingsAdapter(this, settingsItems)
        settings_list.adapter = adapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        settings_list.addItemDecoration(dividerItemDecoration)
    }

    private fun addFacebookItem() {
        val facebookText = applicationContext.getString(R.string.settings_facebook)
        // 34: clickable settings row
        settingsItems.add(ListItemSettings(34, facebookText) {
            // Try the Facebook app first, then fall back to the browser
            if (!WebUtil.openUrlInExternalBrowser(this@SettingsActivity, "fb://page/123456789012345")) {
                // Reached only when the fb scheme call returns false; the event below is sent in
                // both cases.
                WebUtil.openUrlInExternalBrowser(this@SettingsActivity, "https://www.facebook.com/123456789012345")
            }

            AnalyticsManager.sendEvent("settings", "link to newsapp facebook page")
        })
    }

    private fun addSwitchItem(text: String, sharedPreferencesKey: String) {
        // A key with no saved value reads as true, so the switch starts on.
        val isOn = SharedPrefsUtil.getValue(sharedPreferencesKey, true)

        // 35: switch settings row
        settingsItems.add(ListItemSettings(35, text, isOn) { value ->
            SharedPrefsUtil.saveValue(sharedPreferencesKey to value)

            // The preference key also serves as the event's action label, with "on" or "off" as
            // the value.
            AnalyticsManager.sendEvent("settings", sharedPreferencesKey, if (value) "on" else "off")
        })
    }

    private fun addRateItem() {
        val rateText = applicationContext.getString(R.string.settings_rate)
        settingsItems.add(ListItemSettings(34, rateText) {
            // The Play Store web page is tried first; the market scheme is tried only if that call
            // returns false.
            if (!WebUtil.openUrlInExternalBrowser(this@SettingsActivity, "https://play.google.com/store/apps/details?id=" + packageName)) {
                WebUtil.openUrlInExternalBrowser(this@SettingsActivity, "market://details?id=" + packageName)
            }

            AnalyticsManager.sendEvent("settings", "rate app")
        })
    }

    private fun addContactUsItem() {
        val contactUsText = applicationContext.getString(R.string.settings_contact_us)
        settingsItems.add(ListItemSettings(34, contactUsText) {
            // ACTION_SENDTO with a bare mailto: URI matches only email apps, and EXTRA_EMAIL
            // supplies the recipient.
            val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@newsapp.example"))
            }

            // When no mail app exists, the exception is swallowed, so the tap shows nothing but
            // still logs the event below.
            try {
                startActivity(Intent.createChooser(sendIntent, getString(R.string.settings_contact_us_chooser_title)))
            } catch (e: ActivityNotFoundException) {
                // no app can handle the mail intent
            }

            AnalyticsManager.sendEvent("settings", "contact")
        })
    }

    private fun addTermsOfUseItem() {
        val contactUsText = applicationContext.getString(R.string.settings_terms_of_use)
        settingsItems.add(ListItemSettings(34, contactUsText) {
            // WebActivity receives the page URL and the title under the EXTRA_URL and EXTRA_TITLE
            // keys.
            val intent = Intent(this@SettingsActivity, WebActivity::class.java).apply {
                putExtra("EXTRA_URL", "https://m.newsapp.example/terms.html")
                putExtra("EXTRA_TITLE", getString(R.string.settings_terms_of_use))
            }
            startActivity(intent)

            AnalyticsManager.sendEvent("settings", "terms of use")
        })
    }

    companion object {
        /**
         * Used both as the shared preferences key for the stocks bar switch and as that switch's
         * analytics label.
         */
        const val IS_STOCKS_BAR_ON_KEY = "stock exchange bar"
    }
}
