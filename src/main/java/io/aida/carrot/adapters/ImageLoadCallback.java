package io.aida.carrot.adapters;

import com.b.a.m;

/**
 * a() sets the holder's otherAvatarLoaded flag, so later binds skip the load. b() does nothing.
 */
class ImageLoadCallback implements m {
   final ChatAdapter adapter;
   final MessageHolder holder;

   ImageLoadCallback(ChatAdapter adapter, MessageHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void a() {
      holder.otherAvatarLoaded=true;
   }

   @Override
   public void b() {

   }
}
