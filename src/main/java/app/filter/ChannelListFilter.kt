/*
 * Case-insensitive substring search over channel names that feeds a ChannelListAdapter.
 * performFiltering builds the match list on the Filter's worker thread. publishResults then writes
 * it into the adapter's channelList property and asks the adapter to redraw.
 */
package app.filter

import android.widget.Filter
import app.guide.channel.Channel
import app.tv.adapter.ChannelListAdapter
import java.util.Locale

class ChannelListFilter(allChannels: List<Channel>, private val adapter: ChannelListAdapter) :
    Filter() {
    lateinit var matches: ArrayList<Channel>
    private val items: List<Channel>

    init {
        items = allChannels
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        val length: Int
        if (constraint != null && constraint.isNotEmpty()) {
            val constraintStr =
                    constraint.toString().lowercase(Locale.getDefault())
            matches = ArrayList()
            for (model in items) {
                // Both sides are lowercased with the device's default locale, and a channel whose
                // name is null throws here.
                val dataNames = model.name!!.lowercase(Locale.getDefault())
                if (dataNames.contains(constraintStr)) {
                    matches.add(model)
                }
            }
            results.values = matches
            length = matches.size
        } else {
            // With no text to match, the untouched source list and its full size are returned.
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
        adapter.channelList = newFilterList
        adapter.notifyDataSetChanged()
    }
}
