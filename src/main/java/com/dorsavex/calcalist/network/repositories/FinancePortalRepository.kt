/*
 * Builds request paths for finance portal queries and sends each one through the shared Retrofit
 * instance. Every method creates a new FinancePortalWebService proxy and passes the caller's
 * callback straight to enqueue, so the caller must handle both responses and failures. The paths
 * come from URLUtil or from String.format templates with %s placeholders. Only searchSecurities
 * checks its input; the other methods put their ids into the path as given.
 */
package com.dorsavex.calcalist.network.repositories

import com.dorsavex.calcalist.data_models.finance_portal.FullSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritiesGraphModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritySearchResultModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecuritiesModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.FinancePortalWebService
import com.dorsavex.calcalist.shared_utils.concatedHexValue

import retrofit2.Callback

object FinancePortalRepository  {

    fun refreshSecurities(securitiesID:String, callback:Callback<ShortSecuritiesModel>)  {

        // ids is only used for the check below; the URL gets the whole securitiesID string,
        // underscores included.
        val ids = securitiesID.split("_")

        if(ids.isNotEmpty()) {
            val url = URLUtil.getFinancePortalUrl(URLUtil.ChannelType.FINANCE_PORTAL_SHORT_SECURITIES, securitiesID)
            NetworkManager.retrofit.create(FinancePortalWebService::class.java)
                .shortSecurityQuery(url)
                .enqueue(callback)
        }
    }

    fun searchSecurities(searchTerm:String, callback:Callback<SecuritySearchResultModel>)  {
        // An empty term returns before any request is made, so the callback is never called and
        // the caller gets no reply at all.
        if(searchTerm.isEmpty())
            return

        // The term passes through concatedHexValue before it fills the %s slot, so the raw text
        // never appears in the path.
        val url = String.format("/Common/Api/I-Invest/StockInfo/CmmApiIinvest_StocksFeedMobile/1,15263,%s,00.xml", searchTerm.concatedHexValue())

        NetworkManager.retrofit.create(FinancePortalWebService::class.java)
            .searchResultQuery(url)
            .enqueue(callback)
    }

    fun fullSecurityData(stockId:String, callback: Callback<FullSecuritiesModel>) {

        // stockId is placed into the path unchanged, with no empty or format check.
        val url = String.format("/Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,2-300-%s,00.xml", stockId)

        NetworkManager.retrofit.create(FinancePortalWebService::class.java)
            .fullSecurityQuery(url)
            .enqueue(callback)
    }

    fun getGraphData(stockId: String, period: String, callback: Callback<SecuritiesGraphModel>) {

        // stockId and period are joined by underscores before the fixed 200; for example stockId
        // "123" and period "1M" give "/Ext/Comp/I-Invest/CdaIphoneGraph/0,,123_1M_200,00.xml".
        val url = String.format("/Ext/Comp/I-Invest/CdaIphoneGraph/0,,%s_%s_200,00.xml", stockId, period)

        NetworkManager.retrofit.create(FinancePortalWebService::class.java)
            .graphQuery(url)
            .enqueue(callback)
    }


}
