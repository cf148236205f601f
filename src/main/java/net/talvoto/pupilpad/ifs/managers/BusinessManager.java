/*
 * Builds each school API request (its URL, form parameters, request type and the model class the
 * reply becomes) and hands it to ConnectionManager through the private request helper. request
 * wraps the caller's ApiCallResponse in a JSON handler. parseResponse turns a successful body into
 * an instance of the given class or array class, onSuccess passes that object on, and onFailure
 * passes the status and the raw body. Several URLs read the student id or push token from
 * PreferencesManager at call time, so those values must be stored before the calls. getStudents
 * alone also writes its result into the DatabaseHelper cache before its caller sees it.
 */
package net.talvoto.pupilpad.ifs.managers;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.constants.ApiConstants;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.models.AnnouncementModel;
import net.talvoto.pupilpad.ifs.models.CalenderEventModel;
import net.talvoto.pupilpad.ifs.models.ErrorMessageModel;
import net.talvoto.pupilpad.ifs.models.FcmModel;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.models.RegisterModel;
import net.talvoto.pupilpad.ifs.models.StudentModel;
import net.talvoto.pupilpad.ifs.models.StudentNotesModel;
import net.talvoto.pupilpad.ifs.models.TeachersListModel;
import net.talvoto.pupilpad.ifs.models.TokenModel;

/**
 * One call per use of the school API. Each goes through ConnectionManager and reports the reply,
 * parsed by Gson into the model its caller casts to, or the HTTP status and the raw reply of a
 * failure.
 */
public class BusinessManager {

    /**
     * The login form uses the password grant, and a successful answer parses to TokenModel. It is
     * sent with POST_WITHOUT_HEADERS rather than the POST_WITHOUT_CONTEXT that most other posts
     * use.
     */
    public static void postLogin(String username, String password, ApiCallResponse callback) {
        RequestParams params = new RequestParams();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        request(null, AppConstant.POST_WITHOUT_HEADERS, ApiConstants.ROOT_API + ApiConstants.TOKEN, params, TokenModel.class, callback);
    }

    /**
     * Registers this device (its Android id and the stored push token) for the logged-in user.
     */
    public static void postFcm(String udid, ApiCallResponse callback) {
        // udid and the stored push token are concatenated into the URL as they are. When no token
        // is stored, PreferencesManager returns "", so the URL ends right after EXTRA_INFO_TOKEN.
        String url = ApiConstants.ROOT_API + ApiConstants.EXTRA_INFO_UDID + udid + ApiConstants.EXTRA_INFO_TOKEN
                + preference(SharesPrefConstants.FCM_REGISTRATION_ID_PREF);
        request(null, AppConstant.POST_WITHOUT_CONTEXT, url, null, FcmModel.class, callback);
    }

    public static void postRegistration(String phoneNumber, String email, String password, String confirmPassword,
                                        String firstName, String secondName, String thirdName, String lastName,
                                        String nationalNumber, String residenceNumber, ApiCallResponse callback) {
        // The keys must match the server's field names. phoneNumber is sent as UserName, and
        // residenceNumber goes under the key ResidanceNumber exactly as written here, so changing
        // a key changes the field the server receives.
        RequestParams params = new RequestParams();
        params.put("UserName", phoneNumber);
        params.put("Email", email);
        params.put("Password", password);
        params.put("ConfirmPassword", confirmPassword);
        params.put("FirstName", firstName);
        params.put("SecondName", secondName);
        params.put("ThirdName", thirdName);
        params.put("LastName", lastName);
        params.put("NationalNumber", nationalNumber);
        params.put("ResidanceNumber", residenceNumber);
        request(null, AppConstant.POST_WITHOUT_CONTEXT, ApiConstants.ROOT_API + ApiConstants.REGISTER, params, RegisterModel.class, callback);
    }

    public static void postAddCode(String code, ApiCallResponse callback) {
        // code is appended to the URL as given, and the reply is read as an ErrorMessageModel.
        request(null, AppConstant.POST_WITHOUT_CONTEXT, ApiConstants.ROOT_API + ApiConstants.ADD_CODE + code, null, ErrorMessageModel.class, callback);
    }

