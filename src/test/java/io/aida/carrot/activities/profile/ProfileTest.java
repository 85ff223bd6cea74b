/*
 * Checks the profile, the badge QR code, the badge scanner and the contacts kept on the device.
 * Native graphics mode gives bitmaps real pixels, so the zxing reader can decode the badge. Tests
 * build screens from drawer intents or directly, type into fields, click, and read back texts,
 * result intents, toasts and the backend's stored records. Edits made in a second screen reach the
 * first through receiveResult. The contact test ends with the sync broadcast, which must start
 * DataSyncService, and then the sync, which uploads the contacts and leaves none pending.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.aida.carrot.adapters.ContactsAdapter;
import io.aida.carrot.services.ContactService;
import io.aida.carrot.services.daemons.DataSyncReceiver;
import io.aida.carrot.services.daemons.DataSyncService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, badge, scanner and contacts (issue 10, jobs 1-5). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    @Test
    public void profileFromTheDrawerShowsTheAttendeeAndLinksFacebook() throws Exception {
        startApp();
        // Attendee 1004 signs in. The Facebook account set next is the one linked when the
        // Facebook button is clicked below.
        signIn("9800000004", "6666");
        Session.setTestAccount(new JSONObject().put("id", "7004").put("first_name", "Dana").put("last_name", "Silva")
                .put("email", "dana@fb.example"));
        MyProfileActivity profile = profileFromDrawer();
        assertEquals("Dana Silva", text(profile, R.id.name));
        assertEquals("dana.silva@mail.example", text(profile, R.id.email));
        assertEquals("9800000004", text(profile, R.id.mobile));
        assertEquals("Product Lead", text(profile, R.id.designation));
        assertEquals("Compass Cloud", text(profile, R.id.company));
        assertEquals("LOGOUT", text(profile, R.id.login_do));
        ImageView avatar = profile.findViewById(R.id.image);
        // The placeholder is 48 px; the stand-in's Facebook picture is 96 px.
        settle("the Facebook avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 96);

        // Linking stores a social connect record for attendee 1004 holding that account's Facebook
        // id and email.
        profile.findViewById(R.id.signin_facebook).performClick();
        until("the social connect", () -> socialConnect(1004) != null);
        assertEquals("7004", socialConnect(1004).optString("fb_id"));
        assertEquals("dana@fb.example", socialConnect(1004).optString("fb_email"));
        Session.setTestAccount(null);
    }

    @Test
    public void editingTheProfileNeedsNameAndMobileAndTheProfileShowsTheSavedValues() {
        startApp();
        signIn("9800000001", "4321");
        MyProfileActivity profile = profileFromDrawer();
        profile.findViewById(R.id.name).performClick();
        // Clicking the name starts the editor for a result with request code 989. The same intent
        // is later handed back to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(989, started.requestCode);
        Intent edit = started.intent;
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        assertEquals("Asha", text(editor, R.id.my_first_name));
        assertEquals("9800000001", text(editor, R.id.my_mobile));

        // A blank mobile is refused with a toast that is read straight after the click, and the
        // editor stays open.
        type(editor, R.id.my_mobile, " ");
        editor.findViewById(R.id.my_save).performClick();
        assertEquals("Name and Mobile required ", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        type(editor, R.id.my_last_name, "Rao-Menon");
        type(editor, R.id.my_company_name, "Harbour Works");
        type(editor, R.id.my_mobile, "9811111111");
        editor.findViewById(R.id.my_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult delivers the editor's result intent to the profile, so the profile shows
        // the saved values without being rebuilt.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Asha Rao-Menon", text(profile, R.id.name));
        assertEquals("9811111111", text(profile, R.id.mobile));
        assertEquals("Harbour Works", text(profile, R.id.company));
        // What the form does not show stays as it was.
        assertEquals("Engineer", text(profile, R.id.designation));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.designation).getVisibility());
    }

    @Test
    public void badgeShowsTheAttendeeAsAQrCode() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        QRCodeActivity badge = Robolectric.buildActivity(QRCodeActivity.class, drawerIntent("My badge")).setup().get();
        assertEquals("Asha Rao", text(badge, R.id.qr_code_name));
        Bitmap code = ((BitmapDrawable) ((ImageView) badge.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // The pixels are copied into an int array for RGBLuminanceSource. Real pixel values come
        // from the class's native graphics mode.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        // The badge text holds five fields joined by vertical bars: first name, last name,
        // company, mobile and email.
        assertEquals("Asha|Rao|Northwind Labs|9800000001|asha.rao@mail.example", read.getText());
    }

    @Test
    public void scannedBadgeOpensTheContactEditorAndOtherCodesScanAgain() {
        startApp();
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity scanner = controller.get();

        // A URL is refused with a toast and the scanner stays open for another scan.
        scanner.handleResult(new Result("https://example.org", null, null, BarcodeFormat.QR_CODE));
        assertEquals("This is not a QR code that carrot can recognize.", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // A badge string in the five-field layout finishes the scanner and starts the contact
        // editor with each field filled in.
        scanner.handleResult(new Result("Ben|Okafor|Okafor Trading|9800000002|ben.okafor@mail.example", null, null,
                BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("Ben", text(editor, R.id.contact_first_name));
        assertEquals("Okafor", text(editor, R.id.contact_last_name));
        assertEquals("Okafor Trading", text(editor, R.id.contact_company_name));
        assertEquals("9800000002", text(editor, R.id.contact_mobile));
        assertEquals("ben.okafor@mail.example", text(editor, R.id.contact_email));

        // The badge of an attendee without an email ends in an empty field.
        ScannerActivity again = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // An empty last field, as for an attendee without an email, still fills the other fields
        // and leaves the email empty.
        again.handleResult(new Result("Eli|Novak|Novak Freight|9800000005|", null, null, BarcodeFormat.QR_CODE));
        editor = Robolectric.buildActivity(EditContactActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("9800000005", text(editor, R.id.contact_mobile));
        assertEquals("", text(editor, R.id.contact_email));
    }

    @Test
    public void contactsAreSavedListedUpdatedAndSynced() throws Exception {
        Context app = startApp();
        signIn("9800000001", "4321");
        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        // The first save uses a lower-case name. The second save has the same mobile, so it
        // updates that contact, and the list later shows its last name with a capital letter.
        type(editor, R.id.contact_first_name, "zoe");
        type(editor, R.id.contact_mobile, "9822222222");
        editor.findViewById(R.id.contact_save).performClick();
        assertEquals("New contact added to your contact list.", ShadowToast.getTextOfLatestToast());
        editor = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        type(editor, R.id.contact_first_name, "Zoe");
        type(editor, R.id.contact_last_name, "park");
        type(editor, R.id.contact_mobile, "9822222222");
        editor.findViewById(R.id.contact_save).performClick();
        assertEquals("Existing contact with same mobile number has been updated.", ShadowToast.getTextOfLatestToast());
        editor = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        type(editor, R.id.contact_first_name, "Ben");
        type(editor, R.id.contact_mobile, "9800000002");
        editor.findViewById(R.id.contact_save).performClick();
        // The third save, with a different mobile, starts the contacts list.
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyContactsActivity.class.getName(), list.getComponent().getClassName());

        MyContactsActivity contacts = Robolectric.buildActivity(MyContactsActivity.class, list).setup().get();
        // Contacts are grouped under the first letter of the first name, with sections in
        // alphabetical order.
        assertEquals(listOf("B", "Z"), headers(contacts.contactsGrid));
        assertEquals(listOf("Ben", "Zoe Park"), rows(contacts.contactsGrid));

        // Position 3 is an index into the wrapped grid, where headers take positions too. Here it
        // opens the contact whose last name is Park.
        contacts.contactsGrid.performItemClick(null, 3, 0);
        Intent edit = shadowOf(contacts).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(EditContactActivity.class, edit).setup().get();
        assertEquals("Park", text(editor, R.id.contact_last_name));
        type(editor, R.id.contact_first_name, "Alma");
        editor.findViewById(R.id.contact_save).performClick();
        // Renaming that contact to Alma moves it into a new A section ahead of B.
        shadowOf(contacts).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(listOf("A", "B"), headers(contacts.contactsGrid));
        assertEquals(listOf("Alma Park", "Ben"), rows(contacts.contactsGrid));

        // The broadcast only starts DataSyncService, and sync then runs the upload within the
        // test.
        new DataSyncReceiver().onReceive(app, new Intent("io.aida.carrot.sync"));
        Intent sync = shadowOf((Application) app).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), sync.getComponent().getClassName());
        sync();
        List<JSONObject> uploaded = backend.stored("contacts");
        // Both contacts are uploaded, owned by 1001, with the renamed one first. Afterwards no
        // contact remains pending.
        assertEquals(2, uploaded.size());
        assertEquals(1001, uploaded.get(0).getInt("owner_id"));
        assertEquals("Alma", uploaded.get(0).getString("first_name"));
        assertEquals("9822222222", uploaded.get(0).getString("mobile"));
        assertTrue(new ContactService(app).getPendingContacts().isEmpty());
    }

    private JSONObject socialConnect(int attendee) {
        for (JSONObject link : backend.stored("social_connects")) {
            // The first link for the attendee is returned, or null while none is stored, which
            // keeps until waiting.
            if (link.optInt("attendee_id") == attendee) return link;
        }
        return null;
    }

    private static MyProfileActivity profileFromDrawer() {
        return Robolectric.buildActivity(MyProfileActivity.class, drawerIntent("Profile")).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper with its clock moving, for work the app schedules with a delay (Picasso's batches). */
    private static void settle(String what, BooleanSupplier condition) {
        until(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The names the grid's rows show, top to bottom. */
    private static List<String> rows(GridView grid) {
        // The grid is measured at 480 by 1600 so it creates its child views, and rows below that
        // height are not read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            // Children with no name view are skipped, so only contact rows are listed.
            if (name != null) rows.add(name.getText().toString().trim());
        }
        return rows;
    }

    /** The headers the grid draws over its sections. */
    private static List<String> headers(GridView grid) {
        // Headers are read from the adapter inside the sticky-header wrapper rather than from the
        // laid-out grid, so every section counts whether or not it is on screen.
        StickyGridHeadersBaseAdapterWrapper wrapper = (StickyGridHeadersBaseAdapterWrapper) grid.getAdapter();
        ContactsAdapter sections = (ContactsAdapter) wrapper.getWrappedAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < sections.getNumHeaders(); i++) {
            View header = sections.getHeaderView(i, null, grid);
            headers.add(((TextView) header.findViewById(R.id.sticky_header_category)).getText().toString());
        }
        return headers;
    }

    private static List<String> listOf(String... values) {
        return java.util.Arrays.asList(values);
    }

    @Test
    public void aContactSavedAgainWithSpacesAroundItsMobileUpdatesTheStoredOne() {
        Context app = startApp();
        // The second save wraps the same mobile in spaces. The match trims it, so the update toast
        // shows and the first stored contact takes the new name.
        for (String[] entry : new String[][] {{"Zoe", "9822222222"}, {"Zara", " 9822222222 "}}) {
            EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class).setup().get();
            type(editor, R.id.contact_first_name, entry[0]);
            type(editor, R.id.contact_mobile, entry[1]);
            editor.findViewById(R.id.contact_save).performClick();
        }
        assertEquals("Existing contact with same mobile number has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Zara", new ContactService(app).getContacts().get(0).getFirstName());
    }
}
