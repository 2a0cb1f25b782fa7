/*
 * Holds the photo-gallery LiveData for a screen. photoGallery stays null until init asks the
 * repository for a gallery by GUID, so observers must attach after init.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dorsavex.calcalist.data_models.articles.PhotoGalleryModel
import com.dorsavex.calcalist.network.repositories.PhotoGalleryRepository

class PhotoGalleryViewModel : ViewModel() {

    private val photoGalleryRepository: PhotoGalleryRepository = PhotoGalleryRepository()
    var photoGallery: LiveData<PhotoGalleryModel>? = null

    fun init(guid: String) {
        // Each call replaces the LiveData object, so observers of a previous one stop receiving
        // updates.
        photoGallery = photoGalleryRepository.getPhotoGallery(guid)
    }
}
