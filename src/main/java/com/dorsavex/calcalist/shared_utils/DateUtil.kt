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

object DateUtil {

    /** Dates in the XML feeds, when the caller names no format. */
    private const val XML_DATE_FORMAT = "yyyy-MM-dd HH:mm"
    /** Dates in the JSON feeds, when the caller names no format. */
    private const val JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    private const val DATE_FORMAT = "dd.MM.yy"
    private const val TIME_FORMAT = "HH:mm"

    /**
     * Reads date in originalDateFormat (or the feed's format) and writes it as "dd.MM.yy HH:mm".
     * shouldTrimTime leaves the time out, withSeconds adds seconds, displayRelativeDate gives only
     * the time for a date of today and only the date otherwise; isHebrew formats in Hebrew.
     * Returns null when date is null or doesn't fit the format.
     */
    fun formatDate(date: String?, originalDateFormat: String? = null, displayRelativeDate: Boolean = false,
                   isJson: Boolean = false, isHebrew: Boolean = false, shouldTrimTime: Boolean = false,
                   withSeconds: Boolean = false): String? {
        val inputFormat = originalDateFormat ?: if (isJson) JSON_DATE_FORMAT else XML_DATE_FORMAT
        val parsedDate = createDateFromString(date, inputFormat) ?: return null

        val outputFormat = when {
            displayRelativeDate -> if (parsedDate.isToday()) TIME_FORMAT else DATE_FORMAT
            shouldTrimTime -> DATE_FORMAT
            withSeconds -> "$DATE_FORMAT $TIME_FORMAT:ss"
            else -> "$DATE_FORMAT $TIME_FORMAT"
        }
        val locale = if (isHebrew) Locale("iw") else Locale.US
        return SimpleDateFormat(outputFormat, locale).format(parsedDate)
    }

    /**
     * Parses date with format (":ss" appended when withSeconds); null when it doesn't fit.
     */
    fun createDateFromString(date: String?, format: String, withSeconds: Boolean = false): Date? {
        if (date.isNullOrEmpty()) return null
        val pattern = if (withSeconds) "$format:ss" else format
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(date)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    fun getFormattedTime(milliseconds: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    fun getCurrentDateTime(): String {
        return SimpleDateFormat("$DATE_FORMAT $TIME_FORMAT:ss", Locale.US).format(Date())
    }

    /**
     * toDate minus fromDate in timeUnit (whole units), without sign when isAbsolute.
     */
    fun getTimeDifference(fromDate: Date, toDate: Date, timeUnit: TimeUnit, isAbsolute: Boolean): Long {
        val difference = timeUnit.convert(toDate.time - fromDate.time, TimeUnit.MILLISECONDS)
        return if (isAbsolute) Math.abs(difference) else difference
    }

    /**
     * Today's weekday name in English, e.g. "Sunday".
     */
    fun getDayOfWeek(): String {
        return SimpleDateFormat("EEEE", Locale.US).format(Date())
    }
}
