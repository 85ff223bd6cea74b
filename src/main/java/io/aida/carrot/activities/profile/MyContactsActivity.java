/*
 * Shows saved contacts in a grid with sticky section headers grouped by the first letter of each
 * first name. loadContacts reads the contacts from ContactService, builds the sorted header
 * letters and attaches a new ContactsAdapter. It runs in onCreate and again when request 1 returns
 * RESULT_OK, so changes made in the launched screen appear. Taps go to ContactItemClickListener.
 */
package io.aida.carrot.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.adapters.ContactsAdapter;
import io.aida.carrot.faq.Attendee2;
import io.aida.carrot.services.ContactService;
import io.aida.carrot.tanishq.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyContactsActivity extends SubNavigationActivity {
    private final int columnCount = 1;
    StickyGridHeadersGridView contactsGrid;
    private ContactService contactService;
    private List<Attendee2> contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts);
        // Must come before the listener is set: loadContacts is what assigns contactsGrid.
        this.loadContacts();
        this.contactsGrid.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        switch(requestCode) {
            // Request code 1 is the only one handled; any other result is ignored.
            case (1) :
                if (resultCode == Activity.RESULT_OK) {
                    this.loadContacts();
                }
                break;
        }
    }

    private void loadContacts() {
        contactService = new ContactService(this);
        contacts = contactService.getContacts();
        this.contactsGrid = (StickyGridHeadersGridView) findViewById(R.id.contacts_grid);

        // one section header per first letter of the first name
        Set headersSet = new HashSet<String>();

        // The set drops repeated letters, so two contacts starting with "B" give one header.
        for(Attendee2 contact : contacts) headersSet.add(contact.getFirstName().substring(0, 1));
        List headers = new ArrayList<String>();
        headers.addAll(headersSet);
        // Collator sorts by locale rules: first names Bob, alice and Ben give the letters {B, a},
        // ordered a then B, whereas plain String order puts B first.
        Collections.sort(headers, Collator.getInstance());

        ContactsAdapter contactsAdapter = new ContactsAdapter(this, contacts, headers);
        this.contactsGrid.setAdapter(contactsAdapter);
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public String getScreenName() {
        return "Contacts";
    }
}
