/*
 * Case-insensitive name search over series items that drives a SeriesAdapter. The match list is
 * built in performFiltering from the construction-time list and is then delivered through
 * publishResults to setSeries, followed by a data-changed notification.
 */
package app.filter

import android.widget.Filter
import app.movies.adapter.SeriesAdapter
import app.series.SeriesItem
import java.util.Locale

class SeriesListFilter(allSeries: List<SeriesItem>, private val adapter: SeriesAdapter) :
    Filter() {
    lateinit var matches: ArrayList<SeriesItem>
    private val items: List<SeriesItem>

    init {
        // Kept as given, so narrowing never compounds across searches: each query starts from
        // every series.
        items = allSeries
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
                // contains on lowercased strings means "OFF" matches "The Office".
                if (dataNames.contains(constraintStr)) {
                    matches.add(model)
                }
            }
            results.values = matches
            length = matches.size
        } else {
            // No constraint means no filtering: all items and their count are returned.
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
        val newFilterList = filterResults?.values as ArrayList<SeriesItem>
        adapter.setSeries(newFilterList)
        adapter.notifyDataSetChanged()
    }
}
