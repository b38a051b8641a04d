/*
 * Backs an AdapterView with one row per Channel, reusing recycled row views through the
 * ChannelViewHolder stored in each view's tag. getView fills a row's number, name, category and
 * language, and starts a Glide logo load. It also sets a click that writes the chosen channel into
 * MainActivity.AppState before navigating to the full-screen destination. Filtering is handed to a
 * ChannelListFilter built from this adapter and the list given at construction.
 */
package app.tv.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.fragment.app.FragmentActivity
import app.common.ui.createGlideUrl
import app.filter.ChannelListFilter
import app.guide.channel.Channel
import com.bumptech.glide.Glide
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class ChannelListAdapter(val activity: FragmentActivity,var channelList: ArrayList<Channel>):
    BaseAdapter(), Filterable {
    /**
     * Receives the constructor's list; a later updateChannelList does not reach it.
     */
    private val filter = ChannelListFilter(channelList, this)

    /**
     * Swaps the list that getCount, getItem and getView read; no data-set change notice is sent
     * here.
     */
    fun updateChannelList(listchannel: ArrayList<Channel>) {
        channelList = listchannel
    }

    override fun getCount(): Int {
        return channelList.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItem(position: Int): Any {
        return channelList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ChannelViewHolder
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is cached in the tag for reuse.
        if (convertView == null) {
            val inflater = MainActivity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.item_tv_channel, parent, false)
            holder = ChannelViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ChannelViewHolder
        }



        val channel = channelList[position]
        // Numbers are 1-based by position, so the first row shows 1.
        holder.channelNumberView.text = (position + 1).toString()
        holder.channelNameView.text = channel.name.toString()
        holder.epgTimeView.text = channel.category
        holder.epgContentView.text = channelList[position].language
holder.logoView.run {


    // Shows R.drawable.logo until the image loads; thumbnail(0.3f) first draws a copy at 30% of
    // the target size.
    val requestBuilder = Glide.with(activity).load(createGlideUrl(channelList[position].logo.toString()))
            .placeholder(R.drawable.logo).thumbnail(0.3f)
            .fitCenter()
    requestBuilder.into(this)
}



        // Set on every getView call, so a recycled row's listener uses the current position and
        // channel.
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MainActivity.AppState.channelLink =channelList[position].link.toString()
                MainActivity.AppState.channelPosition = position
                MainActivity.AppState.channel = channel

                Log.e("StreamUrl", channelList[position].link.toString())

                val navController = activity.let { it1 ->
                    androidx.navigation.Navigation.findNavController(it1, R.id.nav_container)
                }
                navController.navigate(R.id.action_homeFragment_to_tvFullScreen)

            }


        })

        return view
        }

}
