/*
 * Plays one video stream in a fragment with ExoPlayer, optionally reading it through a local HTTP
 * caching proxy, and remembers a playback position for each item id. onCreateView reads the URL,
 * id and title from the arguments and loads the stored positions from shared preferences. It then
 * builds the player and a media source chosen by the URL's inferred content type, and wires the UI
 * listeners. Each onResume checks the stored position and either starts playback or, above 4000
 * ms, asks in a dialog whether to resume; each onPause writes a position back. Full-screen and
 * toolbar state travel over the event bus, and the cache icon follows the proxy's progress
 * callbacks.
 */
package com.fenvatec.zona.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.tools.Events;
import com.fenvatec.zona.tools.GlobalBus;
import com.fenvatec.zona.tools.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements CacheListener so the caching proxy can report download progress through
 * onCacheAvailable.
 */
public class FragmentExoPlayerVideo extends Fragment implements CacheListener {
    /**
     * Bundle key for the stream URL, written by newInstance and read back in onCreateView.
     */
    private static final String streamUrl = "streamUrl";
    private static final String TAG = "ExoVideoPlayerActivity";
    /**
     * Flipped by the full-screen button and overwritten by every FullScreen event received, so the
     * next click posts the opposite of the last known state.
     */
    public boolean isFullScr = false;
    private String videoUrl;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Item id to last position in milliseconds, held as a decimal string; replaced in onCreateView
     * by the map parsed from preferences.
     */
    private Map<String, String> map = new HashMap<>();
    private String mobiLinkId;
    /**
     * Set only by the dialog's close button and cleared once playback is requested again; onPause
     * reads it to decide which position to store.
     */
    private boolean close = false;
    private String nameRus;
    private SharedPreferences preferences;

    /**
     * These view fields are assigned by ButterKnife.bind in onCreateView and stay null before
     * that.
     */
    @BindView(R.id.btn_try_again)
    Button btnTryAgain;

