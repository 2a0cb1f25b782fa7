/*
 * Sends push registration, unregistration and push-image lookups as asynchronous HTTP calls and
 * reports each outcome to a PushListener. Each method builds its own Retrofit service over the
 * shared NetworkManager client and callback executor, so listener callbacks run on that executor.
 * The scalars converter is added ahead of a lenient TikXml converter, which lets String results
 * come back as raw text. Registration and unregistration take token, bundleid and deviceid from
 * the given ContentValues, and registration can add channels and an environment flag.
 */
package com.dorsavex.calcalist.network.repositories

import android.content.ContentValues
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.PushWebService
import com.dorsavex.calcalist.push_fcm.PushListener
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object PushRepository {

    fun postRegisterRequest(values: ContentValues, pushListener:PushListener, baseUrl: String) {

        // With an empty baseUrl nothing is sent and the listener is never called.
        if (baseUrl.isNotEmpty()) {
            // exceptionOnUnreadXml(false) makes TikXml skip XML elements it has no mapping for
            // instead of throwing.
            val tikXml = TikXml.Builder().exceptionOnUnreadXml(false).build()

            val service = Retrofit.Builder().baseUrl((if (baseUrl.startsWith("https://") || baseUrl.startsWith("http://")) baseUrl else "https://${baseUrl}") + "/").client(NetworkManager.client).callbackExecutor(NetworkManager.callbackExecutor).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(
                TikXmlConverterFactory.create(tikXml)).build().create(PushWebService::class.java)

            var channel: String? = null
            // Channels are sent only while this preference is on, and it defaults to true. When it
            // is off, channel stays null.
            if (SharedPrefsUtil.getValue("shared_preferences_key_should_use_channels_for_push", true))
                // values must hold a String under "channels" while the preference is on, or the
                // cast throws.
                channel = values["channels"] as String
            val isProduction = !baseUrl.toLowerCase().contains("test") && !baseUrl.toLowerCase().contains("qa")

            // Last argument flags a test/QA server with 1, production with 0
            service.postRegisterRequest(values["token"] as String, values["bundleid"] as String, values["deviceid"] as String, channel, if (isProduction) 0 else 1).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // isSuccessful covers only HTTP codes 200 to 299, so any other status is
                    // reported as a failed registration.
                    if (response.isSuccessful) pushListener.onPushRegistered() else pushListener.onPushRegistrationFailed()
                }

                // Reached on network errors or when the call cannot complete, as opposed to
                // receiving an HTTP error status.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    pushListener.onPushRegistrationFailed()
                }


            })

        }

    }

    /**
     * Uses the same base-URL handling as registration, but sends only token, bundleid and
     * deviceid, with no channels and no environment flag.
     */
    fun postUnregisterRequest(values: ContentValues, pushListener:PushListener, baseUrl: String) {

        val tikXml = TikXml.Builder().exceptionOnUnreadXml(false).build()

        val service = Retrofit.Builder().baseUrl((if (baseUrl.startsWith("https://") || baseUrl.startsWith("http://")) baseUrl else "https://${baseUrl}") + "/").client(NetworkManager.client).callbackExecutor(NetworkManager.callbackExecutor).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(
            TikXmlConverterFactory.create(tikXml)).build().create(PushWebService::class.java)

        service.postUnregisterRequest(values["token"] as String, values["bundleid"] as String, values["deviceid"] as String).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                pushListener.onPushRegistered()
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                pushListener.onPushRegistrationFailed()
            }
        })

    }


    /**
     * Looks up an image for a push notification from a fixed host. It passes URLUtil.pushImageUrl
     * together with the article id and the notification's external id.
     */
    fun getImageUrl(articleId: String, notificationExternalId:Int, pushListener: PushListener) {

        val tikXml = TikXml.Builder().exceptionOnUnreadXml(false).build()

        val service = Retrofit.Builder().baseUrl("https://z.newsportal.example/").client(NetworkManager.client).callbackExecutor(NetworkManager.callbackExecutor).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(
            TikXmlConverterFactory.create(tikXml)).build().create(PushWebService::class.java)

        service.getPushImageUrl(URLUtil.pushImageUrl, articleId, notificationExternalId).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // For a non-2xx response, Retrofit's body() is null, so the listener can receive
                // null here.
                pushListener.onImageUrlReceived(response.body())
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                pushListener.onImageUrlFailedToLoad()
            }
        })

    }

}
