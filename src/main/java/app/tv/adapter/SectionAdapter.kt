/*
 * Shows each ChannelCategory as a row with a title, a show-more link and a nested horizontal
 * RecyclerView of that category's channels, filled by a new KidsChannelAdapter. Show-more stores
 * the category's name and index in MainActivity.AppState and navigates to the channel list
 * destination. Binding any row also dismisses the dialog handed in.
 */
package app.tv.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guide.ChannelCategory
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class SectionAdapter(
    private val context:FragmentActivity,
    private val sectionModelArrayList: List<ChannelCategory>,
    private val progressBar: Dialog
) :
    RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    override fun getItemCount(): Int {
        return sectionModelArrayList.size
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val sections = sectionModelArrayList[position]
        // A category named News shows as News >.
        holder.categoryName.text = sections.categoryName + " >"
        // Item changes need not resize the inner list, and with nested scrolling off it does not
        // pass scrolls to an outer scrolling parent.
        holder.recyclerView.setHasFixedSize(true)
        holder.recyclerView.isNestedScrollingEnabled = false
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        holder.recyclerView.layoutManager = linearLayoutManager
        // A new adapter per bind, so a recycled row drops the previous category's channels.
        holder.recyclerView.adapter = KidsChannelAdapter(context, sectionModelArrayList[position].channels, progressBar)
        holder.showMoreButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Both values come from this row's category and position as captured at bind time.
                MainActivity.AppState.selectedCategory = sections.categoryName
                MainActivity.AppState.categoryIndex = position
                val navController = context.let { it1 ->
                    androidx.navigation.Navigation.findNavController(it1, R.id.nav_container)
                }
                navController.navigate(R.id.action_homeFragment_to_tvListFragment)
            }

        })

        // Giving the title a listener makes it clickable, but taps do nothing.
        holder.categoryName.setOnClickListener(NoOpClickListener.instance)
        // Runs on every bind, so the dialog closes once the first row is bound.
        progressBar.dismiss() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.section_row,parent,false)
        return SectionViewHolder(view)
    }


    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: TextView = itemView.findViewById(R.id.tv_category)
        val showMoreButton: AppCompatTextView = itemView.findViewById(R.id.btn_showmore)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_category)

    }



}
