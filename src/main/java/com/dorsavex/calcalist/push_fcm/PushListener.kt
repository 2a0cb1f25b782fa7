/*
 * Reports push registration results and image URL outcomes, and both image callbacks do nothing by
 * default.
 */
package com.dorsavex.calcalist.push_fcm

interface PushListener {
    fun onPushRegistered()

    fun onImageUrlReceived(imageUrl: String?) {}

    fun onImageUrlFailedToLoad() {}

    fun onPushRegistrationFailed()
}
