/*
 * Search filter for the VodItem list shown by KidsMoviesListAdapter, which creates it over its
 * starting list. performFiltering matches on the item name. publishResults passes the matches to
 * setVodList and notifies the adapter, so getCount and getView then read the narrowed list.
 */
package app.filter

import android.widget.Filter
import app.movies.model.vod.VodItem
import kids.movies.adapter.KidsMoviesListAdapter
import java.util.Locale

class KidsVodFilter(allVods: List<VodItem>, private val adapter: KidsMoviesListAdapter) :
    Filter() {
    lateinit var matches: ArrayList<VodItem>
    private val items: List<VodItem>

    init {
        // Never reassigned, so each search runs against the full starting list rather than the
        // previous results.
        items = allVods
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        val length: Int
        if (constraint != null && constraint.isNotEmpty()) {
            val constraintStr =
                    constraint.toString().lowercase(Locale.getDefault())
            matches = ArrayList()
            for (model in items) {
                val dataNames = model.name!!.lowercase(Locale.getDefault())
                // Source order is kept, so "cat" returns both "Cats" and "Scatter" in their
                // original order.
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
        val newFilterList = filterResults?.values as ArrayList<VodItem>
        adapter.setVodList(newFilterList)
        adapter.notifyDataSetChanged()
    }
}
