/*
 * Shows a star rating bar for one session item, where the attendee can rate it and open a
 * written-feedback dialog. The arguments supply editionId and itemId. onCreate loads any stored
 * SessionFeedback, and onCreateView restores its rating on the bar. RatingChangeListener and
 * FeedbackClickListener read this fragment's package-private fields and call saveRating.
 * saveRating stores a SessionFeedback through AttendeeService and then starts
 * SaveAttendeeSessionRatingTask.
 */
package io.aida.carrot.activities.agenda;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import io.aida.carrot.faq.SessionFeedback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.SaveAttendeeSessionRatingTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingFragment extends Fragment {

	/**
	 * These four fields are package-private because the listener classes read them directly.
	 */
	int editionId;
	String itemId;
	AttendeeService attendeeService;
	RatingBar ratingBar;
	private SessionFeedback sessionFeedback;
	private SaveAttendeeSessionRatingTask saveTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		attendeeService = new AttendeeService(getActivity());
		Bundle args = getArguments();
		editionId = args.getInt("editionId");
		itemId = args.getString("itemId");

		sessionFeedback = attendeeService.getRating(editionId, itemId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.session_rating_fragment, container, false);

		ratingBar = (RatingBar) layout.findViewById(R.id.rating);
		View submitBtn = layout.findViewById(R.id.submit_feedback);

		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		// Tints the third layer of the star drawable with the primary colour.
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.custom_primary_color), PorterDuff.Mode.SRC_ATOP);

		if (sessionFeedback != null) {
			ratingBar.setRating(sessionFeedback.getRating().floatValue());
		}

		submitBtn.setOnClickListener(new FeedbackClickListener(this, inflater));

		// The listener is added after the stored rating is restored above, so that restore does
		// not save the rating again.
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

		return layout;
	}

	/**
	 * org.json's put drops the key when the value is null, so a null comment leaves no feedback
	 * entry. A JSONException is logged and then rethrown unchecked.
	 */
	final void saveRating(float rating, String comment) {
		JSONObject saveData = new JSONObject();
		try {
			saveData.put("rating", rating);
			saveData.put("feedback", comment);
		} catch (JSONException e) {
			Log.e("SessionActivity", "Error saving rating", e);
			throw new RuntimeException(e);
		}
		SessionFeedback feedback = new SessionFeedback(editionId, itemId, saveData);
		attendeeService.saveRating(editionId, itemId, feedback);

		saveTask = new SaveAttendeeSessionRatingTask(getActivity());
		saveTask.execute(new Integer[0]);
	}

}
