/*
 * Shows the details of the movie held in MainActivity.AppState.vod. onCreateView keeps the screen
 * on and inflates the layout, then onViewCreated calls bindViews before wiring the click and
 * selection listeners. bindViews looks up the views, fills the title and the text fields from the
 * shared vod, loads the poster, and starts three view-model loads: detail, subtitles and
 * favourites. Their LiveData results update the UI as each one succeeds. The code reads vod and
 * contentImageUrl from MainActivity.AppState and writes vodDetail, selectedSubtitle and
 * lastPosition back to it. The favourite button chooses between the add and remove calls from
 * isFavorite, which the favourites load sets.
 */
package com.quanotix.android.view.movies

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
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.subtitle.Subtitle
import app.movies.model.vod.VodDetail
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.viewmodel.MovieViewModel
import app.widget.message.MessageBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Screen built on BaseFragment with a MovieViewModel; getViewModelClass names that class to the
 * base type, and viewModel is used throughout once the view exists.
 */
class MoviesDetail : BaseFragment<MovieViewModel>() {
    // Declare btnPlay, will be initialized in bindViews
    lateinit var btnPlay: Button
    lateinit var btnFav: Button
    lateinit var spinnerSubtitle: Spinner
    lateinit var ibtnBack: ImageButton
    lateinit var blurryLayout: ImageView
    lateinit var imgMoviePoster: ImageView
    lateinit var txtYear: TextView
    lateinit var txtLanguage: TextView
    lateinit var txtType: TextView
    lateinit var txtDetail: TextView
    lateinit var toolbar: Toolbar
    /**
     * Holds the subtitles last loaded; onItemSelected maps a spinner position back into this list,
     * so it must line up with the adapter's entries.
     */
    lateinit var subtitleList: List<Subtitle>

    // State to track favorite
    var isFavorite = false

    // Resource IDs for favorite and unfavorite icons
    val favIconRes = R.drawable.ic_fav
    val unfavIconRes = R.drawable.ic_unfav

    /**
     * The keep-on flag is added to the host activity's window rather than to this fragment's view,
     * so it applies to the whole window; activity!! requires the fragment to be attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = activity!!.window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_movies_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Must run only after the view is inflated, because every lookup dereferences view!!; each
     * observer is bound to viewLifecycleOwner, so it stops receiving results when this view is
     * destroyed.
     */
    fun bindViews() {
        // Initialize btnPlay after the view hierarchy has been inflated
        btnPlay = view!!.findViewById(R.id.btn_play)
        btnFav = view!!.findViewById(R.id.btn_add_fav)
        spinnerSubtitle = view!!.findViewById(R.id.spinner_subtitle)
        blurryLayout = view!!.findViewById(R.id.iv_blurLayout)
        ibtnBack = view!!.findViewById(R.id.ib_back)
        imgMoviePoster = view!!.findViewById(R.id.iv_movie_poster)
        val txtTmdb = view!!.findViewById<TextView>(R.id.tv_imdb)
        txtYear = view!!.findViewById<TextView>(R.id.tv_year)
        txtLanguage = view!!.findViewById<TextView>(R.id.tv_language)
        val txtTime = view!!.findViewById<TextView>(R.id.tv_time)
        txtType = view!!.findViewById<TextView>(R.id.tv_type)
        txtDetail = view!!.findViewById<TextView>(R.id.tv_detail)
        toolbar = view!!.findViewById(R.id.toolbar)
        // Starts empty until the subtitle load replaces it.
        subtitleList = mutableListOf()

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.title =
            MainActivity.AppState.vod.name
        // These fields are filled at once from the stored list entry, without waiting for the
        // detail request.
        txtLanguage.text = MainActivity.AppState.vod.language
        txtType.text = MainActivity.AppState.vod.category
        txtYear.text = MainActivity.AppState.vod.year

        // Every request passes the stored user code and mac preferences and the app version name;
        // each result carries a status, and only SUCCESS is handled, so loading and error states
        // change nothing on screen.
        viewModel.loadVodDetail(
            getPrefString(context!!, "usercode"),
            getPrefString(context!!, "mainmac"),
            getAppVersionName(context!!), MainActivity.AppState.vod.id.toString()
        )
            .observe(viewLifecycleOwner, Observer { res ->
                when (res.status) {
                    ResourceStatus.SUCCESS -> {
                        // Each returned item overwrites the description and AppState.vodDetail in
                        // turn, so with two entries the second one's values remain.
                        res.data!!.forEach { data ->
                            setMovieDetail(data)
                            txtDetail.text = data.description
                            MainActivity.AppState.vodDetail = data
                        }
                    }
                    else -> {}
                }
            })

        viewModel.loadSubtitles(
            getPrefString(context!!, "usercode"),
            getPrefString(context!!, "mainmac"),
            getAppVersionName(context!!), MainActivity.AppState.vod.id!!.toInt()
        ).observe(viewLifecycleOwner, Observer { res ->
            when (res.status) {
                ResourceStatus.SUCCESS -> {
                    // The list is stored before the adapter is built, so a selection event can
                    // index the newly loaded subtitles.
                    subtitleList = res.data!!
                    populateSubtitles(res.data!!)
                }
                else -> {}
            }
        })


        // The same image URL is loaded twice: sharp into the poster, with a placeholder shown
        // until it arrives, and blurred into the background layer.
        Glide.with(this).load(MainActivity.AppState.contentImageUrl)
            .placeholder(R.drawable.ic_account).into(imgMoviePoster)
        Glide.with(this)
            .load(MainActivity.AppState.contentImageUrl)
            .apply(
                RequestOptions.bitmapTransform(
                    BlurTransformation(
                        25, 3
                    )
                )
            )
            .into(blurryLayout)

        // isFavorite is set from the same id and list used for the button check below, so the flag
        // and the button's look start out consistent.
        viewModel.loadFavorites()
            .observe(viewLifecycleOwner, Observer { res ->
                when (res.status) {
                    ResourceStatus.SUCCESS -> {
                        isFavorite =
                            viewModel.isFavorite(MainActivity.AppState.vod.id.toString(),
                                res.data!!)

                        // Initialize button state based on retrieved favorites
                        if (viewModel.isFavorite(MainActivity.AppState.vod.id.toString(),
                                res.data!!)
                        ) {
                            // The four arguments are the start, top, end and bottom drawables, and
                            // 0 means no drawable on that side, so only a leading icon is shown.
                            btnFav.setCompoundDrawablesWithIntrinsicBounds(
                                favIconRes,
                                0,
                                0,
                                0
                            )
                            btnFav.text = "Remove to Favorite"
                        } else {
                            btnFav.setCompoundDrawablesWithIntrinsicBounds(
                                unfavIconRes,
                                0,
                                0,
                                0
                            )
                            btnFav.text = "Add to Favorite"
                        }

                    }

                    else -> {}
                }
            })
    }

