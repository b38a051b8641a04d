/*
 * Parses timestamps like "20270115093000 +0100" (date, time, then a numeric zone offset) into
 * epoch milliseconds with one SimpleDateFormat, returning 0 after a ParseException.
 */
package app.common.ui

import java.text.ParseException
import java.text.SimpleDateFormat

class DateParser {
    private val formatter: SimpleDateFormat

    init {
        formatter = SimpleDateFormat("yyyyMMddHHmmss Z")
    }

    fun toMillis(dateStr: String) : Long {

        try {
            val normalizedDate = formatter.parse(dateStr)
            try {
                val hoursAndMinutes = dateStr.split(" +".toRegex()).toTypedArray()
                hoursAndMinutes[1].toInt()
            } catch (e: NumberFormatException) {
                // ignore exception
            }
            return normalizedDate.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }
}
