/*
 * Helpers for the soft keyboard and for other installed apps: hiding the keyboard through the
 * focused view's window token, showing it for one field, checking whether a package is installed,
 * and launching an app or falling back to its Play Store page. The store fallbacks swallow
 * ActivityNotFoundException, so callers get no signal when no app can open the store page.
 */
package com.dorsavex.calcalist.shared_utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Returns the package's launch intent, or null when it has none. On null it also opens the store
 * page through context as a side effect, so the caller must still handle null and must not open
 * the store again.
 */
fun PackageManager.getLaunchIntentForPackageOrGoToStore(context: Context?, packageName: String): Intent? {
    val resultIntent = getLaunchIntentForPackage(packageName)
    if (resultIntent == null){
        try {
            context?.run {
                val defUrl = "https://play.google.com/store/apps/details?id="
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(defUrl + packageName)))
            }
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    return resultIntent
}

object DeviceUtil {

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity, dialog: Dialog) {
        val view = dialog.currentFocus ?: View(activity)
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity, editText: EditText) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Opens the package's Play Store page; nothing happens when no app can show it.
     */
    fun goToStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        return try {
            // A null context gives null here and so false, and an unknown package throws
            // NameNotFoundException, which also maps to false.
            context?.packageManager?.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
