/*
 * Registers and unregisters a push token with the push server, and looks up an image URL for a
 * notification. The register and unregister paths are fixed relative to the base URL, while the
 * image lookup takes a caller-built path. All three return the server's reply as a raw string.
 */
package com.dorsavex.calcalist.network.web_services

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PushWebService {

    @POST("tokens/")
    fun postRegisterRequest(
            @Query("token") token: String,
            @Query("bundleid") bundleId: String,
            @Query("deviceid") deviceId: String,
            @Query("channels", encoded = true) channels: String?,
            @Query("issandbox") isSandBox: Int
    ) : Call<String>

    @DELETE("deltokens/")
    fun postUnregisterRequest(
            @Query("token") token: String,
            @Query("bundleid") bundleId: String,
            @Query("deviceid") deviceId: String
    ) : Call<String>

    @GET("{url}")
    fun getPushImageUrl(
            @Path("url", encoded = true) url: String,
            @Query("articleID") articleId: String,
            @Query("notificationId") notificationId: Int
    ): Call<String>
}
