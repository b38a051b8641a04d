/*
 * Shows one TV channel full screen in ExoPlayer, with overlays for a top menu, a searchable
 * horizontal channel list, an EPG panel and DVR time-shift controls. The current channel and list
 * state live in the shared MainActivity.AppState object (sharedObject). onChannelSelected and
 * seekStream build sources through createMediaSource and prepare the player. The seek bar, pause,
 * play, rewind and forward each turn a wall-clock position in milliseconds (streamEpoch) into an
 * archive request, passed in seconds as arc_start_ut. A one-second ticker posted from initViews
 * keeps streamEpoch, the EPG text, the clock and the live/DVR label current, while
 * startStreamTimer counts the shown archive time. initViews must run before any listener is
 * attached, because it assigns the lateinit views, the adapter and the player.
 */
package com.quanotix.android.view.tv

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.android.view.activities.MainActivity.AppState as sharedObject
import com.quanotix.rediptv.R

import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.formatTime
import app.common.ui.hideSoftKeyboard
import app.common.ui.setCollapseImage
import app.common.ui.setGlide
import app.gesture.SwipeGestureListener
import app.guide.channel.Channel
import app.epg.xml.EpgFetcher
import app.guide.favorite.Favorite
import app.tv.adapter.ChannelAdapter
import app.viewmodel.ChannelViewModel

import app.widget.message.MessageBar
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.text.SimpleDateFormat
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.Locale

class TvFullScreen : BaseFragment<ChannelViewModel>(), ChannelAdapter.ChannelListener {

    /**
     * Cached favourite state of the current channel, set by the favourites observers and by the
     * favourite button; the button reads it to choose between removing and adding.
     */
    private var isFavorite: Boolean = false
    lateinit var playerView: PlayerView

    /**
     * Passed to setPlayWhenReady in initPlayer and onResume, so a prepared source starts playing
     * by itself.
     */
    private val playWhenReady = true
    /**
     * startPosition and startWindow go to seekTo in initPlayer and onResume; this class does not
     * reassign them, so they stay at window 0, position 0.
     */
    private var startPosition: Long = 0
    private var startWindow: Int = 0

    /**
     * Wall-clock time in milliseconds of the moment being shown. It is written by the ticker, the
     * seek bar, pause and seekBy, and read by play and seekBy.
     */
    private var streamEpoch: Long = 0
    /**
     * Written only by the seek bar listener, always with the same value as streamEpoch.
     */
    private var pendingTime: Long = 0
    /**
     * Sum of rewind and forward steps in milliseconds, gathered during seekBy's one-second wait
     * and reset to 0 after that seek runs.
     */
    private var controllerOffset: Long = 0
    /**
     * Milliseconds at which the current playback began: the current time for a live load in
     * onChannelSelected, or the archive start in seekStream. While playing off live, the ticker
     * prefers this value.
     */
    private var streamStart: Long = 0

    // 24 hours has 1,440 minutes
    private val progressMax = 1440

    /**
     * Only ever cleared, in clearViewCache.
     */
    private var cache: HashMap<*, *>? = null

    /**
     * Main-thread handler that hosts both the one-second ticker and progressRunnable;
     * onDestroyView removes everything on it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Replaced by startStreamTimer, which removes the old runnable first, so only one stream timer
     * is posted at a time.
     */
    var progressRunnable: Runnable = IdleProgressRunnable
        private set

    /**
     * Separate handler used only for seekBy's delayed seek; onDestroyView removes its runnable on
     * its own.
     */
    lateinit var controllerHandler: Handler
    lateinit var controllerRunnable: Runnable

    /**
     * Icon shown when the current channel is a favourite; unfavIconRes is shown when it is not.
     */
    var favIconRes = R.drawable.ic_fav_red
        private set
    var unfavIconRes = R.drawable.ic_fav
        private set


    // Views
    lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Every lateinit view here is assigned in initViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topMenuLayout: LinearLayout
    lateinit var playPauseLayout: LinearLayout
    lateinit var channelLayout: LinearLayout
    lateinit var controllerLayout: ConstraintLayout
    lateinit var searchEditText: EditText
    lateinit var categoryLanguage: TextView
    lateinit var channelRecycler: RecyclerView
    lateinit var channelName: AppCompatTextView
    lateinit var channelListButton: AppCompatButton
    lateinit var exitButton: AppCompatImageButton

