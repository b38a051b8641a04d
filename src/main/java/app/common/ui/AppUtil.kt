package app.common.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.series.SeriesItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import java.net.NetworkInterface
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.BitSet
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Split a yyyyMMdd date string (the server's format, as daysBetween parses it) into
 * dd-MM-yyyy.
 */

fun String.setSplitDate(): String {

    // Assumes 8 characters, e.g. "20270115" -> "15-01-2027".
    val part1 = takeLast(2) + "-"

    val part2 = take(6).takeLast(2) + "-"

    val part3 = take(4)

    return part1 + part2 + part3
}

/*
* show dialog to verify logout
* verify -> set values to default values for main mac, usercode and qr, then go to login
* */
@SuppressLint("ResourceType")
fun showLogoutDialog(activity: FragmentActivity) {
    val dialogbuilder = Dialog(MainActivity.context)
    with(dialogbuilder) {
        setContentView(R.layout.dialog_exit)
        val window: Window? = this.window
        window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val btn_exit = findViewById<View>(R.id.btn_exit) as Button
        val btn_cancel = findViewById<View>(R.id.btn_cancel) as Button
        val tv_exit_desc = findViewById<View>(R.id.tv_exit_desc) as TextView
        val tv_exit = findViewById<View>(R.id.tv_exit) as TextView
        tv_exit.text = MainActivity.context.getString(R.string.logout)
        tv_exit_desc.text = MainActivity.context.getString(R.string.logoutdesc)
        btn_exit.setOnClickListener {
            // All three keys are cleared before navigating, so the login screen starts from
            // default values.
            putStringPref(MainActivity.context, "usercode", "")
            putStringPref(MainActivity.context, "mainmac", "")
            putBooleanPref(MainActivity.context, "qr", false)
            Navigation.findNavController(activity, R.id.nav_container)
                .navigate(R.id.action_settingsFragment_to_loginFragment)
            dismiss()
        }
        btn_cancel.setOnClickListener { dismiss() }
    }
    dialogbuilder.show()
}

/*
* show dialog to verify exiting the app
* verify -> exit the app
* */
@SuppressLint("ResourceType")
fun showExitAppDialog(activity: MainActivity) {
    val dialogbuilder = Dialog(MainActivity.context)
    with(dialogbuilder) {
        setContentView(R.layout.dialog_exit)
        val window: Window? = this.window
        window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val btn_exit = findViewById<View>(R.id.btn_exit) as Button
        val btn_cancel = findViewById<View>(R.id.btn_cancel) as Button
        val tv_exit_desc = findViewById<View>(R.id.tv_exit_desc) as TextView
        val tv_exit = findViewById<View>(R.id.tv_exit) as TextView
        btn_exit.setOnClickListener {
            // Terminates the process with status 1.
            System.exit(1)
            dismiss()
        }
        btn_cancel.setOnClickListener { dismiss() }
    }
    dialogbuilder.show()
}

/*
* request focus for the view and show the soft keyboard
*
* */


fun View.showSoftKeyboard(activity: MainActivity) {
    val imm: InputMethodManager = activity.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    // Focus comes first because showSoftInput acts on the focused view.
    this.requestFocus()
    imm.showSoftInput(this, 0)
}


/*
* format date to HH:mm:ss as string from millis
* */

fun formatTime(millis: Long): String {
    val date = Date(millis)
    // Uses the default time zone, so millis is treated as an instant, not a duration. For example,
    // 0 gives 00:00:00 only under UTC.
    val formatter: DateFormat = SimpleDateFormat("HH:mm:ss")
    return formatter.format(date)
}


/*
* generate crc32 as int from String
*
* */

fun crc32OfString(str: String): Int {
    // Kotlin's toByteArray() encodes as UTF-8.
    val data = str.toByteArray()
    return crc32(data)
}

@JvmName("crc32Of")
fun String.crc32OfString(): Int = crc32OfString(this)

/*
* generate crc32 as int from Byte Array
* */

fun crc32(data: ByteArray): Int {
    // BitSet.valueOf numbers bits from the low bit of each byte, so input is fed LSB-first
    // (reflected). With an all-ones start, output reversal and a final inversion, this gives the
    // standard CRC-32 as a signed Int. An empty array gives 0.
    val bitSet = BitSet.valueOf(data)
    val bitNum = data.size * 8
    val initial = 0x04c11db7
    var sreg = 0xffffffff.toInt()
    for (i in 0 until bitNum) {
        val msb = sreg ushr 31 and 0x1
        val b = if (bitSet[i]) 1 else 0
        sreg = sreg shl 1
        if (msb != b)
            sreg = sreg xor initial
    }
    return Integer.reverse(sreg).inv()
}


/*
* easily access to Navcontroller
* */

fun Fragment.findNavController(): NavController =
    NavHostFragment.findNavController(this)


/*
* retrive App version name
* */
fun getAppVersionName(context: Context): String {
    var versionName = ""
    try {
        versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return versionName
}


/*
* retrive the wlan0 MAC address as hex string without ":"
* */
fun getWlanMacAddress(): String {
    try {
        val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
        for (nif in all) {
            if (!nif.name.equals("wlan0", ignoreCase = true)) continue
            // Returns "" when wlan0 exists but exposes no hardware address.
            val macBytes = nif.hardwareAddress ?: return ""
            val res1 = StringBuilder()
            for (b in macBytes) {
                // %02X on a Byte prints negative values as unsigned, e.g. -1 -> "FF".
                res1.append(String.format("%02X:", b))
            }
            if (res1.isNotEmpty()) {
                res1.deleteCharAt(res1.length - 1)
            }
            // Result is 12 uppercase hex digits, e.g. "A1B2C3D4E5F6".
            return res1.toString().replace(":", "")
        }
    } catch (ignored: java.lang.Exception) {
    }
    // Used when no wlan0 interface exists or enumeration throws.
    return "020000000000"
}


/*
* send user agent header on glide img requests
* */

fun createGlideUrl(url: String): GlideUrl {
    // Every image loaded through this URL sends a fixed desktop-browser User-Agent header.
    return GlideUrl(
        url, LazyHeaders.Builder()
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_2) AppleWebKit / 537.36" +
                        "(KHTML, like Gecko) Chrome  47.0.2526.106 Safari / 537.36"
            ).build()
    )
}


