/*
 * Loads talkbacks and posts new ones through TalkbacksRepository, turning the repository's reply
 * text into one of three response codes held in postTalkbackResponse for the fragment to observe.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.articles.TalkbacksModel
import com.dorsavex.calcalist.network.repositories.TalkbacksRepository
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseViewModel

class TalkbacksViewModel(application: Application) : CalcalistBaseViewModel(application) {

    /**
     * Values placed in postTalkbackResponse and compared by the fragment's post observer.
     */
    companion object {
        const val POST_TALKBACK_RESPONSE_SUCCESS = 0
        const val POST_TALKBACK_RESPONSE_REJECT = 1
        const val POST_TALKBACK_RESPONSE_CONNECTION_ERROR = 2
    }

    /**
     * Null until init; each init replaces it with a new LiveData, so observers must attach after
     * that call.
     */
    var talkbacks: LiveData<TalkbacksModel>? = null
    var postTalkbackResponse: MutableLiveData<Int> = MutableLiveData()

    private val talkbacksRepository = TalkbacksRepository()

    fun init(guid: String) {
        talkbacks = talkbacksRepository.getTalkbacks(guid)
    }

    fun postTalkback(
        guid: String?,
        talkbackType: String?,
        categoryGuid: String?,
        name: String,
        title: String,
        description: String
    ) {
        // Example: a reply containing the localized success string gives 0, any other text gives
        // 1, and no reply at all gives 2.
        talkbacksRepository.postTalkback(guid, talkbackType, categoryGuid, name, title, description) { message ->
            if (message != null) {
                val successMessage = CalcalistApplication.appContext.getString(R.string.new_talkback_response_message_success)

                if (message.contains(successMessage)) {
                    // Uses value, which LiveData allows only on the main thread, so the repository
                    // callback must run there.
                    postTalkbackResponse.value = POST_TALKBACK_RESPONSE_SUCCESS
                } else {
                    postTalkbackResponse.value = POST_TALKBACK_RESPONSE_REJECT
                }
            }
            if (message == null) {
                postTalkbackResponse.value = POST_TALKBACK_RESPONSE_CONNECTION_ERROR
            }
        }
    }
}
