/*
 * Stand-in for org.jetbrains.anko:anko-commons (not served here): only the members this app calls,
 * AnkoLogger and info { }, logging through android.util.Log under the class's simple name.
 */
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

inline fun AnkoLogger.info(message: () -> Any?) {
    Log.i(loggerTag, message()?.toString() ?: "null")
}
