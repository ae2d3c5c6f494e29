/*
 * Drives the schedule and mark-complete buttons of a video detail screen through one shared
 * handler, and sends watched events to the server. The three-argument getInstance creates the
 * handler on first use and binds a video id and two button containers. It also shows or hides
 * those buttons from feature flags, and sets the mark-complete state from the server's watched
 * events or from local watch history. Taps lead to sign-in prompts, the calendar schedule screen
 * or the completion dialog, and those dialog callbacks and checkAndPutMarkAsComplete send a
 * watched event. A successful send replaces the shared month events in LVATabUtilities, refetches
 * them from the first of the month and refreshes the calendar shortly after. The button's
 * clickable flag doubles as the completed state that later calls read.
 */
package com.brideno.scheduleAndTrack;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;
import com.brideno.core.api.request.GettingWatchedAndScheduledEventsRequest;
import com.brideno.core.api.request.GettingWatchedEventVideoRequest;
import com.brideno.core.api.request.MarkVideoAsCompleteRequest;
import com.brideno.core.details_video.CustomizedAppProperty;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.helper.TextResourceProvider;
import com.brideno.notifications.ScheduleNotification;
import com.brideno.react.CalendarPicker;
import com.brideno.react.CalendarScheduleFragment;
import com.brideno.refactor.customView.MarkCompleteToast;
import com.brideno.refactor.customView.MarkCompletedDialog;
import com.brideno.refactor.navigator.FullScreenNavigator;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import static com.brideno.core.LVATabUtilities.currentMonthEvents;
import static com.brideno.core.LVATabUtilities.getAppProperty;
import static com.brideno.core.LVATabUtilities.getDataSource;
import static com.brideno.core.LVATabUtilities.getLocalizedString;
import static com.brideno.core.LVATabUtilities.isConnected;
import static com.brideno.core.LVATabUtilities.mainActivity;
import static com.brideno.core.LVATabUtilities.showPurchaseOption;
import static com.brideno.core.LVATabUtilities.vidAppVideos;

/**
 * Implements the dialog callback so MarkCompletedDialog can hand completion choices back here; one
 * static instance serves whichever screen called getInstance last.
 */
public class ScheduleAndTrackHandler implements MarkCompletedDialog.Callback {

    /**
     * Static, so it outlives any single screen; the static helpers below read it directly as well
     * as the instance methods.
     */
    private static ScheduleAndTrackHandler instance = null;
    /**
     * Bound video id, read at tap time by both button listeners and by the dialog callbacks, so
     * rebinding changes what an already-set listener acts on.
     */
    private String videoId;
    /**
     * Held weakly so the long-lived static handler does not keep a closed screen's views alive;
     * get() may return null once the view is collected.
     */
    private WeakReference<ViewGroup> markCompleteButton;
    private WeakReference<ViewGroup> scheduleButton;
    private ScheduleAndTrackHandler(){};

    /**
     * Returns null until the three-argument overload has run once.
     */
    public static ScheduleAndTrackHandler getInstance() {
        return instance;
    }

    /**
     * Each call rebinds the shared handler to the given video and buttons; a null button leaves
     * the earlier binding for that button in place.
     */
    public static ScheduleAndTrackHandler getInstance(String videoId, ViewGroup scheduleButton, ViewGroup markCompleteButton) {
        if (instance == null) instance = new ScheduleAndTrackHandler();
        // When the feature is off both buttons are hidden and the setters are skipped, so the
        // previously bound id and buttons stay as they were.
        if (GetPropertiesApp.supportsSchedulingAndTracking()) {
            instance.setVideoId(videoId);
            instance.setScheduleButton(scheduleButton);
            instance.setMarkCompleteButton(markCompleteButton);
            if (scheduleButton != null) {
                boolean visibleAddSchedule = ConditionUsingFeature.isShowScheduleIconInSideDetailVideoScreen();
                if (visibleAddSchedule) {
                    addScheduleButton(scheduleButton);
                } else {
                    scheduleButton.setVisibility(View.GONE);
                }
            }
            if (markCompleteButton != null) {
                markCompleteButton.setVisibility(View.VISIBLE);
                // Runs after setMarkCompleteButton because View.setOnClickListener makes a view
                // clickable again; checking afterwards lets an already completed video leave the
                // button unclickable.
                checkToMarkCompleted(videoId);
            }
        } else {
            if (scheduleButton != null) scheduleButton.setVisibility(View.GONE);
            if (markCompleteButton != null) markCompleteButton.setVisibility(View.GONE);
        }
        return instance;
    }

