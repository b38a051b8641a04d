/*
 * Plays a stream in a Baidu BVideoView and shows a side list, built from the AccountManager lists
 * or a season's episodes, from which the user picks the next stream. Start requests run on a
 * background HandlerThread: PlaybackHandler waits on playbackLock until the player state is idle,
 * then sets the path and starts, and onCompletion and onError reset the state and notify that
 * lock. onResume and setVideoSource post those start requests, and onPause saves the position of a
 * prepared stream so the next start seeks back to it. progressHandler polls the player every 200
 * ms from onPrepared onward to drive the time labels and seek bar. List data arrives through
 * onDataLoaded, which rebuilds the adapter for the loaded type or, for detail types, starts
 * playing the first entry's link.
 */
package com.quanotix.rediptv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.CyberPlayer;
import com.quanotix.rediptv.a.ChannelAdapter;
import com.quanotix.rediptv.a.ChannelDetailAdapter;
import com.quanotix.rediptv.b.AccountManager;
import com.quanotix.rediptv.b.DataRequester;
import com.quanotix.rediptv.c.Channel;
import com.quanotix.rediptv.c.Episode;
import com.quanotix.rediptv.c.VodDetail;
import com.quanotix.rediptv.d.GestureListener;
import com.quanotix.rediptv.e.AppConfig;
import com.quanotix.rediptv.e.IntentUtil;
import com.quanotix.rediptv.e.Logger;
import com.quanotix.rediptv.e.ToastUtil;

import java.util.List;

/**
 * setupPlayer registers the activity as the BVideoView's prepared, completion, error, info and
 * buffer listener, so playback events reach the callbacks below.
 */
