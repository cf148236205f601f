/*
 * Holds the key names for values kept in shared preferences. The fragments read student name and
 * ID values through PreferencesManager.getStringValue with these keys to fill the student header
 * and build requests.
 */
package net.talvoto.pupilpad.ifs.constants;

public interface SharesPrefConstants {

    String USER_ID = "user_id";
    String PASSWORD = "password";
    String IS_FIRST_TIME = "is_first_time";
    String TOKEN_TYPE = "token_type";
    String ACCESS_TOKEN = "access_token";
    String SCHOOL_NAME = "school_name";
    String APP_LANGUAGE = "app_language";
    String STUDENT_FULL_NAME = "student_full_name";
    String STUDENT_ID = "student_id";
    String STUDENT_FIRST_NAME = "student_first_name";
    String IS_LOGIN = "is_login";
    String FCM_REGISTRATION_ID_PREF = "fcm_registration_id_pref";
    String USERNAME = "username";
    String FCM_STUDENT_ID = "fcm_student_id";
}
