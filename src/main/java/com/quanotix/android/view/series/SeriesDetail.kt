/*
 * Shows one series' detail screen: header fields taken from AppState, a poster and a blurred copy
 * loaded with Glide, and an episode list fetched through SeriesViewModel. onViewCreated must call
 * bindViews first so every lateinit view and list exists before the episode, detail and favorites
 * observers touch them. The episode observer fills episodeList, collects the distinct seasons and
 * shows the first one; picking a season in the popup filters episodeList into the seasonEpisodes
 * buffer and rebinds the RecyclerView. Tapping an episode opens a subtitle dialog that writes the
 * choice into AppState before navigating to the full-screen fragment.
 */
package com.quanotix.android.view.series

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.rediptv.R

import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.subtitle.Subtitle
import app.ui.episodes.EpisodeAdapter
import com.quanotix.android.viewmodel.SeriesViewModel

import app.widget.message.MessageBar
import jp.wasabeef.glide.transformations.BlurTransformation

class SeriesDetail : BaseFragment<SeriesViewModel>() , EpisodeAdapter.OnEpisodeClickListener {
    lateinit var favButton: Button
    lateinit var seasonButton: Button
    lateinit var blurryLayout: ImageView
    lateinit var backButton: ImageButton
    lateinit var closeButton: ImageButton
    lateinit var seriesPoster: ImageView
    lateinit var yearText: TextView
    lateinit var languageText: TextView
    lateinit var durationText: TextView
    lateinit var typeText: TextView
    lateinit var detailText: TextView
    lateinit var episodeRecycler: RecyclerView
    lateinit var seasonPopup: ConstraintLayout
    lateinit var seasonListView: ListView
    /**
     * Every episode of the series in response order; the episode observer appends to it, and
     * season filtering reads it.
     */
    lateinit var episodeList: MutableList<app.series.SeriesDetail>
    /**
     * Reused buffer that filterSeasonEpisodes clears and refills on each call, so its contents
     * always belong to the last season filtered.
     */
    lateinit var seasonEpisodes: MutableList<app.series.SeriesDetail>
    lateinit var toolbar: Toolbar
    val favIconRes = R.drawable.ic_fav
    val unfavIconRes = R.drawable.ic_unfav
    /**
     * Stays false until the favorites load succeeds, so a click before that calls addFavorite;
     * afterwards it flips only when an add or remove succeeds.
     */
    var isFavorite : Boolean = false
    /**
     * Distinct season numbers as strings in first-seen order. It also backs the season ListView
     * adapter, so a tapped row position indexes this list directly.
     */
    lateinit var seasons : ArrayList<String>

    override fun getViewModelClass(): Class<SeriesViewModel> {
        return SeriesViewModel::class.java
    }

