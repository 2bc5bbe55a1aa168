/*
 * Static helper that sends HTTP GET and POST requests through one shared asynchronous client and
 * one shared synchronous client. get, post, getSync and postSync prefix BASE_URL to the given
 * path, while geturl, posturl and downfile use the URL exactly as given. Every request method
 * records its RequestHandle in handleList, so clearClient can cancel whatever is still pending in
 * one call.
 */
package com.obdalor.library.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TwitterRestClient {

    // The server's address; the system property "server.url" points it elsewhere.
    public static final String BASE_URL = System.getProperty("server.url", "http://203.0.113.10:8789/");

    /**
     * Shared by all callers, so requests started from different screens all land in the same
     * handle list.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Runs the request on the calling thread, so getSync and postSync return only after the
     * response handler has run.
     */
    public static SyncHttpClient SyncLient = new SyncHttpClient();
    /**
     * Holds only the most recent request and is overwritten by every call, so handleList is the
     * record used for cancelling.
     */
    public static RequestHandle handle;

    /**
     * Grows with each request, finished ones included, until clearClient empties it.
     */
    public static List<RequestHandle> handleList = new ArrayList<RequestHandle>();

    public static void get(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = client.get(getAbsoluteUrl(url), params, response);
        handleList.add(handle);
    }

    public static void geturl(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = client.get(url, params, response);
        handleList.add(handle);
    }

    public static void post(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = client.post(getAbsoluteUrl(url), params, response);
        handleList.add(handle);
    }

    public static void posturl(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = client.post(url, params, response);
        handleList.add(handle);
    }

    public static void getSync(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = SyncLient.get(getAbsoluteUrl(url), params, response);
        handleList.add(handle);
    }
    public static void postSync(String url, RequestParams params, TextHttpResponseHandler response) {
        handle = SyncLient.post(getAbsoluteUrl(url), params, response);
        handleList.add(handle);
    }

    /**
     * The binary handler receives the raw response bytes rather than text.
     */
    public static void downfile(String fileUrl, BinaryHttpResponseHandler fileHandler) {
        handle = client.get(fileUrl, fileHandler);
        handleList.add(handle);
    }

    /**
     * Plain concatenation, so with a base ending in "/" the path "login" yields base + "login",
     * while "/login" would produce a double slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * 页面退出时取消对应的接口访问
     */
    public static void clearClient() {
        // Null and already cancelled handles are skipped; cancel(true) also interrupts a running
        // request.
        for (int i = 0; i < handleList.size(); i++) {
            if (handleList.get(i) != null && !handleList.get(i).isCancelled()) {
                handleList.get(i).cancel(true);
            }
        }
        // Clearing afterwards keeps handles of finished or cancelled requests from piling up
        // across screens.
        handleList.clear();
    }
}
