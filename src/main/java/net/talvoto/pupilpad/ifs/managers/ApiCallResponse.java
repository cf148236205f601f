/*
 * Callback pair for requests: a result object on success, or the status and JSON text on failure.
 */
package net.talvoto.pupilpad.ifs.managers;

public interface ApiCallResponse {
    void onSuccess(int statusCode, Object result);

    void onFailure(int statusCode, String jsonResult);
}