    /**
     * Sets the bound button to match the video's completion: once-only videos ask the server,
     * others use local watch history for today. Unknown ids return without touching the button.
     */
    private static void checkToMarkCompleted(String videoId) {

        final Video video = vidAppVideos.get(videoId);
        if (video == null) return;

        if (video.isVideosCanOnlyBeCompletedOnce()) {
            // Reset to uncompleted while the request is in flight; on failure, a non-200 code or
            // an empty body it stays that way.
            instance.unCheckMarkAsCompleteButton();
            GettingWatchedEventVideoRequest videoRequest = new GettingWatchedEventVideoRequest(videoId, video.getSourceId()
            );
            videoRequest.execute(new Callback<EventsResponse>() {
                @Override
                public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                    if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                            // Uses the video captured when the request started, not a fresh
                            // lookup.
                            if (video.isWatchedAnytime(response.body().events)) {
                                instance.checkMarkAsCompleteButton();
                            } else {
                                instance.unCheckMarkAsCompleteButton();
                            }
                    }
                }

                @Override
                public void onFailure(Call<EventsResponse> call, Throwable t) {

                }
            });
        } else {
            if (video.isWatchedToday()) {
                instance.checkMarkAsCompleteButton();
            } else {
                instance.unCheckMarkAsCompleteButton();
            }
        }

    }

    /**
     * Shows the schedule container and applies the app's configured icon and label; missing child
     * views are skipped.
     */
    private static void addScheduleButton(ViewGroup scheduleButton) {
        scheduleButton.setVisibility(View.VISIBLE);
        ImageView addSchedule = scheduleButton.findViewById(R.id.ivAddToSchedule);
        if (addSchedule != null) {
            CustomizedAppProperty.setIconAddSchedule(addSchedule);
        }
        TextView addScheduleText = scheduleButton.findViewById(R.id.txSchedule);
        if (addScheduleText != null) {
            CustomizedAppProperty.setLabelAddSchedule(addScheduleText);
        }
    }

    private void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * A null container leaves any earlier reference and listener in place.
     */
    private void setScheduleButton(ViewGroup scheduleButtonNew) {
        if (scheduleButtonNew == null) return;
        this.scheduleButton = new WeakReference<>(scheduleButtonNew);
        scheduleButton.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signed-out users get the premium confirmation when the detail screen is locked,
                // otherwise the purchase option for the bound video.
                if (!Utilities.userIsSignedIn()) {

                    if (Video.isLockVideoDetailScreenProperty()) {
                        ShowDialogMessage.showConfirmPremium();
                    } else {
                        showPurchaseOption(vidAppVideos.get(videoId));
                    }

                } else {
                    // Opens the schedule calendar for the bound id as read at tap time.
                    CalendarScheduleFragment fragment = new CalendarScheduleFragment();
                    fragment.setItemId(videoId);
                    FullScreenNavigator.openSingleFragment(fragment, "CalendarScheduleFragment");
                }

            }
        });

    }

    /**
     * Builds JSON content-type and accept headers plus the integration API key.
     */
    private static HashMap<String, String> getHeader() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("accept", "application/json");
        headers.put("x-api-key", IntegrationVidApp.apiKey);
        return headers;

    }

    private void setMarkCompleteButton(ViewGroup markCompleteButtonNew) {
        if (markCompleteButtonNew == null) return;
        this.markCompleteButton = new WeakReference<>(markCompleteButtonNew);
        markCompleteButton.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before sign-in, so an offline user sees the
                // no-connection dialog even when signed out.
                if (isConnected()) {
                    if (!Utilities.userIsSignedIn()) {

                        if (Video.isLockVideoDetailScreenProperty()) {
                            ShowDialogMessage.showConfirmPremium();
                        } else {
                            showPurchaseOption(vidAppVideos.get(videoId));
                        }

                    } else {
                        // This handler is passed as the dialog's callback; its two overrides are
                        // onClickOnCompleteNow and onClickOnCompletePreviously below.
                        MarkCompletedDialog dialog = new MarkCompletedDialog(mainActivity, ScheduleAndTrackHandler.this);
                        dialog.show();
                    }
                } else {
                    ShowDialogMessage.showDialog(getLocalizedString(mainActivity.getString(R.string.no_internet_connection)), getLocalizedString(mainActivity.getString(R.string.check_connection_and_try_again)), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Auto-completion entry point that takes any video id. If it is the bound video, the button's
     * clickable flag serves as the "not yet completed" guard. For other videos, once-only videos
     * are first checked against the server's watched events. The request is sent for the given
     * video.
     */
    public void checkAndPutMarkAsComplete(final String videoId) {
        // Ids not in the video map do nothing.
        final Video video = vidAppVideos.get(videoId);
        if (video == null) return;

        if (video.isVideosCanOnlyBeCompletedOnce()) {
            if (videoId.equals(this.videoId)) {
                // Example: the first call finds the button clickable, checks it (making it
                // unclickable), toasts and sends; a second call for the same video finds it
                // unclickable and sends nothing.
                if (markCompleteButton != null && markCompleteButton.get() != null && markCompleteButton.get().isClickable()) {
                    checkMarkAsCompleteButton();
                    MarkCompleteToast.showCompleteNow(LVATabUtilities.context
                            , TextResourceProvider.getCustomWatchedVideoAlertText());
                    markVideoAsCompleteRequest(videoId, getTodayString());
                }
            } else {
                // A video that is not bound has no button to guard, so the server's watched events
                // decide, and no toast or button change happens.
                GettingWatchedEventVideoRequest videoRequest = new GettingWatchedEventVideoRequest(videoId, video.getSourceId());
                videoRequest.execute(new Callback<EventsResponse>() {
                    @Override
                    public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                        // Looks the video up again when the response arrives, so a video removed
                        // from the map meanwhile is skipped.
                        final Video video = vidAppVideos.get(videoId);
                        if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                            if (video != null && !video.isWatchedAnytime(response.body().events)) {
                                markVideoAsCompleteRequest(videoId, getTodayString());
                            }
                        }
                    }

                    // A failed lookup sends nothing.
                    @Override
                    public void onFailure(Call<EventsResponse> call, Throwable t) {
                    }
                });
            }
        } else {
            // Nothing is sent while no mark-complete button is bound.
            if (!video.isWatchedToday() && markCompleteButton != null && markCompleteButton.get() != null && markCompleteButton.get().isClickable()) {
                // The guard reads the bound button's clickable flag whatever videoId is given, and
                // the button is checked before the server answers.
                checkMarkAsCompleteButton();
                MarkCompleteToast.showCompleteNow(LVATabUtilities.context
                        , TextResourceProvider.getCustomWatchedVideoAlertText());
                markVideoAsCompleteRequest(videoId, getTodayString());
            }
        }

    }

    /**
     * Builds the watched-event body; the data source falls back to the app-wide value and sourceId
     * to null when the id is not in the video map.
     */
    public static MarkVideoAsCompleteBody getMarkVideoAsCompleteBody(String itemId, String date) {

        MarkVideoAsCompleteBody body = new MarkVideoAsCompleteBody();
        body.itemId = itemId;
        body.itemType = "video";
        Video video = vidAppVideos.get(itemId);

        if (video != null) {
            body.dataSource = video.getDataSource();
        } else {
            body.dataSource = getDataSource();
        }
        body.sourceId = video != null ? video.getSourceId() : null;
        body.eventType = "watched";
        body.eventDate = date;
        // Time-zone data is only added when the app has a custom events URL.
        String customEventsURL = getAppProperty("CustomEventsURL");
        if (!TextUtils.isEmpty(customEventsURL)) {
            body.customEventsURL = customEventsURL;
            // The GMT calendar only supplies the current instant; the formatter keeps the device's
            // default zone, so the offset written is the device's own.
            SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("ZZZZ", Locale.getDefault());
            TimeZone gmtZone = TimeZone.getTimeZone("GMT");
            Calendar calendar = Calendar.getInstance(gmtZone, Locale.getDefault());
            body.userTimeZone = simpleDateFormat.format(calendar.getTime());
        }

        return body;
    }

    /**
     * Clickability is turned off only when the icon view exists, and that flag is what
     * checkAndPutMarkAsComplete tests as the completed state.
     */
    public void checkMarkAsCompleteButton() {

        if (markCompleteButton.get() != null) {
            ImageView removeComplete = markCompleteButton.get().findViewById(R.id.ivMarkAsComplete);
            if (removeComplete != null) {
                CustomizedAppProperty.setIconRemoveComplete(removeComplete);
                markCompleteButton.get().setClickable(false);
            }

            TextView removeCompleteText = markCompleteButton.get().findViewById(R.id.tx_complete);
            if (removeCompleteText != null) {
                CustomizedAppProperty.setLabelRemoveComplete(removeCompleteText);
            }

        }
    }

    /**
     * Restores the icon and label, and the clickability that checkMarkAsCompleteButton removed.
     */
    public void unCheckMarkAsCompleteButton() {
        if (markCompleteButton.get() != null) {
            ImageView addComplete = markCompleteButton.get().findViewById(R.id.ivMarkAsComplete);
            if (addComplete != null) {
                CustomizedAppProperty.setIconAddComplete(addComplete);
                // As in checkMarkAsCompleteButton, clickability only changes when the icon view is
                // found.
                markCompleteButton.get().setClickable(true);
            }
            TextView addCompleteText = markCompleteButton.get().findViewById(R.id.tx_complete);
            if (addCompleteText != null) {
                CustomizedAppProperty.setLabelAddComplete(addCompleteText);
            }
        }
    }


    /**
     * Fetches this month's watched and scheduled events into the shared currentMonthEvents; with
     * no external customer ID nothing is requested.
     */
    public static void getWatchedAndScheduledEvents() {

        String externalUserId = Utilities.getExternalCustomerID();
        if (TextUtils.isEmpty(externalUserId)) return;

        // Events are requested from the first day of the current month
        Date now = new Date();
        // Only the day changes; year, month and time stay, and only the date part is sent below.
        now.setDate(1);

        // Volley listener types serve as plain handlers here; the Retrofit callback below routes
        // into them.
        final com.android.volley.Response.Listener handleGetScheduledEventsResponse =
                new com.android.volley.Response.Listener<EventsResponse>() {
                    @Override
                    public void onResponse(EventsResponse response) {
                        Log.e("VIDAPP", "Received watched and scheduled event listener.");
                        String responseInJson = new Gson().toJson(response.events);
                        Log.e("VIDAPP", responseInJson);

                        // Replaces the shared list wholesale, then reminders are rebuilt from it.
                        currentMonthEvents = response.events;
                        Log.e("VIDAPP", "Events length - " + currentMonthEvents.size());

                        // Handle scheduled notification
                        ScheduleNotification.handlRemindScheduleVideo(mainActivity);

                    }
                };


        final com.android.volley.Response.ErrorListener handleGetScheduledEventsError =
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VIDAPP", "Error in retrieving watched and scheduled events - "
                                + error.toString());
                        error.printStackTrace();
                    }
                };

        GettingWatchedAndScheduledEventsRequest request = new GettingWatchedAndScheduledEventsRequest(
                DateFormat.format("yyyy-MM-dd", now).toString());

        request.execute(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                // Non-200 codes and empty bodies both go to the error handler, wrapped in a
                // VolleyError carrying the body text.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    handleGetScheduledEventsResponse.onResponse(response.body());
                } else {
                    handleGetScheduledEventsError.onErrorResponse(new VolleyError(
                            "the API fails with body: " + String.valueOf(response.body()))
                    );
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                // The throwable's message and cause are wrapped, not the throwable itself.
                handleGetScheduledEventsError.onErrorResponse(new VolleyError(t.getMessage(), t.getCause()));
            }
        });
    }

    /**
     * A date-specific result is used first, then a full month refresh follows.
     */
    private void markVideoAsCompleteRequest(final String videoId, String date) {
        // Create the request
        MarkVideoAsCompleteRequest request = new MarkVideoAsCompleteRequest(
                getMarkVideoAsCompleteBody(videoId, date)
        );

        // Handle the response and error
        request.execute(new Callback<MarkVideoAsCompleteResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<MarkVideoAsCompleteResponse> call,
                                   Response<MarkVideoAsCompleteResponse> response) {
                // On success the response's events stand in for currentMonthEvents until the month
                // refetch replaces them.
                if (response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    Log.e("BRIDENO", "Successfully marked as complete - "
                            + response.toString());
                    currentMonthEvents = response.body().events;
                    getWatchedAndScheduledEvents();

                    // The calendar refresh runs 700 ms later on a Handler tied to the calling
                    // thread's looper, whether or not the refetch has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.updateEventForCalendar();
                        }
                    }, 700);

                } else {
                    Log.e("BRIDENO", "Failed - "
                            + response.errorBody());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<MarkVideoAsCompleteResponse> call,
                                  Throwable t) {
                Log.e("BRIDENO", "Failed to mark as complete - " + t.getMessage());
                // Reverts the bound video's button after a network failure, so it can be tapped
                // again.
                if (videoId.equals(instance.videoId)) {
                    instance.unCheckMarkAsCompleteButton();
                }
            }
        });
    }

    @Override
    public void onClickOnCompleteNow() {
        // Marks the bound video complete at the current time; the button is checked and the toast
        // shown before the server answers, and only a network failure reverts it.
        checkMarkAsCompleteButton();
        MarkCompleteToast.showCompleteNow(LVATabUtilities.context
                , TextResourceProvider.getCustomWatchedVideoAlertText());
        markVideoAsCompleteRequest(this.videoId, getTodayString());
    }

    /**
     * Uses "HH", a 24-hour clock. For example, 15:30:00 is written as 15:30:00.
     */
    private String getTodayString() {
        return DateFormat.format("yyyy-MM-dd HH:mm:ss",
                new Date()).toString();
    }

    @Override
    public void onClickOnCompletePreviously() {
        // Opens a date picker for the bound video instead of sending anything.
        FullScreenNavigator.open(CalendarPicker.newInstance(videoId));
    }

    /**
     * Handles completion for a chosen date string in yyyy-MM-dd HH:mm:ss form. With the app-wide
     * once-only setting on, the button state is refetched from the server; otherwise the button is
     * checked only if the date falls on today.
     */
    public void onCompletePreviously(String videoId, String dateString) {
        if (GetPropertiesApp.isVideosCanOnlyBeCompletedOnce()) {
            checkToMarkCompleted(videoId);
        } else {
            try {
                // Parses with the same 24-hour pattern used by getTodayString, so values
                // round-trip. Only the calendar day is compared, so the hour does not matter.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = format.parse(dateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Calendar today = Calendar.getInstance();
                // Example: if today is the 5th, a chosen date on the 5th of this month and year
                // checks the button; the 5th of last month does not.
                if (today.get(Calendar.DAY_OF_MONTH) == (calendar.get(Calendar.DAY_OF_MONTH))
                        && today.get(Calendar.MONTH) == (calendar.get(Calendar.MONTH))
                        && today.get(Calendar.YEAR) == (calendar.get(Calendar.YEAR))) {
                    checkMarkAsCompleteButton();
                }
            } catch (ParseException ex) {
                // A date that fails to parse leaves the button untouched, yet the toast and
                // request below still run with the raw string.
                ex.printStackTrace();
            }
        }

        // The toast only appears for an id found in the video map.
        if (videoId != null && vidAppVideos.get(videoId) != null) {
            MarkCompleteToast.showComplete(LVATabUtilities.context
                    , TextResourceProvider.getCustomWatchedVideoAlertText());
        }
        // The request uses the bound id and passes the caller's date string on unchanged.
        markVideoAsCompleteRequest(this.videoId, dateString);
    }
}
