/*
 * Shared do-nothing click listener; SectionAdapter sets it on each category title.
 */
package app.tv.adapter

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    companion object {
        val instance = NoOpClickListener()
    }

    override fun onClick(view: View?) {

    }
}
