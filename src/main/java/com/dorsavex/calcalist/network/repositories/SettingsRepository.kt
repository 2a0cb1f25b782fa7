/*
 * Loads three settings (store version, push registration URL and the update-alert flag) from a
 * remote config value named "Settings". It falls back to a bundled raw JSON resource when the
 * remote value is empty, malformed or the fetch fails. Parsed values are kept in mutable fields on
 * the instance. The returned LiveData only reports whether loading succeeded, so callers read the
 * fields after it emits true. A backupFileId of -1 means there is no backup, and a failed remote
 * load then emits false.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.shared_utils.RemoteConfigUtil
import org.json.JSONException
import org.json.JSONObject

class SettingsRepository(val backupFileId: Int) {

    /**
     * These fields are written by loadSettings or loadListFromBackupFile. Read them only after
     * loadSettings has reported true.
     */
    var storeVersion: Double? = null
    var pushRegisterUrl: String? = null
    var showUpdateAlert = false

    companion object {
        /**
         * Keys must match the remote JSON and the backup file exactly, including the capital U in
         * show_Update_Alert.
         */
        const val JSON_STORE_VERSION_NAME = "android_store_version"

        const val JSON_PUSH_REGISTER_URL_NAME = "push_register_url"

        const val JSON_SHOW_UPDATE_ALERT_NAME = "show_Update_Alert"
    }

    fun loadSettings(): LiveData<Boolean> {
        val loadedSettingsLiveData = MutableLiveData<Boolean>()

        val responseListener = object: RemoteConfigUtil.OnRemoteConfigResponseListener {
            override fun onResponse(response: String?) {
                // An empty or missing remote value loads the backup resource and reports true when
                // one exists. Otherwise it reports false.
                if (response.isNullOrEmpty()) {
                    if (backupFileId != -1) {
                        loadListFromBackupFile()
                        loadedSettingsLiveData.value = true
                    } else
                        loadedSettingsLiveData.value = false

                    return
                }

                try {
                    // All three keys are required. The getters throw JSONException when a key is
                    // missing, and that sends this listener down the fallback path.
                    val jsonObject = JSONObject(response)

                    storeVersion = jsonObject.getDouble(JSON_STORE_VERSION_NAME)
                    showUpdateAlert = jsonObject.getBoolean(JSON_SHOW_UPDATE_ALERT_NAME)
                    pushRegisterUrl = jsonObject.getString(JSON_PUSH_REGISTER_URL_NAME)
                } catch (e: JSONException) {
                    // Malformed settings fall back the same way as an empty value.
                    onResponse(null)
                    return
                }

                // Reaching this point means all three keys parsed from the remote value.
                loadedSettingsLiveData.value = true
            }
        }

        val failureListener = object: OnFailureListener {
            override fun onFailure(e: Exception) {
                // A failed fetch takes the same fallback as an empty value.
                if (backupFileId != -1) {
                    loadListFromBackupFile()
                    loadedSettingsLiveData.value = true
                } else
                    loadedSettingsLiveData.value = false
            }
        }

        // Starts the fetch. Both listeners post to the LiveData later, so it is still unset when
        // this method returns.
        RemoteConfigUtil.getString("Settings", responseListener, failureListener)

        return loadedSettingsLiveData
    }

    /**
     * Reads the whole raw resource into memory and parses it. Unlike the remote path, bad JSON or
     * a missing key here throws JSONException to the caller.
     */
    fun loadListFromBackupFile() {
        val jsonFileString = CalcalistApplication.appContext!!.resources.openRawResource(backupFileId).use { inputStream ->
        val buffer = ByteArray(inputStream.available())

        while (inputStream.read(buffer) != -1);

        String(buffer)
        }
        val jsonObject = JSONObject(jsonFileString)

        storeVersion = jsonObject.getDouble(JSON_STORE_VERSION_NAME)
        showUpdateAlert = jsonObject.getBoolean(JSON_SHOW_UPDATE_ALERT_NAME)
        pushRegisterUrl = jsonObject.getString(JSON_PUSH_REGISTER_URL_NAME)
    }
}
