package com.dorsavex.calcalist.shared_utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Returns the launch intent if the package has one. Otherwise it opens the package's Play Store
 * page when a context is given, and returns null.
 */
fun PackageManager.getLaunchIntentForPackageOrGoToStore(context: Context?, packageName: String): Intent? {
    val resultIntent = getLaunchIntentForPackage(packageName)
    if (resultIntent == null){
        try {
            context?.run {
                val defUrl = "https://play.google.com/store/apps/details?id="
                // If no app handles the store link, the exception is swallowed and null is still
                // returned.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(defUrl + packageName)))
            }
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    return resultIntent
}
