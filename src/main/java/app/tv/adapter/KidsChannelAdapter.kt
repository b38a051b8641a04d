/*
 * Adapts one category's channels into cards, each showing a Glide-loaded logo and the channel
 * name. SectionAdapter builds one per category row and gives its inner RecyclerView a horizontal
 * layout. Tapping a card records the channel in MainActivity.AppState and then navigates to the
 * full-screen destination.
 */
package app.tv.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import app.guide.channel.Channel
import com.bumptech.glide.Glide
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class KidsChannelAdapter(val activity: FragmentActivity, val channelList: List<Channel>, dialog: Dialog):
    RecyclerView.Adapter<KidsChannelAdapter.KidsViewHolder>() {
    override fun getItemCount(): Int {
        return channelList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: KidsViewHolder, position: Int) {
        val channel = channelList[position]
        // The logo string goes straight to load, without the createGlideUrl wrapping that
        // ChannelListAdapter uses.
        val requestBuilder = Glide.with(activity).load(channel.logo.toString()).thumbnail(0.1f)
            .placeholder(R.drawable.logo)
        // Glide clears any earlier request on this view, so a recycled holder shows the new
        // channel's logo.
        requestBuilder.into(holder.imageView)
        holder.nameView.text = channel.name.toString()
        // A fresh listener per bind captures this position and channel, replacing the one a
        // recycled holder carried.
        holder.cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // These are the same AppState fields that ChannelListAdapter sets. channelPosition here is
                // the position within this category's list, not in the full channel list.
                MainActivity.AppState.channelLink =channelList[position].link.toString()
                MainActivity.AppState.channelPosition = position
                MainActivity.AppState.channel = channel

                Log.e("StreamUrl", channelList[position].link.toString())
                // Finds the NavController hosted in the activity's nav_container view.
                val navController = activity.let { it1 ->
                    androidx.navigation.Navigation.findNavController(it1, R.id.nav_container)
                }
                navController?.navigate(R.id.action_homeFragment_to_tvFullScreen)


            }


        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidsViewHolder {
        // Inflated against parent without attaching; RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kids,parent,false)
        return KidsViewHolder(view)
    }

    /**
     * Views are looked up once per created holder and reused across binds.
     */
    class KidsViewHolder(view: View): RecyclerView.ViewHolder(view){
        val imageView: AppCompatImageView = itemView.findViewById(R.id.iv_k_channel_image)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_k_channel_name)
        val cardView: CardView = itemView.findViewById(R.id.cardview)
    }

}
