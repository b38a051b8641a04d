/*
 * Searches movie items by name, ignoring case, and pushes the matches into a MovieAdapter.
 * performFiltering builds the match list on the Filter's worker thread. publishResults then calls
 * setMovies and notifyDataSetChanged so the list redraws.
 */
package app.filter

import android.widget.Filter
import app.movies.adapter.MovieAdapter
import app.movies.model.vod.VodItem
import java.util.Locale

class VodFilter(allVods: List<VodItem>, private val adapter: MovieAdapter) :
    Filter() {
    lateinit var matches: ArrayList<VodItem>
    private val items: List<VodItem>

    init {
        // The full movie list stays fixed here; each query is matched against all of it.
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
                // A null name throws; otherwise "star" matches "Lone Star".
                val dataNames = model.name!!.lowercase(Locale.getDefault())
                if (dataNames.contains(constraintStr)) {
                    matches.add(model)
                }
            }
            results.values = matches
            length = matches.size
        } else {
            // Null or empty text restores every movie.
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
        adapter.setMovies(newFilterList)
        adapter.notifyDataSetChanged()
    }
}
