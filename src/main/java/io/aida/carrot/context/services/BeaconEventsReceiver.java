/*
 * Turns each broadcast carrying one of the four beacon actions listed by filter into a job on the
 * given worker handler. In that job the beacon extra, the stored identity, token, event and
 * edition, and a new AttendeeLocationService come together, and the action picks which of the
 * service's four add calls receives them. Registration must use filter(), since record ignores any
 * other action.
 */
package io.aida.carrot.context.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import io.aida.carrot.context.beacon.Beacon;
import io.aida.carrot.services.AttendeeLocationService;
import io.aida.carrot.util.PrefsHelper;

/**
 * Counts the beacon events of BeaconEventsPublisher against the signed-in attendee's locations. The
 * broadcasts arrive on the main thread; the counting and its upload run on BeaconService's thread.
 */
class BeaconEventsReceiver extends BroadcastReceiver {
    private final Handler worker;

    BeaconEventsReceiver(Handler worker) {
        this.worker = worker;
    }

    /**
     * The action strings here and in record must match exactly: an action added only here is
     * received but dropped, and one added only in record is never delivered.
     */
    static IntentFilter filter() {
        IntentFilter filter = new IntentFilter("io.aida.carrot.context.beacon.entered");
        filter.addAction("io.aida.carrot.context.beacon.stable");
        filter.addAction("io.aida.carrot.context.beacon.unstable");
        filter.addAction("io.aida.carrot.context.beacon.exited");
        return filter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive returns at once, and record reads the captured intent and context later on the
        // handler's thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                record(context, intent);
            }
        });
    }

    private void record(Context context, Intent intent) {
        Beacon beacon = intent.getParcelableExtra("beacon");
        // Preferences are read when the job runs, not when the broadcast arrived, so values
        // changed in between are the ones used.
        String identity = PrefsHelper.getIdentity(context);
        String token = PrefsHelper.getToken(context);
        int eventId = PrefsHelper.getEvent(context);
        int editionId = PrefsHelper.getEdition(context);
        AttendeeLocationService service = new AttendeeLocationService(context);
        String action = intent.getAction();
        if (action.equals("io.aida.carrot.context.beacon.entered")) {
            service.addEntry(identity, token, eventId, editionId, beacon);
        } else if (action.equals("io.aida.carrot.context.beacon.stable")) {
            service.addStable(identity, token, eventId, editionId, beacon);
        } else if (action.equals("io.aida.carrot.context.beacon.unstable")) {
            service.addUnstable(identity, token, eventId, editionId, beacon);
        } else if (action.equals("io.aida.carrot.context.beacon.exited")) {
            service.addExit(identity, token, eventId, editionId, beacon);
        }
    }
}
