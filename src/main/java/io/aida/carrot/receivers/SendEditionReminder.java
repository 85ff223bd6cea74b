/*
 * Broadcast receiver that takes an edition id from the intent's data string and looks that edition
 * up in the currently stored event. If the edition is found, it is saved as the current edition,
 * and a notification opening InfoActivity is posted showing the edition's title and date. If the
 * event has no edition with that id, nothing is stored or shown.
 */
package io.aida.carrot.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import io.aida.carrot.activities.InfoActivity;
import io.aida.carrot.faq.Edition2;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.tanishq.R;

import java.util.Date;

// Shows a reminder notification for the edition whose id is the intent's data
public class SendEditionReminder extends BroadcastReceiver {
    public SendEditionReminder() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string must be a plain decimal integer, for example "42", or parseInt throws
        // NumberFormatException.
        int editionId = Integer.parseInt(intent.getDataString());
        Edition2 edition = findEdition(context, editionId);
        if (edition != null) {
            // The edition preference is written before the notification is built, so it changes
            // even if posting the notification fails.
            PrefsHelper.setEdition(editionId, context);
            // Builds the intent for the notification
            PendingIntent pIntent = PendingIntent.getActivity(context, 22222, new Intent(context, InfoActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            // Creates the system notification manager
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Formats the notification details
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(edition.getTitle())
                    .setContentText("Date: " + edition.getDate())
                    .setSmallIcon(R.drawable.custom_appicon)
                    .setContentIntent(pIntent)
                    .build();

            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Send the notification
            notificationManager.notify((int) new Date().getTime(), notification);
        }
    }

    public Edition2 findEdition(Context context, int editionId) {
        // Only editions of the event stored in preferences are searched, so an edition id from
        // another event finds nothing.
        int eventId = PrefsHelper.getEvent(context);
        EventFetcher eventFetcher = new EventFetcher(context);
        for (Edition2 edition : eventFetcher.loadEvent(eventId).getEditions()) {
            // The first edition with a matching id wins, and null tells onReceive to do nothing.
            if (edition.getId() == editionId) return edition;
        }
        return null;
    }
}
