/*
 * Adapts an ExhibitorList for a sticky-header list. Each row shows the name, hall and stall, and
 * rows are grouped under headers showing the exhibitor's initial. The adapter keeps the list
 * handed to ArrayAdapter as exhibitors and a copy taken at construction as items. It passes itself
 * to a SourceListFilter, which getFilter returns.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import io.aida.carrot.faq.Exhibitor;
import io.aida.carrot.faq.ExhibitorList;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;

import java.util.logging.Logger;

public class ExhibitorAdapter extends ArrayAdapter<Exhibitor> implements Filterable, StickyListHeadersAdapter {

    static Logger log = Logger.getLogger(ExhibitorAdapter.class.getSimpleName());

    /**
     * The same list object ArrayAdapter displays; getItem, getHeaderId and getItemId read from it.
     */
    ExhibitorList exhibitors;
    /**
     * A snapshot copied in the constructor; getItemId looks exhibitors up in it.
     */
    ExhibitorList items;

    private final Context context;
    private final LayoutInflater inflater;
    private int layoutResId;
    private int event;
    private int edition;

    private SourceListFilter filter;

    public ExhibitorAdapter(final Context context, final int layoutResId, final ExhibitorList items) {
        super(context, layoutResId, items);

        this.context = context;
        this.layoutResId = layoutResId;

        this.exhibitors = items;
        this.items = items.copy();

        this.inflater = LayoutInflater.from(context);

        this.event = PrefsHelper.getEvent(context);
        this.edition = PrefsHelper.getEdition(context);

        this.filter = new SourceListFilter(this);
    }

    /**
     * Reuses convertView through its ThreeTextHolder tag, so view lookups happen only when a row
     * is first inflated. Text and fonts are set on every call, because a reused row still shows an
     * earlier exhibitor.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ThreeTextHolder holder = null;

        final Exhibitor data = getItem(position);
        View v = convertView;

        if (v == null) {
            holder = new ThreeTextHolder();
            // Inflated with a null parent, so the root layout attributes from the row XML are not
            // applied against the list.
            v = inflater.inflate(layoutResId, null, false);
            holder.titleView = (TextView) v.findViewById(R.id.exhibitor_name);
            holder.subtitleView = (TextView) v.findViewById(R.id.exhibitor_hall);
            holder.detailView = (TextView) v.findViewById(R.id.exhibitor_stall);

            v.setTag(holder);
        } else {
            holder = (ThreeTextHolder) v.getTag();
        }

        holder.titleView.setText(data.getName());
        holder.titleView.setTypeface(FontLoader.robotoRegular(context));

        holder.subtitleView.setText("Hall: " + data.getFloor());
        holder.subtitleView.setTypeface(FontLoader.robotoLight(context));

        holder.detailView.setText("Stall: " + data.getStall());
        holder.detailView.setTypeface(FontLoader.robotoLight(context));

        return v;
    }

    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        TitleHolder holder;

        final Exhibitor data = getItem(position);

        if (v == null) {
            holder = new TitleHolder();
            v = inflater.inflate(R.layout.sticky_header_item, parent, false);

            holder.title = (TextView) v.findViewById(R.id.sticky_header_category);
            v.setTag(holder);
        } else {
            holder = (TitleHolder) v.getTag();
        }

        // Concatenating with "" turns the initial into a String whatever its type.
        final String text = "" + data.getInitial();

        holder.title.setTypeface(FontLoader.robotoRegular(context));
        holder.title.setText(text);
        holder.title.setTextColor(Color.BLACK);

        v.setBackgroundColor(context.getResources().getColor(R.color.custom_background));

        return v;
    }

    /**
     * The sticky list shows one header over adjacent rows that share a header id. Rows with the
     * same initial form a single group only when they sit next to each other.
     */
    @Override
    public long getHeaderId(final int position) {
        return exhibitors.getInitialIndex(position);
    }

    /**
     * The id is the exhibitor's index in the copy taken at construction, not its current position.
     * So it stays fixed for an exhibitor while exhibitors changes, and indexOf gives -1 for an
     * exhibitor not in the copy.
     */
    @Override
    public long getItemId(int position) {

        Exhibitor exhibitor = exhibitors.get(position);
        return items.indexOf(exhibitor);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
