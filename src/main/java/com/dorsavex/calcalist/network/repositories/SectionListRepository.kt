/*
 * Fetches channel section lists and paged article headlines with Retrofit and hands each result
 * back through a new LiveData that starts empty and is set later from the callback. Section lists
 * arrive as raw strings and are parsed according to the Content-Type header: JSON goes through
 * Gson and a conversion step, while XML or a missing header goes through a Simple XML Persister.
 * Headlines use their own Retrofit instance with a Gson converter and are converted to the same
 * SectionListModel type. A failed call or an unparseable XML body posts null, so observers must
 * treat null as an error.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.data_models.channels.json.ArticleHeadlinesModel
import com.dorsavex.calcalist.data_models.channels.json.ChannelJsonModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.ChannelsWebService
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SectionListRepository {

    /**
     * Returns at once with an empty LiveData. The request URL is built from all four channel
     * details, any of which may be null.
     */
    public fun getSectionList(pageType: ChannelItem.PageType?, subPageType: ChannelItem.SubPageType?, channelUrl: String?, channelId: String?): LiveData<SectionListModel> {
        val sectionListModelLiveData = MutableLiveData<SectionListModel>()

        NetworkManager.retrofit.create(ChannelsWebService::class.java)
                .getSectionList(URLUtil.getUrlByChannelDetails(pageType, subPageType, channelUrl, channelId)).enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        val contentTypeHeader = response.headers().get("Content-Type")

                        // The header picks the branch. For example, "application/json;
                        // charset=utf-8" takes the JSON path, and "text/xml" or no header takes
                        // the XML path. A type containing neither word, such as "text/html", posts
                        // nothing, so observers receive no value at all.
                        if (contentTypeHeader != null && !contentTypeHeader.contains("xml", true)) {
                            if (contentTypeHeader.contains("json", true)) {
                                // Gson returns null for a null body, and the safe call then posts
                                // null.
                                val jsonChannelSectionListModel = Gson().fromJson(response.body(), ChannelJsonModel::class.java)
                                sectionListModelLiveData.value = jsonChannelSectionListModel?.convertToSectionListModel()
                            }
                        } else {
                            // No content type or XML content: parse as XML
                            sectionListModelLiveData.value = try {
                                // Any exception from reading, such as malformed XML, is caught and
                                // posted as null rather than thrown.
                                Persister().read(SectionListModel::class.java, response.body())
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        sectionListModelLiveData.value = null
                    }
                })

        // The value is still unset here. It arrives on the callback executor once the request
        // completes.
        return sectionListModelLiveData
    }

    public fun getArticleHeadlines(componentId: String, pageNumber: Int): LiveData<SectionListModel> {
        val articleHeadlinesModelLiveData = MutableLiveData<SectionListModel>()

        // A new Retrofit is built on every call. It reuses the shared client and callback executor
        // but adds a Gson converter, so the body arrives already typed.
        val retrofit =
                Retrofit.Builder()
                        .baseUrl("https://www.finance-news.example")
                        .client(NetworkManager.client)
                        .callbackExecutor(NetworkManager.callbackExecutor)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()

        retrofit.create(ChannelsWebService::class.java)
                .getArticleHeadlines(URLUtil.getArticleHeadlinesUrl(componentId, pageNumber))
                .enqueue(object : Callback<ArticleHeadlinesModel> {

                    override fun onResponse(call: Call<ArticleHeadlinesModel>, response: Response<ArticleHeadlinesModel>) {
                        // Retrofit gives a null body for a non-2xx response, so that case also
                        // posts null.
                        articleHeadlinesModelLiveData.value = response.body()?.convertToSectionListModel()
                    }

                    override fun onFailure(call: Call<ArticleHeadlinesModel>, t: Throwable) {
                        articleHeadlinesModelLiveData.value = null
                    }
                })

        return articleHeadlinesModelLiveData
    }

}
