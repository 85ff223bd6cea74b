/*
 * Filters the sponsor adapter by search text. performFiltering starts from a copy of the full
 * list, and for non-empty text replaces it with allSponsors.search results. publishResults refills
 * the adapter's displayed list with the result and notifies it. allSponsors itself is never
 * changed here, so clearing the text brings back every sponsor.
 */
package io.aida.carrot.adapters;

import android.widget.Filter;

import io.aida.carrot.faq.SponsorList;

class SponsorFilter extends Filter {
   final SponsorsAdapter adapter;

   SponsorFilter(SponsorsAdapter sponsorsAdapter) {
      this.adapter = sponsorsAdapter;
   }

   @Override
   protected FilterResults performFiltering(CharSequence charSequence) {
      FilterResults filterResults = new FilterResults();
      SponsorList copyOfSponsors  = adapter.allSponsors.copy();
      filterResults.values = copyOfSponsors;
      filterResults.count = copyOfSponsors.size();

      // A null or empty query keeps the full copy. For example, "" gives every sponsor, while any
      // other text gives the search results.
      if(charSequence !=null && charSequence.length()!=0) {
         SponsorList list = adapter.allSponsors.search(charSequence.toString());
         filterResults.values = list;
         filterResults.count = list.size();
      }
      return filterResults;
   }

   @Override
   protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
      if(filterResults.values !=null) {
         SponsorsAdapter.logger.warning("New size :: "+filterResults.count);
         SponsorList update = (SponsorList) filterResults.values;
         // Refills the displayed list in place rather than replacing it, so the ArrayAdapter still
         // sees the same list object.
         adapter.sponsors.refill(update);
         adapter.notifyDataSetChanged();
      }
   }
}
