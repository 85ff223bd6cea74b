/*
 * Timer task that, on each run, records the current time as when the open chat was last seen.
 */
package io.aida.carrot.activities.profile;

import java.util.Date;
import java.util.TimerTask;

class ChatRefreshTask extends TimerTask {
	
	final ChatActivity activity;

	ChatRefreshTask(final ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.chatService.updateLastSeen(activity.chat.getId(), new Date());
	}
}
