/*
 * Shows sponsors under sticky category headers and supports filtering by text. It keeps two lists.
 * sponsors is the list being displayed, which SponsorFilter refills. allSponsors is a copy of the
 * starting list, used as the filter's source and for item ids. Each row shows the sponsor's logo
 * file from the sponsor folder, or the name when there is no logo id or the file is missing.
 * Headers show the category with its first letter upper-cased.
 */
package io.aida.carrot.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.faq.Sponsor;
import io.aida.carrot.faq.SponsorList;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.util.logging.Logger;

public class SponsorsAdapter extends ArrayAdapter<Sponsor> implements Filterable, StickyListHeadersAdapter {

   static Logger logger = Logger.getLogger(SponsorsAdapter.class.getSimpleName());

   private Context context;
   private int layoutResId;
   /**
    * This is the same list object passed to the ArrayAdapter constructor, so refilling it changes
    * what getItem and getCount return.
    */
   SponsorList sponsors;
   /**
    * Copied at construction, so filtering the displayed list never shrinks this one.
    */
   SponsorList allSponsors;
   private LayoutInflater inflater;
   /**
    * Read from preferences once in the constructor; later changes to the stored event or edition
    * do not reach this adapter.
    */
   private int folderId, subFolderId;
   private SponsorFilter sponsorFilter;

   public SponsorsAdapter(Context context, int layoutResId, SponsorList sponsorList) {
      super(context, layoutResId, sponsorList);
      this.context = context;
      this.layoutResId = layoutResId;
      this.sponsors = sponsorList;
      this.allSponsors = sponsorList.copy();
      inflater = LayoutInflater.from(context);
      folderId = PrefsHelper.getEvent(context);
      subFolderId = PrefsHelper.getEdition(context);
      sponsorFilter = new SponsorFilter(this);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Get the data item for this position
      Sponsor sponsor = getItem(position);

      SponsorViewHolder viewHolder;
      if (convertView == null) {
         viewHolder = new SponsorViewHolder();
         convertView = inflater.inflate(layoutResId, null, false);
         viewHolder.logoView = (ImageView) convertView.findViewById(R.id.sponsor_img);
         viewHolder.nameView = (TextView) convertView.findViewById(R.id.sponsor_txt);
         viewHolder.nameView.setTypeface(FontLoader.robotoLight(context));
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (SponsorViewHolder) convertView.getTag();
      }
      String logoId = sponsor.getLogoId();
      // Both views are first reset to logo mode, because a recycled row may have been switched to
      // name mode earlier.
      viewHolder.logoView.setVisibility(View.VISIBLE);
      viewHolder.nameView.setVisibility(View.GONE);

      // The name is shown instead of the logo in two cases: the logo id is null or empty, or it
      // names a file that does not exist in the sponsor folder.
      if (logoId != null && logoId.length() > 0) {
         File logo = new File(StoragePaths.getSponsorDir(folderId, subFolderId), logoId);
         if (logo.exists()) {
            viewHolder.logoView.setImageBitmap(BitmapFactory.decodeFile(logo.getAbsolutePath()));
         } else {
            viewHolder.nameView.setText("" + sponsor.getName());
            viewHolder.logoView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
         }
      } else {
         viewHolder.nameView.setText("" + sponsor.getName());
         viewHolder.logoView.setVisibility(View.GONE);
         viewHolder.nameView.setVisibility(View.VISIBLE);
      }
      return convertView;
   }

   @Override
   public View getHeaderView(int position, View convertView, ViewGroup parent) {
      Sponsor sponsor = getItem(position);

      StickyHeaderViewHolder viewHolder;
      if (convertView == null) {
         viewHolder = new StickyHeaderViewHolder();
         convertView = inflater.inflate(R.layout.sticky_header_item, parent, false);
         viewHolder.headerView = (TextView) convertView.findViewById(R.id.sticky_header_category);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (StickyHeaderViewHolder) convertView.getTag();
      }
      String category = sponsor.getCategory();
      // For example, "gold" becomes "Gold". An empty category stays empty, and a null category
      // becomes the text "null" through the string concatenation.
      String headerText = "" + (category != null && category.length() > 0 ? category.substring(0, 1).toUpperCase() + category.substring(1, category.length()) : category);

      viewHolder.headerView.setTypeface(FontLoader.robotoLight(context));
      viewHolder.headerView.setText(headerText);
      convertView.setBackgroundColor(context.getResources().getColor(R.color.custom_background));
      return convertView;
   }

   @Override
   public long getHeaderId(int position) {
      // Rows with the same category index share one header. The index is read from the displayed
      // list, so the grouping follows the current filter.
      return sponsors.getCategoryIndex(position);
   }

   @Override
   public long getItemId(int i) {
      // Maps a displayed row to its index in the full list. For example, if filtering leaves only
      // the third sponsor, position 0 returns id 2, so ids stay the same across filtering.
      Sponsor sponsor = sponsors.get(i);
      return allSponsors.indexOf(sponsor);
   }

   @Override
   public Filter getFilter() {
      return sponsorFilter;
   }
}
