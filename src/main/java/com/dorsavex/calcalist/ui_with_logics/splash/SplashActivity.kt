/*
 * Shows a splash layout while remote settings and five remote lists load, then opens the channels
 * screen, passing on the launching intent's data and extras. loadData resets the shared state and
 * starts every load. Each list observer marks its key finished, and the settings observer sets
 * isStoreVersionLoaded unless it shows an upgrade dialog. Whichever callback sees both conditions
 * met starts navigation. If the dialog is shown, result() takes over navigation and can open the
 * store, and each settings emission also refreshes push registration.
 */
package com.dorsavex.calcalist.ui_with_logics.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsActivity
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepository
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.push_fcm.DeviceRegistrar
import com.dorsavex.calcalist.shared_utils.DeviceUtil
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity

class SplashActivity : CalcalistBaseActivity(), CalcalistDialogFragment.Callback {
    /**
     * One entry per list key, initially false. An entry turns true when that list's observer
     * fires, and navigation needs every entry to be true.
     */
    private var listStatuses = HashMap<String, Boolean>()
    /**
     * Set when settings arrive without an upgrade alert, or when the upgrade dialog is answered.
     */
    private var isStoreVersionLoaded = false
    private var isErrorMessageDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        saveFirstInstall()
        // Resets the interstitial count each time the splash is created.
        AdsActivity.interstitialCounter = 0
        loadData()
        shouldContainBreakingNews = false
    }

    private fun loadData() {
        isStoreVersionLoaded = false
        isErrorMessageDisplayed = false
        // The literal keys must equal the companion constants that loadList writes back. Because
        // result() also re-runs loadData for LOAD_ONLINE_DATA_DIALOG, this reset gives a retry a
        // fresh start.
        listStatuses = hashMapOf("Channels" to false, "Options_Menu" to false, "Zira_Categories" to false,
            "Shura_Categories" to false, "Podcasts_Categories" to false)
        // Starting settings before the lists does not fix the navigation order, because both kinds
        // of observer check both conditions.
        loadSettings()
        loadList(CHANNELS)
        loadList(OPTIONS_MENU)
        loadList(ZIRA_CATEGORIES)
        loadList(SHURA_CATEGORIES)
        loadList(PODCASTS_CATEGORIES)
    }

    private fun loadList(key: String) {
        var repository: RemoteConfigListRepository? = null
        // A key outside the five constants leaves repository null, so nothing is observed and that
        // key's entry stays false.
        when (key) {
            CHANNELS -> repository = RemoteConfigListRepositoryFactory.channelsRepository
            OPTIONS_MENU -> repository = RemoteConfigListRepositoryFactory.menuOptionsRepository
            ZIRA_CATEGORIES -> repository = RemoteConfigListRepositoryFactory.ziraRepository
            SHURA_CATEGORIES -> repository = RemoteConfigListRepositoryFactory.shuraRepository
            PODCASTS_CATEGORIES -> repository = RemoteConfigListRepositoryFactory.podcastsRepository
        }
        val elements = repository?.loadList()
        // The observer is bound to this activity's lifecycle. The key counts as finished on any
        // emitted value, whatever success holds.
        elements?.observe(this, Observer<Boolean> { success ->
            listStatuses[key] = true
            // For example, once only Channels and Options_Menu have reported, three entries are
            // still false and nothing happens.
            val hasUnfinishedList = listStatuses.any { entry -> !entry.value }
            if (!hasUnfinishedList && isStoreVersionLoaded) {
                loadNextActivity()
            }
        })
    }

    private fun loadSettings() {
        val settingsRepository = RemoteConfigListRepositoryFactory.settingsRepository
        val settings = settingsRepository?.loadSettings()
        settings?.observe(this, Observer<Boolean> { success ->
            val versionAlertShown = checkVersion(success && !isStoreVersionLoaded)
            // When the dialog is shown, navigation waits for result().
            if (!versionAlertShown) {
                isStoreVersionLoaded = true
                val hasUnfinishedList = listStatuses.any { entry -> !entry.value }
                if(!hasUnfinishedList) {
                    loadNextActivity()
                }
            }
            // Registration runs on every settings emission, even while the upgrade dialog is open.
            val pushUrl = settingsRepository?.pushRegisterUrl
            registerToPushNotifications(pushUrl)
        })
    }

    // Shows the upgrade dialog when the store has a newer version; returns whether it was shown
    private fun checkVersion(show: Boolean) : Boolean {
        val settingsRepository = RemoteConfigListRepositoryFactory.settingsRepository
        val storeVersion: Double? = settingsRepository?.storeVersion
        val showAlert = settingsRepository?.showUpdateAlert ?: false
        // The app version comes from a constant, not from package info.
        val appVersion = APP_VERSION_NAME
        // Versions are compared part by part, e.g. store 5.4 is newer than app 5.3.5.
        return if (show && showAlert && storeVersion!=null && isNewerVersion(storeVersion.toString(), appVersion)) {
            val dialogFragment = CalcalistDialogFragment.newInstance(R.string.version_upgrade_dialog_message,
                R.string.version_upgrade_dialog_message_positive_button_text,
                requestCode = SHOW_UPDATE_VERSION_DIALOG,
                negativeButtonText = R.string.version_upgrade_dialog_message_negative_button_text)
            dialogFragment.show(supportFragmentManager, "dialog")
            true
        } else {
            false
        }
    }

    /**
     * Missing parts count as 0 and non-numeric parts become 0. For example, "5.3" vs "5.3.0" are
     * equal and return false, while "6.0" vs "5.3.5" differ at index 0 and return true.
     */
    private fun isNewerVersion(storeVersion: String, appVersion: String): Boolean {
        val store = storeVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val app = appVersion.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(store.size, app.size)) {
            val storePart = store.getOrElse(i) { 0 }
            val appPart = app.getOrElse(i) { 0 }
            if (storePart != appPart) return storePart > appPart
        }
        return false
    }

    private fun saveFirstInstall() {
    }


    private fun loadNextActivity() {
        val intent = Intent(this, ChannelsActivity::class.java)
        // Forwards the deep-link URI that launched the splash.
        intent.data = getIntent().data
        setNotificationData(intent)
        startActivity(intent)
        // Finishing removes the splash from the back stack.
        finish()
    }

    /**
     * Copies every extra first, then puts extradata and link again explicitly.
     */
    private fun setNotificationData(newIntent: Intent) {
        if (intent?.extras != null) {
            newIntent.putExtras(Bundle(getIntent().extras))
        }
        val extraData = intent.getStringExtra(EXTRA_DATA)
        val link = intent.getStringExtra(LINK)
        if (extraData != null) {
            newIntent.putExtra(EXTRA_DATA, extraData)
        }
        if (link != null) {
            newIntent.putExtra(LINK, link)
        }
    }

    fun registerToPushNotifications(baseUrl: String?) {
        DeviceRegistrar.setUrlLoadedFromRemoteConfig(true)
        val currentBaseUrl = SharedPrefsUtil.getValue<String>(SHARED_PREFERENCES_KEY_PUSH_BASE_URL, "") ?: ""
        // The remote URL wins when it is non-empty, then the stored URL, then the default. For
        // example, a null remote URL with nothing stored resolves to DEFAULT_PUSH_BASE_URL.
        val requiredUrl = if (baseUrl.isNullOrEmpty()) currentBaseUrl.ifEmpty { DEFAULT_PUSH_BASE_URL } else baseUrl
        val deviceRegistrationID = SharedPrefsUtil.getValue<String>(DEVICE_REGISTRATION_ID, "") ?: ""

        // Without a registration ID, only the chosen URL is saved for later.
        if (deviceRegistrationID.isNotEmpty()) {
            val context = this.applicationContext
            val prefs = context?.getSharedPreferences(context.packageName , Context.MODE_PRIVATE)
            // When the preferences lack these keys, news defaults to on and market to off.
            val news = prefs?.getBoolean(SHARED_PREFERENCES_KEY_IS_NEWS_NOTIFICATION_ON, true) ?: true
            val market = prefs?.getBoolean(SHARED_PREFERENCES_KEY_IS_MARKET_NOTIFICATION_ON, false) ?: false
            if (requiredUrl.isNotEmpty()) {
                // Unregisters from the old server only when a stored URL existed and differs from
                // the new one.
                if (currentBaseUrl.isNotEmpty() && requiredUrl != currentBaseUrl) {
                    DeviceRegistrar.unregisterWithServer(context, deviceRegistrationID, null)
                }
            }
            SharedPrefsUtil.saveValue(SHARED_PREFERENCES_KEY_PUSH_BASE_URL to requiredUrl, true)
            // Registers only if at least one notification kind is enabled.
            if (news || market) {
                DeviceRegistrar.registerWithServerFCM(context, deviceRegistrationID,
                    PUSH_DOMAIN_NAME, news, market, false)
            }
        } else {
            SharedPrefsUtil.saveValue(SHARED_PREFERENCES_KEY_PUSH_BASE_URL to requiredUrl)
        }
    }

    override fun hasActionBar(): Boolean = false

    /**
     * Routes dialog results by request code, so the two codes must stay distinct.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when (requestCode) {
            LOAD_ONLINE_DATA_DIALOG -> {
                loadData()
            }
            SHOW_UPDATE_VERSION_DIALOG -> {
                isStoreVersionLoaded = true
                // Only Channels and Options_Menu are checked here, not the other three lists. A
                // missing key counts as false.
                val channelsSuccess = listStatuses[CHANNELS] ?: false
                val optionsSuccess = listStatuses[OPTIONS_MENU] ?: false
                if(channelsSuccess && optionsSuccess) {
                    loadNextActivity()
                }
                if(isPositiveButtonClicked) {
                    // The store page opens after navigation may already have started.
                    DeviceUtil.goToStore(this, NEWS_APP_STORE_ID)
                }
            }
        }
    }

    /**
     * The five list names serve both as when-branches in loadList and as keys in listStatuses.
     */
    companion object {
        private const val CHANNELS = "Channels"
        private const val OPTIONS_MENU = "Options_Menu"
        private const val ZIRA_CATEGORIES = "Zira_Categories"
        private const val SHURA_CATEGORIES = "Shura_Categories"
        private const val PODCASTS_CATEGORIES = "Podcasts_Categories"
        private const val LOAD_ONLINE_DATA_DIALOG = 1
        private const val SHOW_UPDATE_VERSION_DIALOG = 10
        private const val NEWS_APP_STORE_ID = "com.opentech.calcalist"
        private const val EXTRA_DATA = "extradata"
        private const val LINK = "link"
        private const val SHARED_PREFERENCES_KEY_PUSH_BASE_URL = "shared_preferences_key_push_base_url"
        private const val DEVICE_REGISTRATION_ID = "deviceRegistrationID"
        private const val SHARED_PREFERENCES_KEY_IS_NEWS_NOTIFICATION_ON = "shared_preferences_key_is_news_notification_on"
        private const val SHARED_PREFERENCES_KEY_IS_MARKET_NOTIFICATION_ON = "shared_preferences_key_is_market_notification_on"
        private const val APP_VERSION_NAME = "5.3.5"
        private const val DEFAULT_PUSH_BASE_URL = "https://pnsregistration.example/ServiceIphoneIpadMessages"
        private const val PUSH_DOMAIN_NAME = "com.dorsavex.calcalist.fcm"
    }
}
