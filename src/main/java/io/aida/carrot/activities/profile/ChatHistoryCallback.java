package io.aida.carrot.activities.profile;

import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

/**
 * Replaces the chat adapter's messages with each loaded list, which is the full stored history.
 */
class ChatHistoryCallback extends ResultCallback<List<Message2>> {
	
	final ChatActivity activity;
	
	ChatHistoryCallback(final ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final List<Message2> result) {
		activity.chatAdapter.setMessages(result);
	}
	
}
