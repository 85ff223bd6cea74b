/*
 * Lists editions, each with its title, date and an RSVP toggle. The rsvps map, keyed by edition
 * id, sets each toggle's initial state. Toggle changes go to an EditionCheckedListener, which
 * saves the RSVP and uses getReminderTime to schedule or cancel the reminder.
 */
package io.aida.carrot.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import io.aida.carrot.faq.Edition2;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.NotificationService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class EditionsAdapter extends ArrayAdapter<Edition2> {
    final EditionService editionService;
    final NotificationService notificationService;
    /**
     * Maps edition id to RSVP state; a missing or null entry shows as unchecked.
     */
    private final Map<Integer, Boolean> rsvps;

    public EditionsAdapter(Context context, int layoutResourceId, Edition2[] data, Map<Integer, Boolean> rsvps, EditionService editionService) {
        super(context, layoutResourceId, data);
        this.rsvps = rsvps;
        this.editionService = editionService;
        this.notificationService = new NotificationService(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditionViewHolder holder;
        Edition2 edition = getItem(position);
        if (convertView == null) {
            // Inflating through the activity requires the adapter's context to be an Activity, or
            // this cast fails.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.button_with_text_list_item, parent, false);
            holder = new EditionViewHolder(this);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.button);
            holder.firstLine = (TextView) convertView.findViewById(R.id.firstLine);
            holder.secondLine = (TextView) convertView.findViewById(R.id.secondLine);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in the view's tag instead of looking the views
            // up again.
            holder = (EditionViewHolder) convertView.getTag();
        }
        holder.firstLine.setText(edition.getTitle());
        holder.secondLine.setText(edition.getDate());
        holder.toggle.setTypeface(FontLoader.awesomeFont(getContext()));
        // a recycled row must not report this state change to the previous edition's listener
        holder.toggle.setOnCheckedChangeListener(null);
        // Boolean.TRUE.equals treats a missing entry as false instead of failing while unboxing
        // null.
        holder.toggle.setChecked(Boolean.TRUE.equals(this.rsvps.get(edition.getId())));
        holder.toggle.setOnCheckedChangeListener(new EditionCheckedListener(this, edition));
        return convertView;
    }

    // Ten minutes before the start of the edition's date, or null if the date can't be parsed.
    final Date getReminderTime(Edition2 edition) {
        Date reminderTime = null;
        try {
            // Only the day is parsed, which gives midnight in the default time zone, so
            // subtracting ten minutes lands at 23:50 on the day before.
            Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(edition.getDate());
            Calendar c = Calendar.getInstance();
            c.setTime(parsedDate);
            c.add(Calendar.MINUTE, -10);
            c.getTime();
            reminderTime = c.getTime();
        } catch (ParseException e) {
            Log.e("EditionsAdapter", "parsing startdate failed", e);
        }
        return reminderTime;
    }
}
