/*
 * Reacts to one edition's RSVP toggle by saving "yes" or "no" and then scheduling or cancelling
 * that edition's reminder.
 */
package io.aida.carrot.adapters;

import android.widget.CompoundButton;

import io.aida.carrot.faq.Edition2;
import io.aida.carrot.receivers.SendEditionReminder;

import java.util.Date;

class EditionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EditionsAdapter adapter;
    final Edition2 edition;

    EditionCheckedListener(EditionsAdapter editionsAdapter, Edition2 edition) {
        this.adapter = editionsAdapter;
        this.edition = edition;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saved before the reminder is handled, so the RSVP is stored even when the date can't be
        // parsed.
        this.adapter.editionService.saveRsvp(this.edition.getId(), isChecked ? "yes" : "no");
        Date timeToNotify = this.adapter.getReminderTime(this.edition);
        if (isChecked) {
            // A null time, which comes from an unparsable date, means no reminder is scheduled.
            if (timeToNotify != null) {
                this.adapter.notificationService.scheduleNotification(timeToNotify, "AIDA_RSVP_NOTIFICATION", String.valueOf(this.edition.getId()), SendEditionReminder.class);
                return;
            }
            return;
        }
        // Uses the same action string, edition id and receiver class as the scheduling call.
        this.adapter.notificationService.cancelNotification("AIDA_RSVP_NOTIFICATION", String.valueOf(this.edition.getId()), SendEditionReminder.class);
    }
}
