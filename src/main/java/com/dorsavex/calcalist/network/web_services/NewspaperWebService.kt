/*
 * Covers the digital newspaper flow: getting an access token with a form-encoded password grant,
 * looking up a subscriber, listing and downloading print editions, and the SMS-based device
 * verification calls. Every call takes its relative path unencoded. The authenticated calls also
 * take a header map built for each request, so headers such as a token travel with every call
 * instead of being fixed in the interface. Files arrive as an unparsed ResponseBody, which leaves
 * reading or saving the bytes to the caller.
 */
package com.dorsavex.calcalist.network.web_services

import com.dorsavex.calcalist.data_models.newspaper.NewspaperFileItemModel
import com.dorsavex.calcalist.data_models.newspaper.SubscriberRequestModel
import com.dorsavex.calcalist.data_models.newspaper.TokenRequestModel

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NewspaperWebService {

    /**
     * With a raw body type no converter touches the bytes, so the caller must read and then close
     * the body.
     */
    @GET("{url}")
    fun getNewspaperFile(
            @Path("url", encoded = true) url: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("{url}")
    fun getToken(
            @Path("url", encoded = true) url: String,
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("grant_type") grant_type: String
    ): Call<TokenRequestModel>

    /**
     * The identifier is sent exactly as given, so the caller must encode any reserved characters
     * in it first.
     */
    @POST("{url}")
    fun getNewspaperSubscriber(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("type") type: String,
            @Query("identifier", encoded = true) identifier: String
    ): Call<SubscriberRequestModel>

    @GET("{url}")
    fun getDigitalPrintVersion(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String
    ): Call<List<NewspaperFileItemModel>>


    //#region Digital Print Handshake and verification
    @POST("{url}")
    fun putDigitalPrintSMSRequest(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("phoneNumber") phoneNumber: String
    ): Call<SubscriberRequestModel>

    /**
     * These verification steps carry all their data in query parameters and none in a request
     * body, and each returns the same subscriber model.
     */
    @POST("{url}")
    fun setDigitalPrintAuthenticationCode(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("id") id: Int,
            @Query("sendsms") sendSms: Boolean
    ): Call<SubscriberRequestModel>

    @POST("{url}")
    fun getDigitalPrintAuthenticateCode(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("id") id: Int,
            @Query("verificationCode") verificationCode: String
    ): Call<SubscriberRequestModel>

    @POST("{url}")
    fun setDigitalPrintDeviceUIdentifier(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("id") id: Int,
            @Query("udid") udid: String,
            @Query("verificationCode") verificationCode: String
    ): Call<SubscriberRequestModel>

    /**
     * It takes the same parameters as the set call, so only the path supplied by the caller tells
     * the two apart.
     */
    @POST("{url}")
    fun resetDigitalPrintDeviceUIdentifier(
            @HeaderMap headers: Map<String, String>,
            @Path("url", encoded = true) url: String,
            @Query("id") id: Int,
            @Query("udid") udid: String,
            @Query("verificationCode") verificationCode: String
    ): Call<SubscriberRequestModel>

    //#endregion
}
