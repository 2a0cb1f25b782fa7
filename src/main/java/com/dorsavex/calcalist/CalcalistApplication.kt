/*
 * Sets up process-wide state once when the app process starts. It first publishes itself and its
 * application context through the companion properties, then starts analytics, ad and
 * recommendation SDKs in a fixed order. Other code, such as the ad fragment, reads
 * `instance.welredor` and must handle null, because a failure in the Welredor builder is
 * swallowed. The companion lateinit properties are set only when onCreate runs, so reading them
 * earlier throws UninitializedPropertyAccessException.
 */
package com.dorsavex.calcalist

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.ads.HwAds
import com.welredor.android.Welredor
import com.welredor.android.aaid.AaidAliasProvider
import com.taboola.android.PublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.js.TaboolaJs
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.CalcalistLifecycle
import com.dorsavex.calcalist.shared_utils.Constants
import com.dorsavex.calcalist.shared_utils.HuaweiStoreManager
import java.util.UUID

class CalcalistApplication: MultiDexApplication() {

    companion object {
        lateinit var appContext: Context
            private set

        lateinit var instance: CalcalistApplication
    }

    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Stays null when the builder at the end of onCreate throws; callers fall back to requests
     * without Welredor targeting.
     */
    var welredor: Welredor? = null

    override fun onCreate() {
        super.onCreate()
        // Both companion properties are assigned before any SDK call, so code run later in this
        // method can already read them.
        instance = this
        appContext = applicationContext

        // The default FirebaseApp must exist before FirebaseAnalytics.getInstance below can use
        // it.
        FirebaseApp.initializeApp(applicationContext)
        // Facebook and Picasso start from their content providers on a device; they start here
        // too for hosts that create no providers at startup.
        FacebookSdk.sdkInitialize(applicationContext)
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
            // Already set by an earlier start in this process.
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        CalcalistLifecycle.init(this)
        AnalyticsManager.initTracker(this, "UA-XXXXXXXX-X", false, Constants.GOOGLE_ANALYTICS_DISPATCH_PERIOD)

        // Huawei ads start only where HMS is present; on other devices that SDK is never
        // initialized.
        if (HuaweiStoreManager.isHmsAvailable(this)) {
            HwAds.init(this)
        }
        Taboola.init(PublisherInfo("your-taboola-publisher"));
        TaboolaJs.getInstance().init(applicationContext)
        // Any exception from the Welredor builder is caught, so app startup continues without it.
        try {
            welredor = Welredor.Builder()
                .context(appContext)
                .workspaceId(UUID.fromString("00000000-0000-0000-0000-000000000000"))
                .apiKey(UUID.fromString("00000000-0000-0000-0000-000000000000"))
                .aliasProvider(AaidAliasProvider(appContext))
                .build()
        } catch (e: Exception) {
        }
    }
}
