package io.aida.carrot.util;

import android.content.Context;
import android.util.Log;

import com.a.a.a.u;
import com.a.a.a.w;
import com.a.a.a.y;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * Wraps one client instance, fixed at construction. Every request checks connectivity first and is
 * not sent when the device is offline.
 */
public class CarrotHttpClient {
    private final com.a.a.a.b client;

    /**
     * The flag picks which client class backs every request made through this instance.
     */
    public CarrotHttpClient(boolean synchronous) {
        if (synchronous) client = new com.a.a.a.b();
        else client = new y();

    }
    /**
     * Returns null when offline. By then the handler has already received the 503, so callers must
     * allow a null handle.
     */
    public u get(Context context, String url, String token, String modifiedSince, w responseHandler) {
        u requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            // offline: report a 503 failure to the handler instead of sending the request
            responseHandler.b(503, null, String.format("No network and hence skipping get for url: %s", url).getBytes(), null);
        } else {
            List<Header> headers = buildHeaders(token, modifiedSince);
            requestHandle = client.a(context, url, headers.toArray(new Header[headers.size()]), null, responseHandler);
        }
        return requestHandle;
    }

    /**
     * Offline behaves as in get: the handler gets 503 and the method returns null. Online, the
     * body is sent with a JSON content type.
     */
    public u post(Context context, String url, String token, String modifiedSince, String payload, w responseHandler) {
        u requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            responseHandler.b(503, null, String.format("No network and hence skipping post for url: %s", url).getBytes(), null);
        } else {
            StringEntity entity = buildEntity(payload);
            List<Header> headers = buildHeaders(token, modifiedSince);
            requestHandle = client.a(context, url, headers.toArray(new Header[headers.size()]), entity, "application/json", responseHandler);
        }
        return requestHandle;
    }

    /**
     * Uses the same headers, entity rules and offline handling as post, but calls the client's
     * other entity method.
     */
    public u put(Context context, String url, String token, String modifiedSince, String payload, w responseHandler) {
        u requestHandle = null;
        if (!NetworkChecker.getInstance(context).isOnline()) {
            responseHandler.b(503, null, String.format("No network and hence skipping post for url: %s", url).getBytes(), null);
        } else {
                StringEntity entity = buildEntity(payload);
                List<Header> headers = buildHeaders(token, modifiedSince);
                requestHandle = client.b(context, url, headers.toArray(new Header[headers.size()]), entity, "application/json", responseHandler);
        }
        return requestHandle;
    }

    /**
     * Returns null for a null payload or when encoding throws. The failure is only logged, so the
     * request still goes out with a null entity.
     */
    private StringEntity buildEntity(String payload) {
        StringEntity entity = null;
        if (payload != null) {
            try {
                entity = new StringEntity(payload);
            } catch (UnsupportedEncodingException e) {
                Log.e("CarrotHttpClient", "unsupported payload: " + payload, e);
            }
        }
        return entity;
    }

    /**
     * Authorization and If-Modified-Since are added only when non-null; Accept and Content-Type
     * are always JSON. Example: token abc gives Token token="abc".
     */
    private List<Header> buildHeaders(String token, String modifiedSince) {
        List<Header> headers = new ArrayList<>();
        if (token != null)
            headers.add(new BasicHeader("Authorization", "Token token=\"" + token + "\""));
        if (modifiedSince != null)
            headers.add(new BasicHeader("If-Modified-Since", modifiedSince));
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("Content-Type", "application/json"));
        return headers;
    }
}
