/*
 * Builds the details screen for the video id held in its arguments. It looks the Video up in
 * LVATabUtilities.vidAppVideos, sets the title, and then either embeds the ExoPlayer child
 * fragment or shows a purchase button. The quality button opens a sheet filled from the player,
 * and ScheduleAndTrackHandler gets the schedule and mark-complete buttons. ItemDetailsViewHandler
 * builds the description and receives the lifecycle, state and back-press calls. The player
 * reports through ICallbackPlayer whether the quality button is shown.
 */
package com.brideno.core.details_video;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.handler.itemDetailView.ItemDetailsViewHandler;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.exoPlayer.ICallbackPlayer;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.exoPlayer.data.TrackInfo;
import com.brideno.refactor.exoPlayer.view.OptionQualityBottomSheet;
import com.brideno.refactor.font.FontHandler;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The video details screen: the player (or, for a video not purchased, the offer to buy it), the
 * title, the schedule, mark-complete and quality buttons, and the description.
 */
public class VideoDetailsFragment extends LVAFragment implements ICallbackPlayer {
    /**
     * Key that newInstance writes and onViewCreated reads.
     */
    private static final String ARG_VIDEO_ID = "videoId";

    /**
     * Stays null for a video that is not purchased; showQualitySheet checks for that.
     */
    private LVAWatchVideoUsingExoPlayer player;
    private ItemDetailsViewHandler itemDetailsViewHandler;
    /**
     * Kept so onDestroyView can detach its listener, which calls into the player.
     */
    private OptionQualityBottomSheet qualitySheet;
    /**
     * Null until onViewCreated reaches the quality setup, so onDisplayOptionQuality checks it
     * first.
     */
    private View qualityButton;

    /**
     * The id travels in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static VideoDetailsFragment newInstance(String videoId) {
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_details, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance.
        String videoId = getArguments().getString(ARG_VIDEO_ID);
        final Video video = LVATabUtilities.vidAppVideos.get(videoId);
        // An unknown id leaves the layout without a title or listeners, and the handler stays
        // null, so the lifecycle forwards do nothing.
        if (video == null) return;

        TextView title = view.findViewById(R.id.video_title);
        title.setText(video.getTitle());
        FontHandler.setupFontForRest(title);
        title.setTextColor(GetPropertiesApp.getTextNormal());

        // Only a video that is not purchased makes the purchase button visible; a purchased one
        // gets the player instead.
        if (video.isPurchased()) {
            setupPlayer(videoId);
        } else {
            Button purchaseButton = view.findViewById(R.id.purchase_button);
            purchaseButton.setText(LVATabUtilities.getLocalizedString(getString(R.string.unlock_video)));
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LVATabUtilities.showPurchaseOption(video);
                }
            });
        }

        // The cast needs quality_button to be a TextView; a Button qualifies.
        qualityButton = view.findViewById(R.id.quality_button);
        ((TextView) qualityButton).setText(LVATabUtilities.getLocalizedString(getString(R.string.quality)));
        qualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualitySheet();
            }
        });

        // The instance that is returned is not kept here.
        ScheduleAndTrackHandler.getInstance(videoId, view.findViewById(R.id.schedule_button),
                view.findViewById(R.id.mark_complete_button));

        // A null description is passed on as an empty string.
        String description = video.getDescription() == null ? "" : video.getDescription();
        itemDetailsViewHandler = ItemDetailsViewHandler.instance(view, description);
        // The design comes from the app property "ItemDetailsDesign", and the tab list is empty.
        itemDetailsViewHandler.setupItemDetail(view, video,
                LVATabUtilities.getAppProperty("ItemDetailsDesign"), new ArrayList<>());
    }

    /**
     * The player starts from the stored resume position, which the player clears when it stops.
     * After a recreation the restored player is kept and only told about this screen again.
     */
    private void setupPlayer(String videoId) {
        // After a recreation, the child fragment manager has already put a restored player back in
        // the container, so looking it up first avoids adding a second one.
        player = (LVAWatchVideoUsingExoPlayer) getChildFragmentManager().findFragmentById(R.id.player_container);
        if (player == null) {
            // Falls back to 0 when no position is stored; the bundle carries it as text, e.g. 95
            // becomes "95".
            int startTime = PreferenceManager.getDefaultSharedPreferences(LVATabUtilities.context)
                    .getInt("currentVideoTime", 0);
            Bundle args = new Bundle();
            args.putString("com.brideno.EXTRA_VIDEO_ID", videoId);
            args.putString("com.brideno.EXTRA_VIDEO_IN_TIME", String.valueOf(startTime));
            player = LVAWatchVideoUsingExoPlayer.newInstance(args);
            getChildFragmentManager().beginTransaction().add(R.id.player_container, player).commit();
        }
        // This runs on both paths, because a restored player is a new object and does not have
        // this screen as its callback.
        player.setCallbackPlayer(this);
    }

    @Override
    public void onDisplayOptionQuality(boolean display) {
        if (qualityButton != null) qualityButton.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * The sheet lists the player's video tracks, tallest first, after its own "Auto" row.
     */
    private void showQualitySheet() {
        // Without a player (video not purchased), tapping quality does nothing.
        if (player == null) return;
        List<TrackInfo> items = player.getResolution();
        if (items == null) return;
        // Each tap creates a new sheet, and the field holds only the most recent one.
        qualitySheet = new OptionQualityBottomSheet();
        qualitySheet.setItems(items);
        qualitySheet.setListener(new OptionQualityBottomSheet.OptionQualityBottomSheetListener() {
            @Override
            public void onSelected(TrackInfo trackInfo) {
                player.switchQuality(trackInfo);
            }
        });
        qualitySheet.show(getChildFragmentManager(), "OptionQualityBottomSheet");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler resumes after the superclass and pauses before it.
        if (itemDetailsViewHandler != null) itemDetailsViewHandler.onResume();
    }

    @Override
    public void onPause() {
        if (itemDetailsViewHandler != null) itemDetailsViewHandler.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The handler writes its state into the same bundle, after the superclass has written its
        // own.
        if (itemDetailsViewHandler != null) itemDetailsViewHandler.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (itemDetailsViewHandler != null) itemDetailsViewHandler.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (qualitySheet != null) qualitySheet.removeListener();
        // Lets the handler release what it holds, e.g. the HTML handler destroys its web view.
        if (itemDetailsViewHandler != null) itemDetailsViewHandler.onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the handler takes the press; a missing handler counts as not
        // taking it.
        return itemDetailsViewHandler != null && itemDetailsViewHandler.goBack();
    }
}