    //epg Design
    lateinit var epgLayout: ConstraintLayout
    /**
     * Shows the archive time counted by startStreamTimer; it is emptied on a channel switch, on a
     * live reload and when returning to live.
     */
    lateinit var tvStreamTime: AppCompatTextView
    /**
     * Its range is progressMax minutes. Progress 0 means 24 hours ago and progressMax means now.
     */
    lateinit var seekBar: SeekBar
    lateinit var currentTimeText: AppCompatTextView
    lateinit var epgDescription: AppCompatTextView
    lateinit var epgTitle: AppCompatTextView
    lateinit var epgChannelName: AppCompatTextView
    /**
     * Rewritten on every ticker run by updateLiveLabel, and set to live in onChannelSelected for
     * channels without DVR.
     */
    lateinit var liveOrDvrLabel: AppCompatTextView

    lateinit var favButton: AppCompatImageButton

    lateinit var channelLogo: ImageView
    lateinit var channelAdapter: ChannelAdapter

    lateinit var pauseButton: ImageButton
    lateinit var playButton: ImageButton

    lateinit var rewindButton: ImageView
    lateinit var forwardButton: ImageView

    /**
     * Calls initViews first, which looks up every view and loads the channel, and only then wires
     * the touch, button, search and seek bar listeners.
     */
    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()

        // Gestures on the root view: a single tap toggles the overlays, and a horizontal swipe
        // moves one channel forward or back in the adapter's list.
        view.setOnTouchListener(object : SwipeGestureListener(activity!!) {
            override fun onSingleTap() {
                // topMenuLayout's visibility serves as the overlay on/off state. Hiding it also
                // closes the channel list and the search box, shows the channel name again and
                // resets the list button background.
                if (topMenuLayout.visibility == View.VISIBLE) {
                    controllerLayout.visibility = View.GONE
                    epgLayout.visibility = View.GONE
                    topMenuLayout.visibility = View.GONE
                    channelLayout.visibility = View.GONE
                    searchEditText.visibility = View.GONE
                    channelName.visibility = View.VISIBLE
                    channelListButton.setBackgroundResource(R.drawable.item_tv_fulscreen)
                } else {
                    topMenuLayout.visibility = View.VISIBLE
                    epgLayout.visibility = View.VISIBLE
                    var visible = playPauseLayout.visibility == View.VISIBLE
                    controllerLayout.visibility = if (visible) View.VISIBLE else View.VISIBLE
                }
            }

            override fun onSwipeRight() {
                switchChannel(1)
            }

            override fun onSwipeLeft() {
                switchChannel(-1)
            }
        })

        // Adds or removes depending on the cached flag. The icon and flag change only on a SUCCESS
        // emission, so a failed request leaves both as they were.
        favButton.setOnClickListener {
            if (isFavorite()) {
                viewModel.removeFavorite(sharedObject.channel.id).observe(viewLifecycleOwner,
                    Observer<Resource<List<Any>>> { resource ->

                        if (resource.status == ResourceStatus.SUCCESS) {
                            Log.e(
                                "Removed to Fav ", resource.data.toString()
                            )
                            val bar = MessageBar(context!!)
                            bar.showMessage(getString(R.string.removedfav))
                            bar.show()
                            favButton.setImageDrawable(
                                resources.getDrawable(unfavIconRes)
                            )
                            setFavorite(false)
                        }
                    })
            } else {
                viewModel.addFavorite(sharedObject.channel.id).observe(viewLifecycleOwner,
                    Observer<Resource<List<Any>>> { resource ->
                        if (resource.status == ResourceStatus.SUCCESS) {
                            Log.e(
                                "Added to Fav ", resource.data.toString()
                            )
                            val bar = MessageBar(context!!)
                            bar.showMessage(getString(R.string.addedtofav))
                            bar.show()
                            favButton.setImageDrawable(
                                resources.getDrawable(favIconRes)
                            )
                            setFavorite(true)
                        }
                    })
            }
        }

        // The horizontal layout manager is first scrolled so the current channel sits 5 pixels
        // from the start.
        channelRecycler.setHasFixedSize(true)
        channelRecycler.setNestedScrollingEnabled(false)
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutManager.scrollToPositionWithOffset(sharedObject.channelPosition, 5)
        channelRecycler.setLayoutManager(layoutManager)
        channelRecycler.setAdapter(channelAdapter)

        // Prepare the MediaSource.
        val uri: Uri = Uri.parse(sharedObject.channelLink)
        // initViews has already prepared the selected channel through onChannelSelected; this
        // prepares a source from sharedObject.channelLink in its place.
        val mediaSource = createMediaSource(uri)
        if (mediaSource != null) {
            exoPlayer.prepare(mediaSource)
        }


