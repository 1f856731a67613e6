/*
 * Builds an ExoPlayer for the stream URL in its arguments and loads it as HLS. Playback follows
 * the fragment: onResume starts play, onPause pauses, and onDestroy leaves GlobalBus and releases
 * the player. The full-screen button posts Events.FullScreen with the opposite of isFullScr, and
 * getFullScreen receives that event, like any other of that type, and updates isFullScr and the
 * icon. Changes in control-bar visibility are posted as Events.Toolbar.
 */
package com.fenvatec.zona.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.fenvatec.zona.R;
import com.fenvatec.zona.tools.Events;
import com.fenvatec.zona.tools.GlobalBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plays a TV channel's live HLS stream in TvActivity's playerSection. Like FragmentExoPlayerVideo
 * it shows the toolbar with the controls and asks its screen for full screen through GlobalBus;
 * a live stream has no cache and no resume position.
 */
public class FragmentExoPlayerTv extends Fragment {
    private static final String TAG = "ExoTvPlayer";
    /**
     * Mirrors the last FullScreen event received; the button posts its opposite.
     */
    public boolean isFullScr = false;
    private SimpleExoPlayer player;
    private ImageView imgFull;
    private ProgressBar progressBar;
    private Button btnTryAgain;

    /**
     * Puts the URL and title into the arguments Bundle, which a fragment keeps when it is
     * re-created.
     */
    public static FragmentExoPlayerTv newInstance(String url, String title) {
        FragmentExoPlayerTv f = new FragmentExoPlayerTv();
        Bundle args = new Bundle();
        args.putString("streamUrl", url);
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    /**
     * Runs only while registered, which is from onCreateView to onDestroy. With EventBus's default
     * thread mode it runs on the posting thread, and setImageResource needs the main thread.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen fullScreen) {
        isFullScr = fullScreen.isFullScreen();
        imgFull.setImageResource(isFullScr ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player, container, false);
        PlayerView playerView = view.findViewById(R.id.exoPlayerView);
        imgFull = view.findViewById(R.id.img_full_scr);
        progressBar = view.findViewById(R.id.progressBar);
        btnTryAgain = view.findViewById(R.id.btn_try_again);
        // Hides the cache indicator of the shared player layout, since this fragment never caches
        // the stream.
        view.findViewById(R.id.cacheStatusImageView).setVisibility(View.GONE);
        // Registered before the button can post, so this fragment also receives its own FullScreen
        // events.
        GlobalBus.getBus().register(this);

        // Requires creation through newInstance, because getArguments is null otherwise.
        String url = getArguments().getString("streamUrl");
        Log.d(TAG, "Канал " + getArguments().getString("title") + ": " + url);
        // Every HTTP request for the stream carries this user agent.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(getActivity(), "ExoPlayerDemo"));
        player = new SimpleExoPlayer.Builder(getActivity()).build();
        // The URL is always treated as HLS; a stream in another format ends in onPlayerError and
        // the retry button.
        player.setMediaSource(new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url)));
        // prepare starts loading, but playback begins only once onResume sets playWhenReady.
        player.prepare();
        playerView.setPlayer(player);

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Events.Toolbar toolbar = new Events.Toolbar();
                // Any visibility other than VISIBLE is posted as hidden.
                toolbar.setToolbar(visibility == View.VISIBLE);
                GlobalBus.getBus().post(toolbar);
            }
        });

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only READY hides the spinner, and nothing here shows it again when buffering
                // returns.
                if (state == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.e(TAG, "onPlayerError: ", e);
                // After an error the player is idle until the retry button calls prepare again.
                btnTryAgain.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.FullScreen fullScreen = new Events.FullScreen();
                fullScreen.setFullScreen(!isFullScr);
                GlobalBus.getBus().post(fullScreen);
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Re-prepares the same media source; playWhenReady keeps its value, so play
                // resumes if the fragment is resumed.
                player.prepare();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
        // The player cannot be used after release; a new one is built only in onCreateView.
        player.release();
    }
}
