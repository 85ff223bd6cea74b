/*
 * Refetches the open chat's messages when a broadcast names that chat's channel, handing them to
 * the activity's messages listener.
 */
package io.aida.carrot.activities.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatReceiver extends BroadcastReceiver {

	final ChatActivity activity;
	
	ChatReceiver(final ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "id" extra gives -1, which matches only if the chat id is itself -1.
		int channelId = intent.getIntExtra("id", -1);
		if (channelId == activity.chat.getId()) {
			activity.chatService.fetchMessages(activity.chat.getId(), activity.messagesListener);
		}
	}
	
}
