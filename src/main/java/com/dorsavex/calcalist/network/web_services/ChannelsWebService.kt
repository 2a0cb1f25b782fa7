/*
 * Fetches channel headlines as a parsed model and section lists as a raw string, each from a
 * caller-built relative path inserted without URL encoding.
 */
package com.dorsavex.calcalist.network.web_services

import com.dorsavex.calcalist.data_models.channels.json.ArticleHeadlinesModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ChannelsWebService {
    @GET("{url}")
    fun getArticleHeadlines(
            @Path("url", encoded = true) url: String
    ): Call<ArticleHeadlinesModel>

    @GET("{url}")
    fun getSectionList(
            @Path("url", encoded = true) url: String
    ) : Call<String>

}
