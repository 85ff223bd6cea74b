/*
 * Chat screen for one connection. onCreate resolves the connection from the intent's data string,
 * parsed as an integer id, and loads the other attendee. onResume shows cached messages, fetches
 * newer ones through ChatHistoryCallback, runs ChatRefreshTask every second and listens for
 * "connect_message" local broadcasts through ChatReceiver. onPause stops both the timer and the
 * receiver, so polling and broadcasts run only while the screen is in front. Those helpers and
 * SendMessageClickListener work through the package-visible fields such as chatAdapter,
 * chatService and the ids.
 */
package io.aida.carrot.activities.profile;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.adapters.ChatAdapter;
import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Message2;
import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.services.ConnectMessageService;
import io.aida.carrot.services.DelegateService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;
import java.util.Timer;

public class ChatActivity extends SubNavigationActivity {
    private RecyclerView chatList;
    ChatAdapter chatAdapter;
    private Speaker2 chatContact;
    private Timer refreshTimer;
    ConnectionRequest chat;
    ConnectMessageService chatService;
    int eventId;
    String attendeeId;
    String authToken;

    /**
     * One callback instance serves both the cached result in onResume and the fetched one.
     */
    final ResultCallback<List<Message2> > messagesListener = new ChatHistoryCallback(this);
    private final BroadcastReceiver connectReceiver = new ChatReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat);
        DelegateService delService= new DelegateService(this);
        // A data string that is not a number makes parseInt throw NumberFormatException.
        this.chat = delService.getConnect(Integer.parseInt(getIntent().getDataString()));
        this.chatContact = delService.getAttendee(this.chat.getConnectedAttendeeId());

        eventId=PrefsHelper.getEvent(this);
        attendeeId=PrefsHelper.getIdentity(this);
        authToken=PrefsHelper.getToken(this);

        chatService= new ConnectMessageService(this);
        chatList= (RecyclerView)findViewById(R.id.chat_list);
        chatAdapter = new ChatAdapter(this, this.chatContact);
        chatList.setAdapter(chatAdapter);
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        // Items fill from the bottom edge, so a short conversation sits just above the input box.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        EditText chatText= (EditText)findViewById(R.id.chat_text);
        Button sendButton= (Button)findViewById(R.id.send_button);
        sendButton.setTypeface(FontLoader.awesomeFont(this));
        sendButton.setOnClickListener(new SendMessageClickListener(this, chatText));
    }

    public RecyclerView getChatList() {
        return chatList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is needed on every resume because a cancelled java.util.Timer cannot
        // schedule again. Delay 0 runs the first refresh at once, then every 1000 ms.
        refreshTimer= new Timer();
        refreshTimer.scheduleAtFixedRate(new ChatRefreshTask(this), 0, 1000);
        messagesListener.onResult(chatService.getMessages(this.chat.getId()));
        chatService.fetchMessages(this.chat.getId(), messagesListener);
        // Registered here and unregistered in onPause so the two calls stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.connectReceiver,
                new IntentFilter("connect_message"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.connectReceiver);
    }

    @Override
    public String getScreenName() {
        return chatContact.getFirstName();
    }
}
