/*
 * Sends the newspaper service's requests: getting a token, looking up a subscriber, the
 * authentication-code and device-identifier steps, the SMS request, the version list and the file
 * download. Each public method logs its request through NewspaperManager.saveToLogs, builds a
 * Retrofit client over the shared NetworkManager client and callback executor, and enqueues one
 * asynchronous call. No method returns a result to its caller. Every outcome goes to the one
 * NewspaperListener held by the instance, tagged with a NewspaperMannagerType (except the version
 * and file calls) so a single listener can tell the calls apart. Every call except getToken and
 * getNewspaperFile takes a token string and sends it as a bearer Authorization header.
 */
package com.dorsavex.calcalist.network.repositories

import com.dorsavex.calcalist.data_models.newspaper.NewspaperFileItemModel
import com.dorsavex.calcalist.data_models.newspaper.SubscriberRequestModel
import com.dorsavex.calcalist.data_models.newspaper.TokenRequestModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.NewspaperWebService
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperListener
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperManager
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperManager.NewspaperMannagerType
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The listener is fixed at construction and receives the callbacks of every call this instance
 * makes.
 */
class NewspaperRepository(private val listener: NewspaperListener) {
    companion object {
        @Volatile
        private var instance: NewspaperRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from each creating one. Only the
         * first caller's listener is kept; later calls return that same instance and do not use
         * their listener argument.
         */
        fun getInstance(listener: NewspaperListener): NewspaperRepository {
            return instance ?: synchronized(this) {
                instance ?: NewspaperRepository(listener).also { instance = it }
            }
        }
    }

