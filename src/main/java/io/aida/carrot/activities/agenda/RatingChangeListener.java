/*
 * Saves each rating-bar change at once, keeping any feedback text already stored for the session,
 * then confirms it with a toast.
 */
package io.aida.carrot.activities.agenda;

import android.widget.RatingBar;
import android.widget.Toast;

import io.aida.carrot.faq.SessionFeedback;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final RatingFragment fragment;

	RatingChangeListener(RatingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		SessionFeedback sessionFeedback = fragment.attendeeService.getRating(fragment.editionId, fragment.itemId);
		// Without stored feedback the comment is null, so only the rating is sent.
		String feedback = sessionFeedback != null ? sessionFeedback.getFeedback() : null;
		fragment.saveRating(rating, feedback);
		Toast.makeText(fragment.getActivity(), "Your rating has been submitted.", Toast.LENGTH_SHORT).show();
	}
}
