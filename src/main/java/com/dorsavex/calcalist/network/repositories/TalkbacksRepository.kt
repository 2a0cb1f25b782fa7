/*
 * Reads and posts article talkbacks for an article identified by guid. Fetching returns a LiveData
 * that is set when the call finishes, or null on failure. Posting reports the raw server response
 * string through a callback supplied by the caller. Both use the shared Retrofit instance from
 * NetworkManager and the URL builders in URLUtil.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorsavex.calcalist.data_models.articles.TalkbacksModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.ArticlesWebService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TalkbacksRepository {

    /**
     * Retrofit gives a null body for a non-2xx response, so observers see null in that case just
     * as they do for a network failure.
     */
    public fun getTalkbacks(guid: String): LiveData<TalkbacksModel> {
        val talkbacksLiveData = MutableLiveData<TalkbacksModel>()

        NetworkManager.retrofit.create(ArticlesWebService::class.java)
            .getTalkbacks(URLUtil.getTalkbacksUrl(guid)).enqueue(object : Callback<TalkbacksModel> {
                override fun onResponse(call: Call<TalkbacksModel>, response: Response<TalkbacksModel>) {
                    talkbacksLiveData.value = response.body()
                }

                override fun onFailure(call: Call<TalkbacksModel>, t: Throwable) {
                    talkbacksLiveData.value = null
                }
            })

        return talkbacksLiveData
    }

    /**
     * The nullable guid, type and category go straight to the URL builder. The callback receives
     * the response body, which is null both on network failure and on a non-2xx response, so
     * callers cannot tell the two apart.
     */
    public fun postTalkback(guid: String?, talkbackType: String?, categoryGuid: String?, name: String, title: String, description: String, callback: (String?) -> Unit) {
        // The name is sent in both the name and author fields, and source is always "Android".
        val call: Call<String>? = NetworkManager.retrofit.create(ArticlesWebService::class.java)
            ?.postTalkback(URLUtil.getTalkbackPostUrl(guid, talkbackType, categoryGuid), author = name, name = name, title = title, description = description, source = "Android")

        // The request is asynchronous, so this method returns before the callback runs.
        call?.enqueue(object: Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                callback.invoke(response.body())
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                callback.invoke(null)
            }
        })
    }


}
