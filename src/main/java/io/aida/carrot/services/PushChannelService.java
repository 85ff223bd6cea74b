/*
 * Replaces the push channels of this Parse installation with channels built from the stored event,
 * the stored edition and the signed-in attendee.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import com.parse.ParseInstallation;

import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class PushChannelService {

    private final AttendeeService attendeeService;
    private Context context;

    public PushChannelService(Context context) {
        this.context = context;
        this.attendeeService = new AttendeeService(context);
    }

    public void subscribeToChannels() {
        String profileId = PrefsHelper.getIdentity(context);

        int eventId = PrefsHelper.getEvent(context);
        int editionId = PrefsHelper.getEdition(context);
        List<String> channels = new ArrayList<String>();
        // An id of 0 from preferences is replaced with 2091. Example: event 7 and edition 0 give
        // Event7 and Edition2091.
        channels.add("Event"+String.valueOf(eventId == 0 ? 2091 : eventId));
        channels.add("Edition"+String.valueOf(editionId == 0 ? 2091 : editionId));

        if (profileId != null) {
            channels.add("Attendee"+profileId);
            String group = attendeeService.getAttendee(profileId).getFirstTag();
            // An attendee whose first tag is empty gets the plain AttendeeGroup channel.
            channels.add(group.isEmpty() ? "AttendeeGroup" : "AttendeeGroup" + group);
        }
        Log.d("PS","Subscribing to channels"+channels);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // This list overwrites any channels saved before, and saveInBackground returns before the
        // save finishes.
        installation.put("channels", channels);
        installation.saveInBackground();

    }
}
