/*
 * Shows a chat thread between the stored user and one contact in a RecyclerView. The constructor
 * reads the user's id from preferences and loads that attendee. For each message, onBindViewHolder
 * compares the sender with that id. A match gets the right-side self styling and any other sender
 * gets the left-side contact styling. It also loads both avatars through Picasso and formats the
 * time. setMessages and addMessage change the list, notify the adapter, then scroll the activity's
 * chat list to the newest message.
 */
package io.aida.carrot.adapters;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import io.aida.carrot.activities.profile.ChatActivity;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.faq.Message2;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<MessageHolder> {

   private final LayoutInflater inflater;
   /**
    * Starts empty. setMessages replaces it with the caller's own list, and addMessage appends to
    * whichever list is current at that moment.
    */
   private List<Message2> messages;
   private ChatActivity activity;
   private final Attendee user;
   private final Speaker2 chatContact;
   private final String userId;

   public ChatAdapter(ChatActivity activity, Speaker2 chatContact) {
      this.chatContact = chatContact;
      this.inflater = LayoutInflater.from(activity);
      this.activity = activity;
      this.messages = new ArrayList<>();
      // The stored identity is read once. The user's attendee is looked up by that same id.
      this.userId = PrefsHelper.getIdentity(activity);
      user = new AttendeeService(activity).getAttendee(userId);
   }

   @Override
   public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.chat_item, parent, false);
      return new MessageHolder(view);
   }

   @Override
   public void onBindViewHolder(MessageHolder holder, int position) {
      Message2 message = messages.get(position);
      holder.clearText();
      // The stored identity is parsed as an int on every bind and compared with the sender's
      // attendee id. Equal means the user sent this message.
      if(message.getFromAttendeeId()==Integer.parseInt(userId)){
         holder.profileImgRight.setVisibility(View.VISIBLE);
         holder.profileImgLeft.setVisibility(View.GONE);
         // Both branches set the background, avatar visibility, text color and gravity, so a
         // recycled holder never keeps the other side's styling.
         holder.messageContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_corner_chat_self));
         holder.messageText.setTextColor(Color.WHITE);
         holder.messageText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
      } else {
         holder.profileImgLeft.setVisibility(View.VISIBLE);
         holder.profileImgRight.setVisibility(View.GONE);
         holder.messageContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_corner_chat_other));
         holder.messageText.setTextColor(Color.BLACK);
         holder.messageText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      }

      // The contact photo is loaded only while the holder's otherAvatarLoaded flag is false.
      // ImageLoadCallback sets that flag after a successful load, so later binds of the same
      // holder skip the request.
      if (chatContact.getPhoto() != null && !holder.otherAvatarLoaded) {
         Picasso.with(activity).load(Uri.parse(chatContact.getPhoto())).into(holder.profileImgLeft, new ImageLoadCallback(this, holder));
      }

      // Skipped when the Facebook id is empty. Otherwise the picture URL is built from the Facebook id.
      if(!user.getFacebookId().isEmpty() && !holder.imageLoaded){
         Picasso.with(activity).load(Uri.parse("https://graph.facebook.com/"+user.getFacebookId()+"/picture?type=large")).into(holder.profileImgRight, new MarkLoadedCallback(this, holder));
      }
      
      // Text and time are set on every bind, after the styling, so recycled holders always show
      // the current message.
      holder.messageText.setText(message.getMessage());
      holder.messageTime.setText(formatTime(message.getCreatedAt()));
   }

   /**
    * Decides between a clock time and a date by formatting both the message date and the current
    * date with the default date format. Equal strings mean the same calendar day. For example, a
    * message from today at 14:05 shows "2:05 PM", while one from an earlier day shows only its
    * date.
    */
   private String formatTime(Date date) {
      String day = SimpleDateFormat.getDateInstance().format(date);
      String today = SimpleDateFormat.getDateInstance().format(new Date());
      if (day.equals(today)) {
         return new SimpleDateFormat("h:mm a").format(date);
      } else {
         return SimpleDateFormat.getDateInstance().format(date);
      }
   }

   @Override
   public int getItemCount() {
      return messages.size();
   }

   /**
    * Replaces the list, refreshes all rows, then scrolls getChatList() to the last index. With an
    * empty list that index is -1.
    */
   public void setMessages(List<Message2> messages) {
      this.messages = messages;
      this.notifyDataSetChanged();
      activity.getChatList().scrollToPosition(messages.size()-1);
   }

   /**
    * Appends, then passes the new last index to notifyItemInserted and getChatList()'s scroll.
    */
   public void addMessage(Message2 message) {
      this.messages.add(message);
      this.notifyItemInserted(messages.size()-1);
      activity.getChatList().scrollToPosition(messages.size()-1);
   }

}
