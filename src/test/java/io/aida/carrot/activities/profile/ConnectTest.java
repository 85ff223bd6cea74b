/*
 * Covers the two tabs of the connections screen and the chat screen, signed in as attendee 1001.
 * Each test opens ConnectsActivity from the profile drawer's Connect entry and takes the
 * RecyclerView of a tab's page. Rows are read by forcing a measure and layout at a fixed size, so
 * the children exist without a window. settle runs the main looper in 100 ms steps between checks
 * because filtering and list updates are posted to it. connect looks up stored connection records,
 * and fromBen posts a message as attendee 1002 and then hands the app the matching push.
 */
package io.aida.carrot.activities.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.aida.carrot.receivers.PushReceiver;
import io.aida.carrot.services.ConnectMessageService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.HttpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Connect and Requests tabs and chat (issue 10, jobs 6-8), signed in as Asha (delegate, tech). */
public class ConnectTest extends AppTest {

    @Test
    public void connectTabListsAttendeesWithSharedTagsSearchesAndSendsARequest() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        ConnectsActivity connects = connectsFromDrawer().get();
        RecyclerView list = page(connects, 0);
        // Ben is connected, so he comes first; Eli (speaker) shares no tag; Asha is not listed.
        settle("the attendees", () -> names(list).equals(Arrays.asList("Ben Okafor", "Chen Wei", "Dana Silva")));

        EditText search = connects.pagerAdapter.getItem(0).getView().findViewById(R.id.connections_search_text);
        // The upper-case query matches a lower-case last name, so the search ignores case.
        search.setText("WEI");
        settle("the search", () -> names(list).equals(Collections.singletonList("Chen Wei")));
        // Clearing the query must bring back all three rows.
        search.setText("");
        settle("the whole list", () -> names(list).size() == 3);

