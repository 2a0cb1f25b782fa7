/*
 * Callback contract for newspaper network results. Token requests, subscriber checks and version
 * lists arrive as Retrofit responses, file downloads arrive as raw response bodies, and failures
 * come through their own hooks.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import com.dorsavex.calcalist.data_models.newspaper.NewspaperFileItemModel
import com.dorsavex.calcalist.data_models.newspaper.SubscriberRequestModel
import com.dorsavex.calcalist.data_models.newspaper.TokenRequestModel
import okhttp3.ResponseBody
import retrofit2.Response

interface NewspaperListener {
    /**
     * The type argument tells the receiver which manager flow produced this result.
     */
    fun onTokenReceived(toenRequestModel: TokenRequestModel?, type: NewspaperManager.NewspaperMannagerType)
    fun onFailure(type: NewspaperManager.NewspaperMannagerType, t: Throwable)
    fun onDigitalPrintResponse(response: Response<SubscriberRequestModel>, type: NewspaperManager.NewspaperMannagerType)
    fun onDigitalPrintVersionResponse(response: Response<List<NewspaperFileItemModel>>)
    fun onNewspaperFileResponse(response: Response<ResponseBody>)
    fun onNewspaperFileFailure()
}
