/*
 * Handles a successful attendee-list response for DelegateService.fetchAttendees. It stores the
 * delegates for the edition in one transaction, filters them by the current attendee's tags, and
 * then passes the filtered list to the callback once the transaction has ended.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

class AttendeesResponseHandler extends EventResponseHandler {
    final DelegateService service;
    final int editionId;
    final String attendeeId;
    final ResultCallback callback;

    AttendeesResponseHandler(DelegateService service, int editionId,
                             String attendeeId, ResultCallback callback) {
        this.service = service;
        this.editionId = editionId;
        this.attendeeId = attendeeId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONArray responseBody) {
        List<Speaker2> result;
        List<Speaker2> filtered;
        try {
            service.attendeeDao.beginTransaction();
            final String me = attendeeId;
            result = service.attendeeDao.
                    saveDelegates(editionId, Integer.parseInt(me), responseBody);
            filtered = service.filterAttendees(result,me);
            service.attendeeDao.setTransactionSuccessful();
        } finally {
            service.attendeeDao.endTransaction();
        }
        callback.onResult(filtered);
    }

}
