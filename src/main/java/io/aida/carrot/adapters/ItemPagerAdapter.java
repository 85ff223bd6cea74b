package io.aida.carrot.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.aida.carrot.activities.fragments.CatalogueItemFragment;
import io.aida.carrot.faq.Image;

import java.util.List;

/**
 * One page per catalogue image. The count follows the image list size.
 */
public class ItemPagerAdapter extends FragmentPagerAdapter {
   private final List<Image> items;

   public ItemPagerAdapter(FragmentManager fm, List<Image> items) {
      super(fm);
      this.items = items;
   }

   /**
    * A new fragment is built on every call. It gets the image as "item".
    */
   @Override
   public Fragment getItem(int position) {
      Bundle args = new Bundle();
      args.putSerializable("item", items.get(position));
      Fragment fragment = new CatalogueItemFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public int getCount() {
      return items.size();
   }

}
