package com.dorsavex.calcalist.shared_utils

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigUtil {
    val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * 12 hours. Fetches within that window may be served from cache.
     */
    var cacheExpirationSeconds = Constants.REMOTE_CONFIG_CACHE_EXPIRATION_SECONDS

    fun getString(key: String, onRemoteConfigResponseListener: OnRemoteConfigResponseListener,
                  onFailureListener: OnFailureListener) {
        // A failure goes to onFailureListener only; any other unsuccessful completion gives the
        // response listener null.
        firebaseRemoteConfig.fetch(cacheExpirationSeconds)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Activation makes the fetched values visible to getString. Without it,
                    // previously active values are read.
                    firebaseRemoteConfig.activateFetched()
                    onRemoteConfigResponseListener.onResponse(firebaseRemoteConfig.getString(key))
                } else if (task.exception == null)
                    onRemoteConfigResponseListener.onResponse(null)

            }
            .addOnFailureListener(onFailureListener)
    }

    interface OnRemoteConfigResponseListener {
        fun onResponse(response: String?)
    }
}
