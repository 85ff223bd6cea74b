/*
 * Sends the typed chat message when the device is online: the message appears in the chat list at
 * once, is then posted to the chat service, and the input box is cleared.
 */
package io.aida.carrot.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.NetworkChecker;

import java.util.Date;

class SendMessageClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	final EditText text;
	
	SendMessageClickListener(final ChatActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkChecker.getInstance(activity).isOnline()) {
			Toast.makeText(activity, "This action cannot be performed in offline mode. Please check your network connection.", Toast.LENGTH_SHORT).show();
		} else if (!text.getText().toString().isEmpty()) {
			activity.chatAdapter.addMessage(new Message2(text.getText().toString(), 
					Integer.parseInt(activity.attendeeId), new Date()));
			activity.chatService.sendMessage(text.getText().toString(), activity.eventId, 
					activity.chat.getId(), activity.attendeeId, activity.authToken, 
					activity.messagesListener);
			// Clearing comes last because both calls above read the text.
			text.setText("");
		}
	}

}