/*
* get String value by key from shared preferences with context
* */

fun getPrefString(context: Context, key: String): String {
    // All preference helpers share this one private file, so keys must be unique across callers.
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
    return "${prefs.getString(key, "")}"
}

/*
* put a string value to shared preferences with key from a context
* */
fun putStringPref(context: Context, key: String, value: String) {
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit()
    prefs.putString(key, value)
    // apply() writes to disk asynchronously, but later reads in this process already see the new
    // value.
    prefs.apply()
}


/*
* get Boolean value by key from shared preferences with context
* */

fun getPrefBoolean(context: Context, key: String): Boolean {
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
    return prefs.getBoolean(key, false)
}

/*
* put a boolean value to shared preferences with key from a context
* */
fun putBooleanPref(context: Context, key: String, value: Boolean) {
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit()
    prefs.putBoolean(key, value)
    prefs.apply()
}
/*
* get Long value by key from shared preferences with context
* */
fun getPrefLong(context: Context, key: String): Long {
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
    return prefs.getLong(key, 0)
}

/*
* put a long value to shared preferences with key from a context
* */
fun putLongPref(context: Context, key: String, value: Long) {
    val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit()
    prefs.putLong(key, value)
    prefs.apply()
}


/*
* hide keyboard
* */
fun hideSoftKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(
        (activity.currentFocus ?: View(activity)).windowToken,
        0
    )
}


/*
* add the categories of the list to this arrayList, without duplicates
* */
fun ArrayList<String>.initCategory(categories: List<SeriesItem>): ArrayList<String> {
        for (i in categories.iterator()) {
            // Values are compared and stored as strings, so a null category becomes the text
            // "null". First-seen order is kept.
            if (!this.contains("${i.category}"))
                this.add("${i.category}")
        }
    return this
}


