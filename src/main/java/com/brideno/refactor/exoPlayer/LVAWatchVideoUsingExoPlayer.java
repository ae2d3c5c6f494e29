/*
 * Plays one video in a fragment. onCreateView reads the video id from the arguments, checks it
 * against the app's video map, builds an SD-capped ExoPlayer and picks a start position, then asks
 * GetUrlVideoHandler for a stream URL; its callback starts playback through ExoPlayerHandler. The
 * shared `listener` reacts to player states: it sets up Mux stats and a fresh presenter when
 * ready, drives progress tracking on play, pause and end, and marks videos complete. Lifecycle
 * methods resume, pause and finally release the player and its helpers. Full-screen toggles lock
 * the orientation, and FullScreenSensorHandler unlocks it once the device turns from landscape
 * back to portrait.
 */
package com.brideno.refactor.exoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.gms.cast.framework.CastStateListener;
import com.brideno.audio.AudioPlayerImpl;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.TermsScreen;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.SharedPreferences;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.refactor.exoPlayer.data.TrackInfo;
import com.brideno.refactor.exoPlayer.main.ExoPlayerHandler;
import com.brideno.refactor.exoPlayer.main.VideoPlayerPresenter;
import com.brideno.refactor.exoPlayer.main.VideoPlayerPresenterImpl;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.scheduleAndTrack.ProgressTrackingHandler;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as an audio-focus listener through Utilities.requestAnotherAudioPause, so
 * onAudioFocusChange can pause this player when another app takes focus.
 */
public class LVAWatchVideoUsingExoPlayer extends LVAFragment implements CastStateListener, IPlayVideoFragment, AudioManager.OnAudioFocusChangeListener {



    /**
     * Stays null until the first STATE_READY, so getResolution returns null and switchQuality does
     * nothing before then.
     */
    private VideoPlayerPresenter presenter;
    private ProgressBar progressBar;
    private CastButtonPlayerView exoPlayerView;
    /**
     * Root of the inflated layout; findViewById searches only inside it.
     */
    private View viewToLoad;
    /**
     * Stays null when setUpExoplayer found no context or onCreateView returned early, which is why
     * most methods check it first.
     */
    private SimpleExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private MuxStatsExoPlayer muxStatsExoPlayer;
    /**
     * Start position in milliseconds handed to playVideoWithExoplayer; it comes from saved state,
     * then from the arguments, else 0.
     */
    private long videoInTime = 0;
    private String idVideo = "";
    private CastButtonPlayerView.FullScreenListener fullScreenListener;
    /**
     * Created lazily on the first full-screen or fit-screen toggle and reused after that.
     */
    private FullScreenSensorHandler fullScreenSensorHandler;
    private ProgressTrackingHandler progressTrackingHandler;
    private GetUrlVideoHandler getUrlVideoHandler;

    /**
     * Kept from setCallbackPlayer until onDestroyView; onResume attaches it to the player view and
     * onPause detaches it.
     */
    private ICallbackPlayer listenerVisible;

    /**
     * The arguments need "com.brideno.EXTRA_VIDEO_ID" and may carry
     * "com.brideno.EXTRA_VIDEO_IN_TIME" as a numeric string.
     */
    public static LVAWatchVideoUsingExoPlayer newInstance(final Bundle args){
        LVAWatchVideoUsingExoPlayer fragment = new LVAWatchVideoUsingExoPlayer();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Null until setUpExoplayer runs.
     */
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public void playTo(String time) {
        // The time is a millisecond string. "15000" seeks to 15 s locally and passes the same
        // position to the Chromecast handler. A non-numeric string, or a player not yet built,
        // throws, and the catch swallows it so no seek happens.
        try {
            long positionMs = Long.parseLong(time);
            exoPlayer.seekTo(positionMs);
            ChromeCastHandler.getInstance().seekToChromeCast(positionMs);
        } catch (Exception e) {

        }
    }

    @Override
    public long getVideoInTime() {
        // Reads the live position, not the videoInTime field, and gives 0 before the player
        // exists.
        if (exoPlayer != null) return exoPlayer.getCurrentPosition();
        return 0;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    @Override
    public void setCallbackPlayer(ICallbackPlayer callbackPlayer) {
        this.listenerVisible = callbackPlayer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss pauses playback; transient loss and ducking are ignored. The
        // player is paused only if it is ready and playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (exoPlayer != null) {
                if (exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                }
            }
        }
    }

    public List<TrackInfo> getResolution() {
        if (presenter != null) {
            return presenter.getResolutionStrings(this);
        }
        return null;
    }

