/*
 * Narrows a fixed channel list to the channels whose name contains the typed text, ignoring case,
 * and hands the result to a ChannelAdapter. The Filter base class runs performFiltering on a
 * worker thread. It then passes the FilterResults to publishResults, which swaps the adapter's
 * data and redraws it.
 */
package app.filter

import android.widget.Filter
import app.guide.channel.Channel
import app.tv.adapter.ChannelAdapter
import java.util.Locale

class ChannelFilter(allChannels: List<Channel>, private val adapter: ChannelAdapter) :
    Filter() {
    lateinit var matches: ArrayList<Channel>
    private val items: List<Channel>

    init {
        items = allChannels
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        val length: Int
        // A null or empty constraint skips matching and returns the whole list, so clearing the
        // search restores every channel.
        if (constraint != null && constraint.isNotEmpty()) {
            val constraintStr =
                    constraint.toString().lowercase(Locale.getDefault())
            matches = ArrayList()
            for (model in items) {
                val dataNames = model.name!!.lowercase(Locale.getDefault())
                // Substring test on lowercased text: typing "NEWS" matches a channel named "World
                // News".
                if (dataNames.contains(constraintStr)) {
                    matches.add(model)
                }
            }
            results.values = matches
            length = matches.size
        } else {
            results.values = items
            length = items.size
        }
        results.count = length
        return results
    }

    override fun publishResults(
        charSequence: CharSequence?,
        filterResults: FilterResults?,
    ) {
        val newFilterList = filterResults?.values as ArrayList<Channel>
        adapter.setChannels(newFilterList)
        adapter.notifyDataSetChanged()
    }
}
