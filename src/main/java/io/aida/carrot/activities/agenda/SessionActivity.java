/*
 * Shows one agenda session: title, time, venue with a small map and directions button, category
 * image, description, speakers and a tab area for ratings or questions. onCreate reads the edition
 * and event ids from preferences and the session identity from the intent extras. It finds the
 * session in the edition and then fills the views in order. showTab keeps one fragment per
 * SessionTab, tagged with the enum name. It hides the current fragment and shows or creates the
 * requested one. RatingsTabListener and QuestionsTabListener call showTab.
 */
package io.aida.carrot.activities.agenda;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.aida.carrot.activities.DirectionsClickListener;
import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.adapters.AgendaPagerAdapter;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event;
import io.aida.carrot.faq.Venue;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;
import me.relex.circleindicator.CircleIndicator;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;

public class SessionActivity extends SubNavigationActivity {

	/**
	 * ratingsTab and currentTab are package-private because the tab listeners read them.
	 */
	LinearLayout ratingsTab;
	SessionTab currentTab;
	private TextView titleView;
	private TextView timingView;
	private TextView locationView;
	private ExpandableTextView descriptionView;
	private ViewPager speakersPager;
	private CircleIndicator speakersIndicator;
	private LinearLayout questionsTab;
	private EditionService dataService;
	private Edition edition;
	private Event session;
	private int eventId;
	private String sessionIdentity;
	private int editionId;
	private FragmentManager fragmentManager;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.dataService = new EditionService(this);
		fragmentManager = getFragmentManager();
		editionId = PrefsHelper.getEdition(this);
		// The intent must carry extras with session_identity, or getExtras() returns null here.
		sessionIdentity = getIntent().getExtras().getString("session_identity");
		eventId = PrefsHelper.getEvent(this);
		edition = dataService.getEdition(editionId);
		session = edition.findItem(sessionIdentity);

		setContentView(R.layout.session_details);
		questionsTab = (LinearLayout) findViewById(R.id.questions_tab);
		ratingsTab = (LinearLayout) findViewById(R.id.ratings_tab);
		titleView = (TextView) findViewById(R.id.title);
		timingView = (TextView) findViewById(R.id.timing);
		descriptionView = (ExpandableTextView) findViewById(R.id.session_description);
		locationView = (TextView) findViewById(R.id.location);

		((TextView) descriptionView.findViewById(R.id.expandable_text)).setTypeface(FontLoader.robotoLight(this));
		locationView.setTypeface(FontLoader.robotoLight(this));
		titleView.setTypeface(FontLoader.robotoBold(this));
		timingView.setTypeface(FontLoader.robotoLight(this));

		titleView.setText(session.getTitle());
		timingView.setText(session.getTimeRange());

