package com.dorsavex.calcalist.shared_utils

import android.content.Context
import com.dorsavex.calcalist.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun Date.getLocalWeekDay(context: Context): String {
    val calendar = Calendar.getInstance()
    calendar.time = this
    var dow = calendar.get(Calendar.DAY_OF_WEEK)
    val weekDays = context.resources.getStringArray(R.array.week_days)
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Any value outside the array's
    // range gives an empty string instead of an index error.
    return if (dow <= 0 || dow > weekDays.size) {
        ""
    } else {
        // Converts the 1-based day to a 0-based index, so Sunday (1) reads weekDays[0].
        dow -= 1
        weekDays[dow]
    }
}

fun Date.isAfter(dateString: String) : Boolean {
    val sdf = SimpleDateFormat("dd.MM.yy")
    val toDate = sdf.parse(dateString)
    // Formatting and then parsing again drops the time of day, so only day, month and two-digit
    // year are compared.
    val fromDate = sdf.parse(sdf.format(this))
    return fromDate.after(toDate)
}

fun Date.isToday(): Boolean {
    val calendar = Calendar.getInstance()
    val now = calendar.time
    val todayDay = calendar.get(Calendar.DAY_OF_MONTH)
    calendar.time = this
    val curDay = calendar.get(Calendar.DAY_OF_MONTH)

    // Both conditions must hold: a zero-day difference and the same day of the month.
    return DateUtil.getTimeDifference(this, now, TimeUnit.DAYS, true) == 0L && todayDay == curDay
}

fun Date.toString(pattern: String, shouldConvertToLocalTime: Boolean): String? {
    val sdf = SimpleDateFormat(pattern, Locale.US)

    if (shouldConvertToLocalTime)
        // Only when the flag is set is the zone forced. Otherwise the device default zone applies.
        // Locale.US keeps digits and names independent of device language.
        sdf.timeZone = TimeZone.getTimeZone("Asia/Jerusalem")

    return try {
        sdf.format(this)
    } catch (ex: Exception) {
        null
    }
}
