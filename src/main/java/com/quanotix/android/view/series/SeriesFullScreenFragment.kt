/*
 * Plays one series episode full screen in landscape with ExoPlayer. It offers spinners for season,
 * episode and subtitle, ten-second seek buttons, next and previous episode buttons and a favourite
 * toggle. State is shared through MainActivity.AppState, which this code reads and writes:
 * currentSeries, seriesDetail (the episode playing), selectedSubtitle, seasonIndex, pageIndex and
 * lastPosition. Control runs as a chain: the episode load fills the season spinner, a season
 * choice fills the episode spinner, and an episode choice sets AppState.seriesDetail, loads its
 * subtitles and plays it unless a subtitle is already chosen. A subtitle choice replays the same
 * episode with that track merged in. Each playback change goes through playItem or onResume, which
 * throw away the player and build a new one from buildMediaSource.
 */
package com.quanotix.android.view.series

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.rediptv.R

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import app.widget.message.MessageBar

import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.common.ui.setGlide
import app.gesture.SwipeGestureListener
import app.guide.favorite.Favorite
import app.series.SeriesDetail
import app.subtitle.Subtitle
import com.quanotix.android.viewmodel.SeriesViewModel

/**
 * The view model type comes from getViewModelClass, and the code here reaches it through
 * BaseFragment's viewModel.
 */
class SeriesFullScreenFragment : BaseFragment<SeriesViewModel>() {
    lateinit var favButton: AppCompatButton
    /**
     * Matches the icon shown on favButton. The click handler reads it to choose between remove and
     * add, and it changes only when the view model call reports SUCCESS.
     */
    var favorite: Boolean = false

    lateinit var forwardTimeView: TextView
    lateinit var rewTimeView: TextView
    lateinit var rewButton: ImageButton
    lateinit var ffwButton: ImageButton

    /**
     * Running totals shown in the seek labels. Each tap moves one by 10, and a delayed reset sets
     * it back to 0.
     */
    var forwardSeconds: Int = 0
    var rewindSeconds: Int = 0


    /**
     * Assigned in the episode-load observer before the season adapter is set, so the season
     * listener always finds it initialised.
     */
    lateinit var seriesList: List<SeriesDetail>
    /**
     * The episode listener indexes this by spinner position, and the next and previous buttons
     * move through it via pageIndex.
     */
    lateinit var episodeList: List<SeriesDetail>


    lateinit var screenLayout: ConstraintLayout

    lateinit var spinnerSeason: AppCompatSpinner
    lateinit var spinnerEpisode: AppCompatSpinner
    lateinit var spinnerSubtitle: AppCompatSpinner

    lateinit var seriesPoster: AppCompatImageView
    lateinit var seriesNameView: AppCompatTextView

    lateinit var player: SimpleExoPlayer
    lateinit var playerView: PlayerView

    /**
     * defaultPosition and windowIndex stay 0, so each new player is first placed at window 0, 0
     * ms.
     */
    private var defaultPosition = 0.toLong()
    /**
     * Milliseconds to resume from. It is zeroed on an episode change, set by onPause and the
     * subtitle listener, and applied by onResume when it is not zero.
     */
    private var savedPosition = 0.toLong()
    private var windowIndex = 0

    lateinit var btnNextEpisode: AppCompatButton
    lateinit var btnPreviousEpisode: AppCompatButton


    lateinit var btnBack: AppCompatImageButton


    /**
     * subtitleNames gets one entry per subtitleList item in the same order, so a subtitle spinner
     * position indexes subtitleList directly.
     */
    var subtitleList: List<Subtitle> = mutableListOf()
    val subtitleNames: MutableList<String> = mutableListOf()


 /**
  * Assigned to playWhenReady on every new player, so a prepared source starts playing without a
  * tap.
  */
 private   val autoPlay = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Landscape and keep-screen-on are requested before the layout is inflated. onDestroyView
        // and onDestroy set the orientation back to portrait.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_series_full_screen, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews must run first, because initPlayer assigns to playerView, which initViews
        // looks up.
        initViews()
        initPlayer()