    /**
     * Both loads below run independently, so the episode list and the year and description may
     * appear in either order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
        viewModel.loadSeriesEpisodes(getPrefString(context!!, "usercode"), getPrefString(context!!, "mainmac"),getAppVersionName(context!!),
            AppState.seriesId).observe(
            viewLifecycleOwner, { resource ->
                if (resource.status == ResourceStatus.SUCCESS) {
                    // Duplicate seasons are skipped by comparing strings: episodes from seasons 2,
                    // 1, 2 give seasons ["2", "1"].
                    episodeList.addAll(resource.data!!)
                    for (season in resource.data!!){
                        if (!seasons.contains(season.season.toString()))
                            seasons.add(season.season.toString())
                    }

                    // The adapter shows each season string in the textItem view of the row layout.
                    seasonListView.adapter = ArrayAdapter(activity!!, R.layout.item_text_season, R.id.textItem, seasons)
                    // Opens on the first season in response order, which need not be the lowest
                    // number. A series without episodes has no season to open.
                    if (seasons.isNotEmpty()) bindEpisodeList(filterSeasonEpisodes(seasons[0]))
                    // The player opens on the stored season index, so it starts at this first season.
                    AppState.seasonIndex = 0

                }
            })
        // Only the first returned entry supplies the year and description; an empty success result
        // leaves both fields unchanged.
        viewModel.loadSeriesDetail(getPrefString(context!!, "usercode"), getPrefString(context!!, "mainmac"),getAppVersionName(context!!),
            AppState.seriesId).observe(
            viewLifecycleOwner, { resource ->
                if (resource.status == ResourceStatus.SUCCESS && resource.data!!.isNotEmpty()) {

                    yearText.text  = resource.data!![0].year
                    detailText.text = resource.data!![0].description
                }
            })

        // isFavorite picks which request runs; the button icon, text and flag change only on
        // SUCCESS, so a failed request leaves the current state as it was.
        favButton.setOnClickListener {
            if (isFavorite){
                viewModel.removeFavorite(AppState.currentSeries.id.toString()).observe(
                    viewLifecycleOwner,{
                            resource ->
                        if (resource.status == ResourceStatus.SUCCESS){
                            Log.e("Removed to Fav ", resource.data.toString())
                            val notice = MessageBar(context!!)
                            notice.showMessage(getString(R.string.removedfav))
                            notice.show()
                            favButton.setCompoundDrawablesWithIntrinsicBounds(unfavIconRes, 0, 0, 0)
                            favButton.text = getString(R.string.addfav)
                            isFavorite = false
                        }
                    })
            }else{
                viewModel.addFavorite(AppState.currentSeries.id.toString()).observe(
                    viewLifecycleOwner,{
                            resource ->
                        if (resource.status == ResourceStatus.SUCCESS){
                            Log.e("Added to Fav ", resource.data.toString())
                            val notice = MessageBar(context!!)
                            notice.showMessage(getString(R.string.addedtofav))
                            notice.show()
                            favButton.setCompoundDrawablesWithIntrinsicBounds(favIconRes, 0, 0, 0)
                            favButton.text = getString(R.string.removefav)
                            isFavorite = true
                        }
                    })

            }
        }


        // Clears the subtitle in AppState before leaving the screen.
        backButton.setOnClickListener {
            // setUnusedSubtitle stores nothing.
            AppState.setUnusedSubtitle("")
            activity!!.onBackPressed()

        }

        // The season popup stays in the layout and is only toggled between VISIBLE and GONE.
        seasonButton.setOnClickListener {
            seasonPopup.visibility = View.VISIBLE
        }
        closeButton.setOnClickListener {
            seasonPopup.visibility = View.GONE

        }
        // Shows the tapped season's episodes, hides the popup and labels the button, e.g. position
        // 1 in ["2", "1"] gives "Season 1" and seasonIndex 1.
        seasonListView.setOnItemClickListener { parent, view, position, id ->
            bindEpisodeList(filterSeasonEpisodes(seasons!![position]))
            seasonPopup.visibility = View.GONE
            seasonButton.text = "Season "+seasons!![position]
            AppState.seasonIndex = position

        }

    }

    /**
     * Keeps episodes whose season, as a string, equals the argument; it returns the shared
     * seasonEpisodes buffer rather than a new list.
     */
    private fun filterSeasonEpisodes(season:String):List<app.series.SeriesDetail>{
        seasonEpisodes.clear()
        for (episode in episodeList){
            if (season.equals(episode.season.toString()))
                seasonEpisodes.add(episode)

        }

        return seasonEpisodes
    }

    /**
     * Each call builds a new layout manager and adapter, replacing whatever the RecyclerView
     * showed before.
     */
    private fun bindEpisodeList(list: List<app.series.SeriesDetail>) {
        val episodes = ArrayList<app.series.SeriesDetail>()
        episodeRecycler.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        // Episodes are shown ordered by their number
        val list = list.sortedWith(EpisodeComparator()) as MutableList<app.series.SeriesDetail>
        // sortedWith returns a new list, so the adapter does not hold the seasonEpisodes buffer
        // that later filtering clears.
        episodeRecycler.adapter = EpisodeAdapter(
            list,
            activity!!,this
        )
    }

    /**
     * Runs from onViewCreated, where view is already set, and initializes every lateinit field
     * that the observers and listeners read.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        val playButton: Button = view!!.findViewById(R.id.btn_play)
        favButton = view!!.findViewById(R.id.btn_add_fav)
        val subtitleButton: Button = view!!.findViewById(R.id.btn_subtitle)
        seasonButton = view!!.findViewById(R.id.btn_season)
        blurryLayout = view!!.findViewById(R.id.iv_blurLayout)
        backButton = view!!.findViewById(R.id.ib_back)
        closeButton = view!!.findViewById(R.id.ib_close)
        seriesPoster = view!!.findViewById(R.id.iv_series_poster)
        val imdbText: TextView = view!!.findViewById(R.id.tv_imdb)
        yearText = view!!.findViewById(R.id.tv_year)
        languageText = view!!.findViewById(R.id.tv_language)
        durationText = view!!.findViewById(R.id.tv_time)
        typeText = view!!.findViewById(R.id.tv_type)
        detailText = view!!.findViewById(R.id.tv_detail)
        episodeRecycler = view!!.findViewById(R.id.rv_episodes)
        seasonPopup = view!!.findViewById(R.id.cl_season_popup)
        seasonListView = view!!.findViewById(R.id.lv_season_list)
        toolbar = view!!.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.title = AppState.currentSeries.name

        // episodeList, seasons and seasonEpisodes are new empty lists each time the view is bound,
        // so a recreated view does not keep the previous contents.
        episodeList = ArrayList()
        languageText.text =  AppState.currentSeries.language.toString()
        typeText.text = AppState.currentSeries.category
        durationText.text = ""
        // The poster shows ic_account until the image at AppState.contentImageUrl loads.
        val req: RequestBuilder<Drawable> = Glide.with(this)
            .load(AppState.contentImageUrl).placeholder(R.drawable.ic_account)
        req.into(seriesPoster)
        // The same image URL is loaded a second time with a blur transformation into the
        // blurryLayout view.
        val blurReq: RequestBuilder<Drawable> =  Glide.with(this)
            .load(AppState.contentImageUrl).apply(RequestOptions.bitmapTransform(BlurTransformation(25,3)))
        blurReq.into(blurryLayout)

        seasons = ArrayList<String>()
        seasonEpisodes = ArrayList<app.series.SeriesDetail>()
        // Sets the starting favorite state by checking the current series id against the loaded
        // favorites; before this succeeds the button keeps its layout defaults.
        viewModel.loadFavorites().observe(
            viewLifecycleOwner, { resource ->
                if (resource.status == ResourceStatus.SUCCESS) {
                    isFavorite = viewModel.isFavorite(AppState.currentSeries.id.toString(),resource.data!!)
                    if (viewModel.isFavorite(AppState.currentSeries.id.toString(),resource.data!!)) {
                        favButton.setCompoundDrawablesWithIntrinsicBounds(favIconRes, 0, 0, 0)
                        favButton.setText("Remove to Favorite")
                    } else {
                        favButton.setCompoundDrawablesWithIntrinsicBounds(unfavIconRes, 0, 0, 0)
                        favButton.setText("Add to Favorite")

                    }
                }
            }
        )

    }
    /**
     * Converts both episode numbers with toInt and compares them, so episodes 3 and 1 are ordered
     * 1 then 3.
     */
    class EpisodeComparator : Comparator<app.series.SeriesDetail> {
        override fun compare(o1: app.series.SeriesDetail, o2: app.series.SeriesDetail): Int {
            return compareValues(o1.number!!.toInt(), o2.number!!.toInt())
        }
    }


