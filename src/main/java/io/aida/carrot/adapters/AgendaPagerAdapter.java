/*
 * Builds one page per speaker of an event for a view pager. Each page is a new
 * SpeakerSnippetFragment. Its arguments carry the page position, the edition id and the event's
 * identity, and the fragment uses these to find its speaker.
 */
package io.aida.carrot.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import io.aida.carrot.activities.agenda.SpeakerSnippetFragment;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event;

public class AgendaPagerAdapter extends FragmentPagerAdapter {
   private final Edition edition;
   private final Event agenda;

   public AgendaPagerAdapter(FragmentManager fm, Edition edition, Event agenda) {
      super(fm);
      this.edition = edition;
      this.agenda = agenda;
   }

   @Override
   public Fragment getItem(int position) {
      Bundle args = new Bundle();
      args.putInt("num", position);
      args.putInt("editionId", edition.getEditionId());
      args.putString("itemId", agenda.getIdentity());
      Fragment fragment = new SpeakerSnippetFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public int getCount() {
      // The page count equals the number of speakers, so getItem receives positions from 0 to this
      // size minus one.
      return agenda.getSpeakers().size();
   }

}