        // Starts the episode that was current when the fragment opened. buildMediaSource throws
        // for content types it does not handle.
        val uri: Uri = Uri.parse(MainActivity.AppState.seriesDetail.link)
        val mediaSource = buildMediaSource(uri)
        mediaSource?.let {
            player.prepare(mediaSource)

        }

        spinnerSeason.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                v: View?,
                position: Int,
                id: Long
            ) {
                // The episode numbers and episodeList below both come from the spinner's season
                // text, so they list the same season whatever the seasons' order or numbering.
                spinnerEpisode.adapter = ArrayAdapter<String>(
                    context!!,
                    R.layout.custom_season_item_spinner,
                    R.id.tv_spinner,                                //Here we are passing TextView id
                    viewModel.getEpisodeNumbers(seriesList, spinnerSeason.selectedItem.toString())
                )

                episodeList = viewModel.getSeasonDetails(
                    seriesList, spinnerSeason.selectedItem.toString(),
                    true
                )


                // The same episode index is reused after a season change, so switching seasons
                // keeps the episode slot rather than going back to the first episode. A season
                // with fewer episodes opens on its last one.
                spinnerEpisode.setSelection(minOf(AppState.pageIndex, episodeList.size - 1))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        spinnerEpisode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                v: View?,
                position: Int,
                id: Long
            ) {
                // Subtitles that arrive after the user has moved on to another episode are not
                // applied to that one.
                val episode = episodeList[position]
                // Sends the user code and main mac from preferences and the app version with the
                // episode id. The observer is bound to viewLifecycleOwner, so it stops delivering
                // when the view is destroyed.
                viewModel.loadSubtitles(
                    getPrefString(context!!, "usercode"),
                    getPrefString(context!!, "mainmac"),
                    getAppVersionName(context!!),
                    episodeList[position].id.toString()
                )
                    .observe(viewLifecycleOwner,
                        Observer<Resource<List<Subtitle>>> {
                            if (it.status == ResourceStatus.SUCCESS && episode == AppState.seriesDetail) {
                                // The names are rebuilt from scratch on each success so that they
                                // stay index for index with subtitleList. An entry with a null id
                                // is shown with the noItem string.
                                subtitleNames.clear()
                                Log.e("SubtitleList", it.toString())
                                subtitleList = it.data!!


                                for (subtitle in it.data!!) {
                                    if (subtitle.id != null) {
                                        subtitleNames.add(subtitle.language.toString())
                                    } else {
                                        subtitleNames.add(getString(R.string.noItem))
                                    }
                                }
                                spinnerSubtitle.adapter =
                                    ArrayAdapter(
                                        activity!!,
                                        R.layout.custom_season_item_spinner,
                                        R.id.tv_spinner,
                                        subtitleNames
                                    )

                                if (AppState.lastPosition in subtitleNames.indices) {
                                    // A lastPosition of -1 means no previous choice, and one past
                                    // this episode's subtitles has none here, so the adapter's
                                    // default selection is kept.
                                    spinnerSubtitle.setSelection(AppState.lastPosition)
                                }

                            }

                        })
                // A new episode starts at 0 rather than at the previous episode's position.
                savedPosition = 0
                // Set before playback because playItem, onResume and the subtitle listener all
                // read the episode from AppState. The next and previous buttons step from pageIndex.
                AppState.seriesDetail = episodeList[position]
                AppState.pageIndex = position
               // When a subtitle link is set, this listener does not play anything. The episode is
               // then started by the subtitle listener once the subtitle spinner reports a
               // selection, so a subtitle load that never succeeds for this episode leaves it
               // unplayed.
               if  (AppState.selectedSubtitle.link.isNullOrEmpty()) {
                   playItem(episodeList[position].link.toString())

               }


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        spinnerSubtitle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                v: View?,
                position: Int,
                id: Long
            ) {
                // Reload the episode with the chosen subtitle and resume where it was. A newly
                // picked episode, while the previous one still plays, starts from the beginning.
                savedPosition = if (player.currentMediaItem?.playbackProperties?.uri.toString() ==
                    AppState.seriesDetail.link) player.currentPosition else 0
                // buildMediaSource reads AppState.selectedSubtitle, so this must be assigned before
                // playItem.
                AppState.selectedSubtitle = subtitleList[position]
                // playItem builds and prepares a fresh player, and the seek that follows applies
                // savedPosition to that new player. For example, switching subtitle 90 000 ms into
                // an episode replays it from 90 000 ms.
                playItem(AppState.seriesDetail.link.toString())
                player.seekTo(savedPosition)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }



        // Swipes do nothing. A single tap toggles the overlay in screenLayout between shown and
        // gone.
        view.setOnTouchListener(object : SwipeGestureListener(activity!!) {
            override fun onSwipeLeft() {
            }

            override fun onSwipeRight() {
            }

            override fun onSingleTap() {
                if (screenLayout.visibility == View.VISIBLE) {
                    screenLayout.visibility = View.GONE

                } else {
                    screenLayout.visibility = View.VISIBLE

                }
            }
        })


        rewButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Two taps within 1.5 s show "-20 sec" and move back 20 000 ms in total. Each tap
                // posts its own 1500 ms reset, so the first reset to fire hides the label and
                // zeroes the total.
                rewindSeconds -= 10
                player.seekTo(player.currentPosition - 10000)
                rewTimeView.visibility = View.VISIBLE
                rewTimeView.text = "${rewindSeconds} sec"
                Handler().postDelayed({
                    rewTimeView.visibility = View.GONE
                    rewindSeconds = 0
                }, 1500)

            }

        })


        ffwButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mirrors the rewind button: each tap adds 10 to the label total and seeks 10 000
                // ms ahead, with the same 1500 ms reset.
                forwardSeconds += 10
                player.seekTo(player.currentPosition + 10000)
                forwardTimeView.visibility = View.VISIBLE
                forwardTimeView.text = "${forwardSeconds} sec"
                Handler().postDelayed({
                    forwardTimeView.visibility = View.GONE
                    forwardSeconds = 0
                }, 1500)


            }

        })


        btnNextEpisode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                Log.e("Next Episode", "True")

                // With 5 episodes the positions run 0 to 4 and count is 4, so a tap on position 4
                // does nothing. Otherwise pageIndex steps up by one, and setSelection fires the
                // episode listener, which plays that episode and sets pageIndex to the position
                // again.
                val position = spinnerEpisode.selectedItemPosition
                val count = spinnerEpisode.adapter.count - 1

                if (position != count) {
                    player.seekTo(0)
                    AppState.pageIndex++
                    spinnerEpisode.setSelection(AppState.pageIndex)
                }


            }

        })


        btnPreviousEpisode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                Log.e("Previous Episode", "True")
                val position = spinnerEpisode.selectedItemPosition
                // Position 0 is the first episode of the season, so stepping back from it is
                // refused.
                if (position != 0) {
                    player.seekTo(0)
                    AppState.pageIndex--
                    spinnerEpisode.setSelection(AppState.pageIndex)

                }


            }

        })


        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity!!.onBackPressed()
            }

        })

        favButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The flag and icon change only inside the SUCCESS branches. A failed call leaves
                // both unchanged, and the next tap tries the same action again.
                if (favorite) {
                        viewModel.removeFavorite(AppState.currentSeries.id.toString()).observe(viewLifecycleOwner,
                            Observer<Resource<List<Any>>> {

                                if (it.status == ResourceStatus.SUCCESS) {
                                    Log.e("Removed to Fav ", "${it.data}")
                                    val messageBar = MessageBar(context!!)
                                    messageBar.showMessage(getString(R.string.removedfav))
                                    messageBar.show()

                                    favButton.setCompoundDrawablesWithIntrinsicBounds(
                                        null, resources.getDrawable(unfavIconRes), null, null
                                    )

                                    favorite = false
                                }
                            })
                    } else {
                        viewModel.addFavorite(AppState.currentSeries.id.toString()).observe(viewLifecycleOwner,
                            Observer<Resource<List<Any>>> {

                                if (it.status == ResourceStatus.SUCCESS) {
                                    Log.e("Added to Fav ", "${it.data}")

                                    val messageBar = MessageBar(context!!)
                                    messageBar.showMessage(getString(R.string.addedtofav))
                                    messageBar.show()

                                    favButton.setCompoundDrawablesWithIntrinsicBounds(
                                        null, resources.getDrawable(favIconRes), null, null
                                    )

                                    favorite = true

                                }
                            })

                    }



            }

        })

    }

    /**
     * Stops and releases the player when the fragment leaves the foreground. onResume builds a
     * fresh one.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player.stop()
            player.release()
            savedPosition = player.currentPosition
        }

    }

    /**
     * Rebuilds the player for AppState.seriesDetail, so coming back resumes the episode last
     * chosen with the current subtitle choice. On first display onViewCreated has already prepared
     * a player, and that player is released here and replaced.
     */
    override fun onResume() {
        super.onResume()
        player.release()
        player = SimpleExoPlayer.Builder(activity!!).build()
        player.playWhenReady = autoPlay
        playerView.player = player
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        player.addListener(PlayerListener())
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL


        val uri: Uri = Uri.parse(MainActivity.AppState.seriesDetail.link)
        val mediaSource = buildMediaSource(uri)
        mediaSource?.let {
            player.prepare(mediaSource)

        }

        // A savedPosition of zero leaves the new player at its start.
        if (savedPosition != 0.toLong()) {
            player.seekTo(savedPosition)
        }
    }

    /**
     * favIconRes marks a favourite and unfavIconRes does not. Their setters are private and
     * nothing here reassigns them.
     */
    var favIconRes: Int = R.drawable.ic_fav_red
        private set
    var unfavIconRes: Int = R.drawable.ic_fav
        private set

    /**
     * Never returns null: every branch either returns a source or throws. Inferred types 0 to 2 and
     * C.TYPE_OTHER are handled, and C.TYPE_OTHER (a plain file such as an mp4) uses a progressive
     * source. Any other type throws IllegalStateException to the caller.
     */
    private fun buildMediaSource(uri: Uri): MediaSource? {

        // The type is inferred from the uri, for example a path ending in .m3u8 gives C.TYPE_HLS
        // and one ending in .mpd gives C.TYPE_DASH. That type picks the factory in both branches
        // below.
        val type: Int = Util.inferContentType(uri)

        val renderersFactory = DefaultRenderersFactory(activity!!)
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // Uses the user agent StreamApp and no transfer listener. Connect and read timeouts are
        // both 8000 ms, and redirects between http and https are allowed.
        val defaultHttpDataSourceFactory =
            DefaultHttpDataSourceFactory("StreamApp", null, 8000, 8000, true)

        // Wraps the HTTP factory so that local file, asset and content uris can be read as well as
        // network ones.
        val dataSourceFactory = DefaultDataSourceFactory(
            activity!!, null, defaultHttpDataSourceFactory
        )

        val dynamicSubtitle = AppState.selectedSubtitle.link

        // With a subtitle link, the subtitle track is merged into the video source
        if (!dynamicSubtitle.isNullOrEmpty()){
            val sideLoadedSubs =  Uri.parse(AppState.selectedSubtitle.link)
            // The side-loaded track is always declared SubRip with language "en", whatever the
            // chosen subtitle's language. C.TIME_UNSET leaves its duration unknown.
            val subtitle =
                Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en")
            val subtitleSource = SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(sideLoadedSubs, subtitle, C.TIME_UNSET)
            // MergingMediaSource plays the video source and the subtitle source side by side, so
            // the subtitle appears as an extra text track of the same media.
            return when (type) {
                C.TYPE_DASH -> MergingMediaSource(*arrayOf<MediaSource>( DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri),subtitleSource))
                C.TYPE_SS -> MergingMediaSource(*arrayOf<MediaSource>( SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri),subtitleSource))
                C.TYPE_HLS -> MergingMediaSource(*arrayOf<MediaSource>( HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri),subtitleSource))
                C.TYPE_OTHER -> MergingMediaSource(*arrayOf<MediaSource>( ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri),subtitleSource))
                else -> {
                    throw IllegalStateException("Unsupported type: " + type)
                }
            }
        }else{
            return when (type) {
                C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                else -> {
                    throw IllegalStateException("Unsupported type: " + type)
                }
            }
        }


    }


    /**
     * Releases the player and restores portrait, undoing the landscape request from onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Same release and portrait restore as onDestroy, run when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player.release()
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getViewModelClass(): Class<SeriesViewModel> =
        SeriesViewModel::class.java


    /**
     * Looks up the views from the inflated layout, shows the poster and title, then starts two
     * loads whose observers fill the spinners and set the favourite state. It reads view with !!,
     * so it can run only from onViewCreated onward.
     */
    @SuppressLint("SetTextI18n")
    fun initViews() {
        mutableListOf<SeriesDetail>()
        mutableListOf<String>()

        episodeList = mutableListOf()
        screenLayout = view!!.findViewById(R.id.cl_series_top)
        spinnerSeason = view!!.findViewById(R.id.spinner_season)
        spinnerEpisode = view!!.findViewById(R.id.spinner_episode)
        spinnerSubtitle = view!!.findViewById(R.id.spinner_subtitle)

        val ffwIV =
            view!!.findViewById<ImageButton>(R.id.exo_pause)

        ffwButton =
            view!!.findViewById<ImageButton>(R.id.exo_ffwd)

        rewButton =
            view!!.findViewById<ImageButton>(R.id.exo_rew)
        rewTimeView =
            view!!.findViewById<TextView>(R.id.tv_rew_time)
        forwardTimeView =
            view!!.findViewById<TextView>(R.id.tv_ffw_time)
        btnBack = view!!.findViewById<AppCompatImageButton>(R.id.btn_back)
        seriesPoster = view!!.findViewById(R.id.iv_series_poster)
        seriesNameView = view!!.findViewById(R.id.tv_series_name_in_fullscreen)
        val favView = view!!.findViewById<AppCompatButton>(R.id.iv_fav_series)

        playerView = view!!.findViewById(R.id.exo_player_series)

        btnNextEpisode = view!!.findViewById(R.id.btn_next_episode)
        btnPreviousEpisode = view!!.findViewById(R.id.btn_previous_episode)


        favButton = view!!.findViewById(R.id.iv_fav_series)

        // The title has three lines. For example, season 2 and number 5 give the series name, then
        // "Season 2", then "Episode 5".
        seriesPoster.setGlide(activity!!, AppState.currentSeries.picture.toString())

        seriesNameView.text = AppState.currentSeries.name +
                "\nSeason ${AppState.seriesDetail.season}" +
                "\nEpisode ${AppState.seriesDetail.number}"

        viewModel.loadSeriesEpisodes(
            getPrefString(context!!, "usercode"),
            getPrefString(context!!, "mainmac"),
            getAppVersionName(context!!),
            AppState.currentSeries.id.toString()
        ).observe(viewLifecycleOwner,
            Observer<Resource<List<SeriesDetail>>> {
                // Filling the season spinner and selecting seasonIndex leads to the season
                // listener, which replaces the episode adapter and selects an episode. That
                // selection starts the episode and subtitle chain.
                if (it.status == ResourceStatus.SUCCESS) {
                    seriesList = it.data!!
                    val seasonAdapter = ArrayAdapter(
                        context!!,
                        R.layout.custom_season_item_spinner,
                        R.id.tv_spinner,
                        viewModel.getSeasonNumbers(it.data!!)
                    )
                    seasonAdapter.setDropDownViewResource(R.layout.custom_season_item_spinner)
                    spinnerSeason.adapter = seasonAdapter
                    spinnerSeason.setSelection(AppState.seasonIndex)
                    // This adapter is built from the current episode's season. The season listener
                    // builds its own adapter from the selected season text.
                    spinnerEpisode.adapter = ArrayAdapter(
                        context!!,
                        R.layout.custom_season_item_spinner,
                        R.id.tv_spinner,
                        viewModel.getEpisodeNumbers(seriesList, AppState.seriesDetail.season.toString())
                    )
                }
            })

        // Show whether the current series is already a favourite
        viewModel.loadFavorites().observe(viewLifecycleOwner,
            Observer<Resource<List<Favorite>>> {
                // Only a SUCCESS result touches the button. Before that, favorite keeps its
                // default of false.
                if (it.status == ResourceStatus.SUCCESS) {
                    // Throws if currentSeries.id is null. This only sets the starting icon and
                    // flag. After that, taps on the button keep them up to date.
                    if (viewModel.isFavorite(AppState.currentSeries.id!!, it.data!!)) {
                        favButton.setCompoundDrawablesWithIntrinsicBounds(
                            null, resources.getDrawable(favIconRes), null, null
                        )
                        favorite = true
                    } else {
                        favButton.setCompoundDrawablesWithIntrinsicBounds(
                            null, resources.getDrawable(unfavIconRes), null, null
                        )
                        favorite = false
                    }
                }
            })


    }

    /**
     * Builds the first player and binds it to playerView, placing it at window 0, 0 ms before any
     * source is prepared. playerView must already be set by initViews.
     */
    fun initPlayer() {
        player = SimpleExoPlayer.Builder(activity!!).build()
        player.playWhenReady = autoPlay
        player.seekTo(windowIndex, defaultPosition)
        playerView.player = player
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        player.addListener(PlayerListener())
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    /**
     * Replaces the player on every call instead of reusing it, so position and listeners start
     * fresh. Callers that need a position, such as the subtitle listener, seek after this returns.
     */
    fun playItem(item: String) {
        player.release()
        player = SimpleExoPlayer.Builder(activity!!).build()
        player.playWhenReady = autoPlay
        player.seekTo(windowIndex, defaultPosition)
        playerView.player = player
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        player.addListener(PlayerListener())
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        val uri: Uri = Uri.parse(item)
        val mediaSource = buildMediaSource(uri)
        mediaSource?.let {
            player.prepare(mediaSource)

        }


        seriesNameView.text = AppState.currentSeries.name +
                "\nSeason ${AppState.seriesDetail.season}" +
                "\nEpisode ${AppState.seriesDetail.number}"


    }


    /**
     * Only logs. Buffering and ready states are logged by name, and renderer or unexpected errors
     * with their message, while other states and error types produce no output. Each new player
     * gets its own instance.
     */
    private class PlayerListener : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d("playWhenReady", "${playWhenReady}" + " " + playbackState)
            when (playbackState) {
                Player.STATE_BUFFERING -> Log.d("PLAYERSTATE", "STATE_BUFFERING")
                Player.STATE_READY -> Log.d("PLAYERSTATE", "STATE_READY")
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_RENDERER -> Log.e("a", "TYPE_RENDERER: " + error.rendererException.message)
                ExoPlaybackException.TYPE_UNEXPECTED -> Log.e("a", "TYPE_UNEXPECTED: " + error.unexpectedException.message)
            }
        }


    }


}
