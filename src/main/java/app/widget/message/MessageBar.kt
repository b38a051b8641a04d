package app.widget.message

import android.content.Context
import android.widget.Toast

/**
 * A short message at the bottom of the screen: showMessage sets its text, show displays it.
 */
class MessageBar(private val context: Context) {
    private var message: CharSequence = ""

    fun showMessage(message: CharSequence) {
        this.message = message
    }

    fun show() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
