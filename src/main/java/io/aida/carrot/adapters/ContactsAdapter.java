/*
 * Feeds a sticky-header grid with contacts grouped under header strings. The constructor walks the
 * headers in order and appends each contact whose first name begins with that header. Rows
 * therefore run header by header, and countsPerHeader holds how many rows follow each header. Row
 * cells show first and last name; header cells show the header text.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import io.aida.carrot.faq.Attendee2;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts under one sticky header per first letter of the first name. The rows are regrouped in
 * the order of the given headers, since the contacts may come sorted differently.
 */
public class ContactsAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<String> headers;
    private final List<Attendee2> contacts;
    private final List<Integer> countsPerHeader;

    public ContactsAdapter(Context context, List<Attendee2> contacts, List<String> headers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headers = headers;
        this.contacts = new ArrayList<>();
        this.countsPerHeader = new ArrayList<>();
        for (String header : headers) {
            int count = 0;
            for (Attendee2 contact : contacts) {
                // The match is case-sensitive on one character: header "A" takes "Anna" but not
                // "anna". Contacts matching no header are left out, and an empty first name makes
                // substring throw.
                if (contact.getFirstName().substring(0, 1).equals(header)) {
                    this.contacts.add(contact);
                    count++;
                }
            }
            // Zero counts are kept too, so index i here lines up with headers.get(i). For example,
            // headers A, B and contacts Bob, Ann, Ben give rows Ann, Bob, Ben and counts 1, 2.
            countsPerHeader.add(count);
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Attendee2 getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_list_layout, parent, false);
        }
        Attendee2 contact = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        nameView.setTypeface(FontLoader.robotoLight(context));
        nameView.setText(contact.getFirstName() + " " + contact.getLastName());
        return convertView;
    }

    @Override
    public int getNumHeaders() {
        return headers.size();
    }

    @Override
    public int getCountForHeader(int header) {
        // The grid passes a header index, which maps straight onto the counts built in header
        // order.
        return countsPerHeader.get(header);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StickyHeaderViewHolder viewHolder;
        // Header cells keep their TextView in a tag holder, so recycled headers skip the lookup.
        if (convertView == null) {
            viewHolder = new StickyHeaderViewHolder();
            convertView = inflater.inflate(R.layout.sticky_header_item, parent, false);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.sticky_header_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StickyHeaderViewHolder) convertView.getTag();
        }
        viewHolder.headerView.setTypeface(FontLoader.robotoLight(context));
        viewHolder.headerView.setText(headers.get(position));
        return convertView;
    }
}
