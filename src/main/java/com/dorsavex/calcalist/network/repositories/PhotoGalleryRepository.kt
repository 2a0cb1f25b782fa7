/*
 * Fetches a photo gallery by guid as LiveData: each call creates its own MutableLiveData, returns
 * it at once with no value, and fills it when the asynchronous call completes.
 */
package com.dorsavex.calcalist.network.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorsavex.calcalist.data_models.articles.PhotoGalleryModel
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.network.web_services.ArticlesWebService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhotoGalleryRepository {
    fun getPhotoGallery(guid: String): LiveData<PhotoGalleryModel> {
        val liveDataResponse: MutableLiveData<PhotoGalleryModel> = MutableLiveData()
        val webService = NetworkManager.retrofit.create(ArticlesWebService::class.java)
        val urlPath = URLUtil.getPhotoGalleryUrl(guid)
        val call = webService?.getPhotoGallery(urlPath)
        call?.enqueue(object : Callback<PhotoGalleryModel> {
            override fun onResponse(call: Call<PhotoGalleryModel>, response: Response<PhotoGalleryModel>) {
                // body() is null on HTTP error statuses, so observers get null for both an error
                // reply and a failed call.
                liveDataResponse.value = response.body()
            }
            override fun onFailure(call: Call<PhotoGalleryModel>, t: Throwable) {
                liveDataResponse.value = null
            }
        })
        return liveDataResponse
    }
}
