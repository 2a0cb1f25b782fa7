// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
// fetch() reads the key/values from remote_config.json, one JSON object of string values, on the
// stand-in server named by NetworkManager's server setting (-Dserver.url=...). With no setting, an
// unreachable server or an unreadable document the fetch Task fails, so the app's res/raw
// fallbacks take over.
package com.google.firebase.remoteconfig

import com.dorsavex.calcalist.network.NetworkManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class FirebaseRemoteConfig private constructor() {

    @Volatile private var fetched: Map<String, String>? = null
    @Volatile private var active: Map<String, String> = emptyMap()

    /**
     * The cache window is not kept here: every fetch asks the server.
     */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        val source = TaskCompletionSource<Void>()
        val server = NetworkManager.serverUrl
        if (server == null) {
            source.setException(IOException("No server setting (${NetworkManager.SERVER_URL_PROPERTY})"))
            return source.task
        }
        val request = Request.Builder().url(server.resolve("remote_config.json")!!).build()
        NetworkManager.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                source.setException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body()?.string()
                    if (!response.isSuccessful || body == null)
                        throw IOException("Remote config fetch failed: HTTP ${response.code()}")
                    val json = JSONObject(body)
                    fetched = json.keys().asSequence().associateWith { json.getString(it) }
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        })
        return source.task
    }

    /**
     * Makes the last fetched values the ones getString reads; false when nothing new was fetched.
     */
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        active = values
        fetched = null
        return true
    }

    /**
     * "" for a key the active values do not hold.
     */
    fun getString(key: String): String = active[key] ?: ""

    companion object {
        private val sharedInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance
    }
}