        // A click on the player toggles only the top menu and the controller, and leaves the EPG
        // panel as it is.
        playerView.setOnClickListener {
            if (topMenuLayout.visibility == View.VISIBLE) {
                topMenuLayout.visibility = View.GONE
                controllerLayout.visibility = View.GONE
            } else {
                topMenuLayout.visibility = View.VISIBLE
                controllerLayout.visibility = View.VISIBLE
            }
        }

        // Leaving is done through the activity's back handling; onDestroyView then restores
        // portrait and releases the player.
        exitButton.setOnClickListener {
            activity!!.onBackPressed()
        }


        // Opening re-attaches the same layout manager and adapter and scrolls to five items past
        // the current channel. Closing hides the soft keyboard and shows the channel name in place
        // of the search box.
        channelListButton.setOnClickListener {
            if (channelLayout.visibility == View.VISIBLE) {
                channelLayout.visibility = View.GONE
                searchEditText.visibility = View.GONE
                channelName.visibility = View.VISIBLE
                channelName.text = sharedObject.channel.name
                hideSoftKeyboard(activity!!)
                channelListButton.setBackgroundResource(R.drawable.item_tv_fulscreen)
            } else {
                channelName.text = sharedObject.channel.name
                channelName.visibility = View.GONE
                searchEditText.visibility = View.VISIBLE
                channelLayout.visibility = View.VISIBLE
                channelListButton.setBackgroundResource(R.drawable.item_tv_fulscreen_selected)
                channelRecycler.setLayoutManager(layoutManager)
                channelRecycler.setAdapter(channelAdapter)
                channelRecycler.smoothScrollToPosition(sharedObject.channelPosition + 5)
                channelRecycler.setVisibility(View.VISIBLE)
            }
        }

