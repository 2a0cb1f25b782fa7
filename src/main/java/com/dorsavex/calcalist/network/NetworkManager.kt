package com.dorsavex.calcalist.network

import android.os.Handler
import android.os.Looper
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.Executor

/**
 * One Retrofit for the site's feeds and one OkHttpClient for every request the app sends.
 * When the server setting is given (Java system property server.url, e.g.
 * -Dserver.url=http://127.0.0.1:8080/), the client sends every request to that server, keeping
 * its path and query.
 */
object NetworkManager {

    const val SERVER_URL_PROPERTY = "server.url"

    val serverUrl: HttpUrl?
        get() = System.getProperty(SERVER_URL_PROPERTY)?.let { HttpUrl.parse(it) }

    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val server = serverUrl
            val request = chain.request()
            if (server == null)
                chain.proceed(request)
            else
                chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
        }
        .build()

    // Replies reach their callbacks on the main thread, as Retrofit arranges by itself on a device
    // (it tells Android by the VM name, which a JVM test run does not have).
    val callbackExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

    // Scalars first, so String bodies stay raw text and the XML models go to TikXml.
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(CalcalistApplication.appContext.getString(R.string.network_base_url))
            .client(client)
            .callbackExecutor(callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(TikXmlConverterFactory.create(TikXml.Builder().exceptionOnUnreadXml(false).build()))
            .build()
    }
}