    /**
     * The renderer index comes from the presenter, so quality can only be switched after the first
     * STATE_READY.
     */
    public void switchQuality(TrackInfo trackInfo) {
        if (presenter == null) return;
        ExoPlayerHandler.switchQuality(trackInfo, trackSelector, presenter.getRendererIndex());
    }

    public void switchSubTitle(String language) {
        ExoPlayerHandler.switchSubTitle(language, trackSelector);
    }

    public void hideSubtitle() {
        Log.e("trackselector","hide sub");
        ExoPlayerHandler.hideSubtitle(trackSelector);
    }

    public void showSubtitle() {
        Log.e("trackselector","show sub");
        ExoPlayerHandler.showSubtitle(trackSelector);
    }

    /**
     * The order matters: inflate first, because findViewById needs viewToLoad; then the player,
     * then the start position; the URL handler comes last, so its callback sees both.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewToLoad = inflater.inflate(getLayoutRes(), container, false);
        progressBar = findViewById(R.id.progressBar);


        try {
            // The tint is "#" plus the "HighlightHEX" app property. A missing or malformed value
            // makes parseColor throw, and the catch keeps the default tint.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor('#' + LVATabUtilities.appProperties.get("HighlightHEX")), PorterDuff.Mode.SRC_IN );
        }catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = getArguments();
        idVideo = bundle.getString("com.brideno.EXTRA_VIDEO_ID");

        // With no id, or an id not in vidAppVideos, only the layout is shown: no player is built
        // and no URL is fetched.
        if(TextUtils.isEmpty(idVideo)){
            return viewToLoad;
        }

        Video publisherVideo = LVATabUtilities.vidAppVideos.get(idVideo);
        if(publisherVideo == null){
            return viewToLoad;
        }



        SharedPreferences.storeIdVideo(idVideo);
        setUpExoplayer();

        if(idVideo != null && GetPropertiesApp.sendProgressTrackingUpdates()) {
            // setUpExoplayer may leave the player null, so tracking is attached only to a built
            // player.
            if(exoPlayer != null) {
                progressTrackingHandler = ProgressTrackingHandler.getExoPlayerTrackingProgressHandler(exoPlayer);
                progressTrackingHandler.setVideoId(idVideo);
            }
        }

        // A saved position wins only when it is non-zero; for example, after a rotation at 42000
        // ms playback resumes there. A saved 0 falls back to the argument, and a missing or
        // non-numeric argument gives 0.
        if (savedInstanceState != null
                && savedInstanceState.getLong(CURRENT_TIME) != 0) {
            videoInTime = savedInstanceState.getLong(CURRENT_TIME);
        } else {
            try {
                videoInTime = Integer.parseInt(bundle.getString("com.brideno.EXTRA_VIDEO_IN_TIME"));
            } catch (NumberFormatException numberFormatException) {
                videoInTime = 0;
            }
        }

        if(ConditionUsingFeature.allowUseTermsScreen()) {

            // Opens the terms screen on top. The URL request below still runs.
            FullScreenNavigator.open(TermsScreen.newInstance(Utilities.getListenerTermActions(), getClass().getName()),"TermsScreen");
        }


        if (getArguments() != null) {
            getUrlVideoHandler = new GetUrlVideoHandler(getArguments(),new GetUrlVideoHandler.CallbackData() {
                @Override
                public void onPlayVideo(String url,InfoChromecast infoChromecast) {
                    // Ignores infoChromecast and reads trackSelector, exoPlayerView, exoPlayer and
                    // videoInTime as they are when the callback runs.
                    ExoPlayerHandler.playVideoWithExoplayer( url, trackSelector, exoPlayerView, exoPlayer, videoInTime, idVideo);
                }

                @Override
                public void onFailPlayVideo() {

                    Log.e("BRIDENO", "Not connected to the internet");
                    // No dialog is shown once the fragment has lost its context.
                    if(getContext() != null) {
                        try {
                            // A connected device gets a generic "try again later" message; an
                            // offline one gets a "check connection" message. Both buttons have
                            // empty handlers.
                            if (LVATabUtilities.isConnected()) {
                                ShowDialogMessage.showDialog(LVATabUtilities.getLocalizedString(getString(R.string.hold_tight)), LVATabUtilities.getLocalizedString(getString(R.string.error_try_again_later)), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            } else {
                                ShowDialogMessage.showDialog(null, LVATabUtilities.getLocalizedString(getString(R.string.check_connection_and_try_again)), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        return viewToLoad;
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (exoPlayer != null) {
            // Saved under CURRENT_TIME, which onCreateView reads back.
            outState.putLong(CURRENT_TIME, exoPlayer.getCurrentPosition());
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the cast button from the current Chromecast state on every resume.
        setupCastButtonAction();

        if (exoPlayer != null) {
            // Returning to the fragment always restarts playback, even if the user had paused
            // before leaving.
            exoPlayer.setPlayWhenReady(true);
        }
        if (exoPlayerView != null && listenerVisible != null) exoPlayerView.setListenerVisible(listenerVisible);
    }

    public void setupCastButtonAction(){
        // init chromecast
        if(exoPlayerView != null){
            exoPlayerView.setCastButtonAction(ChromeCastHandler.getInstance().signalChromeCastDevice(),ChromeCastHandler.getInstance().isConnectedChromecast());
        }
    }

    @Override
    public void onPause() {
        super.onPause();


        if (exoPlayer != null) {
            // Only a playing player is touched. The background setting decides whether it keeps
            // playing (true) or pauses (false); a paused player stays paused.
            if (exoPlayer.getPlayWhenReady()) {
                exoPlayer.setPlayWhenReady(SharedPreferences.getContinueVideoInBackgroundSetting(LVATabUtilities.context));
            }
            // exoPlayerView is set together with exoPlayer in setUpExoplayer, so the player check
            // covers it.
            exoPlayerView.setListenerVisible(null);
        }


    }

    @Override
    public void onStop() {
        // Resets "currentVideoTime" to 0 in the default preferences. commit() writes synchronously
        // before super.onStop runs.
        PreferenceManager.getDefaultSharedPreferences(LVATabUtilities.context).edit()
                .putInt("currentVideoTime", 0)
                .commit();

        super.onStop();
    }

    @Override
    public void onDestroyView() {

        listenerVisible = null;
        // Read before stop(), which moves the player back to STATE_IDLE.
        int playbackState = exoPlayer != null ? exoPlayer.getPlaybackState() : Player.STATE_IDLE;
        // A URL lookup still in flight would play on the released player.
        if (getUrlVideoHandler != null) {
            // Also disposed in onDetach, so dispose can run twice.
            getUrlVideoHandler.dispose();
        }
        if (fullScreenSensorHandler != null) {
            // Stops orientation callbacks that would otherwise keep firing after the view is gone.
            fullScreenSensorHandler.onPause();
        }

            //actions track video, completion track
            if(progressTrackingHandler != null){
                progressTrackingHandler.onStop();
            }


            // stop video when exit
            // Release the player
            if (exoPlayer != null) {
                // Removed before the pause and stop below, so those transitions don't reach the
                // listener after tracking has already been stopped.
                if(listener != null){
                    exoPlayer.removeListener(listener);
                }
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.stop();
                exoPlayer.release();
            }

            if (AudioPlayerImpl.getInstance().getAudio() != null) {
                if (AudioPlayerImpl.getInstance().isPlaying()) {
                }
            }

            //publisher marked completed video
            if(GetPropertiesApp.supportsSchedulingAndTracking()){
                // Marks the video complete when position divided by duration passes the
                // auto-complete fraction, for example 570000/600000 = 0.95.
                if(exoPlayer != null && (double) exoPlayer.getCurrentPosition()/exoPlayer.getDuration() > LVAConstants.AUTO_MARK_COMPLETED_VIDEO_AFTER_WATCHED){
                    // Uses the state captured before stop(). An ended video was already marked by
                    // the listener's STATE_ENDED branch, so it is not marked twice.
                    if(playbackState != Player.STATE_ENDED){
                        Log.e("put","mark complete");
                        Log.e("put","idVideo - "+idVideo);

                        if(ScheduleAndTrackHandler.getInstance() != null ){
                            ScheduleAndTrackHandler.getInstance().checkAndPutMarkAsComplete(idVideo);
                        }
                    }



                }
            }

            if(muxStatsExoPlayer != null){
                muxStatsExoPlayer.release();
                // Cleared so that setupMux, which only builds when the field is null, could build
                // again.
                muxStatsExoPlayer = null;
            }

            super.onDestroyView();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onBackPressed() {
        Log.e("BRIDENO","LVAWatchVideo onBackPressed");
        super.onBackPressed();
        return false;
    }

    @Override
    public void onCastStateChanged(int state) {
    }

    /**
     * Must run after viewToLoad is inflated, because it looks up exoPlayerView. If there is no
     * context it returns and leaves every player field null.
     */
    public void setUpExoplayer() {
        Context context = getContext();
        if(context == null) return;


        trackSelector = new DefaultTrackSelector(context);
        // Caps video selection at standard definition.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());

        exoPlayer =
                new SimpleExoPlayer.Builder(context)
                        .setTrackSelector(trackSelector)
                        .build();
        exoPlayerView = findViewById(R.id.exoPlayerView);

        exoPlayerView.setPlayer(exoPlayer);

        // Turns playback errors into the localized text the player view shows.
        exoPlayerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        // onFullScreen locks to landscape and onFitScreen to portrait (the user may still flip
        // within either). Both then enable the sensor handler, which frees the orientation once
        // the device goes through landscape and then portrait.
        fullScreenListener = new CastButtonPlayerView.FullScreenListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onFullScreen() {
                if(getActivity() != null){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                }

                if(fullScreenSensorHandler == null){
                    fullScreenSensorHandler = new FullScreenSensorHandler(getContext());
                }
                fullScreenSensorHandler.onResume();
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onFitScreen() {
                if(getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                }


                if(fullScreenSensorHandler == null){
                    fullScreenSensorHandler = new FullScreenSensorHandler(getContext());
                }
                fullScreenSensorHandler.onResume();
            }
        };

        if (exoPlayerView instanceof CastButtonPlayerView) {
            exoPlayerView.setListener( fullScreenListener);
        }
        // Added last, once the view and its listeners are wired, so state callbacks find them
        // ready.
        exoPlayer.addListener(listener);
    }