        // Each text change runs the adapter's filter with the whole current text, so deleting
        // characters widens the list again.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("Text [$s]")
                channelAdapter.filter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        // Every progress change, from the user or from code, stops the stream timer. Progress
        // counts minutes from 24 hours ago: progress 1,380 is 60 minutes back, so streamEpoch =
        // now − 3,600,000 ms and seekStream gets that value in seconds. The product stays within
        // Int range, since 1,440 × 60,000 = 86,400,000. At progressMax the position is set to now
        // and no seek is made.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                handler.removeCallbacks(progressRunnable)
                if (progress == progressMax) {
                    pendingTime = System.currentTimeMillis()
                    streamEpoch = pendingTime
                } else {
                    pendingTime = System.currentTimeMillis() - ((progressMax - progress) * 60000)
                    streamEpoch = pendingTime
                    val s = streamEpoch / 1000
                    // divide by 1000 because seekStream expects seconds
                    seekStream(sharedObject.channel, streamEpoch / 1000)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
            }

        })

        // Returning to live: stops the stream timer, clears the archive time and reloads the
        // current channel, which sets isLive back to true.
        currentTimeText.setOnClickListener {
            handler.removeCallbacks(progressRunnable)
            tvStreamTime.text = ""
            onChannelSelected(sharedObject.channel)
        }

        // Pause freezes the position that play will resume from. When live, that is one minute
        // before now; otherwise it is the seek bar position, for example progress 1,410 gives now
        // − 1,800,000 ms. The stream timer is stopped so the shown time holds.
        pauseButton.setOnClickListener {

            pauseButton.visibility = View.GONE
            playButton.visibility = View.VISIBLE

            exoPlayer.setPlayWhenReady(false)
            if (sharedObject.isLive) {
                streamEpoch = System.currentTimeMillis() - 1 * 60000
                sharedObject.isLive = false

            } else {
                streamEpoch =
                    System.currentTimeMillis() - (progressMax - seekBar.progress) * 60000
            }
            sharedObject.isLive = false
            Log.e(
                "Current Epoch",
                System.currentTimeMillis().toString()
            )
            handler.removeCallbacks(progressRunnable)
        }


        // Resumes by requesting the archive at streamEpoch in seconds. seekStream starts a timer,
        // and startStreamTimer then replaces it with one starting from the same millisecond value.
        playButton.setOnClickListener {
            playButton.visibility = View.GONE
            pauseButton.visibility = View.VISIBLE

            exoPlayer.setPlayWhenReady(true)
            Log.e(
                "Played Epoch Time",
                (streamEpoch / 1000).toString()
            )
            seekStream(sharedObject.channel, streamEpoch / 1000)
            startStreamTimer(streamEpoch)
        }

        // Each tap asks for a 30-second step; seekBy merges taps made within one second.
        rewindButton.setOnClickListener {
            seekBy(-30000)
        }

        forwardButton.setOnClickListener {
            seekBy(30000)
        }
    }

    /**
     * Looks up the views, picks the adapter's channel list, builds the player, records the channel
     * as recent, watches favourites, loads the channel and starts the ticker. It reads view!!, so
     * it must run after onCreateView has returned the layout, as it does from onViewCreated.
     */
    fun initViews() {
        // The no-argument Handler binds to the calling thread's looper, here the main thread
        // running onViewCreated.
        controllerHandler = Handler()
        // Gives controllerRunnable a value, so that the removeCallbacks calls in seekBy and
        // onDestroyView can run before any seek has been scheduled.
        controllerRunnable = IdleControllerRunnable

        playerView = view!!.findViewById(R.id.exo_player_vod)
        // The built-in ExoPlayer controller is turned off; controllerLayout supplies the play,
        // pause, rewind and forward buttons.
        playerView.useController = false

        topMenuLayout = view!!.findViewById(R.id.ll_topmenu)
        channelLayout = view!!.findViewById(R.id.ll_channel)
        channelName = view!!.findViewById(R.id.tv_channel_name)
        channelListButton = view!!.findViewById(R.id.btn_channels)
        exitButton = view!!.findViewById(R.id.btn_exit)
        val otherButton = view!!.findViewById<AppCompatButton>(R.id.btn_other)
        searchEditText = view!!.findViewById(R.id.et_search)
        categoryLanguage = view!!.findViewById(R.id.tv_language_category)
        channelRecycler = view!!.findViewById(R.id.rv_channel)
        epgLayout = view!!.findViewById(R.id.cl_epg_layout)
        channelLogo = epgLayout.findViewById(R.id.iv_channel_logo)
        epgChannelName = epgLayout.findViewById(R.id.tv_channel_name_bottom)
        favButton = epgLayout.findViewById(R.id.ib_fav_channel)
        val nextButton = epgLayout.findViewById<AppCompatImageButton>(R.id.btn_next_program)
        val previousButton = epgLayout.findViewById<AppCompatImageButton>(R.id.btn_previous_program)
        epgTitle = epgLayout.findViewById(R.id.tv_epg_title)
        epgDescription = epgLayout.findViewById(R.id.tv_epg_desc)

        liveOrDvrLabel = epgLayout.findViewById(R.id.iv_dvr_or_live)
        tvStreamTime = epgLayout.findViewById(R.id.tv_stream_time)
        currentTimeText = epgLayout.findViewById(R.id.tv_current_time)
        seekBar = epgLayout.findViewById(R.id.progress)

        controllerLayout = view!!.findViewById(R.id.cl_controller)

        playPauseLayout = controllerLayout.findViewById(R.id.play_pause_layout)
        pauseButton = playPauseLayout.findViewById(R.id.exo_pause)
        playButton = playPauseLayout.findViewById(R.id.exo_play)
        forwardButton = controllerLayout.findViewById(R.id.exo_ffwdd)
        rewindButton = controllerLayout.findViewById(R.id.exo_rewd)

        // One seek bar step equals one minute.
        seekBar.max = progressMax

        channelName.text = sharedObject.channel.name
        categoryLanguage.text = sharedObject.channel.language + " / " + sharedObject.channel.category
        epgChannelName.text = sharedObject.channel.name
        channelLogo.setCollapseImage(epgLayout, sharedObject.channel.logo.toString())
        // The adapter list is chosen in one of three ways. The favourites category uses
        // filteredChannelList. Any other chosen category filters channelList by that category and
        // the channel's language. With no category, the list is filtered by the channel's own
        // category and language, and both are saved to selectedCategory and filter.
        if (!sharedObject.selectedCategory.isBlank()) {
            if (sharedObject.selectedCategory == getString(R.string.favs)) {
                categoryLanguage.text =
                    sharedObject.channel.language + " / " + sharedObject.selectedCategory
                channelAdapter =
                    ChannelAdapter(sharedObject.filteredChannelList, activity!!, this)

            } else {
                val filteredChannels = viewModel.filterByCategoryAndLanguage(
                    sharedObject.channelList,
                    sharedObject.selectedCategory,
                    sharedObject.channel.language.toString()
                )
                channelAdapter = ChannelAdapter(filteredChannels, activity!!, this)

            }

        } else {
            val filteredChannels = viewModel.filterByCategoryAndLanguage(
                sharedObject.channelList,
                sharedObject.channel.category.toString(),
                sharedObject.channel.language.toString()
            )
            channelAdapter = ChannelAdapter(filteredChannels, activity!!, this)

            sharedObject.selectedCategory = sharedObject.channel.category.toString()
            sharedObject.filter = sharedObject.channel.language.toString()
        }

        Log.e("Channel", sharedObject.channelList.toString())
        Log.e(
            "Channel from ViewModel",
            viewModel.filterByCategoryAndLanguage(
                sharedObject.channelList,
                sharedObject.channel.language.toString(),
                sharedObject.channel.category.toString()
            ).toString()
        )

        // Must come before onChannelSelected below, which calls exoPlayer.prepare on the lateinit
        // player.
        initPlayer()

        viewModel.addToRecent(sharedObject.channel)
        // On each SUCCESS emission, sets the favourite flag and icon for the channel that was
        // current when initViews ran.
        viewModel.favoriteChannels.observe(viewLifecycleOwner,
            Observer<Resource<List<Favorite>>> { resource ->

                if (resource.status == ResourceStatus.SUCCESS) {
                    setFavorite(viewModel.isFavorite(sharedObject.channel.id.toString(), resource.data!!))
                    favButton.setImageDrawable(
                        resources.getDrawable(
                            if (viewModel.isFavorite(
                                    sharedObject.channel.id.toString(),
                                    resource.data!!
                                )
                            )
                                favIconRes else unfavIconRes
                        )
                    )
                }
            })

        // Applies the channel's labels, DVR visibility, favourite state and EPG, and prepares its
        // source.
        onChannelSelected(sharedObject.channel)

        // Self-reposting one-second ticker, first run after 10 ms; it keeps running until
        // onDestroyView removes all callbacks from handler.
        handler.postDelayed(object : Runnable {
            @SuppressLint("ResourceType", "SetTextI18n")
            override fun run() {
                if (sharedObject.isLive) {
                    seekBar.progress = (System.currentTimeMillis() / 1000 / 60000).toInt()
                    streamEpoch = System.currentTimeMillis()
                } else if (exoPlayer.playWhenReady) {
                    // Off live, this prefers the last playback start. It falls back to the seek
                    // bar offset when streamStart is still 0. While paused, the position that
                    // pause froze is kept for play.
                    streamEpoch = streamStart.takeIf { it > 0 }
                        ?: (System.currentTimeMillis() - ((progressMax - seekBar.progress) * 60000))
                }

                // real stream time

                if (!sharedObject.epgItems.isNullOrEmpty()) {
                    // Programs are only matched when epgLoaded is 1. onChannelSelected sets it to 0
                    // on every load.
                    if (sharedObject.epgLoaded == 1) {
                        try {
                            for (program in sharedObject.epgItems) {
                                // Compares streamEpoch in seconds with each program's inclusive
                                // start and end. For example, 7,200,500 ms becomes 7,200 s and
                                // matches a program from 7,000 to 7,500. The loop does not break,
                                // so the last matching program sets the title and description.
                                if ((streamEpoch / 1000).toInt() in (program.startTime.toInt()..(program.endTime.toInt()))) {
                                    epgTitle.text = (program.title.toString())
                                    epgDescription.text = (program.description.toString())
                                }
                            }
                        } catch (e: ConcurrentModificationException) {
                            // If epgItems changes during the loop, the rest of the matching is
                            // skipped, and the clock and label are still updated on this tick.
                            e.printStackTrace()
                        }
                    } else {
                        Log.e("Epg has loaded",  " as Succesfully")
                    }
                }

                // The clock shows device time, not the stream position.
                currentTimeText.text =
                    (MainActivity.context
                        .getString(R.string.livetime) + SimpleDateFormat(
                        "HH:mm:ss", Locale.US
                    ).format(Date()))
                updateLiveLabel()
                handler.postDelayed(this, 1000)
            }
        }, 10)
    }

    /**
     * Forces landscape and keeps the screen on before inflating; onDestroyView and onDestroy set
     * portrait back.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_tv_full_screen, container, false)
    }

    /**
     * Creates the player and attaches it to the view with a transparent shutter and fill scaling;
     * callers prepare a source afterwards.
     */
    fun initPlayer() {
        exoPlayer = SimpleExoPlayer.Builder(activity!!).build()
        exoPlayer.setPlayWhenReady(playWhenReady)
        exoPlayer.seekTo(startWindow, startPosition)
        playerView.player = exoPlayer
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        exoPlayer.addListener(PlayerEventListener())
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    /**
     * The offset is +1 for a right swipe and -1 for a left swipe. channelPosition indexes
     * channelAdapter.channelList, which may be a filtered list.
     */
    private fun switchChannel(offset: Int) {
        // Valid targets are 0 to size − 1. For example, a left swipe at position 0 gives −1, which
        // shows the finished-channel toast and keeps the channel. Playback is still set to play
        // and moved to its default position before the range check.
        val selected: Int = sharedObject.channelPosition + offset
        tvStreamTime.text = ""
        exoPlayer.setPlayWhenReady(true)
        exoPlayer.seekToDefaultPosition()
        if (selected < channelAdapter.channelList.size && selected >= 0) {
            sharedObject.channelPosition = selected
            sharedObject.channel = channelAdapter.channelList[selected]
            channelName.text = channelAdapter.channelList[selected].name
            channelName.setGlide(activity!!, channelAdapter.channelList[selected].logo.toString())

            channelLogo.setCollapseImage(
                epgLayout,
                channelAdapter.channelList[selected].logo.toString()
            )
            epgChannelName.text = channelAdapter.channelList[selected].name

            viewModel.saveToRecent(channelAdapter.channelList[selected])
            onChannelSelected(channelAdapter.channelList[selected])

        } else {
            val message: String = getString(R.string.finishedChannel)
            val duration: Int = Toast.LENGTH_SHORT

            val toast = Toast.makeText(requireActivity(), message, duration)
            toast.show()

        }
    }

    /**
     * The order matters. The running stream timer is stopped first. After a source is built, the
     * state is reset to live: streamStart is now, isLive is true and the EPG fields are
     * cleared.
     */
    override fun onChannelSelected(item: Channel) {
        handler.removeCallbacks(progressRunnable)
        sharedObject.channel = item
        channelName.text = item.name
        channelName.setGlide(activity!!, item.logo.toString())
        channelLogo.setCollapseImage(epgLayout, item.logo.toString())
        epgChannelName.text = item.name
        viewModel.saveToRecent(item)
        // A channel whose dvr is "disabled" is live only: the seek bar, the time texts and all
        // playback controls are hidden.
        if (item.dvr == "disabled") {

            liveOrDvrLabel.text = getString(R.string.live)
            liveOrDvrLabel.backgroundTintList = context!!.resources.getColorStateList(R.color.design_default_color_error)
            seekBar.visibility = View.GONE
            currentTimeText.visibility = View.GONE
            tvStreamTime.visibility = View.GONE
            forwardButton.visibility = View.GONE
            rewindButton.visibility = View.GONE
            playButton.visibility = View.GONE
            pauseButton.visibility = View.GONE
            controllerLayout.visibility = View.GONE
        } else {
            // Moves the seek bar to now. When the value changes, the listener takes its
            // progressMax branch, which sets streamEpoch to now without seeking.
            seekBar.progress = (progressMax)
            seekBar.visibility = View.VISIBLE
            currentTimeText.visibility = View.VISIBLE
            tvStreamTime.visibility = View.VISIBLE
            rewindButton.visibility = View.VISIBLE
            forwardButton.visibility = View.VISIBLE
            playButton.visibility = View.GONE
            pauseButton.visibility = View.VISIBLE
            controllerLayout.visibility = View.VISIBLE

        }
        // Sets the favourite flag and icon for this item on each SUCCESS emission.
        viewModel.favoriteChannels.observe(viewLifecycleOwner,
            Observer<Resource<List<Favorite>>> { resource ->
                if (resource.status == ResourceStatus.SUCCESS) {
                    setFavorite(viewModel.isFavorite(item.id, resource.data!!))

                    if (viewModel.isFavorite(item.id, resource.data!!)) {
                        favButton.setImageDrawable(
                            resources.getDrawable(
                                favIconRes
                            )
                        )
                    } else {
                        favButton.setImageDrawable(
                            resources.getDrawable(
                                unfavIconRes
                            )
                        )
                    }
                }
            })

            // The guide is fetched unless the channel's epg is "disabled"; loadEpg clears the old
            // items first.
            if (item.epg != "disabled") {
                loadEpg(item)

            }

        // Prepare the MediaSource.
        val uri: Uri = Uri.parse(item.link.toString())
        val mediaSource = createMediaSource(uri)
        if (mediaSource != null) {
            // The live reset happens only after a source has been built: playback start is now,
            // the label turns live, and the EPG is marked unloaded and emptied.
            streamStart = System.currentTimeMillis()
            tvStreamTime.text = ""
            sharedObject.isLive = true
            sharedObject.epgLoaded = 0
            sharedObject.epgItems.clear()
            epgDescription.text = ""
            epgTitle.text = ""
            exoPlayer.prepare(mediaSource)
        }

    }


    /**
     * epocTime is in seconds. For example, 7,200 gives streamStart = 7,200,000 ms, a timer
     * counting from there, and a source from the link with "&arc_start_ut=7200" appended. The link
     * must already hold a query string for the '&' to join it. isLive becomes false, so the ticker
     * shows the DVR label.
     */
    fun seekStream(item: Channel, epocTime: Long) {
        sharedObject.isLive = false
        // convert epoch back to milliseconds
        streamStart = epocTime * 1000

        startStreamTimer(streamStart)

        val uri =
            Uri.parse(item.link.toString() + "&arc_start_ut=" + epocTime.toString())
        val mediaSource = createMediaSource(uri)
        if (mediaSource != null) {
            exoPlayer.prepare(mediaSource)
        }
    }

    /**
     * Red live label when isLive is set, green DVR label otherwise. It reads MainActivity.context
     * rather than the fragment's context.
     */
    fun updateLiveLabel() {
        if (sharedObject.isLive) {

            liveOrDvrLabel.text = (MainActivity.context.getString(R.string.live))
            liveOrDvrLabel.backgroundTintList =
                MainActivity.context!!.resources.getColorStateList(R.color.design_default_color_error)

        } else {
            liveOrDvrLabel.text = (MainActivity.context.getString(R.string.dvr))
            liveOrDvrLabel.backgroundTintList =
                MainActivity.context!!.resources.getColorStateList(R.color.green)
        }
    }

    /**
     * Clears the shared items and hands the channel's epg value and the channel to EpgFetcher; a
     * null epg throws at item.epg!!.
     */
    fun loadEpg(item: Channel) {
        sharedObject.epgItems.clear()
        EpgFetcher().fetchGuide(item.epg!!.toString(), item)

    }

    /**
     * The stream type is inferred from the URI. HTTP requests use the default connect and read
     * timeouts and allow redirects that change protocol, wrapped in DefaultDataSourceFactory so
     * that non-HTTP URIs can also be opened.
     */
    private fun createMediaSource(uri: Uri): MediaSource? {


        var mediaSource: MediaSource? = null
        // Only an RTSP link (C.TYPE_RTSP) reaches the else branch and throws. Callers do not catch this.
        var type: Int = Util.inferContentType(uri)
        DefaultRenderersFactory(activity!!).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val dataSourceFactory = DefaultHttpDataSourceFactory(
            "SampleStreamApp", null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true
        )
        val factory = DefaultDataSourceFactory(activity!!, null, dataSourceFactory)

        when (type) {
            C.TYPE_SS -> mediaSource =
                SsMediaSource.Factory(factory).createMediaSource(uri)
            C.TYPE_DASH -> mediaSource = DashMediaSource.Factory(factory).createMediaSource(uri)
            C.TYPE_HLS -> mediaSource = HlsMediaSource.Factory(factory).createMediaSource(uri)
            // Any other link (C.TYPE_OTHER) is also handed to the HLS factory.
            C.TYPE_OTHER -> mediaSource = HlsMediaSource.Factory(factory).createMediaSource(uri)
            else -> {
                throw IllegalStateException("Unsupported type: " + type)
            }
        }
        return mediaSource

    }

    /**
     * Getter and setter for the cached favourite flag, read and written by the favourite button
     * and the favourites observers.
     */
    fun isFavorite(): Boolean {
        return isFavorite;
    }

    fun setFavorite(favorite: Boolean) {
        this.isFavorite = favorite;
    }


    /**
     * The player is released whenever the fragment pauses; onResume always builds a new one.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer.release()
    }

    /**
     * Resume rebuilds the player and plays sharedObject.channel, the channel last chosen by swipe
     * or from the list.
     */
    override fun onResume() {
        super.onResume()
        exoPlayer.release()
        // Repeats initPlayer's setup, because onPause released the earlier instance.
        exoPlayer = SimpleExoPlayer.Builder(activity!!).build()
        exoPlayer.setPlayWhenReady(playWhenReady)
        exoPlayer.seekTo(startWindow, startPosition)
        playerView.player = exoPlayer
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        exoPlayer.addListener(PlayerEventListener())
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

        // Prepare the MediaSource.
        val uri: Uri = Uri.parse(sharedObject.channel.link.toString())
        // Uses the plain channel link without arc_start_ut, so an archive position is not resumed,
        // and isLive is left as it was.
        val mediaSource = createMediaSource(uri)
        if (mediaSource != null) {
            exoPlayer.prepare(mediaSource)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exoPlayer.release()
        // Removes the one-second ticker and the stream timer, which both reschedule themselves,
        // and a pending rewind or forward seek; onViewCreated posts a new ticker.
        handler.removeCallbacksAndMessages(null)
        // The debounced seek is on controllerHandler, so it has to be removed separately.
        controllerHandler.removeCallbacks(controllerRunnable)
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        clearViewCache()
    }

    /**
     * Empties the cache map if it has been created.
     */
    override fun clearViewCache() {
        cache?.clear()
    }


    /**
     * Nested class with no reference to the fragment; it only logs player events.
     */
    private class PlayerEventListener : Player.EventListener {

        /**
         * Only the ready and buffering states are logged; other states pass through silently.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d("playWhenReady", "$playWhenReady $playbackState")
            when (playbackState) {
                Player.STATE_READY -> Log.d("PLAYERSTATE", "STATE_READY")
                Player.STATE_BUFFERING -> Log.d("PLAYERSTATE", "STATE_BUFFERING")
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // This ExoPlayer has types 0 to 3 only; type 4 (out of memory) no longer exists, so 4 never matches
            when (error.type) {
                // Each accessor matches its branch's type, so it returns the underlying exception
                // instead of throwing.
                ExoPlaybackException.TYPE_RENDERER -> Log.e("a", "TYPE_RENDERER: ${error.rendererException.message}")
                ExoPlaybackException.TYPE_UNEXPECTED -> Log.e("a", "TYPE_UNEXPECTED: ${error.unexpectedException.message}")
                4 -> TODO()
                ExoPlaybackException.TYPE_REMOTE -> TODO()
            }
        }
    }

    /**
     * Debounced. Taps within one second add up, for example two rewinds give -60,000 ms, and only
     * one seek is made. That seek is relative to streamEpoch, the position being shown.
     */
    fun seekBy(offset: Long) {
        controllerOffset += (offset)
        Log.e("ControllerTime", controllerOffset.toString())
        // Cancels the pending seek, so only the runnable scheduled by the last tap runs.
        controllerHandler.removeCallbacks(controllerRunnable)
        controllerRunnable = object : Runnable {
            override fun run() {
                Log.e("Epoc Time", streamEpoch.toString())
                // For example, streamEpoch 10,000,000 and two rewind taps give 9,940,000, which
                // leads to seekStream with 9,940 seconds.
                streamEpoch = (streamEpoch + controllerOffset)
                Log.e("Epoc Time2", streamEpoch.toString())
                // A target at or past now cannot be requested from the archive, so the position is
                // clamped to now and no seek is made.
                if (streamEpoch >= System.currentTimeMillis()) {
                    streamEpoch = System.currentTimeMillis()
                } else {
                    // divide by 1000 because seekStream expects seconds
                    seekStream(sharedObject.channel, streamEpoch / 1000)
                    // Replaces the timer seekStream just started, using the same millisecond
                    // start.
                    startStreamTimer(streamEpoch)
                }
                // Reset after either branch, so the next tap starts a new sum.
                controllerOffset =  0
            }
        }
        // The seek runs one second after the last tap.
        controllerHandler.postDelayed(controllerRunnable, 1000)
    }

    /**
     * Releases the player and stops the stream timer again, and restores portrait.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
        handler.removeCallbacks(progressRunnable)
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The parameter shadows the field, and the runnable advances its own copy. The first tick, 10
     * ms after posting, already adds a second: a start of 7,200,000 first shows 7,201,000
     * formatted. The runnable then reposts every 1,000 ms until it is removed.
     */
    fun startStreamTimer(streamEpoch: Long) {

        Log.v("btnEpoc", streamEpoch.toString())
        var streamTime = streamEpoch
        handler.removeCallbacks(progressRunnable)
        progressRunnable = object : Runnable {
            @SuppressLint("SetTextI18n")
            override fun run() {
                streamTime += 1000
                tvStreamTime.text =
                    (getString(R.string.tv_stream_time) + formatTime(streamTime))
                handler.postDelayed(this, 1000)
            }
        }
        handler.postDelayed(progressRunnable, 10)

    }

    /**
     * Tells BaseFragment which ViewModel class to provide as viewModel.
     */
    override fun getViewModelClass(): Class<ChannelViewModel> = ChannelViewModel::class.java
}
