/*
 * Fetches one article as XML over Retrofit and hands it back through LiveData. getArticle creates
 * an empty holder, starts the asynchronous request and returns the holder at once, so observers
 * first see no value and later get either the parsed model or null. A network failure, a missing
 * or empty body and a parse error all end as null, so observers cannot tell them apart.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorsavex.calcalist.data_models.articles.ArticleRootModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.ArticlesWebService

import org.simpleframework.xml.core.Persister

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticleRepository {

    fun getArticle(guid: String): LiveData<ArticleRootModel?> {
        val data = MutableLiveData<ArticleRootModel?>()
        // The request is only enqueued here, so the returned holder has no value when this method
        // returns.
        getArticleById(guid, data)
        return data
    }

    private fun getArticleById(id:String, data:MutableLiveData<ArticleRootModel?>) {
        NetworkManager.retrofit.create(ArticlesWebService::class.java)
            ?.getArticle(URLUtil.getArticleUrl(id))
            ?.enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    data.value = null
                }
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // An empty string counts as a missing body, so the XML parser is never handed
                    // an empty document.
                    if(response.body() == null || response.body()?.isEmpty() == true)
                        data.value = null
                    else
                    {
                        try {
                            val serializer = Persister()
                            // Persister maps the XML body onto ArticleRootModel; the annotations
                            // on that model decide which elements are read.
                            val model = serializer.read(ArticleRootModel::class.java, response.body())
                            data.value = model
                        } catch (e:Exception) {
                            // Any exception while parsing is turned into null rather than passed
                            // on.
                            data.value = null
                        }
                    }
                }
            })
    }
}