		// A session without a location shows no venue, map or directions.
		Venue venue = session.getLocation();
		locationView.setText(venue != null ? venue.getName() : "");
		Double latitude = venue != null ? venue.getLatitude() : null;
		Double longitude = venue != null ? venue.getLongitude() : null;
		// The map and directions are shown only when both coordinates are present.
		if (latitude != null && longitude != null) {
			findViewById(R.id.map_container).setVisibility(View.VISIBLE);
			Button getDirections = (Button) findViewById(R.id.venue_get_direction);
			getDirections.setTypeface(FontLoader.robotoMedium(this));
			getDirections.setOnClickListener(new DirectionsClickListener(this, latitude, longitude));

			// getMap can return null. In that case the error is logged and the map container stays
			// visible with no camera move or marker.
			com.google.android.gms.maps.GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			if (map != null) {
				// The camera is centred first and then zoomed. Scrolling is turned off so the map
				// stays on the marker.
				map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
				map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(16.0F));
				map.getUiSettings().setScrollGesturesEnabled(false);
				MarkerOptions marker = new MarkerOptions().position((new LatLng(latitude, longitude)));
				map.addMarker(marker);
			} else {
				Log.e("Attraction Activity", "Map came as null");
			}

		}

		ImageView image = (ImageView) findViewById(R.id.session_image);
		try {
			// The category name is used as a file name inside this event and edition's
			// item-category folder. A missing file keeps the layout's image, and any failure is
			// only logged.
			String imageName = session.getCategoryName();
			if (imageName != null) {
				File imageFile = new File(StoragePaths.getItemCategoryDir(eventId, editionId), imageName);
				if (imageFile.exists()) {
					Bitmap categoryImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
					image.setImageBitmap(categoryImage);
				}
			}
		} catch (Exception e) {
			Log.e("SessionActivity", "error setting image", e);
		}

		// A hidden category drops description, speakers and tabs. No tab is shown and the tabs
		// get no listeners, so currentTab stays null.
		if (!session.isCategoryVisible()) {
			findViewById(R.id.session_details_container).setVisibility(View.GONE);
		} else {
			if (session.hasDescription()) {
				// A fresh state array and position 0 give the expandable view no saved collapsed
				// state.
				descriptionView.setText(session.getDescription(), new SparseBooleanArray(), 0);
			} else {
				descriptionView.setVisibility(View.GONE);
			}

			speakersPager = (ViewPager) findViewById(R.id.speakers_list);
			speakersIndicator = (CircleIndicator) findViewById(R.id.speakers_pager_indicator);
			if (session.getSpeakers().size() > 0) {
				// The speakers pager uses the support fragment manager, while the tab fragments
				// use the platform manager in fragmentManager.
				AgendaPagerAdapter pagerAdapter = new AgendaPagerAdapter(getSupportFragmentManager(), edition, session);
				speakersPager.setAdapter(pagerAdapter);
				speakersIndicator.setViewPager(speakersPager);
			} else {
				findViewById(R.id.speakers_container).setVisibility(View.GONE);
			}

			// Ratings is opened first. This also sets currentTab, which the tab listeners
			// compare against.
			showTab(SessionTab.Ratings);
			ratingsTab.setOnClickListener(new RatingsTabListener(this));
			questionsTab.setOnClickListener(new QuestionsTabListener(this));
		}
	}

	@Override
	public String getScreenName() {
		return "Program";
	}

	/**
	 * Asking for the tab already shown does nothing, and no commit is made. For example, from
	 * Ratings a tap on Questions hides the rating fragment and adds a new questions fragment. A
	 * later tap on Ratings hides that one and re-shows the kept "Ratings" fragment with its state.
	 */
	void showTab(SessionTab tab) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (!tab.equals(currentTab)) {
			if (currentFragment != null) {
				ft.hide(currentFragment);
			}
			// Tags come from the enum name, so each tab has at most one fragment in the manager.
			Fragment existingFragment = fragmentManager.findFragmentByTag(tab.toString());
			if (existingFragment != null) {
				ft.show(existingFragment);
				currentFragment = existingFragment;
			} else if (tab.equals(SessionTab.Questions)) {
				Log.d("SessionActivity", "NEW FRAGMENT " + tab);
				SessionQuestionsFragment questionsFragment = new SessionQuestionsFragment();
				Bundle args = new Bundle();
				args.putInt("editionId", edition.getEditionId());
				args.putString("itemId", session.getIdentity());
				questionsFragment.setArguments(args);
				ft.add(R.id.tab_content, questionsFragment, tab.toString());
				currentFragment = questionsFragment;
			} else if (tab.equals(SessionTab.Ratings)) {
				Log.d("SessionActivity", "NEW FRAGMENT " + tab);
				RatingFragment ratingFragment = new RatingFragment();
				Bundle args = new Bundle();
				args.putInt("editionId", edition.getEditionId());
				args.putString("itemId", session.getIdentity());
				ratingFragment.setArguments(args);
				ft.add(R.id.tab_content, ratingFragment, tab.toString());
				currentFragment = ratingFragment;
			}
			currentTab = tab;
			ft.commit();
		}
	}

}