    fun setMovieDetail(vod: VodDetail) {

    }

    /**
     * Expects a non-empty list and checks only the first entry. If its language is null, the
     * spinner shows the single noItem string and is disabled. Otherwise it lists the strings from
     * viewModel.subtitleLanguages. Both adapters put their text into the tv_spinner view of the
     * custom row layout.
     */
    fun populateSubtitles(resource: List<Subtitle>) {
        val subtitle = mutableListOf<String>()
        Log.e("Subtitle", resource.toString())
        if (resource[0].language == null) {
            subtitle.add(getString(R.string.noItem))
            spinnerSubtitle.adapter =
                ArrayAdapter(context!!,
                    R.layout.custom_subtitle_spinner,
                    R.id.tv_spinner,
                    subtitle)
            spinnerSubtitle.isEnabled = false
        } else {
            val subtitle = viewModel.subtitleLanguages(resource)
            spinnerSubtitle.adapter =
                ArrayAdapter(context!!,
                    R.layout.custom_subtitle_spinner,
                    R.id.tv_spinner,
                    subtitle)
        }
    }

    override fun getViewModelClass() = MovieViewModel::class.java

    /**
     * bindViews has to come first, because every listener below uses lateinit views that it
     * assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bind views
        bindViews()
        btnFav.setOnClickListener {
            btnFav.setCompoundDrawablesWithIntrinsicBounds(favIconRes, 0, 0, 0)
            btnFav.text = "Remove to Favorite"
        }
        // Set up other listeners and observers
        ibtnBack.setOnClickListener {
            activity!!.onBackPressed()
        }
        btnPlay.setOnClickListener {
            // The nav controller is found through the activity's nav_container host, and the
            // navigation uses the detail-to-full-screen action.
            Navigation.findNavController(activity!!, R.id.nav_container)
                .navigate(R.id.action_moviesDetail_to_movieFullScreenFragment)
        }
        // A Spinner reports its initial selection too once an adapter is set, so AppState gets a
        // subtitle without any user tap; for example, position 2 stores subtitleList[2] and 2 as
        // lastPosition.
        spinnerSubtitle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                MainActivity.AppState.lastPosition = position
                MainActivity.AppState.selectedSubtitle = subtitleList[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }
        // The current isFavorite value picks remove or add. The icon, text and flag change only
        // when the call succeeds, so a failed request leaves the button as it was. Every click
        // starts a new request with its own observer. Example: when isFavorite is true, a
        // successful remove shows the unfav icon and the addfav text and sets the flag to false.
        btnFav.setOnClickListener { v ->
            if (isFavorite) {
                //remove to fav
                viewModel.removeFavorite(MainActivity.AppState.vod.id.toString())
                    .observe(viewLifecycleOwner, Observer { res ->
                        when (res.status) {
                            ResourceStatus.SUCCESS -> {
                                Log.e("Removed to Fav ", res.data.toString())
                                // A fresh MessageBar is built on each success and shown with the
                                // confirmation string.
                                MessageBar(context!!).apply {
                                    showMessage(getString(R.string.removedfav))
                                    show()
                                }
                                btnFav.setCompoundDrawablesWithIntrinsicBounds(unfavIconRes,
                                    0,
                                    0,
                                    0)
                                btnFav.text = getString(R.string.addfav)
                                isFavorite = false
                            }
                            else -> {}
                        }
                    })
            } else {
                // Mirrors the remove branch: on success it shows the fav icon and the removefav
                // text and sets isFavorite to true, so the next click removes.
                viewModel.addFavorite(MainActivity.AppState.vod.id.toString())
                    .observe(viewLifecycleOwner, Observer { res ->
                        when (res.status) {
                            ResourceStatus.SUCCESS -> {
                                Log.e("Added to Fav ", res.data.toString())
                                MessageBar(context!!).apply {
                                    showMessage(getString(R.string.addedtofav))
                                    show()
                                }
                                btnFav.setCompoundDrawablesWithIntrinsicBounds(favIconRes,
                                    0,
                                    0,
                                    0)
                                btnFav.text = getString(R.string.removefav)
                                isFavorite = true
                            }
                            else -> {}
                        }
                    })
            }
        }

    }
}
