/*
 * Robolectric tests of two background jobs: the edition update task, which stores edition 2091 and
 * then downloads every image it names into the folders the screens read, and the push channel
 * service, which registers an installation whose channels name the event, edition, attendee and
 * attendee group. Both jobs finish asynchronously, so each test polls with until() for what the
 * backend fake or the file system should end up holding.
 */
package io.aida.carrot.services;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.faq.Category;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Location;
import io.aida.carrot.faq.Speaker;
import io.aida.carrot.faq.Sponsor;
import io.aida.carrot.faq.Venue2;
import io.aida.carrot.tasks.EditionUpdateTask;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import static org.junit.Assert.assertEquals;

/** Image downloads and push channels (issue 12, jobs 3 and 5). */
public class BackgroundServicesTest extends AppTest {

    @Test
    public void editionUpdateSavesTheEditionImagesWhereTheScreensReadThem() {
        Context app = RuntimeEnvironment.getApplication();
        // Event and edition preferences are set before the update so the task stores files under
        // 2091.
        PrefsHelper.setEvent(2091, app);
        PrefsHelper.setEdition(2091, app);
        new EditionUpdateTask(app).execute(2091);
        // Waits until the edition service can read the stored edition.
        until("the edition", () -> new EditionService(app).getEdition(2091) != null);

        // Each file as the screens name it: agenda and speakers, gallery, sessions, event info,
        // sponsors, attractions and venue maps.
        Edition edition = new EditionService(app).getEdition(2091);
        List<File> files = new ArrayList<>();
        for (Speaker s : edition.getSpeakers()) files.add(new File(StoragePaths.getSpeakersDir(2091, 2091), s.getAvatarId()));
        for (Image i : edition.getCatalogues().getImages()) files.add(new File(StoragePaths.getCatalogueDir(2091, 2091), i.getFileName()));
        for (Category c : edition.getItemCategories()) files.add(new File(StoragePaths.getItemCategoryDir(2091, 2091), c.getImageName()));
        files.add(new File(StoragePaths.getEditionDir(2091, 2091), edition.getCoverFileName()));
        for (Sponsor s : edition.getSponsors()) files.add(new File(StoragePaths.getSponsorDir(2091, 2091), s.getLogoId()));
        for (Location l : edition.getAttractions()) files.add(new File(StoragePaths.getAttractionDir(2091, 2091), l.getImageId()));
        for (Venue2 v : edition.getVenueMaps()) files.add(new File(StoragePaths.getVenueMapsDir(2091, 2091), v.getImageId()));
        // Expected file counts: 3 speakers, 4 gallery images, 2 item categories, 1 cover, 4
        // sponsors, 2 attractions and 2 venue maps, 18 in all.
        assertEquals(3 + 4 + 2 + 1 + 4 + 2 + 2, files.size());
        // Downloads finish later than the edition, so the test waits until every file exists with
        // content; a missing file has length 0.
        until("the images", () -> files.stream().allMatch(f -> f.length() > 0));
    }

    @Test
    public void channelsAreTheEventEditionAttendeeAndGroup() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        // Subscribing needs the signed-in attendee, as the attendee and group channels come from
        // it.
        new PushChannelService(RuntimeEnvironment.getApplication()).subscribeToChannels();
        until("the installation", () -> !backend.stored("installations").isEmpty());
        JSONObject installation = backend.stored("installations").get(0);
        // The channels are stored in this order: event, edition, attendee, then group.
        assertEquals("[\"Event2091\",\"Edition2091\",\"Attendee1001\",\"AttendeeGroupdelegate\"]",
                installation.getJSONArray("channels").toString());
    }
}
