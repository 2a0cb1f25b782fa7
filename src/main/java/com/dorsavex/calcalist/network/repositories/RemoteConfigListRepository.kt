/*
 * Keeps a list of ChannelItem parsed from JSON that comes from remote config under key, with the
 * last good JSON saved in shared preferences under the same key and a raw resource as a fallback.
 * loadList asks RemoteConfigUtil for the string, parses it and saves it. If the string is empty or
 * the request fails, it falls back to the raw resource, unless backupFileId is -1. The list getter
 * reparses the saved JSON whenever the in-memory list is null or empty, so a value stored by an
 * earlier run is usable before loadList completes.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.ChannelListDeserializer
import com.dorsavex.calcalist.shared_utils.RemoteConfigUtil
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil

class RemoteConfigListRepository(val key:String, val backupFileId:Int){

    /**
     * Set by loadList, loadListFromBackupFile, or the getter's reparse of the saved preference.
     */
    private var _list:List<ChannelItem>? = null
    val list:List<ChannelItem>?
        get() {
            // An empty list also triggers a reparse, so an empty result is read from preferences
            // again on every access.
            if (_list == null || _list!!.isEmpty()) {
                val gsonBuilder = GsonBuilder()
                val type = object : TypeToken<List<ChannelItem>>() {}.type
                // Registering the adapter for the List<ChannelItem> type routes the whole-list
                // parse through ChannelListDeserializer.
                gsonBuilder.registerTypeAdapter(type, ChannelListDeserializer())
                val gson = gsonBuilder.create()
                val backupJsonString = SharedPrefsUtil.getValue(key, "")
                _list = gson.fromJson(backupJsonString, type)
            }
            return _list
        }

    /**
     * Each call returns a new LiveData that is set once: true when a list came from remote config
     * or the backup file, false otherwise.
     */
    fun loadList(): LiveData<Boolean> {

        val responseLiveData: MutableLiveData<Boolean> = MutableLiveData()

        RemoteConfigUtil.getString(key, object: RemoteConfigUtil.OnRemoteConfigResponseListener{
            override fun onResponse(response: String?) {
                if (response != null && response.isNotEmpty()) {
                    val gsonBuilder = GsonBuilder()
                    val type = object : TypeToken<List<ChannelItem>>() {}.type
                    gsonBuilder.registerTypeAdapter(type, ChannelListDeserializer())
                    val gson = gsonBuilder.create()
                    _list = gson.fromJson(response, type)
                    responseLiveData.value = true
                    // The JSON is saved only after it parses, so later getter calls can rebuild
                    // the list from preferences.
                    SharedPrefsUtil.saveValue(key to response)
                } else if (backupFileId != -1) {
                    loadListFromBackupFile()
                    responseLiveData.value = true
                } else {
                    responseLiveData.value = false
                }
            }
        }, OnFailureListener {
            if (backupFileId != -1) {
                loadListFromBackupFile()
                responseLiveData.value = true
            } else {
                responseLiveData.value = false
            }
        })

        return responseLiveData
    }

    /**
     * Reads the whole raw resource into a buffer sized by available() and parses it. It then
     * overwrites the saved preference with the backup JSON, so the getter later yields this list.
     */
    fun loadListFromBackupFile(){
        val inputStream = CalcalistApplication.appContext.resources.openRawResource(backupFileId)
        val buffer = ByteArray(inputStream.available())
        while (inputStream.read(buffer) != -1);
        inputStream.close()
        val backupJsonString = String(buffer)
        val gsonBuilder = GsonBuilder()
        val type = object : TypeToken<List<ChannelItem>>() {}.type
        gsonBuilder.registerTypeAdapter(type, ChannelListDeserializer())
        val gson = gsonBuilder.create()
        _list = gson.fromJson(backupJsonString, type)
        SharedPrefsUtil.saveValue(key to backupJsonString)
    }
}