    /**
     * Each call builds a new dialog, resets the subtitle choice in AppState and requests subtitles
     * for this episode's id.
     */
    fun showSubtitleDialog(item: app.series.SeriesDetail) {
        val dialog =  Dialog(activity!!)
        dialog.setContentView(R.layout.dialog_subtitle_list_)
        dialog.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val playButton = dialog.findViewById<View>(R.id.btn_play) as Button
        val cancelButton = dialog.findViewById<View>(R.id.btn_cancel) as Button
        val subtitleList = dialog.findViewById<View>(R.id.lv_subtitle_list) as ListView

        // Another episode starts with no subtitle chosen, not with the previous episode's choice.
        AppState.selectedSubtitle = Subtitle()
        AppState.lastPosition = -1
        // Reassigned by the observer; the click listener captures the variable, so clicks read the
        // loaded list rather than this empty one.
        var subtitles : List<Subtitle> = ArrayList()
        var subtitleSet : MutableList<String> = ArrayList()

        viewModel.loadSubtitles(getPrefString(context!!, "usercode"), getPrefString(context!!, "mainmac"),
            getAppVersionName(context!!), item.id.toString()).observe(
            viewLifecycleOwner, {
                    resource ->
                if (resource.status == ResourceStatus.SUCCESS){
                    Log.e("SubtitleList",resource.toString())
                    subtitles = resource.data!!
                    // Each subtitle adds one row, either its language or the noItem text when its
                    // id is null, so row positions match indexes in subtitles.
                    for (i in resource.data!!) {
                        if (i.id != null)
                            subtitleSet.add(i.language.toString())
                        else subtitleSet.add(getString(R.string.noItem))
                    }
                    subtitleList.adapter = ArrayAdapter(activity!!, R.layout.custom_item_subtitle_list, R.id.tv_subtitle, subtitleSet)
                }

            })


        // Row clicks are handled only when the first subtitle has an id, so a list made of the
        // noItem placeholder does not select anything.
        subtitleList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (subtitles!![0].id!=null){
                // childCount covers only the ListView rows currently on screen, and each of them
                // gets its background cleared before the tapped row is highlighted.
                val count = parent!!.childCount
                for (i in 0 until count){
                    parent!!.getChildAt(i).setBackgroundColor(0)
                }

                view!!.setBackgroundResource(R.drawable.item_tv_fulscreen_selected)
                // A subtitle without a link is highlighted but leaves AppState.selectedSubtitle
                // and lastPosition unchanged.
                if(subtitles[position].link != null){
                    AppState.selectedSubtitle = subtitles[position]
                    AppState.lastPosition = position
                }

                Log.e("Subtitle", subtitles[position].toString())
            }

        }

        // Navigation passes no arguments, so the next screen sees only what is stored in AppState.
        playButton.setOnClickListener {
            activity!!.findNavController(R.id.nav_container)
                .navigate(R.id.action_seriesDetail_to_seriesFullScreenFragment)
            dialog.dismiss()

        }
        cancelButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * EpisodeAdapter calls this when an episode is tapped, because bindEpisodeList registers the
     * fragment as its listener.
     */
    override fun onEpisodeSelected(item: app.series.SeriesDetail) {
        showSubtitleDialog(item)
    }

    /**
     * The keep-screen-on flag goes on the activity's window, so it affects the whole activity and
     * not just this fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_series_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
