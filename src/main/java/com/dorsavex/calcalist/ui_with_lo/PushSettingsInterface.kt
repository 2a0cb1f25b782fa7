/*
 * Callback a host implements to learn that push settings were saved.
 */
package com.dorsavex.calcalist.ui_with_lo

interface PushSettingsInterface {
    fun onSavePushSettingsClicked()
}
