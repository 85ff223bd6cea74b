/*
 * Lists every speaker of the edition stored in preferences. It shows them in a ListView through
 * SpeakersAdapter, with the dividers removed.
 */
package io.aida.carrot.activities.agenda;

import android.os.Bundle;
import android.widget.ListView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.adapters.SpeakersAdapter;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Speaker;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.List;

public class SpeakersActivity extends SubNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakers_list);

		ListView list = (ListView) findViewById(R.id.list_view_speakers);

		EditionService dataService = new EditionService(this);
		int editionId = PrefsHelper.getEdition(this);
		Edition currentEdition = dataService.getEdition(editionId);
		// If no edition is found, no adapter is set and the list stays empty.
		if (currentEdition != null) {
			List<Speaker> speakers = currentEdition.getSpeakers();
			list.setAdapter(new SpeakersAdapter(this, speakers));
			list.setDivider(null);
		}

	}

	@Override
	public String getScreenName() {
		return "Speakers";
	}
}
