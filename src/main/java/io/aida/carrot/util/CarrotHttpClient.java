/*
 * Wraps a loopj HTTP client so that GET, POST and PUT share one offline check and one header set.
 * Each verb first asks NetworkChecker whether the device is online. If it is not, the verb gives
 * the response handler a 503 failure with a text body and returns null. Otherwise it builds
 * headers with buildHeaders and, for POST and PUT, a UTF-8 body with buildEntity, then hands the
 * request to the wrapped client. The constructor decides once whether requests run asynchronously
 * or block the calling thread.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class CarrotHttpClient {
    /**
     * Typed as the async base class so it can hold either an AsyncHttpClient or its SyncHttpClient
     * subclass.
     */
    private final com.loopj.android.http.AsyncHttpClient client;

    /**
     * True creates an AsyncHttpClient that calls back later; false creates a SyncHttpClient, so
     * each request finishes before the verb method returns.
     */
    public CarrotHttpClient(boolean asynchronous) {
        if (asynchronous) client = new com.loopj.android.http.AsyncHttpClient();
        else client = new SyncHttpClient();

    }
    /**
     * Returns the loopj handle for the sent request, or null when offline, so callers must
     * null-check before cancelling.
     */
    public RequestHandle get(Context context, String url, String token, String modifiedSince, ResponseHandlerInterface responseHandler) {
        RequestHandle requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            // offline: report a 503 failure to the handler instead of sending the request
            responseHandler.sendFailureMessage(503, null, String.format("No network and hence skipping get for url: %s", url).getBytes(), null);
        } else {
            List<Header> headers = buildHeaders(token, modifiedSince);
            // The params argument is null, so any query string must already be part of url.
            requestHandle = client.get(context, url, headers.toArray(new Header[headers.size()]), null, responseHandler);
        }
        return requestHandle;
    }

    /**
     * A null payload becomes a null entity and is passed on to the client as is.
     */
    public RequestHandle post(Context context, String url, String token, String modifiedSince, String payload, ResponseHandlerInterface responseHandler) {
        RequestHandle requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            responseHandler.sendFailureMessage(503, null, String.format("No network and hence skipping post for url: %s", url).getBytes(), null);
        } else {
            StringEntity entity = buildEntity(payload);
            List<Header> headers = buildHeaders(token, modifiedSince);
            requestHandle = client.post(context, url, headers.toArray(new Header[headers.size()]), entity, "application/json", responseHandler);
        }
        return requestHandle;
    }

    /**
     * Follows post step for step but sends a PUT through the wrapped client.
     */
    public RequestHandle put(Context context, String url, String token, String modifiedSince, String payload, ResponseHandlerInterface responseHandler) {
        RequestHandle requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            responseHandler.sendFailureMessage(503, null, String.format("No network and hence skipping post for url: %s", url).getBytes(), null);
        } else {
                StringEntity entity = buildEntity(payload);
                List<Header> headers = buildHeaders(token, modifiedSince);
                requestHandle = client.put(context, url, headers.toArray(new Header[headers.size()]), entity, "application/json", responseHandler);
        }
        return requestHandle;
    }

    /**
     * Returns a UTF-8 StringEntity, or null when payload is null or the charset is rejected; the
     * failure is only logged, so callers get a null body and no exception.
     */
    private StringEntity buildEntity(String payload) {
        StringEntity entity = null;
        if (payload != null) {
            try {
                entity = new StringEntity(payload, HTTP.UTF_8);
            } catch (UnsupportedCharsetException e) {
                Log.e("CarrotHttpClient", "unsupported payload: " + payload, e);
            }
        }
        return entity;
    }

    /**
     * Builds a fresh list for each request: Authorization only for a non-null token,
     * If-Modified-Since only for a non-null date, then Accept and Content-Type every time. For
     * example, token abc with no date gives three headers, the first being Authorization: Token
     * token="abc".
     */
    private List<Header> buildHeaders(String token, String modifiedSince) {
        List<Header> headers = new ArrayList<>();
        if (token != null)
            headers.add(new BasicHeader("Authorization", "Token token=\"" + token + "\""));
        // The date string is sent exactly as given; no formatting happens here.
        if (modifiedSince != null)
            headers.add(new BasicHeader("If-Modified-Since", modifiedSince));
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("Content-Type", "application/json"));
        return headers;
    }
}
