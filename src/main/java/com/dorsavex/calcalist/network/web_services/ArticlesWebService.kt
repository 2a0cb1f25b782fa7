/*
 * Declares Retrofit calls for article pages, talkbacks, photo galleries, article ids and talkback
 * posting. Each call takes its full relative path as a string, which is inserted without URL
 * encoding so its slashes survive, and is resolved against the Retrofit instance's base URL.
 * Responses come back either as raw strings or as parsed models.
 */
package com.dorsavex.calcalist.network.web_services

import com.dorsavex.calcalist.data_models.articles.ArticleId
import com.dorsavex.calcalist.data_models.articles.PhotoGalleryModel
import com.dorsavex.calcalist.data_models.articles.TalkbacksModel

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArticlesWebService {

    @GET("{url}")
    fun getArticle(
            @Path("url", encoded = true) url: String
    ): Call<String>

    @GET("{url}")
    fun getTalkbacks(
            @Path("url", encoded = true) url: String
    ): Call<TalkbacksModel>

    @GET("{url}")
    fun getPhotoGallery(
            @Path("url", encoded = true) url: String
    ): Call<PhotoGalleryModel>

    /**
     * This is a POST with no request body: its only payload is the path query parameter appended
     * to the URL.
     */
    @POST("{url}")
    fun getArticleId(
            @Path("url", encoded = true) url: String,
            @Query("path") path: String
    ) : Call<ArticleId>

    @Headers("content-type: application/x-www-form-urlencoded")
    @POST("{url}")
    @FormUrlEncoded
    fun postTalkback(
            @Path("url", encoded = true) url: String,
            @Field("author") author : String,
            @Field("name") name : String,
            @Field("title") title : String,
            @Field("description") description : String,
            @Field("source") source : String
    ) : Call<String>

}
