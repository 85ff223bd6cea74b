package io.aida.carrot.adapters;

import com.squareup.picasso.Callback;

/**
 * onSuccess() sets the holder's otherAvatarLoaded flag, so later binds skip the load. onError() does nothing.
 */
class ImageLoadCallback implements Callback {
   final ChatAdapter adapter;
   final MessageHolder holder;

   ImageLoadCallback(ChatAdapter adapter, MessageHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onSuccess() {
      holder.otherAvatarLoaded=true;
   }

   @Override
   public void onError() {

   }
}
