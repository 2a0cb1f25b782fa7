/*
 * Builds the preferences key for a section's channel list from that section's string resource.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context

class PagesUtil {
    companion object {
        fun getChannelPreferencesTag(context: Context, sectionStringId: Int): String {
            return String.format("preferences_channel_list_%s", context.getString(sectionStringId))
        }
    }
}
