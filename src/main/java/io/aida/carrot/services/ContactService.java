/*
 * Keeps locally created contacts and uploads the pending ones to the event API. insertContact and
 * updateContact write through the contacts repository, each in its own transaction. syncContacts
 * reads the repository's dirty contacts, POSTs each as JSON authorised by the current attendee's
 * id and token, and on HTTP 201 marks it clean through saveContact. Failures are logged per
 * contact and the loop moves on, leaving those contacts unmarked.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.ContactsRepository;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.faq.Attendee2;
import io.aida.carrot.util.HttpHelper;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class ContactService {

    private final ContactsRepository contactDao;
    private final AttendeeService attendeeService;

    public ContactService(Context context) {
        this.contactDao = new ContactsRepository(context);
        this.attendeeService = new AttendeeService(context);
    }

    /**
     * Uploads each pending contact on its own, so one failure does not stop the rest.
     */
    public void syncContacts(String me, int eventId) {
        if (me == null) {
            return; //doing nothing
        }

        Log.d("ContactService","Trying To sync contacts");
        // Looked up once for all contacts. If no local record exists, building the header throws
        // inside the try, so every contact is logged as an error and stays pending.
        Attendee myself = attendeeService.getAttendee(me);
        List<Attendee2> contacts = getPendingContacts();
        //push all pending local contacts
        for (Attendee2 pendingContact : contacts) {
            try {
                //call cms now
                String myUrlSuffix = String.format("/events/%s/editions/%s/attendees/%s/contacts",
                        eventId, pendingContact.getEditionId(), me);
                // The contact's edition id fills the edition slot. Example: event 3, edition 2, me
                // "42" gives /events/3/editions/2/attendees/42/contacts.
                String url = "https://api.example" + myUrlSuffix;
                HttpResponse response = HttpHelper.post(url, pendingContact.toJson().toString(),
                        "A:" + myself.getIdentity() + ":" + myself.getAuthenticationToken());
                // Only 201 Created counts as synced. A 200 or any other status is logged as a
                // failure and the contact is left unmarked.
                if (response != null &&
                        response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
                    saveContact(pendingContact);
                    Log.d("ContactService","Synced :" + pendingContact.getIdentity());
                } else {
                    Log.e("ContactService","Cannot sync contact, response:" + response);
                }
            } catch (Exception e) {
                Log.e("ContactService| uploadContacts","Error", e);
            }
        }
    }

    /**
     * Writes a new contact in one transaction and returns the value the repository's saveContact
     * gives. If that call throws, the exception propagates instead of returning -1.
     */
    public int insertContact(String name, String lastName, String mobile, String twitter,
                             String linkedIn, String notes, String image, String deviceId,
                             String addedAt, String email, int version) {
        int result = -1;
        try {
            contactDao.beginTransaction();
            result = contactDao.saveContact(name,lastName,mobile,twitter,linkedIn,notes,image,
                    deviceId,addedAt,email,version);
            contactDao.setTransactionSuccessful();
        } finally {
            contactDao.endTransaction();
        }
        return result;
    }

    /**
     * Overwrites the contact with this id in one transaction; the finally block ends it even if
     * the update throws.
     */
    public void updateContact(String id, String name, String lastName, String mobile, String twitter,
                             String linkedIn, String notes, String image, String deviceId,
                             String addedAt, String email, int version) {
        try {
            contactDao.beginTransaction();
            contactDao.updateContact(id, name, lastName, mobile, twitter, linkedIn, notes, image,
                    deviceId, addedAt, email, version);
            contactDao.setTransactionSuccessful();
        } finally {
            contactDao.endTransaction();
        }
    }


    public Attendee2 getContact(String id) {
        return contactDao.getContactById(id);
    }

    public List<Attendee2> getContacts() {
        return contactDao.getAllContacts();
    }



    /**
     * The repository's dirty contacts, which syncContacts treats as the upload queue.
     */
    public List<Attendee2> getPendingContacts() {
        return contactDao.getDirtyContacts();
    }

    /**
     * Marks the contact clean in a transaction; none of its fields are written here.
     */
    public void saveContact(Attendee2 insertedContact) {
        try {
            contactDao.beginTransaction();
            contactDao.markClean(insertedContact);
            contactDao.setTransactionSuccessful();
        } finally {
            contactDao.endTransaction();
        }
    }
}
