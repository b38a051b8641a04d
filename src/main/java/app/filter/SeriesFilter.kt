/*
 * Filters series items by a case-insensitive substring of their name for a KidsSeriesAdapter.
 * performFiltering computes the matches from the list given at construction. publishResults hands
 * them to setSeriesList and triggers a redraw.
 */
package app.filter

import android.widget.Filter
import app.series.SeriesItem
import app.ui.kids.KidsSeriesAdapter
import java.util.Locale

class SeriesFilter(allSeries: List<SeriesItem>, private val adapter: KidsSeriesAdapter) :
    Filter() {
    /**
     * Rebuilt as a new list on every non-empty search; reading it before the first such search
     * throws because it is lateinit.
     */
    lateinit var matches: ArrayList<SeriesItem>
    private val items: List<SeriesItem>

    init {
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
                // Names are lowercased with the default locale, and a null name throws.
                val dataNames = model.name!!.lowercase(Locale.getDefault())
                if (dataNames.contains(constraintStr)) {
                    matches.add(model)
                }
            }
            results.values = matches
            length = matches.size
        } else {
            // Empty or null text returns the complete original list.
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
        adapter.setSeriesList(newFilterList)
        adapter.notifyDataSetChanged()
    }
}