    /**
     * A new Retrofit is built for each request, but it reuses NetworkManager.client, so that
     * client's configuration applies here, and callbackExecutor decides which thread runs
     * onResponse and onFailure. The Gson converter maps JSON bodies onto the model types that
     * NewspaperWebService declares.
     */
    private fun getRetrofitInstance(): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://auth.newspaper.example")
            .client(NetworkManager.client)
            .callbackExecutor(NetworkManager.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The type argument is not sent to the server; it is handed back unchanged in both callbacks
     * so the listener knows which flow asked for the token.
     */
    fun getToken(type: NewspaperMannagerType) {
        NewspaperManager.saveToLogs("GetToken request")
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperTokenUrl
        val call = webService.getToken(urlPath, "YOUR_CLIENT_ID","YOUR_CLIENT_SECRET", "password")
        call.enqueue(object : Callback<TokenRequestModel> {
            // Retrofit calls onResponse for any HTTP reply, error statuses included, and body() is
            // then null, so onTokenReceived can receive null and only the logged code shows the
            // status.
            override fun onResponse(call: Call<TokenRequestModel>, response: Response<TokenRequestModel>) {
                NewspaperManager.saveToLogs("Get token response code " + response.code())
                listener.onTokenReceived(response.body(), type)
            }
            // Reached on transport errors or when the body cannot be converted, not on HTTP error
            // codes.
            override fun onFailure(call: Call<TokenRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("GetToken failure $t")
                listener.onFailure(type, t)
            }
        })
    }

    /**
     * type drives both the log wording and the listener tag, and the two checks differ: only
     * "udid" logs as UDID, and only "mobile" picks GetDigitalPrintSubscriberMobile. For example,
     * "udid" logs "UDID: …" and reports as GetDigitalPrintSubscriber, while "mobile" logs "phone
     * number: …" and reports as GetDigitalPrintSubscriberMobile.
     */
    fun getDigitalPrintSubscriber(type: String, identifier: String, token: String) {
        var message = "GetDigitalPrintSubscriber request by $type\n"
        message += if (type == "udid") "UDID: $identifier" else "phone number: $identifier"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperSubscriberUrl
        val headers = hashMapOf<String, String>()
        // Headers travel as a per-call map given to the service method, so each request carries
        // the token it was called with.
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.getNewspaperSubscriber(headers, urlPath, type, identifier)
        // Chosen before enqueue and not changed afterwards, so both callbacks see the same tag.
        var digitalPrintMannagerType = NewspaperMannagerType.GetDigitalPrintSubscriber
        if (type == "mobile")
            digitalPrintMannagerType = NewspaperMannagerType.GetDigitalPrintSubscriberMobile
        call.enqueue(object : Callback<SubscriberRequestModel> {
            // The whole Response goes to the listener, not just the body, leaving status codes and
            // error bodies for it to inspect; unlike getToken, no response log line is written.
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, digitalPrintMannagerType)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("GetDigitalPrintSubscriber failure $t")
                listener.onFailure(digitalPrintMannagerType, t)
            }
        })
    }

    /**
     * Only id is logged; the constant true is passed as the last argument of the service call.
     */
    fun setDigitalPrintAuthenticationCode(id: Int, token: String) {
        val message = "SetDigitalPrintAuthenticationCode request\nid: $id"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperSetAuthenticationCodeUrl
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.setDigitalPrintAuthenticationCode(headers, urlPath, id, true)
        call.enqueue(object : Callback<SubscriberRequestModel> {
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, NewspaperMannagerType.SetDigitalPrintAuthenticationCode)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("SetDigitalPrintAuthenticationCode failure $t")
                listener.onFailure(NewspaperMannagerType.SetDigitalPrintAuthenticationCode, t)
            }
        })
    }

    /**
     * The verification code is masked as *** in the log while id is written in full; the real code
     * still goes into the request.
     */
    fun getDigitalPrintAuthenticateCode(id: Int, verificationCode: String, token: String) {
        var message = "GetDigitalPrintAuthenticateCode request\nid: $id\n"
        message += "verification code: ***"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperGetAuthenticateCodeUrl
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.getDigitalPrintAuthenticateCode(headers, urlPath, id, verificationCode)
        call.enqueue(object : Callback<SubscriberRequestModel> {
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, NewspaperMannagerType.GetDigitalPrintAuthenticateCode)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("GetDigitalPrintAuthenticateCode failure $t")
                listener.onFailure(NewspaperMannagerType.GetDigitalPrintAuthenticateCode, t)
            }
        })
    }

    /**
     * id and UDID are logged in full and the verification code masked; all three are sent in the
     * request.
     */
    fun setDigitalPrintDeviceUIdentifier(id: Int, udid: String, verificationCode: String, token: String) {
        var message = "SetDigitalPrintDeviceUIdentifier request\nid: $id\n"
        message += "UDID: $udid\n"
        message += "verification code: ***"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperSetDeviceUIdentifier
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call =
            webService.setDigitalPrintDeviceUIdentifier(headers, urlPath, id, udid, verificationCode)
        call.enqueue(object : Callback<SubscriberRequestModel> {
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, NewspaperMannagerType.SetDigitalPrintDeviceUIdentifier)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("SetDigitalPrintDeviceUIdentifier failure $t")
                listener.onFailure(NewspaperMannagerType.SetDigitalPrintDeviceUIdentifier, t)
            }
        })
    }

    /**
     * The phone number is the only request value and is written to the log as given.
     */
    fun putDigitalPrintSMSRequest(phoneNumber: String, token: String) {
        val message = "PutDigitalPrintSMSRequest request\nphone number: $phoneNumber"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperPutSmsRequestUrl
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.putDigitalPrintSMSRequest(headers, urlPath, phoneNumber)
        call.enqueue(object : Callback<SubscriberRequestModel> {
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, NewspaperMannagerType.PutDigitalPrintSMSRequest)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("PutDigitalPrintSMSRequest failure $t")
                listener.onFailure(NewspaperMannagerType.PutDigitalPrintSMSRequest, t)
            }
        })
    }

    /**
     * Same arguments and logging as setDigitalPrintDeviceUIdentifier, but sent to the reset path
     * and reported as ResetDigitalPrintDeviceUIdentifier.
     */
    fun resetDigitalPrintDeviceUIdentifier(id: Int, udid: String, verificationCode: String, token: String) {
        var message = "ResetDigitalPrintDeviceUIdentifier request\nid: $id\n"
        message += "UDID: $udid\n"
        message += "verifitcation code: ***"
        NewspaperManager.saveToLogs(message)
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperResetDeviceUIdentifier
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.resetDigitalPrintDeviceUIdentifier(headers, urlPath, id, udid, verificationCode)
        call.enqueue(object : Callback<SubscriberRequestModel> {
            override fun onResponse(call: Call<SubscriberRequestModel>, response: Response<SubscriberRequestModel>) {
                listener.onDigitalPrintResponse(response, NewspaperMannagerType.ResetDigitalPrintDeviceUIdentifier)
            }
            override fun onFailure(call: Call<SubscriberRequestModel>, t: Throwable) {
                NewspaperManager.saveToLogs("ResetDigitalPrintDeviceUIdentifier failure $t")
                listener.onFailure(NewspaperMannagerType.ResetDigitalPrintDeviceUIdentifier, t)
            }
        })
    }

    /**
     * On success the list goes to onDigitalPrintVersionResponse with no type tag, while failure
     * still reports GetDigitalPrintVersion through the shared onFailure.
     */
    fun getDigitalPrintVersion(token: String) {
        NewspaperManager.saveToLogs("GetDigitalPrintVersion request")
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        val urlPath = URLUtil.newspaperVersion
        val headers = hashMapOf<String, String>()
        headers["Authorization"] = String.format("Bearer %s", token)
        val call = webService.getDigitalPrintVersion(headers, urlPath)
        call.enqueue(object : Callback<List<NewspaperFileItemModel>> {
            override fun onResponse(call: Call<List<NewspaperFileItemModel>>, response: Response<List<NewspaperFileItemModel>>) {
                listener.onDigitalPrintVersionResponse(response)
            }
            override fun onFailure(call: Call<List<NewspaperFileItemModel>>, t: Throwable) {
                NewspaperManager.saveToLogs("GetDigitalPrintVersion failure $t")
                listener.onFailure(NewspaperMannagerType.GetDigitalPrintVersion, t)
            }
        })
    }

    /**
     * url goes straight to the service rather than a path from URLUtil, and no Authorization
     * header is added. The raw ResponseBody is handed to the listener, which then has to read and
     * close it.
     */
    fun getNewspaperFile(url: String) {
        NewspaperManager.saveToLogs("Get newspaper file request")
        val retrofit = getRetrofitInstance()
        val webService = retrofit.create(NewspaperWebService::class.java)
        webService.getNewspaperFile(url).enqueue(
            object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    listener.onNewspaperFileResponse(response)
                }
                // The Throwable is not passed on, since onNewspaperFileFailure takes no arguments,
                // so the log line is the only record of the cause.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    NewspaperManager.saveToLogs("Get newspaper file failure$t")
                    listener.onNewspaperFileFailure()
                }
            }
        )
    }
}
