/*
 * Plays one video-on-demand title full screen in an ExoPlayer, with subtitle choice, ten-second
 * skip buttons, a favourite toggle and a back button. The title, video link, chosen subtitle and
 * last spinner position come from MainActivity.AppState. The playback position is saved in a long
 * preference keyed by the vod id. onViewCreated binds the views, builds an unprepared player and
 * starts observers for subtitles and favourites; onStart swaps in a player prepared through
 * createMediaSource, and onStop releases it. Picking a subtitle rebuilds the player in
 * preparePlayer and seeks back to the old place.
 */
package com.quanotix.android.view.movies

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
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player

import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefLong
import app.common.ui.getPrefString
import app.common.ui.setGlide
import app.common.ui.putLongPref
import app.guide.favorite.Favorite
import app.widget.message.MessageBar
import app.subtitle.Subtitle
import app.viewmodel.MovieViewModel

import java.util.ArrayList

class MovieFullScreenFragment : BaseFragment<MovieViewModel>() {
    lateinit var moviePoster: AppCompatImageView
    lateinit var movieName: AppCompatTextView
    lateinit var movieDesc: AppCompatTextView
    lateinit var spinnerSubtitle: AppCompatSpinner
    /**
     * Fixed at true; every player built here takes playWhenReady from it, and onResume uses it to
     * undo the pause set in onPause.
     */
    private val autoPlay = true

    /**
     * Millisecond offset read from the preference in initViews; initPlayer and preparePlayer seek
     * each new player to it.
     */
    private var startPosition: Long = 0
    /**
     * Carries a position across player rebuilds, from the subtitle listener or onStop to onStart;
     * onStart treats 0 as nothing to restore.
     */
    private var currentPosition: Long = 0
    /**
     * Window index passed to seekTo in preparePlayer; this class never changes it.
     */
    private var windowIndex = 0
    /**
     * The selection listener indexes this by spinner position, so it is filled from the same
     * result that populateSubtitles turns into the spinner adapter.
     */
    lateinit var vodSubtitleList: List<Subtitle>
    /**
     * Reassigned by initPlayer, onStart and preparePlayer, so code must read the field each time
     * instead of keeping an older instance.
     */
    lateinit var exoplayer: SimpleExoPlayer
    lateinit var exo_player_movies: PlayerView
    lateinit var iBtnFav: AppCompatButton
    /**
     * Chooses whether a favourite click removes or adds; set by the loadFavorites observer and
     * after each successful toggle.
     */
    var isFav = false
    lateinit var tvForwardTime: TextView
    lateinit var tvRewTime: TextView
    lateinit var ibRew: ImageButton
    lateinit var ibffw: ImageButton
    lateinit var btnBack: AppCompatImageButton
    /**
     * Running totals shown in the skip labels; the delayed hide posted 1500 ms after a tap sets
     * them back to 0.
     */
    var forwardSeconds = 0
    var rewindSeconds = 0
    /**
     * Drawn as the favourite button's top compound drawable, red when the title is a favourite.
     */
    var favoriteIconRes = R.drawable.ic_fav_red
    var notFavoriteIconRes = R.drawable.ic_fav


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Landscape lock and keep-screen-on apply while the fragment is shown; onPause and
        // onDestroyView set portrait again.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_movie_full_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews must run first, because initPlayer uses exo_player_movies and startPosition,
        // both set there.
        initViews()
        initPlayer()
        moviePoster.setGlide(activity!!, MainActivity.AppState.vodDetail.picture.toString())
        spinnerSubtitle.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The position is read from the current player before preparePlayer releases it and
                    // builds a new one. Read afterwards, it would come from the fresh instance,
                    // and the seek on the next line would not restore the old place.
                    currentPosition = exoplayer.currentPosition
                    // createMediaSource reads selectedSubtitle.link, so the chosen subtitle must be
                    // stored before preparePlayer runs. The position must also be a valid index
                    // into vodSubtitleList.
                    MainActivity.AppState.selectedSubtitle = vodSubtitleList[position]
                    preparePlayer(MainActivity.AppState.vodDetail.videoLink.toString())
                    // preparePlayer seeks the new player to startPosition, the offset saved when
                    // the view opened; this seek moves it to where the old player was.
                    exoplayer.seekTo(currentPosition)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // Each tap moves the player back 10000 ms and lowers the label total by 10, so two quick
        // taps show "-20 sec".
        ibRew.setOnClickListener {
            rewindSeconds -= 10
            exoplayer.seekTo(exoplayer.currentPosition - 10 * 1000)
            tvRewTime.visibility = View.VISIBLE
            tvRewTime.text = "${rewindSeconds.toString()} sec"
            // Handler() binds to the main looper here. Each tap posts its own hide, so the label
            // hides and the total resets 1500 ms after the first tap of a burst.
            Handler().postDelayed({
                tvRewTime.visibility = View.GONE
                rewindSeconds = 0
            }, 1500)

        }

