/*
 * Same callback pair as ApiCallResponse, except that success delivers the result as a String.
 */
package net.talvoto.pupilpad.ifs.managers;

public interface ApiCallResponseString {
    void onSuccess(int statusCode, String result);

    void onFailure(int statusCode, String jsonResult);
}