public class VideoViewPlayingActivity extends BaseActivity implements BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener,
        BVideoView.OnPreparedListener {
    private final String TAG = VideoViewPlayingActivity.class.getSimpleName();
    /**
     * 播放地址管理
     */
    public static String videoSource = null;

    /**
     * 展示频道列表View
     */
    private ListView channelListView;

    /**
     * 展示频道列表背景
     */
    private RelativeLayout channelListContainer;

    /**
     * 频道列表
     */
    private ChannelAdapter listAdapter;

    /**
     * 频道详细列表
     */
    private ChannelDetailAdapter detailAdapter;

    /**
     * 百度播放器ak
     */
    private String accessKey = "YOUR_BAIDU_AK";

    /**
     * 播放按钮
     */
    private ImageButton playButton = null;

    /**
     * 快退按钮
     */
    private ImageButton preButton = null;

    /**
     * 快进按钮
     */
    private ImageButton nextButton = null;

    /**
     * 播放栏
     */
    private LinearLayout controlBar = null;

    /**
     * 进度拖动条
     */
    private SeekBar progressSeekBar = null;

    /**
     * 进度显示总时间
     */
    private TextView totalTimeView = null;

    /**
     * 进度显示当前时间
     */
    private TextView currentTimeView = null;
    /**
     * 暂停时保存的播放位置
     */
    private int savedPosition = 0;

    /**
     * 播放器快进快退时间
     */
    private int seekForwardMs = 250;
    /**
     * Both steps are in the units of getCurrentPosition and seekTo; setupPlayer lowers both to 50
     * for type 3.
     */
    private int seekBackwardMs = 250;

    /**
     * 播放器状态
     */
    private enum PlayerState {
        /**
         * A start is allowed only from PLAYER_IDLE: PlaybackHandler moves to PREPARING, onPrepared
         * to PREPARED, and onCompletion or onError back to IDLE; pausing from the play button
         * leaves the state as it is.
         */
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    // 当前的状态
    private PlayerState playerState = PlayerState.PLAYER_IDLE;
    /**
     * 百度播放器
     */
    private BVideoView videoView = null;

    /**
     * 事件处理的Handler和线程
     */
    private PlaybackHandler playbackHandler;
    /**
     * Created and started in onCreate and quit in onDestroy; its looper runs PlaybackHandler, so
     * the blocking wait stays off the UI thread.
     */
    private HandlerThread handlerThread;

    /**
     * 在事件线程中等待上一次播放结束，再设置播放地址并开始播放
     */
    class PlaybackHandler extends Handler {
        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the background handler thread, so the wait below blocks only that thread and
            // never the UI. A start request made while the player is not idle parks here until
            // onCompletion or onError resets the state and notifies playbackLock; the state is read
            // under the lock, so a notify can't come between the check and the wait.
            switch (msg.what) {
                // Message 0 is the only request kind; setVideoSource removes still-queued 0
                // messages before posting its own, so older requests that have not started are
                // dropped.
                case 0:
                    synchronized (playbackLock) {
                        while (playerState != PlayerState.PLAYER_IDLE) {
                            try {
                                // An interrupt is only printed and the loop checks the state
                                // again, so the thread keeps waiting rather than starting early.
                                playbackLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    videoView.setUserAgent("REDLINECLIENT ANDROID MOBILE 1.0.17");
                    // Reads the static videoSource when the message runs, so whatever onCreate,
                    // selectVideoSource or setVideoSource stored last is what plays.
                    videoView.setVideoPath(videoSource);
                    // A position saved by onPause is applied once and then cleared, so only the
                    // first start after a pause resumes there; e.g. paused at 90, the start seeks
                    // to 90 and savedPosition goes back to 0.
                    if (savedPosition > 0) {
                        videoView.seekTo(savedPosition);
                        savedPosition = 0;
                    }
                    videoView.showCacheInfo(true);
                    videoView.start();
                    // From here until completion or error the state is not idle, so any further
                    // start request waits in the loop above.
                    playerState = PlayerState.PLAYER_PREPARING;
                    break;
            }
        }
    }

    /**
     * Monitor shared by the wait in PlaybackHandler and the notify in onCompletion and onError;
     * the idle check and the reset to idle both happen while holding it.
     */
    private final Object playbackLock = new Object();

    /**
     * 唤醒锁
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 是否使用硬解码
     */
    private boolean hardwareDecode = false;

    private final int codeZero = 0;
    private final int codeOne = 1;

    /**
     * 控制栏是否显示
     */
    private boolean controlBarVisible = false;
    /**
     * 播放器控制栏显示时间管理
     */
    private static CountDownTimer controlBarTimer = null;

    /**
     * 播放的类型
     */
    private int playType;
    /**
     * 播放的位置
     */
    private int playPosition;
    /**
     * 点播的季
     */
    private int playSeason;

    /**
     * 屏幕手势识别
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureListener gestureListener;
    private int pointerCount = 0;

    /**
     * 顶部栏
     */
    private TextView switchContent;
    /**
     * 频道列表操作
     */
    private LinearLayout channelListLayout;
    /**
     * 当前类别名称
     */
    public String categoryLabel;
    /**
     * Runs on the main looper; message 1 reads position and duration, updates both labels and the
     * seek bar maximum, then reposts itself 200 ms later, looping until removeMessages(1) in
     * onCompletion, onError or onStartTrackingTouch.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int cp = videoView.getCurrentPosition();
                int duration = videoView.getDuration();

                setTimeText(currentTimeView, cp);
                setTimeText(totalTimeView, duration);
                progressSeekBar.setMax(duration);
                // Progress is pushed only while playing, so while paused the thumb stays where it
                // last was.
                if(videoView.isPlaying()) {
                    progressSeekBar.setProgress(cp);
                }
                progressHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    };
    /** 布局中的音量/亮度遮罩,背景,百分比*/
    private View operationVolumeBrightness;
    private ImageView operationBg;
    private ImageView operationPercent;
    /** 视频信息为空时显示*/
    private View channelNullView;
    private Button retryButton;
    private ProgressBar channelListLoading;
    /** 延时隐藏音量/亮度遮罩*/
    private Handler hideHandler = new Handler(){
        // Any message hides the volume/brightness overlay; resetOverlay posts one 1000 ms after a
        // single finger lifts.
        @Override
        public void handleMessage(Message msg) {
            operationVolumeBrightness.setVisibility(View.GONE);
        }
    };
    /**
     * Reads the intent (decode flag, data URI, type, position, season), starts the background
     * start thread, then picks a source from the cached lists and builds the list for the type;
     * the actual start is posted later by onResume.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("------------------onCreate");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU on; onResume acquires it and onPause releases it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "VideoViewPlayingActivity");
        hardwareDecode = getIntent().getBooleanExtra("isHW", false);

        // videoSource is static and shared, so it is cleared first; otherwise an earlier stream
        // would remain when the intent carries no data.
        videoSource = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A URI with a scheme is kept whole as a string; one without, such as a bare file
            // path, contributes only its path.
            if (uri.getScheme() != null) {
                videoSource = uri.toString();
                Logger.log("-----------------mVideoSource 1= " + videoSource);
            } else {
                videoSource = uri.getPath();
                Logger.log("-----------------mVideoSource 2= " + videoSource);
            }
        }

        // The extras are read under these exact keys; a missing type gives -1, which matches no
        // case, so selectVideoSource and showListForType then leave things unchanged.
        playType = getIntent().getIntExtra("paly_type", -1);
        playPosition = getIntent().getIntExtra("paly_position", 0);
        playSeason = getIntent().getIntExtra("play_season", 0);

        if (playType == 0){
            if (controlBar != null){
                controlBar.setVisibility(View.INVISIBLE);
            }
        }

        Logger.log("-----------------mToplay_bundle_season = " + playSeason);
        Logger.log("-----------------mVideoSource = " + videoSource);
        Logger.log("-----------------toplay_bundle_name = " + playType + "::mToplay_bundle_position = " + playPosition);

        // The thread and playbackHandler must exist before onResume posts the first start request.
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        playbackHandler = new PlaybackHandler(handlerThread.getLooper());

        // Overrides the intent URI only for types 0, 3 and 4, and only when playPosition falls
        // inside the list.
        selectVideoSource(playType, playPosition);
        refreshCurrentList();
    }

    @Override
    protected void onStop() {
        Logger.log("-------------------onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.log("-------------------onDestroy");
        super.onDestroy();
        handlerThread.quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("-------------------onPause");
        // Only a prepared stream has a position worth saving; stopping it here lets
        // PlaybackHandler seek back to savedPosition after the next onResume.
        if (playerState == PlayerState.PLAYER_PREPARED) {
            savedPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        // onResume acquires the wake lock again
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("------------------onResume");
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        Logger.log("-----------------mVideoSource1 = " + videoSource + "::mToplay_bundle_type = " + playType);

        // Posts a start request on every resume, including the first after onCreate; the handler
        // thread waits if the player is not yet idle.
        playbackHandler.sendEmptyMessage(0);
    }

    /**
     * 播放结束回调接口
     */
    @Override
    public void onCompletion() {
        synchronized (playbackLock) {
            // Wakes a start request parked in PlaybackHandler; the state is reset to idle first,
            // so a request arriving later goes straight through without waiting.
            // reset状态
            playerState = PlayerState.PLAYER_IDLE;
            playbackLock.notify();
        }
        // Stops the progress polling once the stream ends.
        progressHandler.removeMessages(1);
    }

    /**
     * 播放异常回调接口
     */
    @Override
    public boolean onError(int what, int extra) {
        synchronized (playbackLock) {
            // Same handshake as onCompletion: an error also releases a parked start request, so a
            // failed stream does not leave the handler thread blocked.
            // reset状态
            playerState = PlayerState.PLAYER_IDLE;
            playbackLock.notify();
        }
        progressHandler.removeMessages(1);
        return true;
    }

    /**
     * 播放信息回调接口
     */
    @Override
    public boolean onInfo(int what, int extra) {
        // Both listed codes are only logged, and every code is reported as handled by returning
        // true.
        switch (what) {
            case 701:
                // 开始缓冲
                Logger.log("---------------Cache Start ");
                break;
            case 702:
                // 结束缓冲
                Logger.log("---------------Cache OK ");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 缓冲更新回调接口
     */
    @Override
    public void onPlayingBufferCache(int percent) {
    }

    /**
     * 播放准备回调接口
     */
    @Override
    public void onPrepared() {
        // 设置状态
        playerState = PlayerState.PLAYER_PREPARED;
        // Starts the progress polling loop that keeps the labels and seek bar current.
        progressHandler.sendEmptyMessage(1);
    }

    // 按返回键时停止播放
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Stops playback before passing the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoView.stopPlayback();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends up to two requests: for types 0–4 first the category list under request type 11, then
     * the list itself under a request type equal to listType; detail types 1001 and 1002 skip the
     * category step and fetch the detail for detailIndex. Any other value sends nothing.
     */
    private void loadList(int listType, int detailIndex) {
        String url = null;
        switch (listType) {
            case 0:
                url = AppConfig.getCategoryUrl(this, null, 0);
                AccountManager.getInstance().request(url, 11, listType, this, 4);
                break;
            case 1:
                url = AppConfig.getCategoryUrl(this, null, 1);
                AccountManager.getInstance().request(url, 11, listType, this, 6);
                break;
            case 2:
                url = AppConfig.getCategoryUrl(this, null, 2);
                AccountManager.getInstance().request(url, 11, listType, this, 8);
                break;
            case 3:
                url = AppConfig.getCategoryUrl(this, null, 3);
                AccountManager.getInstance().request(url, 11, listType, this, 5);
                break;
            case 4:
                url = AppConfig.getCategoryUrl(this, null, 4);
                AccountManager.getInstance().request(url, 11, listType, this, 7);
                break;
        }

        switch (listType) {

            case 0:
                url = AppConfig.getChannelListUrl(this, null);
                Logger.log("channleListUrl = " + url);
                AccountManager.getInstance().request(url, 0, listType, this, 9);
                break;
            case 1:
                url = AppConfig.getVodListUrl(this, null);
                Logger.log("vodListUrl = " + url);
                AccountManager.getInstance().request(url, 1, listType, this, 11);
                break;
            case 2:
                url = AppConfig.getTvServiceListUrl(this, null);
                Logger.log("tvServiceListUrl = " + url);
                AccountManager.getInstance().request(url, 2, listType, this, 14);
                break;
            case 3:
                url = AppConfig.getChannelDirectoryUrl(this, null);
                Logger.log("channleListUrl = " + url);
                AccountManager.getInstance().request(url, 3, listType, this, 10);
                break;
            case 4:
                url = AppConfig.getRadioListUrl(this, null);
                Logger.log("radioUrl = " + url);
                AccountManager.getInstance().request(url, 4, listType, this, 13);
                break;
            case 1001:
                url = AppConfig.getVodDetailUrl(this, null, detailIndex);
                Logger.log("vodDetailUrl = " + url);
                AccountManager.getInstance().request(url, 1001, listType, this, 12);
                break;
            case 1002:
                url = AppConfig.getTvServiceDetailUrl(this, null, detailIndex);
                Logger.log("tvServiceDetailUrl = " + url);
                AccountManager.getInstance().request(url, 1002, listType, this, 15);
                break;
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, showing hours only when non-zero;
     * e.g. 3725 gives 01:02:05 and 125 gives 02:05. Positions, durations and seek-bar progress are
     * all passed through it in the same unit.
     */
    private void setTimeText(TextView targetView, int time) {
        int hours = time / 3600;
        int minutes = time % 3600 / 60;
        int seconds = time % 60;
        String timePlaying;

        if (hours != 0) {
            timePlaying = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timePlaying = String.format("%02d:%02d", minutes, seconds);
        }
        targetView.setText(timePlaying);
    }

    /**
     * Changes videoSource only for types 0, 3 and 4 with an index inside the list, e.g. type 0
     * with index 2 of a 5-entry channelList takes that channel's URL; types 1 and 2, or an index
     * out of range, keep the URI from the intent.
     */
    private void selectVideoSource(int listType, int sourceIndex) {
        int listSize = 0;
        switch (listType) {
            case 0:
                listSize = AccountManager.channelList.size();
                if (sourceIndex >= 0 && sourceIndex < listSize) {
                    videoSource = AccountManager.channelList.get(sourceIndex).getUrl();
                }
                break;
            case 1:
                listSize = AccountManager.vodList.size();
                break;
            case 2:
                listSize = AccountManager.tvServiceList.size();
                break;
            case 3:
                listSize = AccountManager.channelDirectory.size();
                if (sourceIndex >= 0 && sourceIndex < listSize) {
                    videoSource = AccountManager.channelDirectory.get(sourceIndex).getUrl();
                }
                break;
            case 4:
                listSize = AccountManager.radioList.size();
                if (sourceIndex >= 0 && sourceIndex < listSize) {
                    videoSource = AccountManager.radioList.get(sourceIndex).getUrl();
                }
                break;
        }
    }

    /**
     * Builds the list UI for a loaded data type: types 0–4 wrap the matching AccountManager list
     * in a new ChannelAdapter, 1001 and 1002 start the first detail link, and 8 shows the episodes
     * of playSeason with playPosition highlighted.
     */
    @SuppressLint("SetTextI18n")
    private void showListForType(int type) {
        switch (type) {
            case 0:
                listAdapter = new ChannelAdapter(VideoViewPlayingActivity.this, AccountManager.channelList, type);
                break;
            case 1:
                listAdapter = new ChannelAdapter(VideoViewPlayingActivity.this, AccountManager.vodList, type);
                break;
            case 2:
                listAdapter = new ChannelAdapter(VideoViewPlayingActivity.this, AccountManager.tvServiceList, type);
                break;
            case 3:
                listAdapter = new ChannelAdapter(VideoViewPlayingActivity.this, AccountManager.channelDirectory, type);
                break;
            case 4:
                listAdapter = new ChannelAdapter(VideoViewPlayingActivity.this, AccountManager.radioList, type);
                break;
            // Plays the link of the first detail entry; a VOD detail also marks the current row
            // without scrolling the list.
            case 1001:
            case 1002:
                if (1001 == type) {
                    String link = AccountManager.vodDetails.get(0).getLink();
                    Logger.log("---------------UtilsConstant.DATA_TYPE_VOD_DETAIL link = " + link);
                    setVideoSource(link);
                    refreshListSelection(false);
                }
                else if (1002 == type){
                    VodDetail vodDetail = AccountManager.tvServiceDetails.get(0);
                    setVideoSource(vodDetail.getLink());
                }
                break;
            case 8:
                // Episodes are keyed by the season number as a string, e.g. season 2 uses key "2";
                // playPosition indexes into that season's list and is also the row selected and
                // scrolled to.
                String key = String.valueOf(playSeason);
                List<Episode> forSeason = AccountManager.detailsByKey.get(key);
                Episode current = forSeason.get(playPosition);
                detailAdapter = new ChannelDetailAdapter(VideoViewPlayingActivity.this, forSeason, 1);
                detailAdapter.selectPosition(playPosition);
                channelListView.setAdapter(detailAdapter);
                channelListView.setSelection(playPosition);
                break;
        }

        // Types that set their own adapter or only start playback skip this; any other type,
        // including one with no case above such as 11, reattaches the last listAdapter if one
        // exists, marks playPosition, scrolls to it and refreshes.
        if (type != 8
                && type != 1001
                && type != 1002
                && type != 12){
            if (listAdapter != null) {
                channelListView.setAdapter(listAdapter);
                refreshListSelection(true);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the list for the type the activity was opened with.
     */
    private void refreshCurrentList() {
        showListForType(playType);
    }
    /**
     * Direction -1 with a null name sets the first category label for playType; the arrows go to
     * onClick, which moves the label with direction 0 or 1.
     */
    private void initSwitchViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_switch_category);
        switchContent = (TextView) findViewById(R.id.tv_switch_content);
        IntentUtil.switchCategory(switchContent, playType, -1, null);
        categoryLabel = switchContent.getText().toString();

        ImageView imageLeft = (ImageView) findViewById(R.id.img_switch_left);
        ImageView imageRight = (ImageView) findViewById(R.id.img_switch_right);

        imageLeft.setOnClickListener(this);
        imageRight.setOnClickListener(this);
    }

    /**
     * Looks up the list panel views; the retry button also goes through onClick.
     */
    private void initChannelViews() {
        channelListLayout = (LinearLayout) findViewById(R.id.ll_channel_list);
        channelListView = (ListView) findViewById(R.id.lv_ch_list);
        channelListContainer = (RelativeLayout) findViewById(R.id.rl_ch_list);
        channelNullView = findViewById(R.id.lv_ch_null);
        retryButton = (Button) findViewById(R.id.lv_btn_c);
        channelListLoading = (ProgressBar) findViewById(R.id.pb_lv_loading);
        retryButton.setOnClickListener(this);
    }

    /**
     * 初始化视频播放控制相关按钮
     */
    private void initControlButtons() {
        // Toggles on the player's own isPlaying: pausing shows the play icon and resuming shows
        // the pause icon, while playerState is not touched.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.play_btn_style);
                    videoView.pause();
                } else {
                    playButton.setImageResource(R.drawable.pause_btn_style);
                    videoView.resume();
                }
            }
        });
        /**
         * 回退
         */
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back by seekBackwardMs from the current position; while playing the bar
                // briefly shows the old position until the next poll.
                int positon = videoView.getCurrentPosition();
                // The target is the current position minus the step, e.g. 1000 with the default
                // step of 250 seeks to 750.
                if (videoView.isPlaying()) {

                    long targetPosition = positon - seekBackwardMs;
                    videoView.seekTo((int) targetPosition);
                    progressSeekBar.setProgress(positon);
                } else {
                    videoView.seekTo(positon - seekBackwardMs);
                }
            }
        });
        /**
         * 快进
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward by seekForwardMs from the current position, playing or not.
                int positon = videoView.getCurrentPosition();
                // The target is the current position plus the step, e.g. 1000 with the type 3 step
                // of 50 seeks to 1050.
                if (videoView.isPlaying()) {

                    long targetPosition = positon + seekForwardMs;
                    videoView.seekTo((int) targetPosition);
                    progressSeekBar.setProgress(positon);
                } else {
                    videoView.seekTo(positon + seekForwardMs);
                }
            }
        });
        // Touching the bar stops the polling so it cannot move the thumb under the finger, the
        // label follows the drag, and on release the player seeks to the thumb and polling
        // restarts.
        SeekBar.OnSeekBarChangeListener osbc = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                videoView.seekTo(progress);
                progressHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTimeText(currentTimeView, progress);
            }
        };
        progressSeekBar.setOnSeekBarChangeListener(osbc);
    }

    /**
     * 更新播放的地址
     */
    public void setVideoSource(String url) {
        // Stores the new source, stops the current stream, drops any start request still queued
        // and posts a new one; the handler thread then waits for the idle state before starting
        // this url.
        videoSource = url;
        Logger.log("-------------mVideoSource = " + videoSource);
        videoView.stopPlayback();
        playbackHandler.removeMessages(0);
        playbackHandler.sendEmptyMessage(0);
    }

    /**
     * 选中播放列表中的项目
     */
    public void refreshListSelection(boolean isToTop) {
        // Needs listAdapter to be set; playPosition is always highlighted and, when isToTop is
        // true, also scrolled to.
        listAdapter.selectPosition(playPosition);
        if (isToTop) {
            channelListView.setSelection(playPosition);
        }
    }

    /**
     * 初始化百度播放器/各项监听器
     */
    @Override
    protected void setupPlayer() {
        // Runs after the layout is set, since every view is found by id; initControlButtons is
        // called only after the buttons and seek bar are found because it attaches listeners to
        // them, and those listeners read videoView only when clicked.
        CyberPlayer cyberPlayer = new CyberPlayer(getApplicationContext());
        operationVolumeBrightness = findViewById(R.id.operation_volume_brightness);
        operationBg = (ImageView) findViewById(R.id.operation_bg);
        operationPercent = (ImageView) findViewById(R.id.operation_percent);
        gestureListener = new GestureListener(this);
        gestureListener.init(operationVolumeBrightness, operationBg, operationPercent);
        gestureDetector = new GestureDetector(this, gestureListener);
        /**
         * 初始化顶部类别切换
         */
        initSwitchViews();
        initChannelViews();
        // An Episode row plays at once. A Channel row depends on playType: type 1 stores the row
        // and asks DataRequester for detail 1001 of the parsed id, type 2 requests detail 1002 and
        // the content for the id, and other types play the channel URL directly and mark the row.
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object content = adapterView.getItemAtPosition(i);
                if (content instanceof Episode){
                    String url = ((Episode)content).getUrl();
                    playPosition = i;
                    setVideoSource(url);
                    updateDetailSelection();
                }else if (content instanceof Channel) {
                    Channel channel = (Channel) content;
                    String url = null;
                    Integer vodIndex = 0;
                    switch (playType) {
                        case 1:
                            if (AccountManager.vodList != null && AccountManager.vodList.get(i) != null) {
                                url = AccountManager.vodList.get(i).getId();
                                try {
                                    // A non-numeric id leaves vodIndex at 0, so detail 0 is
                                    // requested.
                                    vodIndex = Integer.parseInt(url);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                playPosition = i;
                                DataRequester.requestDetail(VideoViewPlayingActivity.this, 1001,
                                        vodIndex, VideoViewPlayingActivity.this);
                            }
                            break;
                        case 2:
                            try {
                                vodIndex = Integer.parseInt(channel.getId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // playType + 1000 is 1002 here, so loadList fetches the detail whose
                            // first link showListForType plays once data type 1002 is loaded.
                            loadList(playType + 1000, vodIndex);
                            url = AppConfig.getTvServiceContentUrl(VideoViewPlayingActivity.this, null, vodIndex, playType);
                            AccountManager.getInstance().request(url, 12, -1, VideoViewPlayingActivity.this, 3);
                            break;
                        default:
                            url = channel.getUrl();
                            playPosition = i;
                            setVideoSource(url);
                            refreshListSelection(false);
                            break;
                    }
                }
            }
        });
        playButton = (ImageButton) findViewById(R.id.play_btn);
        preButton = (ImageButton) findViewById(R.id.pre_btn);
        nextButton = (ImageButton) findViewById(R.id.next_btn);
        controlBar = (LinearLayout) findViewById(R.id.controlbar);
        progressSeekBar = (SeekBar) findViewById(R.id.media_progress);
        totalTimeView = (TextView) findViewById(R.id.time_total);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        // Read again from the intent with default 0, shadowing the field; type 4 hides the seek
        // buttons, time labels and seek bar, and type 3 shortens both seek steps to 50.
        int playType = getIntent().getIntExtra("paly_type", 0);
        if (playType == 4) {
            preButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
            progressSeekBar.setVisibility(View.INVISIBLE);
        }
        if (playType == 3) {
            // 快进快退时间由默认的250改为50
            seekForwardMs = 50;
            seekBackwardMs = 50;
        }
        /**
         * 初始化视频播放控制相关按钮
         */
        initControlButtons();
        // 设置AK
        BVideoView.setAK(accessKey);
        // 获取BVideoView
        videoView = (BVideoView) findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPlayingBufferCacheListener(this);
        // 设置显示模式
        videoView.setVideoScalingMode(1);
        // controlBarVisible starts false, so this shows the bar and starts its 5 s hide timer.
        showControlBar(!controlBarVisible);
    }
    /**
     * 设置播放器控制栏的显示/隐藏
     */
    public void showControlBar(boolean visible) {
        // Type 0 never shows the bar, though the flag still records the request.
        controlBar.setVisibility(playType != 0 && visible ? View.VISIBLE : View.INVISIBLE);
        controlBarVisible = visible;
        if (controlBarTimer != null) {
            controlBarTimer.cancel();
        }
        // The timer is static and shared by all instances; the previous one is cancelled first, so
        // only the newest 5 s countdown hides the bar. Its interval equals the total, and onTick
        // does nothing.
        controlBarTimer = new CountDownTimer(5000, 5000) {

            @Override
            public void onTick(long arg0) {
                return;
            }

            @Override
            public void onFinish() {
                controlBar.setVisibility(View.INVISIBLE);
                controlBarVisible = false;
                if (controlBarTimer != null) {
                    controlBarTimer.cancel();
                }
            }
        }.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.controllerplaying;
    }

    /**
     * Reports every message as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 选中播放详情列表中的项目
     */
    public void updateDetailSelection() {
        // detailAdapter is set only once type 8 has been shown; Episode rows come from that
        // adapter.
        detailAdapter.selectPosition(playPosition);
    }

    public boolean isControlBarVisible() {
        return controlBarVisible;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Requests portrait after the default back handling.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * 显示/隐藏频道列表
     */
    public void toggleChannelList(boolean overlayMode) {
        // If the list is showing it slides out, and the three views are hidden only when the
        // animation ends, so they stay visible meanwhile; otherwise they become visible first and
        // then slide in. The animation runs on the outer channelListLayout.
        Animation listAnim = null;
        if (channelListView.getVisibility() == View.VISIBLE) {
            listAnim = AnimationUtils.loadAnimation(this, R.anim.ainm_play_list_out);
            listAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    channelListView.setVisibility(View.GONE);
                    channelNullView.setVisibility(View.GONE);
                    channelListContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            channelListContainer.setVisibility(View.VISIBLE);
            channelListView.setVisibility(View.VISIBLE);
            channelNullView.setVisibility(View.VISIBLE);
            listAnim = AnimationUtils.loadAnimation(this, R.anim.ainm_play_list_in);
        }
        channelListLayout.startAnimation(listAnim);
    }
    @Override
    public void onClick(View view) {
        // Each arrow passes the current label and a direction, 0 for left and 1 for right, to
        // switchCategory, which rewrites switchContent; the new text is then copied into
        // categoryLabel.
        String categoryName;
        int direction;
        switch (view.getId()) {
            case R.id.img_switch_left:
                categoryName = switchContent.getText().toString();
                direction = 0;
                IntentUtil.switchCategory(switchContent, playType, direction, categoryName);
                categoryName = switchContent.getText().toString();
                this.categoryLabel = categoryName;
                break;
            case R.id.img_switch_right:
                categoryName = switchContent.getText().toString();
                direction = 1;
                IntentUtil.switchCategory(switchContent, playType, direction, categoryName);
                categoryName = switchContent.getText().toString();
                this.categoryLabel = categoryName;
                break;
            case R.id.lv_btn_c:
                break;
            default:
                return;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One finger goes to the gesture detector and, on lift, schedules the overlay to hide; two
        // fingers go to the scale detector when one exists and report the event unhandled; other
        // counts are reported as handled.
        pointerCount = event.getPointerCount();
        gestureListener.setPointerCount(pointerCount);
        if (1 == pointerCount) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                resetOverlay();
            }
        } else if (2 == pointerCount){
            if (scaleGestureDetector != null) {
                scaleGestureDetector.onTouchEvent(event);
            }
            return false;
        }
        return true;
    }
    private void resetOverlay() {
        // Sets the gesture mode and volume offset to -1, then replaces any pending hide with one
        // 1000 ms away.
        gestureListener.setGestureMode(-1);
        gestureListener.setVolumeOffset(-1.0F);
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 1000);
    }
    @Override
    public String onRequestError(int error, String error_msg) {
        // 统一处理请求错误
        ToastUtil.makeToast(this, R.string.fail).show();

        // Shows a failure toast, then takes the return value from the base class.
        return super.onRequestError(error, error_msg);
    }
    @Override
    public String onDataLoaded(int dataType) {
        // 有数据返回，隐藏进度Bar
        if (11 != dataType) {
            // Data type 11, the request type loadList uses for category lists, leaves the spinner
            // showing; every other type hides it before the list is rebuilt.
            channelListLoading.setVisibility(View.GONE);
        }
        showListForType(dataType);
        return super.onDataLoaded(dataType);
    }
}
