/*
 * Four GET queries against the finance portal that differ only in the model each response is
 * parsed into. The caller passes the path and its query string together in one value. Because
 * encoding is off, the ? and & separators reach the server as written, so any parameter values
 * must already be escaped.
 */
package com.dorsavex.calcalist.network.web_services

import com.dorsavex.calcalist.data_models.finance_portal.FullSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritiesGraphModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritySearchResultModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface FinancePortalWebService {

    @GET("{pathWithParams}")
    fun fullSecurityQuery(
            @Path("pathWithParams", encoded = true) pathWithParams: String
    ): Call<FullSecuritiesModel>

    @GET("{pathWithParams}")
    fun shortSecurityQuery(
            @Path("pathWithParams", encoded = true) pathWithParams: String
    ): Call<ShortSecuritiesModel>

    @GET("{pathWithParams}")
    fun graphQuery(
            @Path("pathWithParams", encoded = true) pathWithParams: String
    ): Call<SecuritiesGraphModel>

    @GET("{pathWithParams}")
    fun searchResultQuery(
            @Path("pathWithParams", encoded = true) pathWithParams: String
    ): Call<SecuritySearchResultModel>

}