        ibffw.setOnClickListener {
            // Mirrors rewind: two quick taps show "20 sec" and move the player 20000 ms ahead of
            // the value currentPosition returned.
            forwardSeconds += 10
            exoplayer.seekTo(exoplayer.currentPosition + 10 * 1000)
            tvForwardTime.visibility = View.VISIBLE
            tvForwardTime.text = "${forwardSeconds.toString()} sec"
            Handler().postDelayed({
                tvForwardTime.visibility = View.GONE
                forwardSeconds = 0

            }, 1500)
        }

        btnBack.setOnClickListener {
            // Saves the position under the vod id before leaving, so initViews reads it next time
            // as startPosition.
            putLongPref(activity!!,MainActivity.AppState.vod.id.toString(),exoplayer.currentPosition)
            activity!!.onBackPressed()
        }

        // Each click builds a fresh LiveData and observer tied to viewLifecycleOwner, so the
        // observer stays until the view is destroyed.
        iBtnFav.setOnClickListener {
            val observable: LiveData<Resource<List<Any>>>
            val observer: Observer<Resource<List<Any>>>
            if (isFav) {
                observable =
                    viewModel.removeFavorite(MainActivity.AppState.vod.id.toString())
                observer = object : Observer<Resource<List<Any>>> {
                    override fun onChanged(result: Resource<List<Any>>?) {
                        // Only SUCCESS changes the icon and isFav; any other status leaves both
                        // alone, and a null result throws through the !!.
                        if (result!!.status == ResourceStatus.SUCCESS) {
                            Log.e("Removed to Fav ", result.data.toString())
                            val messageBar = MessageBar(context!!)
                            messageBar.showMessage(getString(R.string.removedfav))
                            messageBar.show()
                            iBtnFav.setCompoundDrawablesWithIntrinsicBounds(
                                null, resources.getDrawable(
                                    notFavoriteIconRes
                                ), null, null
                            )
                            isFav = false
                        }
                    }
                }
            } else {
                observable =
                    viewModel.addFavorite(MainActivity.AppState.vod.id.toString())
                observer = object : Observer<Resource<List<Any>>> {
                    override fun onChanged(result: Resource<List<Any>>?) {
                        if (result!!.status == ResourceStatus.SUCCESS) {
                            Log.e("Added to Fav ", result.data.toString())
                            val messageBar = MessageBar(context!!)
                            messageBar.showMessage(getString(R.string.addedtofav))
                            messageBar.show()
                            iBtnFav.setCompoundDrawablesWithIntrinsicBounds(
                                null, resources.getDrawable(
                                    favoriteIconRes
                                ), null, null
                            )
                            isFav = true
                        }
                    }
                }
            }
            // The request's result reaches the observer chosen above, so the icon and isFav change
            // only after the view model answers.
            observable.observe(viewLifecycleOwner, observer)
        }

    }


    /**
     * Logs state changes and errors only; each new player gets its own instance, and playback is
     * not changed by it.
     */
    private class PlayerListener : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d("playWhenReady", "$playWhenReady $playbackState")
            val statusString: String
            // Only BUFFERING and READY are logged; IDLE, ENDED and any other state return before
            // the log line.
            when (playbackState) {
                Player.STATE_BUFFERING -> statusString = "STATE_BUFFERING"
                Player.STATE_READY -> statusString = "STATE_READY"
                Player.STATE_IDLE -> return
                else -> return
            }
            Log.d("PLAYERSTATE", statusString)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            val errorString: String
            // Only renderer and unexpected errors are logged; any other type, such as a source
            // error, returns without logging.
            when (error.type) {
                ExoPlaybackException.TYPE_RENDERER -> errorString = "TYPE_RENDERER: " + error.rendererException.message
                ExoPlaybackException.TYPE_UNEXPECTED ->
                    errorString = "TYPE_UNEXPECTED: " + error.unexpectedException.message
                else -> return
            }
            Log.e("a", errorString)

        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start this drops the unprepared player from initPlayer; the player built
        // below is the first one given a media source.
        exoplayer.release()
        exoplayer = SimpleExoPlayer.Builder(activity!!).build()
        exoplayer.playWhenReady = autoPlay
        exo_player_movies.setPlayer(exoplayer)
        exo_player_movies.setShutterBackgroundColor(Color.TRANSPARENT)
        exoplayer.addListener(PlayerListener())
        exo_player_movies.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        // createMediaSource also reads selectedSubtitle.link, so a subtitle chosen before the stop
        // is merged back in.
        val url = Uri.parse(MainActivity.AppState.vodDetail.videoLink)
        val mediaSource = createMediaSource(url)
        exoplayer.prepare(mediaSource)
        // Zero counts as "no captured position", and the new player keeps its own start. Otherwise
        // it returns to the saved position, or the value stored in onStop or by the subtitle listener.
        if (currentPosition != 0L) {
            exoplayer.seekTo(currentPosition)
        }
    }


    override fun onStop() {
        super.onStop()
        // Stopping and releasing frees the decoders and network use while hidden; onStart builds a
        // new player when the fragment returns.
        exoplayer.stop()
        exoplayer.release()
        currentPosition = exoplayer.currentPosition
    }

    override fun onPause() {
        super.onPause()
        // Playback halts while paused and goes on in onResume; onStop releases the player.
        exoplayer.playWhenReady = false
        // Saving on pause keeps the position even if the fragment is left without the back button.
        putLongPref(activity!!,MainActivity.AppState.vod.id.toString(),exoplayer.currentPosition)
        // Undoes the landscape lock set in onCreateView.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        exoplayer.playWhenReady = autoPlay
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exoplayer.release()
        // Writes the position again under the same key as onPause and the back button.
        putLongPref(activity!!,MainActivity.AppState.vod.id.toString(),exoplayer.currentPosition)
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Builds the source from the type Util.inferContentType reports: 0 uses DASH, 1 SmoothStreaming,
     * 2 HLS, and C.TYPE_OTHER (a plain file such as an mp4) a progressive source. Any other type
     * throws IllegalStateException. With a
     * non-empty subtitle URL, the
     * video is merged with a SubRip text track.
     */
    private fun createMediaSource(url: Uri): MediaSource {
        // The type comes from the URI's extension; for example, a link ending in .m3u8 takes the
        // HLS branch and one ending in .mp4 the progressive branch.
        val type = Util.inferContentType(url)
        DefaultRenderersFactory(activity!!).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        // HTTP reads use the user agent string given, 8000 ms connect and read timeouts, and allow
        // redirects between http and https; the wrapping factory also handles local and content
        // URIs.
        val dataSourceFactory = DefaultDataSourceFactory(activity!!, null, DefaultHttpDataSourceFactory("SamplePlayer", null, 8000, 8000, true))
        val subUrl = MainActivity.AppState.selectedSubtitle.link;
        // A null or empty link plays the video alone; otherwise the same type choice is made but
        // each source is merged with the text track.
        return if (subUrl == null || (subUrl.length == 0)) {
            when (type) {
                C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(url)
                C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(url)
                C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(url)
                C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(url)
                else -> {
                    throw IllegalStateException("Unsupported type: $type")
                }
            }
        } else {
            // Merge the selected subtitle track with the video source
            val suburi = Uri.parse(MainActivity.AppState.selectedSubtitle.link)
            // The text track is SubRip with no id or selection flags and the language "en",
            // whichever subtitle was chosen.
            val textFormat =
                Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "en")
            // C.TIME_UNSET leaves the subtitle file's duration unknown; the merged source plays it
            // together with the video.
            val textMediaSource =
                SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(suburi, textFormat, C.TIME_UNSET)
            when (type) {
                C.TYPE_DASH -> MergingMediaSource(DashMediaSource.Factory(dataSourceFactory).createMediaSource(url), textMediaSource)
                C.TYPE_SS -> MergingMediaSource(SsMediaSource.Factory(dataSourceFactory).createMediaSource(url), textMediaSource)
                C.TYPE_HLS -> MergingMediaSource(HlsMediaSource.Factory(dataSourceFactory).createMediaSource(url), textMediaSource)
                C.TYPE_OTHER -> MergingMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(url), textMediaSource)
                else -> {
                    throw IllegalStateException("Unsupported type: $type")
                }
            }
        }
    }

    private fun initViews() {
        // The key is the vod id as a string, the same key the back button, onPause and
        // onDestroyView write.
        startPosition = getPrefLong(activity!!,MainActivity.AppState.vod.id.toString())
        // onStart seeks the new player to currentPosition, so playback resumes from the saved one.
        currentPosition = startPosition
        // Assigned empty so the lateinit field is initialised before the subtitle list arrives
        // from loadSubtitles.
        vodSubtitleList = ArrayList()
        exo_player_movies = view!!.findViewById(R.id.exo_player_movies)
        spinnerSubtitle = view!!.findViewById<AppCompatSpinner>(R.id.spinner_subtitle)
        moviePoster= view!!.findViewById<AppCompatImageView>(R.id.iv_movies_poster)
        movieName = view!!.findViewById<AppCompatTextView>(R.id.tv_movies_name_in_fullscreen)
        movieDesc = view!!.findViewById<AppCompatTextView>(R.id.tv_movie_desc)
        tvForwardTime = view!!.findViewById<TextView>(R.id.tv_ffw_time)
        tvRewTime = view!!.findViewById<TextView>(R.id.tv_rew_time)
        ibffw = view!!.findViewById<ImageButton>(R.id.exo_ffwd)
        ibRew = view!!.findViewById<ImageButton>(R.id.exo_rew)
        btnBack = view!!.findViewById<AppCompatImageButton>(R.id.btn_back)
        iBtnFav = view!!.findViewById<AppCompatButton>(R.id.iv_fav_movies)
        // Both observers use viewLifecycleOwner, so they stop receiving results once the view is
        // destroyed.
        viewModel.loadSubtitles(
            getPrefString(context!!, "usercode"),
            getPrefString(context!!, "mainmac"),
            getAppVersionName(context!!), MainActivity.AppState.vod.id!!.toInt()
        )
            .observe(viewLifecycleOwner, object : Observer<Resource<List<Subtitle>>> {
                override fun onChanged(result: Resource<List<Subtitle>>?) {
                    if (result!!.status == ResourceStatus.SUCCESS) {
                        // Stored before the spinner is filled, so a selection always finds the
                        // list that matches the adapter.
                        vodSubtitleList = result.data!!
                        populateSubtitles(result.data!!)
                    }
                }
            })

        viewModel.loadFavorites()
            .observe(viewLifecycleOwner, object : Observer<Resource<List<Favorite>>> {
                override fun onChanged(result: Resource<List<Favorite>>?) {
                    if (result!!.status == ResourceStatus.SUCCESS) {
                        val vid = MainActivity.AppState.vod.id!!
                        val obj = result.data!!
                        // isFavorite checks this vod id against the loaded favourites; the result
                        // sets both the icon and isFav, which decides the next click.
                        val result_boolean = vid.let { viewModel.isFavorite(it, obj) }
                        if (result_boolean) {
                            iBtnFav.setCompoundDrawablesWithIntrinsicBounds(
                                null, resources.getDrawable(
                                    favoriteIconRes
                                ), null, null
                            )

                        } else {
                            iBtnFav.setCompoundDrawablesWithIntrinsicBounds(
                                null, resources.getDrawable(
                                    notFavoriteIconRes
                                ), null, null
                            )
                        }
                        isFav = result_boolean
                    }
                }
            })
    }

    /**
     * Builds a player with a start seek but no media source; onStart later replaces it with a
     * prepared one.
     */
    fun initPlayer() {
        exoplayer = SimpleExoPlayer.Builder(activity!!).build()
        exoplayer.playWhenReady = autoPlay
        exoplayer.seekTo(startPosition)
        exo_player_movies.setPlayer(exoplayer)
        exo_player_movies.setShutterBackgroundColor(Color.TRANSPARENT)
        exoplayer.addListener(PlayerListener())
        exo_player_movies.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
    }

    /**
     * Releases the current player, builds and prepares a new one from url with the current
     * subtitle, and writes the title and description texts, which are set only here.
     */
    private fun preparePlayer(url: String) {
        exoplayer.release()
        exoplayer = SimpleExoPlayer.Builder(activity!!).build()
        exoplayer.playWhenReady = autoPlay
        // Seeks to the offset loaded when the view opened; the subtitle listener seeks again right
        // after this returns.
        exoplayer.seekTo(windowIndex, startPosition)
        exo_player_movies.setPlayer(exoplayer)
        exo_player_movies.setShutterBackgroundColor(Color.TRANSPARENT)
        exoplayer.addListener(PlayerListener())
        exo_player_movies.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        exoplayer.prepare(createMediaSource(Uri.parse(url)))
        movieName.setText(MainActivity.AppState.vodDetail.name)
        movieDesc.setText(
            (MainActivity.AppState.vodDetail.name + "\n"
                    + MainActivity.AppState.vod.year + "/" + MainActivity.AppState.vod.language
                    + "\n" + MainActivity.AppState.vodDetail.description)
        )
    }

    fun populateSubtitles(list: List<Subtitle>) {
        val subtitles: MutableList<String> = mutableListOf<String>()
        Log.e("Subtitle", list.toString())
        // The list needs at least one entry, since list[0] throws on an empty one; a first entry
        // with no language shows a single disabled "no item" row.
        if (list[0].language == null) {
            subtitles.add(getString(R.string.noItem))
            spinnerSubtitle.adapter =
                ArrayAdapter(
                    context!!,
                    R.layout.custom_season_item_spinner,
                    R.id.tv_spinner,
                    subtitles
                )
            spinnerSubtitle.isEnabled = false
        } else {
            spinnerSubtitle.adapter =
                ArrayAdapter(
                    context!!,
                    R.layout.custom_season_item_spinner,
                    R.id.tv_spinner,
                    viewModel.subtitleLanguages(list)
                )
            // Restores the spinner index kept in AppState.lastPosition; it must fall inside the
            // adapter's range.
            spinnerSubtitle.setSelection(MainActivity.AppState.lastPosition)
        }
    }

    /**
     * Tells BaseFragment which view model class to supply as viewModel.
     */
    override fun getViewModelClass(): Class<MovieViewModel> {
        return MovieViewModel::class.java
    }
}
