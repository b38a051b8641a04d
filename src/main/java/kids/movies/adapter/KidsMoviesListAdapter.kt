/*
 * Shows VodItem posters for the kids section and makes them searchable through a KidsVodFilter
 * built over the starting list. The filter replaces vodList via setVodList, after which getCount,
 * getItem and getView all read the narrowed list. Tapping a poster stores the chosen item, its
 * title and its picture in MainActivity.AppState, then navigates to the movie detail screen.
 */
package kids.movies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation.findNavController
import app.common.ui.createGlideUrl
import app.filter.KidsVodFilter
import app.movies.model.vod.VodItem
import com.bumptech.glide.Glide
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class KidsMoviesListAdapter(val activity: FragmentActivity, private var vodList: List<VodItem>) :
BaseAdapter(), Filterable {
    /**
     * Built once from the constructor list, so later setVodList calls do not change what searches
     * run against.
     */
    private val filter: Filter = KidsVodFilter(vodList, this)
    override fun getCount(): Int {
        return vodList.size
    }

    override fun getItem(position: Int): Any {
        return vodList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    fun setVodList(vList: ArrayList<VodItem>) {
        vodList = vList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var convertView = convertView
        // Recycled rows reuse the ViewHolder kept in the tag, avoiding another inflate and
        // findViewById.
        if (convertView == null) {
            val inflater = LayoutInflater.from(activity)
            convertView = inflater.inflate(R.layout.item_movies_kids, parent, false)!!
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val vod = vodList[position]
        val requestBuilder = Glide.with(holder.poster.context)
                .load(createGlideUrl(vod.picture.toString()))
                .placeholder(R.drawable.logo)
        // A half-resolution thumbnail loads alongside the full image; the logo shows until either
        // arrives.
        requestBuilder.thumbnail(0.5f).centerCrop().into(holder.poster)
        holder.poster.setOnClickListener {
            MainActivity.AppState.vod = vod
            // A null name or picture throws here, before any navigation happens.
            MainActivity.AppState.setUnusedTitle(vod.name!!)
            MainActivity.AppState.contentImageUrl = vod.picture!!
            // Navigation uses the activity's nav_container host, so this action must exist from
            // that host's current destination.
            findNavController(activity, R.id.nav_container)
                .navigate(R.id.action_homeFragment_to_moviesDetail)
        }
        return convertView
    }

    class ViewHolder(view: View) {
        val poster: ImageView

        init {
            poster = view.findViewById<View>(R.id.iv_kids_movies_poster) as ImageView
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

}