    /**
     * Casts to whatever type the caller expects and returns null before inflation or when the id
     * is not in the layout.
     */
    @SuppressWarnings("unchecked")
    public <T> T findViewById(@IdRes int id) {
        if (viewToLoad != null) {
            try {
                return (T) viewToLoad.findViewById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the Mux monitor at most once per player, and only when the feature is on. The player
     * version is the "AndroidTitle" property plus " v" and the versionCode, for example "Title
     * v42", or the title alone if the package lookup fails. The video's durationSeconds string is
     * parsed as the init time and gives 0 if it is not numeric. The sub-property is "CID-" plus
     * the source channel id.
     */
    private void setupMux(){

        if(ConditionUsingFeature.isSetupMux() && muxStatsExoPlayer == null){
            Video video = LVATabUtilities.vidAppVideos.get(idVideo);

            CustomerPlayerData customerPlayerData = new CustomerPlayerData();
            customerPlayerData.setEnvironmentKey("YOUR_MUX_ENVIRONMENT_KEY");
            customerPlayerData.setViewerUserId(Utilities.getExternalCustomerID());
            customerPlayerData.setPlayerName("Demo Android");
            try {
                customerPlayerData.setPlayerVersion(LVATabUtilities.appProperties.get("AndroidTitle") + " v" + LVATabUtilities.context.getPackageManager().getPackageInfo(LVATabUtilities.context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                customerPlayerData.setPlayerVersion( LVATabUtilities.appProperties.get("AndroidTitle"));
            }
            Long duration = 0L;

            try {
                duration = Long.parseLong(video.getDurationSeconds());
            }catch (NumberFormatException e){

            }
            customerPlayerData.setPlayerInitTime(duration);
            customerPlayerData.setSubPropertyId("CID-" + LVATabUtilities.getSourceChannelId());

            CustomerVideoData customerVideoData = new CustomerVideoData();
            customerVideoData.setVideoTitle(video.getTitle());
            customerVideoData.setVideoId(idVideo);
            muxStatsExoPlayer = new MuxStatsExoPlayer(LVATabUtilities.context,exoPlayer, "Android-player", customerPlayerData, customerVideoData);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        // Stops a pending URL lookup even when onDestroyView never ran.
        if(getUrlVideoHandler != null){
            getUrlVideoHandler.dispose();
        }
        super.onDetach();
    }

    /**
     * Only renderer errors caused by decoder initialization get specific text; every other error
     * shows playback_failed. The result is always localized, returned with code 0, and hides the
     * progress bar.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.playback_failed);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no decoder was chosen: the device query failed, a
                    // secure decoder was required, or no decoder handles the mime type. A non-null
                    // codecInfo means a decoder was found but could not be created, and its name
                    // is shown.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.unable_to_query_device_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            errorString = LVATabUtilities.getLocalizedString(errorString);
            return Pair.create(0, errorString);
        }
    }

    private Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Mux is set up on the first STATE_READY; a new presenter is made on every one, and
            // that includes READY again after each seek or rebuffer. The quality option is shown
            // only when the presenter reports a video renderer index of 0 or more.
            if (playbackState == Player.STATE_READY) {
                progressBar.setVisibility(View.GONE);
                setupMux();
                presenter = VideoPlayerPresenterImpl.newInstance();
                presenter.init(LVAWatchVideoUsingExoPlayer.this);
                if (listenerVisible != null) {
                    if(presenter.getRendererIndex() >=0){
                        listenerVisible.onDisplayOptionQuality(true);
                    }else{
                        listenerVisible.onDisplayOptionQuality(false);
                    }
                }
            }
            // Runs only while actively playing: tracking starts, the in-app audio player is
            // paused, and other apps' audio is paused unless background audio is allowed.
            // Buffering with playWhenReady true matches neither this branch nor the pause branch.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if(progressTrackingHandler != null){
                    progressTrackingHandler.onPlay();
                }
                if (AudioPlayerImpl.getInstance().isPlaying()) {
                    AudioPlayerImpl.getInstance().pause();
                }

                if(!SharedPreferences.getAllowBackgroundAudioSetting(LVATabUtilities.context))
                    Utilities.requestAnotherAudioPause(LVAWatchVideoUsingExoPlayer.this);

            } else if (!playWhenReady){
                Log.e("trackingstate","pause");

                if(progressTrackingHandler != null){
                    progressTrackingHandler.onPause();
                }



            }
            // Marks completion and stops tracking. onDestroyView checks for this state so it does
            // not mark the video again.
            if (playbackState == Player.STATE_ENDED) {
                Log.e("trackingstate","end");

                // publisher update
                if(GetPropertiesApp.supportsSchedulingAndTracking()){
                        Log.e("put","mark complete");
                        if(ScheduleAndTrackHandler.getInstance() != null){
                            ScheduleAndTrackHandler.getInstance().checkAndPutMarkAsComplete(idVideo);
                        }

                }

                // track video
                if(progressTrackingHandler != null){
                    progressTrackingHandler.onStop();
                }

            }
        }
    };
    /**
     * Bundle key for the saved playback position in milliseconds.
     */
    private static final String CURRENT_TIME = "posExo";

    /**
     * A two-step orientation watcher: it first records a landscape reading, then on a later
     * portrait reading unlocks the orientation and turns itself off.
     */
    private class FullScreenSensorHandler  {

        /**
         * Gives landscape windows of 70–110 and 250–290 degrees and portrait windows of 340–360
         * and 0–20. An unknown orientation of -1, reported when the device lies flat, matches
         * neither.
         */
        private static final int THRESHOLD = 20;// 20 degrees


        private OrientationEventListener orientationEventListener;
        /**
         * Set by any landscape reading and cleared after the unlock, so portrait readings alone
         * never unlock.
         */
        private AtomicBoolean isLandscape = new AtomicBoolean(false);

        public FullScreenSensorHandler(Context context) {
            orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {

                    Log.d("chromecast", "onOrientationChanged: " + orientation);
                    if (isLandscape(orientation)) {
                        isLandscape.set(true);
                        Log.d("chromecast", "isLandscape: " );
                    }

                    // For example, a reading of 85 sets the flag and a later reading of 10 unlocks
                    // to FULL_USER. After disable(), the next full-screen toggle must call
                    // onResume to watch again.
                    if (isPortrait(orientation) && isLandscape.get()) {

                        if(LVATabUtilities.mainActivity != null) LVATabUtilities.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                        Log.d("chromecast", "isLandscape and isPortrait" );

                        disable();
                        isLandscape.set(false);

                    }

                }
            };
        }

        public void onPause() {
            orientationEventListener.disable();
        }

        public void onResume() {
            orientationEventListener.enable();
        }

        private boolean isLandscape(int orientation) {
            return (orientation >= 90 - THRESHOLD && orientation <= 90 + THRESHOLD)
                    || (orientation >= 270 - THRESHOLD && orientation <= 270 + THRESHOLD);
        }

        private boolean isPortrait(int orientation) {
            return (orientation >= 360 - THRESHOLD && orientation <= 360)
                    || (orientation >= 0 && orientation <= THRESHOLD);
        }

    }

    /**
     * Pauses without releasing; a later onResume starts playback again.
     */
    public void pauseVideo() {
       if(exoPlayer != null){
           exoPlayer.setPlayWhenReady(false);
       }

    }

    /**
     * Subclasses can override the layout, but it must still contain progressBar and exoPlayerView.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_watch_video_using_exoplayer;
    }


}