    /**
     * The user's children; a successful reply is also cached under "api/Students".
     */
    public static void getStudents(final Context context, final ApiCallResponse callback) {
        // Only this call passes a context to request, and it is a GET. The wrapping callback
        // caches before forwarding, so when the caller's onSuccess runs, the cache already holds
        // the new list. Failures are forwarded without touching the cache.
        request(context, AppConstant.GET, ApiConstants.ROOT_API + ApiConstants.STUDENTS, null, StudentModel[].class, new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // result is the StudentModel array built by parseResponse. It is stored under the
                // STUDENTS path constant as key, which AppUtils.getDataBaseCashed later looks up.
                new DatabaseHelper(context).saveObjectToCache(result, ApiConstants.STUDENTS);
                callback.onSuccess(statusCode, result);
            }

            @Override
            public void onFailure(int statusCode, String jsonResult) {
                callback.onFailure(statusCode, jsonResult);
            }
        });
    }

    public static void postDeleteStudent(Integer studentId, ApiCallResponse callback) {
        request(null, AppConstant.POST_WITHOUT_CONTEXT, ApiConstants.ROOT_API + ApiConstants.DELETE_STUDENT + studentId, null, ErrorMessageModel.class, callback);
    }

    /**
     * The stored student's plans of one week: requestType "0" weekly plans, "1" daily plans, "3"
     * homework, "4" material covered.
     */
    public static void postDailyPLanNotesStudentNotes(String requestType, String weekIndex, ApiCallResponse callback) {
        request(null, AppConstant.POST_WITHOUT_CONTEXT, plansUrl(requestType, weekIndex), null, PlansModel[].class, callback);
    }

    public static void postStudentNotes(String weekIndex, ApiCallResponse callback) {
        // Type "2" is the student-notes request. It has its own method because its reply parses to
        // StudentNotesModel instead of PlansModel.
        request(null, AppConstant.POST_WITHOUT_CONTEXT, plansUrl("2", weekIndex), null, StudentNotesModel[].class, callback);
    }

    public static void postDailyReply(String id, String text, ApiCallResponse callback) {
        postReply(ApiConstants.DAILY_NOTE_REPLIES, id, text, callback);
    }

    public static void postHomeWorkReply(String id, String text, ApiCallResponse callback) {
        // Homework replies post to the same DAILY_NOTE_REPLIES path as daily-plan replies. Only
        // student-note replies use a separate path.
        postReply(ApiConstants.DAILY_NOTE_REPLIES, id, text, callback);
    }

    public static void postStudentNoteReply(String id, String text, ApiCallResponse callback) {
        postReply(ApiConstants.STUDENT_NOTE_REPLIES, id, text, callback);
    }

    public static void postAnnouncement(ApiCallResponse callback) {
        // The announcements are for the student id stored in preferences, not one passed in. With
        // none stored, the URL ends with an empty id.
        String url = ApiConstants.ROOT_API + ApiConstants.ANNOUNCEMENTS + preference(SharesPrefConstants.STUDENT_ID);
        request(null, AppConstant.POST_WITHOUT_CONTEXT, url, null, AnnouncementModel[].class, callback);
    }

    public static void getCalenderEvent(String studentId, String monthIndex, ApiCallResponse callback) {
        // studentId and monthIndex are concatenated as given, and the reply is the array of
        // calendar events for that month.
        String url = ApiConstants.ROOT_API + ApiConstants.EVENT_CALENDER + studentId + ApiConstants.MONTH_INDEX + monthIndex;
        request(null, AppConstant.GET, url, null, CalenderEventModel[].class, callback);
    }

    public static void getTeacherList(String studentId, ApiCallResponse callback) {
        request(null, AppConstant.GET, ApiConstants.ROOT_API + ApiConstants.TEACHER_LIST + studentId, null, TeachersListModel[].class, callback);
    }

    /**
     * Sends message to the teachers whose ids are joined by commas in teacherIds; the text goes
     * URL-encoded in the query.
     */
    public static void getSendMessage(String teacherIds, String studentId, String message, ApiCallResponse callback) {
        // Only the message text is URL-encoded. teacherIds, for example "3,7" from
        // Utils.getItemsComma, and studentId are appended unchanged.
        String url = ApiConstants.ROOT_API + ApiConstants.TEACHER_ID + teacherIds + ApiConstants.MESSAGE_BODY + Uri.encode(message)
                + ApiConstants.STUDENT_ID + studentId;
        request(null, AppConstant.POST_WITHOUT_CONTEXT, url, null, ErrorMessageModel.class, callback);
    }

    /**
     * Shared by the three reply calls: id and text go as the form fields ID and Text, and the
     * reply is read as ErrorMessageModel.
     */
    private static void postReply(String path, String id, String text, ApiCallResponse callback) {
        RequestParams params = new RequestParams();
        params.put("ID", id);
        params.put("Text", text);
        request(null, AppConstant.POST_WITHOUT_CONTEXT, ApiConstants.ROOT_API + path, params, ErrorMessageModel.class, callback);
    }

    private static String plansUrl(String requestType, String weekIndex) {
        // For requestType "1" and weekIndex "0" this is ROOT_API + DAILY_PLAN_NOTES_STUDENT_NOTES
        // + "1" + STUDENT_ID + the stored student id + WEEK_INDEX + "0". The student id is read on
        // every call, so changing the stored student affects the next request.
        return ApiConstants.ROOT_API + ApiConstants.DAILY_PLAN_NOTES_STUDENT_NOTES + requestType
                + ApiConstants.STUDENT_ID + preference(SharesPrefConstants.STUDENT_ID) + ApiConstants.WEEK_INDEX + weekIndex;
    }

    private static String preference(String key) {
        // Returns "" for a missing key, so built URLs never contain the text "null". It needs
        // PupilPadApplication to have initialised PreferencesManager first, because getInstance
        // returns null before that.
        return PreferencesManager.getInstance().getStringValue(key);
    }

    private static void request(Context context, String requestType, String url, RequestParams params,
                                final Class<?> model, final ApiCallResponse callback) {
        ConnectionManager.doRequest(context, requestType, url, params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                // response is the object parseResponse built, and callers cast it to the model
                // class they requested.
                callback.onSuccess(statusCode, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // The error body is not parsed; callers get it as raw text to read any server
                // message themselves.
                callback.onFailure(statusCode, rawJsonData);
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) {
                // Gson parses only successful bodies. An array class such as StudentModel[].class
                // yields an array, so callers cast to that array type. On failure nothing is
                // parsed, which leaves errorResponse null.
                return isFailure ? null : new Gson().fromJson(rawJsonData, model);
            }
        });
    }
}