    @BindView(R.id.cacheStatusImageView)
    ImageView cacheStatusImageView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_full_scr)
    ImageView imgFull;
    @BindView(R.id.exoPlayerView)
    PlayerView playerView;

    /**
     * Static, so every instance of this fragment feeds the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Passing false gives factories with no bandwidth meter, so transfers made through them are
     * not measured.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Callers here always pass null, so the type is inferred from the URI, e.g. a path ending in
     * ".m3u8" gives HLS and ".mpd" gives DASH. An override such as "mpd" gets a "." prepended and
     * goes through the same inference. Segments are loaded through mediaDataSourceFactory, so
     * setupPlayer must assign it before this runs.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {

        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        // TYPE_OTHER covers anything not recognised as a streaming format and is played
        // progressively; any other value throws.
        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH, chunks use the metered factory while manifests use
                // a fresh unmetered one.
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Reads the current cache state so the icon is right before any progress callback arrives.
     */
    private void checkCachedState() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(getActivity());
        boolean fullyCached = proxy.isCached(videoUrl);
        setCachedState(fullyCached);
    }

    /**
     * DefaultDataSourceFactory uses the given HTTP factory for network URIs and handles local
     * schemes itself.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(getActivity(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(getActivity(), "ExoPlayerDemo"), bandwidthMeter);
    }

    /**
     * Receives events only while registered, which happens in onCreateView and ends in onDestroy.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen fullScreen) {
        isFullScr = fullScreen.isFullScreen();
        if (fullScreen.isFullScreen()) {
            imgFull.setImageResource(R.drawable.ic_fullscreen_exit);
        } else {
            imgFull.setImageResource(R.drawable.ic_fullscreen);
        }
    }

    // Positions are stored as "key;value;key;value;..." in one preference string
    private Map<String, String> getMap() {
        // Takes tokens two at a time, so with an odd count the last lone key is dropped, e.g.
        // "a;10;b" gives {a=10}. The trailing ";" written by saveMap yields no empty token because
        // split discards trailing empty strings.
        Map<String, String> outputMap = new HashMap<>();
        SharedPreferences pSharedPref = getSharedPreferences();
        String mapString = pSharedPref.getString("hashmap", "");
        String[] array = mapString.split(";");
        // An empty string splits to a single empty token, hence the length check.
        if (!mapString.isEmpty() && array.length > 1) {
            int i = 0;
            while (i < array.length - 1) {
                outputMap.put(array[i], array[i + 1]);
                i += 2;
            }
        }
        return outputMap;
    }

    private SharedPreferences getSharedPreferences(){
        // Created lazily on first use, which needs the fragment to be attached to an activity.
        if (preferences == null){
            preferences = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Stores the values as fragment arguments so they survive recreation of the fragment.
     */
    public static FragmentExoPlayerVideo newInstance(String url, String mobiLinkId, String nameRus) {
        FragmentExoPlayerVideo f = new FragmentExoPlayerVideo();
        Bundle args = new Bundle();
        args.putString(streamUrl, url);
        args.putString("mobiLinkId", mobiLinkId);
        args.putString("nameRus", nameRus);
        f.setArguments(args);
        return f;
    }

    /**
     * Called from onResume. If a position is stored for mobiLinkId and exceeds 4000 ms, it goes
     * into Constants.currentPosition and the dialog decides when to play. Otherwise playback
     * starts at once. For example, "3500" plays without asking and "120000" prompts. A stored
     * value that isn't a number makes Long.parseLong throw.
     */
    public void loadMap() {

        if (!map.isEmpty() && map.get(mobiLinkId) != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (mobiLinkId.equals(key)) {
                    // Positions up to 4000 ms start playback directly with no prompt.
                    if ((Long.parseLong(value)) > 4000) {
                        Constants.currentPosition = Long.parseLong(value);
                        playToPosition();
                        return;
                    }
                    // The entry was found but is at or below the threshold, so no dialog is shown.
                    player.setPlayWhenReady(true);
                    return;
                }

            }
        }
        player.setPlayWhenReady(true);
    }

    /**
     * Writes each entry as "key;value;", e.g. {a=10, b=20} becomes "a;10;b;20;" in HashMap
     * iteration order. apply() stores it in memory at once and writes it to disk in the
     * background.
     */
    private void saveMap(Map<String, String> inputMap) {
        SharedPreferences pSharedPref = getSharedPreferences();
        StringBuilder buffer = new StringBuilder();

        for (String s : inputMap.keySet()) {
            buffer.append(s).append(";").append(inputMap.get(s)).append(";");
        }

        pSharedPref.edit().putString("hashmap", buffer.toString()).apply();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        setCachedState(percentsAvailable == 100);
    }

    private void setCachedState(boolean cached) {
        int statusIconId = cached ? R.drawable.icon_cloud_done : R.drawable.icon_cloud_download;
        cacheStatusImageView.setImageResource(statusIconId);
    }

    /**
     * Requires videoUrl to be set. The media data source factory is assigned first because
     * buildMediaSource reads it. prepare only starts loading, and playback waits for
     * setPlayWhenReady in loadMap or in the dialog.
     */
    private void setupPlayer() {
        mediaDataSourceFactory = buildDataSourceFactory(true);
        RenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(getActivity(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);

    // Same test as in onCreateView. When it holds, the player reads the proxy URL and this
    // fragment receives cache progress for videoUrl; otherwise the URL is played directly.
    if(Constants.cacheVideo && !videoUrl.contains("zonafilms") && Constants.sng) {
        HttpProxyCacheServer proxy = MyApplication.getProxy(getActivity());
        proxy.registerCacheListener(this, videoUrl);
        String proxyUrl = proxy.getProxyUrl(videoUrl);
        MediaSource videoSource = buildMediaSource(Uri.parse(proxyUrl), null);
        player.prepare(videoSource);
        Log.d(TAG, "Используется прокси " + proxyUrl + " для урла " + videoUrl);
    } else {
        Log.d(TAG, "Прокси не используется для урла " + videoUrl);
        MediaSource videoSource = buildMediaSource(Uri.parse(videoUrl), null);
        player.prepare(videoSource);
    }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);
        // Views must be bound before setupPlayer and the listeners below touch them.
        ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroy.
        GlobalBus.getBus().register(this);
        if (getArguments() != null) {
            videoUrl = getArguments().getString(streamUrl);
            mobiLinkId = getArguments().getString("mobiLinkId");
            nameRus = getArguments().getString("nameRus");
        }
        // Loaded before the first onResume so that loadMap sees the stored positions.
        map = getMap();
        setupPlayer();
        if(Constants.cacheVideo && !videoUrl.contains("zonafilms") && Constants.sng) {
            checkCachedState();
        } else {
            // With no proxy there are no progress callbacks, so the icon is hidden.
            cacheStatusImageView.setVisibility(View.GONE);
        }

        // Mirrors the player controller's visibility onto the toolbar through an event.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Events.Toolbar toolbar = new Events.Toolbar();
                if (visibility == View.VISIBLE) {
                    toolbar.setToolbar(true);
                } else {
                    toolbar.setToolbar(false);
                }
                GlobalBus.getBus().post(toolbar);
            }
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d(TAG, "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.e(TAG, "onPlayerError: ", e);
                Constants.currentPosition = player.getCurrentPosition();
                player.stop();
                btnTryAgain.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(TAG, "onPlayerStateChanged: " + playWhenReady);
                // Playing again after the close button: later pauses save the position reached.
                if (playWhenReady) {
                    close = false;
                }
                // The spinner shown by onPositionDiscontinuity stays up until the player is ready
                // again.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d(TAG, "onPositionDiscontinuity: true");
                // Shows the spinner after a jump in position, such as a seek, until STATE_READY
                // hides it.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.d(TAG, "onTimelineChanged: ");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d(TAG, "onTracksChanged: " + trackGroups.length);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Only flips the local flag and posts an event; the icon itself is changed in
        // getFullScreen.
        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScr) {
                    isFullScr = false;
                    Events.FullScreen fullScreen = new Events.FullScreen();
                    fullScreen.setFullScreen(false);
                    GlobalBus.getBus().post(fullScreen);
                } else {
                    isFullScr = true;
                    Events.FullScreen fullScreen = new Events.FullScreen();
                    fullScreen.setFullScreen(true);
                    GlobalBus.getBus().post(fullScreen);
                }
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Recreating the activity rebuilds this fragment, its player and its source from
                // the same arguments.
                getActivity().recreate();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Detaches from the proxy and the bus, then releases the player, which can't be used again
        // after release.
        super.onDestroy();
        HttpProxyCacheServer proxy = MyApplication.getProxy(getActivity());
        proxy.unregisterCacheListener(this);
        GlobalBus.getBus().unregister(this);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the close button in the resume dialog, the offered position is saved instead of
        // the current one until playback starts again. That way, declining keeps the earlier
        // resume point.
        if (close) {
            map.put(mobiLinkId, Long.toString(Constants.currentPosition));
        } else {
            map.put(mobiLinkId, Long.toString(player.getCurrentPosition()));
        }
        // Saved on every pause, so the stored position persists even if the process is later
        // killed.
        saveMap(map);
        Log.d(TAG, String.format("Прерван просмотр %s (%s) на: %s Map: %s", nameRus, mobiLinkId, Tools.milliSecondsTimer(player.getCurrentPosition()), map.toString()));

        // Pausing here leaves the choice to resume or restart to loadMap in the next onResume.
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        // loadMap runs on every resume, including the first one after onCreateView, so the dialog
        // can appear again after each return.
        super.onResume();
        if (player != null) {
            loadMap();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also pauses on stop, so playback stays halted while the fragment isn't visible.
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Shows a dialog that can't be cancelled, with three choices. The neutral button seeks to
     * Constants.currentPosition and plays, the negative button seeks to 0 and plays, and the
     * positive button only sets close and leaves playback paused. Constants.currentPosition must
     * already hold the offered position.
     */
    public void playToPosition() {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setMessage("Продолжить просмотр " + nameRus + " с " + Tools.milliSecondsTimer(Constants.currentPosition) + "?"
                )
                .setNeutralButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        player.seekTo(Constants.currentPosition);
                        player.setPlayWhenReady(true);
                        Log.d(TAG, String.format("Продолжили просмотр %s (%s) с %s", nameRus, mobiLinkId, Tools.milliSecondsTimer(Constants.currentPosition)));
                    }
                })
                .setNegativeButton("Начать сначала", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                        Log.d(TAG, String.format("Начали просмотр %s (%s) сначала %s", nameRus, mobiLinkId, Tools.milliSecondsTimer(Constants.currentPosition)));
                    }
                })
                .setPositiveButton("Закрыть плеер", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With close set, the next onPause stores the offered position rather than
                        // the current one.
                        close = true;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void retryLoad() {
        // Prepares a new source from the direct URL, without the proxy, and starts playback.
        MediaSource videoSource = buildMediaSource(Uri.parse(videoUrl), null);
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }
}
