/*
 * Sends blocking GET, POST and PUT requests with the Apache HttpClient. Each adds a token
 * Authorization header when one is given, plus JSON Accept and Content-type headers. Each call
 * builds a new DefaultHttpClient, runs the request on the calling thread and returns the raw
 * HttpResponse. It returns null if execution threw an IOException, which is only printed. Unlike
 * CarrotHttpClient, nothing here checks connectivity first, and only get sends If-Modified-Since.
 */
package io.aida.carrot.util;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HttpHelper {

    /**
     * A null result means the request failed at the I/O level, not that the server answered with
     * an error status.
     */
    public static HttpResponse get(String url, String token, String modifiedSince) {
        HttpResponse response = null;
        HttpGet request = new HttpGet(url);
        if (token != null)
            request.addHeader("Authorization", "Token token=\"" + token + "\"");
        // setHeader replaces any header of that name while addHeader appends; on a new request
        // both leave exactly one of each.
        request.setHeader("Accept", "application/json");
        request.addHeader("Content-type", "application/json");
        if (modifiedSince != null)
            request.setHeader("If-Modified-Since", modifiedSince);

        // A new client for each request means connections are not reused between calls.
        HttpClient client = new DefaultHttpClient();
        try {
            response = client.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Data must be non-null, because StringEntity's constructor rejects a null string and that
     * exception is not caught here.
     */
    public static HttpResponse post(String url, String data, String token) {
        HttpResponse response = null;
        HttpPost request = new HttpPost(url);
        StringEntity entity = null;
        // An UnsupportedCharsetException leaves entity null, so the request is sent without a
        // body.
        try {
            entity = new StringEntity(data, HTTP.UTF_8);
        } catch (UnsupportedCharsetException e) {

        }
        if (token != null)
            request.addHeader("Authorization", "Token token=\"" + token + "\"");
        request.setEntity(entity);
        request.setHeader("Accept", "application/json");
        request.addHeader("Content-type", "application/json");

        HttpClient httpClient = new DefaultHttpClient();
        try {
            response = httpClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same steps as post, but the request is a PUT.
     */
    public static HttpResponse put(String url, String data, String token) {
        HttpResponse response = null;
        HttpPut request = new HttpPut(url);

        StringEntity entity = null;
        try {
            entity = new StringEntity(data, HTTP.UTF_8);
        } catch (UnsupportedCharsetException e) {

        }

        if (token != null)
            request.addHeader("Authorization", "Token token=\"" + token + "\"");
        request.setEntity(entity);

        request.setHeader("Accept", "application/json");
        request.addHeader("Content-type", "application/json");

        HttpClient httpClient = new DefaultHttpClient();
        try {
            response = httpClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}
