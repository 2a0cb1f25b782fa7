/*
 * Fetches the stocks marquee data, parsed into its model, from a caller-supplied relative path
 * inserted without URL encoding.
 */
package com.dorsavex.calcalist.network.web_services

import com.dorsavex.calcalist.data_models.stocks_marquee.StocksMarqueeModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface StocksMarqueeWebService {

    @GET("{url}")
    fun getStocksMarquee(
            @Path("url", encoded = true) url: String
    ): Call<StocksMarqueeModel>

}
