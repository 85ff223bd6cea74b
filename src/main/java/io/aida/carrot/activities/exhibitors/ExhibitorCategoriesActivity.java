/*
 * Lets the user pick one exhibitor tag and returns it to the caller. It lists the tags of the
 * selected edition's exhibitors, with a search field wired to CategorySearchWatcher. On a tap, it
 * finishes with RESULT_OK and the tag in the "Category" extra, which
 * ExhibitorsActivity.onActivityResult reads after FilterClickListener started this screen for a
 * result.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.adapters.StringListAdapter;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.util.List;

public class ExhibitorCategoriesActivity extends SubNavigationActivity implements AdapterView.OnItemClickListener{
	StringListAdapter adapter;
	private List<String> categories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitors_category_list);

		EditionService dataService = new EditionService(this);
		Edition edition = dataService.getEdition(PrefsHelper.getEdition(this));
		// With no edition loaded, no watcher or adapter is attached, so the screen stays empty and
		// no result can be picked.
		if (edition != null) {
			EditText et = (EditText) findViewById(R.id.exhibitor_search_text);
			et.addTextChangedListener(new CategorySearchWatcher(
					this));

			ListView listView = (ListView) findViewById(R.id.list_view_exhibitors_categories);

			listView.setDivider(null);
			categories = edition.getExhibitors().getTags();

			adapter = new StringListAdapter(this, R.layout.simple_list_layout,categories);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

		}
	}

	@Override
	public String getScreenName() {
		return "Select Category";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is looked up in categories by the row id that the adapter reports, not by the
		// position argument.
		int index = (int)id;
		String category = categories.get(index);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Category",category);
		// RESULT_OK is what ExhibitorsActivity checks before applying the filter; backing out
		// instead leaves its list unchanged.
		setResult(RESULT_OK,returnIntent);
		finish();
	}
}
