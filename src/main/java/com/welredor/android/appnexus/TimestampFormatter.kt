/*
 * Formats the current time as a UTC timestamp with milliseconds. Each thread gets its own
 * SimpleDateFormat through a ThreadLocal, because one SimpleDateFormat instance must not be shared
 * by threads that format at the same time.
 */
package com.welredor.android.appnexus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object TimestampFormatter {
    private val threadLocalFormatter: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue() = createFormatter()
        }

    private fun createFormatter(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply {
                // UTC makes the literal 'Z' suffix in the pattern true.
                timeZone = TimeZone.getTimeZone("UTC")
            }
    }

    private fun getFormatter(): SimpleDateFormat {
        val formatter = threadLocalFormatter.get()
        // initialValue normally fills the slot; this branch only rebuilds and stores a formatter
        // when get returns null.
        if (formatter == null) {
            return createFormatter().apply {
                threadLocalFormatter.set(this)
            }
        }

        return formatter
    }

    fun currentTimestamp(): String {
        return getFormatter().format(Date())
    }
}
