/*
 * Holds app-wide constants: delays and animation durations in milliseconds, activity request
 * codes, labels for request modes, the language codes compared against the stored app language,
 * numeric request-type codes, and rotation angles in degrees.
 */
package net.talvoto.pupilpad.ifs.constants;

public interface AppConstant {

    int LOADING_DELAY = 2500;
    int MY_PERMISSION_REQUEST_CAMERA = 0;
    int GPS_ENABLE_REQUEST = 9;

    String SETTINGS = "settings";
    String GET_TEXT = "GET_TEXT";
    String GET_JSON = "GET_JSON";
    String POST_TEXT = "POST_TEXT";
    String POST_JSON = "POST_JSON";
    String GET_PARAMS = "GET_PARAMS";

    String GET = "GET";
    String POST = "POST";
    String POST_WITHOUT_HEADERS = "POST_WITHOUT_HEADERS";
    String POST_ENCODE = "POST_ENCODE";
    String POST_WITHOUT_CONTEXT = "POST_WITHOUT";
    String POST_TIMEOUT = "POST_TIMEOUT";
    String FILES = "FILES";

    String AR = "ar";
    String EN = "en";
    int DAILY_REQUEST_TYPE=0;
    int STUDENT_REQUEST_TYPE=1;
    int HOMEWORK_REQUEST_TYPE=2;

    int ANIMATION_DURATION = 500;
    float INITIAL_POSITION = 0;
    /**
     * CalenderFragment rotates its month arrows by this many degrees when the app language is AR,
     * so they point the other way.
     */
    float ROTATED_POSITION = 180;
    String  JPG=".jpg";
    int QR_REQUEST = 7;
    String DEVICE_TYPE = "0";

}
