package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.aida.carrot.faq.Contact;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpline rows (name, title, phone) under sticky headers of the name's initial. It shows nothing
 * until setHelplines is called; a tap on a row opens that helpline's details.
 */
public class HelplineAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int layoutResId;
    private List<Contact> helplines = new ArrayList<>();

    public HelplineAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is expected sorted by name, so equal initials sit next to each other.
     */
    public void setHelplines(List<Contact> helplines) {
        this.helplines = helplines;
    }

    @Override
    public int getCount() {
        return helplines.size();
    }

    @Override
    public Contact getItem(int position) {
        return helplines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreeTextHolder holder;
        final Contact helpline = getItem(position);
        View v = convertView;

        if (v == null) {
            holder = new ThreeTextHolder();
            v = inflater.inflate(layoutResId, parent, false);
            holder.titleView = (TextView) v.findViewById(R.id.helper_name);
            holder.subtitleView = (TextView) v.findViewById(R.id.helper_title);
            holder.detailView = (TextView) v.findViewById(R.id.helper_mobile_phone);
            holder.titleView.setTypeface(FontLoader.robotoRegular(context));
            holder.subtitleView.setTypeface(FontLoader.robotoLight(context));
            holder.detailView.setTypeface(FontLoader.robotoLight(context));
            v.setTag(holder);
        } else {
            holder = (ThreeTextHolder) v.getTag();
        }

        holder.titleView.setText(helpline.getName());
        holder.subtitleView.setText(helpline.getTitle());
        holder.detailView.setText(helpline.getPhone());
        // A new listener on every bind, so a recycled row opens the helpline it shows now.
        v.setOnClickListener(new HelplineClickListener(context, helpline));

        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TitleHolder holder;

        if (v == null) {
            holder = new TitleHolder();
            v = inflater.inflate(R.layout.sticky_header_item, parent, false);
            holder.title = (TextView) v.findViewById(R.id.sticky_header_category);
            v.setTag(holder);
        } else {
            holder = (TitleHolder) v.getTag();
        }

        holder.title.setTypeface(FontLoader.robotoRegular(context));
        holder.title.setText(String.valueOf(getInitial(position)));
        holder.title.setTextColor(Color.BLACK);

        v.setBackgroundColor(context.getResources().getColor(R.color.custom_background));

        return v;
    }

    /**
     * Rows whose names start with the same letter, in any case, share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return getInitial(position);
    }

    private char getInitial(int position) {
        return Character.toUpperCase(getItem(position).getName().charAt(0));
    }
}