/*
* add the languages of the list to this arrayList, without duplicates
* */
fun ArrayList<String>.initLanguage(categories: List<SeriesItem>): ArrayList<String> {
    for (i in categories.iterator()) {
        if (!this.contains("${i.language}"))
            this.add("${i.language}")
    }
    return this
}


/*
* insert a string between every chunk of n characters
* */

fun insertEveryNth(text: String, insert: String, n: Int): String {
    // n must be positive; zero throws ArithmeticException here. Example: ("abcdefg", "-", 3) ->
    // "abc-def-g". Empty text returns "".
    val sb: StringBuilder = StringBuilder(text.length + insert.length * (text.length / n) + 1)
    var index = 0
    var prefix = ""
    while (index < text.length) {
        sb.append(prefix)
        prefix = insert
        sb.append(text.substring(index, min(index + n, text.length)))
        index += n
    }
    return sb.toString()
}


/*
* verify if edittext has min size of 10
* */

fun checkMinLength(editText: EditText): Boolean {
    val text = editText.text.toString()
    // Surrounding whitespace is not counted toward the 10 characters.
    return if (text.trim().length >= 10) {
        true
    } else {
        editText.error =
            MainActivity.context.getString(R.string.failed_length)
        false
    }

}


/*
* show a transparent progress dialog with the custom loading layout
* */
fun showLoadingDialog(context: Context?): Dialog {
    val dialog: ProgressDialog = ProgressDialog.show(context, "", "", true)
    dialog.window?.let {
        it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }
    // The custom layout replaces the default content after the dialog is shown.
    dialog.setContentView(R.layout.custom_loading_bar)
    return dialog
}


/*
* keep only the items of the given category, in place
* */
fun MutableList<SeriesItem>.setCategoryFilter(categories: String): MutableList<SeriesItem> {
    // Matches are copied first, because removing from the list inside forEach would throw
    // ConcurrentModificationException. No match leaves the list empty.
    val tmp = mutableListOf<SeriesItem>()
    this.forEach { series ->
        if ("${series.category}" == categories)
            tmp.add(series)
    }
    this.clear()
    this.addAll(tmp)
    return this
}
/*
* keep only the items of the given language, in place
* */
fun MutableList<SeriesItem>.setLangFilter(lang: String): MutableList<SeriesItem> {
    val tmp = mutableListOf<SeriesItem>()
    this.forEach { series ->
        if ("${series.language}" == lang)
            tmp.add(series)
    }
    this.clear()
    this.addAll(tmp)
    return this
}




fun AppCompatImageView.setGlide(activity: FragmentActivity,url:String){
    Glide.with(activity)
        .load(createGlideUrl(url))
        .placeholder(R.drawable.logo)
        .into(this)
}


/*
* set Drawable from url asynchronously
* */
fun TextView.setGlide(activity : FragmentActivity,
                                                url: String) {
    Glide.with(activity).load(createGlideUrl(url)).apply(
        RequestOptions.placeholderOf(
            R.drawable.logo
        )
    ).into(object :
        SimpleTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            // The loaded image becomes the left compound drawable at its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
        }
    })
}


/*
* return days between from string
*
* */

fun daysBetween(startDate: String,expiredDate: String): Long {
    // Both strings must be yyyyMMdd. Days are truncated toward zero and are negative when
    // expiredDate precedes startDate. Returns 0 on a parse failure.
    val sdf = SimpleDateFormat("yyyyMMdd")
    return try {
        val startDateObj = sdf.parse(startDate)
        val endDateObj = sdf.parse(expiredDate)
        val different: Long = endDateObj.time - startDateObj.time
        println("Days: " + TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS))
        TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS)
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}


/*
*
* load imageview from url
* */

fun ImageView.setCollapseImage(view: View, url: String) {

        // Loads the raw url, so the custom User-Agent header from createGlideUrl is not sent.
        Glide.with(view)
            .load(url)
            .centerCrop()
            .into(this)

}


fun ImageView.setCollapseImageFromDrawable(context :Context,resId: Int){
    setImageDrawable(ContextCompat.getDrawable(
        context, resId
    ))
}
