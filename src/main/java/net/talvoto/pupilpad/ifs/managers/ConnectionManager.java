package net.talvoto.pupilpad.ifs.managers;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;

/**
 * Static helpers that build a new AsyncHttpClient on every call, so headers, timeout and user
 * agent never carry over from one request to the next.
 */
public class ConnectionManager {
    static final int DEFAULT_TIMEOUT = 120 * 1000;
    private static final String USER_AGENT = "Android";
    /**
     * Every request sent through these helpers, so cancelAllRequests reaches them all.
     */
    private static final List<RequestHandle> REQUESTS = new ArrayList<>();

    /**
     * Returns a new map on every call, so a token stored in preferences between two requests is
     * used by the next one. The Authorization value is token_type, one space, then access_token;
     * for example "Bearer" and "abc" give "Bearer abc".
     */
    private static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", PreferencesManager.getInstance().getStringValue(SharesPrefConstants.TOKEN_TYPE)
                + " "
                + PreferencesManager.getInstance().getStringValue(SharesPrefConstants.ACCESS_TOKEN));
        // Every helper that sends these headers therefore declares a form-encoded body, including
        // the GET helpers.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }


    /**
     * Do request according to the requestType and the params passed
     *
     * @param context            the app context
     * @param requestType        decide the method to use to make the request to the server
     * @param requestUrl         the url to make request to
     * @param params             parameters to be sent with the request if exists
     * @param jsonHttpRespHandle the method used to handle the result after making the request
     */
    public static void doRequest(Context context, String requestType, String requestUrl, RequestParams params,
                                 BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // A switch on a String compares with equals(), so a null requestType throws
        // NullPointerException. An unknown type falls to default and sends nothing, and the
        // handler is never called.
        switch (requestType) {
            case "GET_PARAMS":
                getWithParameters(requestUrl, params, jsonHttpRespHandle);
                break;
            case "GET":
                get(requestUrl, jsonHttpRespHandle);
                break;
            case "POST":
                postWithContext(context, requestUrl, params, jsonHttpRespHandle);
                break;
            // Sends the same auth headers as "POST" but posts without a Context.
            case "POST_WITHOUT":
                post(requestUrl, params, jsonHttpRespHandle);
                break;
            // postTimeout sends the same headers, timeout and user agent as postWithContext.
            case "POST_TIMEOUT":
                postTimeout(context, requestUrl, params, jsonHttpRespHandle);
                break;
            // This is the only branch here that sends no Authorization header.
            case "POST_WITHOUT_HEADERS":
                postWithoutHeaders(context, requestUrl, params, jsonHttpRespHandle);
                break;
            case "POST_ENCODE":
                postWithContextUrlEncode(context, requestUrl, params, jsonHttpRespHandle);
                break;
            default:
                break;
        }
    }

    /**
     * Do request according to the requestType and the params passed
     *
     * @param requestType        decide the method to use to make the request to the server
     * @param requestUrl         the url to make request to
     * @param params             parameters to be sent with the request if exists
     * @param textHttpRespHandle the method used to handle the result after making the request
     */
    public static void doRequestText(String requestType, String requestUrl, RequestParams params,
                                     TextHttpResponseHandler textHttpRespHandle) {
        // "GET" and "GET_TEXT" are aliases, as are "POST" and "POST_TEXT". Any other value sends
        // nothing, and null throws as in doRequest.
        switch (requestType) {
            case "GET":
            case "GET_TEXT":
                getText(requestUrl, textHttpRespHandle);
                break;
            case "POST_TEXT":
            case "POST":
                postText(requestUrl, params, textHttpRespHandle);
                break;
            default:
                break;
        }
    }

    /**
     * Do request according to the requestType and the params passed
     *
     * @param requestType         decide the method to use to make the request to the server
     * @param requestUrl          the url to make request to
     * @param params              parameters to be sent with the request if exists
     * @param jsonHttpRespHandler the method used to handle the result after making the request
     */
    public static void doRequestJson(String requestType, String requestUrl, RequestParams params,
                                     JsonHttpResponseHandler jsonHttpRespHandler) {
        // Only the two _JSON names are accepted. Plain "GET" or "POST" fall to default and send
        // nothing.
        switch (requestType) {
            case "GET_JSON":
                getJSON(requestUrl, jsonHttpRespHandler);
                break;
            case "POST_JSON":
                postJSON(requestUrl, params, jsonHttpRespHandler);
                break;
            default:
                break;
        }
    }

    public static void get(String requestUrl, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.get(requestUrl, jsonHttpRespHandle));
    }

    public static void getWithParameters(String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.get(requestUrl, params, jsonHttpRespHandle));
    }

    public static void post(String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.post(requestUrl, params, jsonHttpRespHandle));
    }

    public static void postWithContextUrlEncode(Context context, String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        // Turns off the library's rewriting of the URL, so requestUrl must already be a valid,
        // encoded URL.
        client.setURLEncodingEnabled(false);
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.post(context, requestUrl, params, jsonHttpRespHandle));
    }

    public static void postWithContext(Context context, String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.post(context, requestUrl, params, jsonHttpRespHandle));
    }

    public static void postWithoutHeaders(Context context, String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Only the form content type is set, so the request carries no Authorization header.
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        keep(client.post(context, requestUrl, params, jsonHttpRespHandle));
    }

    public static void postTimeout(Context context, String requestUrl, RequestParams params, BaseJsonHttpResponseHandler<Object> jsonHttpRespHandle) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.post(context, requestUrl, params, jsonHttpRespHandle));
    }

    /**
     * The handler receives the raw response bytes. No timeout is set, so the library default
     * applies.
     */
    public static void getByte(String requestUrl, AsyncHttpResponseHandler photoUrl) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve the raw bytes as response
        keep(client.get(requestUrl, photoUrl));
    }

    /**
     * No timeout is set here either, so the library default applies instead of DEFAULT_TIMEOUT.
     */
    public static void getJSON(String requestUrl, JsonHttpResponseHandler jsonHttpRespHandler) {
        // Create the client that will send the request
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setUserAgent(USER_AGENT);
        // Make the request and retrieve json as response
        keep(client.get(requestUrl, jsonHttpRespHandler));
    }

    /**
     * The body goes out as RequestParams, which the library encodes as form fields, not as a JSON
     * document.
     */
    public static void postJSON(String requestUrl, RequestParams jsonObject, JsonHttpResponseHandler jsonHttpRespHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setUserAgent(USER_AGENT);
        keep(client.post(requestUrl, jsonObject, jsonHttpRespHandler));
    }

    /**
     * The only helper here that adds no headers at all, not even Authorization.
     */
    public static void getText(String requestUrl, TextHttpResponseHandler textHttpRespHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(USER_AGENT);
        keep(client.get(requestUrl, textHttpRespHandler));
    }

    public static void postText(String requestUrl, RequestParams postBody, TextHttpResponseHandler textHttpRespHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        for (String keyHeader : getHeaders().keySet()) {
            client.addHeader(keyHeader, getHeaders().get(keyHeader));
        }
        client.setUserAgent(USER_AGENT);
        keep(client.post(requestUrl, postBody, textHttpRespHandler));
    }

    /**
     * Keeps request for cancelAllRequests, dropping the kept ones that have finished.
     */
    private static void keep(RequestHandle request) {
        for (Iterator<RequestHandle> kept = REQUESTS.iterator(); kept.hasNext(); ) {
            if (kept.next().isFinished()) {
                kept.remove();
            }
        }
        REQUESTS.add(request);
    }

    public static void cancelAllRequests() {
        for (RequestHandle request : REQUESTS) {
            request.cancel(true);
        }
        REQUESTS.clear();
    }

}
