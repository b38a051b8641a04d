package app.tv.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanotix.rediptv.R

/**
 * Plain holder for ChannelListAdapter's BaseAdapter, not a RecyclerView.ViewHolder. It lives in the
 * row view's tag, so these lookups run once per inflated view.
 */
class ChannelViewHolder(itemView:View){
    val channelNameView : AppCompatTextView
    val channelNumberView: AppCompatTextView
    val epgTimeView: AppCompatTextView
    val epgContentView:AppCompatTextView
    val logoView: AppCompatImageView
    val rootLayout: ConstraintLayout
    /**
     * Each id must exist in the inflated layout. A null from findViewById fails on assignment to
     * these non-null properties.
     */
    init {
        channelNameView = itemView.findViewById(R.id.tv_channel_name)
        channelNumberView = itemView.findViewById(R.id.tv_channel_number)
        epgTimeView = itemView.findViewById(R.id.tv_channel_epg_time)
        epgContentView = itemView.findViewById(R.id.tv_channel_epg_content)
        logoView = itemView.findViewById(R.id.iv_channel_logo)
        rootLayout = itemView.findViewById(R.id.cl_item)
        // The play and favourite buttons are looked up but not wired to anything
        val btnPlay: AppCompatImageButton = itemView.findViewById(R.id.ib_play_channel)
        val btnCheck: AppCompatImageButton = itemView.findViewById(R.id.ib_fav_channel)

    }
}