        // The row's button opens a confirmation dialog, and its positive button sends the request.
        row(list, "Dana Silva").findViewById(R.id.button).performClick();
        confirm("Request Chat");
        // The new record runs from 1001 to 1004 with status 0, which the next wait treats as
        // pending.
        settle("the connect request", () -> connect(1001, 1004) != null);
        assertEquals(0, connect(1001, 1004).optInt("status"));
        // The button is clicked again on every try, so each check reads a fresh dialog once the
        // list has refreshed the row's state.
        settle("the pending request", () -> {
            row(list, "Dana Silva").findViewById(R.id.button).performClick();
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                    .equals("Your chat request to Dana Silva is pending.");
        });
    }

    @Test
    public void requestsTabListsIncomingRequestsAndAcceptsOne() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        ConnectsActivity connects = connectsFromDrawer().get();
        ViewPager pager = connects.findViewById(R.id.connects_pager);
        // The second tab is selected first, and page then waits until that tab's fragment has a
        // view.
        pager.setCurrentItem(1);
        RecyclerView list = page(connects, 1);
        settle("the incoming request", () -> names(list).equals(Collections.singletonList("Chen Wei")));

        row(list, "Chen Wei").findViewById(R.id.button).performClick();
        confirm("Chat Request");
        // Accepting sets the record from 1003 to 1001 to status 1 and removes the row from the
        // Requests list.
        settle("the accepted request", () -> connect(1003, 1001).optInt("status") == 1 && names(list).isEmpty());
        // Chen is now a connection on the Connect tab: no request button.
        RecyclerView connected = page(connects, 0);
        pager.setCurrentItem(0);
        settle("Chen connected", () -> row(connected, "Chen Wei") != null
                && row(connected, "Chen Wei").findViewById(R.id.button).getVisibility() == View.GONE);
    }

    @Test
    public void chatShowsSendsAndReceivesMessagesAndTheConnectTabCountsUnread() throws Exception {
        Context app = startApp();
        signIn("9800000001", "4321");
        ActivityController<ConnectsActivity> tabs = connectsFromDrawer();
        RecyclerView list = page(tabs.get(), 0);
        settle("Ben", () -> row(list, "Ben Okafor") != null);
        row(list, "Ben Okafor").performClick();
        // The row click starts the chat. The tabs are paused here, as a covering screen would
        // leave them, and resumed later so the badge refreshes.
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        tabs.pause();

        ActivityController<ChatActivity> chatController = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = chatController.get();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        settle("the history", () -> texts(messages).equals(
                Arrays.asList("Hi Ben, shall we meet at the expo?", "Sure, booth A2 at eleven.")));

        ((EditText) chat.findViewById(R.id.chat_text)).setText("See you there");
        chat.findViewById(R.id.send_button).performClick();
        // The two history messages plus the sent one must be present both in the backend and on
        // screen.
        settle("the sent message", () -> backend.stored("messages").size() == 3 && texts(messages).size() == 3);
        assertEquals("See you there", texts(messages).get(2));
        assertEquals(1001, backend.stored("messages").get(2).getInt("from_attendee_id"));

        // A message arriving by push is appended to the open chat.
        fromBen("Great");
        settle("Ben's message", () -> texts(messages).size() == 4 && texts(messages).get(3).equals("Great"));

        ConnectMessageService service = new ConnectMessageService(app);
        // While the chat is open its messages count as seen, so connect 1 reports no unread
        // messages.
        settle("the chat seen",
                () -> service.countUnread(service.getLastSeen(Collections.singletonList(1))).get(1) == 0);
        // Once the chat is closed and the tabs are resumed, one new message must show a visible
        // badge reading 1 on that row.
        chatController.pause().stop().destroy();
        tabs.resume();
        fromBen("Booth A2 then");
        settle("the unread count", () -> {
            TextView badge = row(list, "Ben Okafor").findViewById(R.id.badge);
            return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1");
        });
    }

    private JSONObject connect(int from, int to) {
        for (JSONObject connect : backend.stored("connects")) {
            // The first record matching both ends is returned. The direction matters, so 1001 to
            // 1004 does not match 1004 to 1001.
            if (connect.optInt("attendee_id") == from && connect.optInt("connected_attendee_id") == to) return connect;
        }
        return null;
    }

    /** Ben writes in connect 1, and the push of his message reaches the app. */
    private static void fromBen(String message) throws Exception {
        String body = new JSONObject().put("message", message).toString();
        // The message is posted straight to the backend with attendee 1002's credentials, not
        // through the app, and must get status 200.
        assertEquals(200, HttpHelper.post("https://api.example/events/2091/connects/1/connect_messages.json", body,
                "A:1002:tok-1002-ben").getStatusLine().getStatusCode());
        // The push data carries the connect_message type, connect id 1 and the text. PushReceiver
        // is called directly with the application context.
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", new JSONObject().put("type", "connect_message").put("id", 1)
                        .put("alert", message).toString());
        new PushReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(), push);
    }

    private static ActivityController<ConnectsActivity> connectsFromDrawer() {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        drawerItem(profile, "Connect").performClick();
        ActivityController<ConnectsActivity> controller =
                Robolectric.buildActivity(ConnectsActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Opening the screen must not raise any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        return controller;
    }

    private static RecyclerView page(ConnectsActivity connects, int position) {
        // A tab's fragment has no view until the pager creates it, so this waits before looking up
        // the list.
        settle("the tab's page", () -> connects.pagerAdapter.getItem(position).getView() != null);
        return connects.pagerAdapter.getItem(position).getView().findViewById(R.id.connections_list);
    }

    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper with its clock moving (layout passes, filters, Picasso), until the condition holds. */
    private static void settle(String what, BooleanSupplier condition) {
        until(what, () -> {
            // Each try advances the looper clock 100 ms before checking, so work posted with a
            // delay gets to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static void layOut(RecyclerView list) {
        // The fixed 480 by 2000 size means rows below that height are not laid out, so names, row
        // and texts miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static List<String> names(RecyclerView list) {
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * This returns null when no row shows the name, and the settle conditions use that to keep
     * waiting.
     */
    private static View row(RecyclerView list, String name) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView messages) {
        layOut(messages);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            texts.add(((TextView) messages.getChildAt(i).findViewById(R.id.messageText)).getText().toString());
        }
        return texts;
    }
}
