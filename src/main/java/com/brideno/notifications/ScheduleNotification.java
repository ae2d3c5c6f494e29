/*
 * Turns the "scheduled" events in LVATabUtilities.currentMonthEvents into local notifications at
 * each event's time. handlRemindScheduleVideo first cancels the alarms whose keys it stored in
 * private SharedPreferences on its last run. It then arms one RTC_WAKEUP alarm per future event
 * and stores the new set of keys, so a second call after the events change replaces the earlier
 * reminders instead of adding to them. Each alarm fires a broadcast to ReminderReceiver, which
 * builds the notification from the title carried in the intent.
 */
package com.brideno.notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.api.modules.response.EventItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Local reminders for the customer's scheduled videos, kept in step with currentMonthEvents.
 */
public class ScheduleNotification {

    /**
     * Private preferences file that holds, under KEY_REMINDERS, the reminder keys armed by the
     * last run; these are the only record of which alarms to cancel.
     */
    private static final String PREFERENCES = "ScheduleNotification";
    private static final String KEY_REMINDERS = "Reminders";
    private static final String EXTRA_TITLE = "com.brideno.EXTRA_TITLE";
    /**
     * Shared by every reminder; on Android O and later the receiver creates it before posting.
     */
    private static final String CHANNEL_ID = "scheduled_videos";

    /**
     * Cancels the reminders set before and sets one for each "scheduled" event of
     * currentMonthEvents that is still in the future.
     */
    public static void handlRemindScheduleVideo(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        android.content.SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Each stored key is rebuilt into the same PendingIntent so it can be cancelled. Intent
        // matching compares the data Uri and ignores extras, so an empty title still finds the
        // alarm.
        for (String reminder : preferences.getStringSet(KEY_REMINDERS, new HashSet<String>())) {
            alarmManager.cancel(getReminderIntent(context, reminder, ""));
        }

        // Only reminders armed in this run go into the new set, so events that passed or vanished
        // drop out of storage.
        Set<String> reminders = new HashSet<>();
        // The pattern must match eventDate exactly and is read in the device's default time zone.
        // A string in any other form throws ParseException, and that event is skipped without
        // stopping the loop.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        for (EventItem event : LVATabUtilities.currentMonthEvents) {
            if (!"scheduled".equals(event.eventType) || event.eventDate == null) continue;
            try {
                Date date = format.parse(event.eventDate);
                // Events at or before the current instant get no alarm and are not stored.
                if (date.getTime() <= now) continue;
                // The key combines item and time, so one video scheduled at two times gets two
                // alarms. The same item at the same time collapses into one alarm, because the set
                // and the Uri are equal.
                String reminder = event.itemId + "/" + event.eventDate;
                Video video = LVATabUtilities.vidAppVideos.get(event.itemId);
                // A video missing from vidAppVideos still gets a reminder, with an empty title.
                String title = video != null ? video.getTitle() : "";
                // RTC_WAKEUP wakes the device at wall-clock time. On newer Android, set() lets the
                // system batch delivery, so the alarm can fire somewhat later.
                alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), getReminderIntent(context, reminder, title));
                reminders.add(reminder);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // The new set replaces the old one; apply() writes to disk in the background.
        preferences.edit().putStringSet(KEY_REMINDERS, reminders).apply();
    }

    /**
     * Reminders differ by their data Uri, so each one can be cancelled on its own.
     */
    private static PendingIntent getReminderIntent(Context context, String reminder, String title) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setData(Uri.fromParts("reminder", reminder, null));
        intent.putExtra(EXTRA_TITLE, title);
        // Every reminder uses request code 0; only the distinct data Uri keeps them apart.
        // FLAG_UPDATE_CURRENT refreshes the title extra of a matching intent, and FLAG_IMMUTABLE
        // is required from Android 12.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the reminder when its time comes.
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Notification channels exist only from Android O. The channel is created on every
            // delivery, so it is present even for the first reminder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.scheduled_videos), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(LVATabUtilities.getLocalizedString(context.getString(R.string.scheduled_video_reminder)))
                    .setAutoCancel(true);
            // The notification id is the hash of the data Uri. A second delivery for the same key
            // replaces its notification instead of stacking another.
            NotificationManagerCompat.from(context).notify(intent.getData().toString().hashCode(), builder.build());
        }
    }
}
