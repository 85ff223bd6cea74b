package io.aida.carrot.activities.profile;

import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

/**
 * Appends each loaded batch of chat messages to the chat adapter.
 */
class ChatHistoryCallback extends ResultCallback<List<Message2>> {
	
	final ChatActivity activity;
	
	ChatHistoryCallback(final ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final List<Message2> result) {
		activity.chatAdapter.addMessages(result);
	}
	
}
