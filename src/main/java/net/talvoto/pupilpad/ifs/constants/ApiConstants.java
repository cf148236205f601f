/*
 * Holds the server base addresses and the relative paths and query fragments that are joined into
 * request URLs. An entry ending in "=" expects a value right after it, and an entry starting with
 * "&" adds another parameter to a path that already has "?". For example, EXTRA_INFO_UDID, then an
 * id, then EXTRA_INFO_TOKEN, then a token. IMAGES, PRIVACY and TERMS_AND_USE are full addresses,
 * not paths relative to ROOT_API.
 */
package net.talvoto.pupilpad.ifs.constants;

public interface ApiConstants {
    String ROOT_API = "http://schoolapi.example/";

    String REGISTER = "api/Account/Register";
    String EXTRA_INFO_UDID = "api/ExtraInfo?UDID=";
    String EXTRA_INFO_TOKEN = "&Token=";
    String ADD_CODE = "api/AddChiled?STCode=";
    String STUDENTS = "api/Students";
    String DELETE_STUDENT = "api/DeleteStudent?studentid=";
    String STUDENT_NOTE_REPLIES = "api/StudentNoteReplies";
    String DAILY_NOTE_REPLIES = "api/DailyNoteReplies";
    String EVENT_CALENDER = "api/EventsCalender?StudentID=";
    String ANNOUNCEMENTS ="api/AccountAnnouncements?StudentID=";
    String TEACHER_ID = "api/DirectMessage?TeachersID=";
    String MESSAGE_BODY = "&MessageBody=";
    String TEACHER_LIST = "api/TeacherList?StudentID=";
    String TOKEN = "Token";
    String DAILY_PLAN_NOTES_STUDENT_NOTES = "Api/DsilyPLanNotesStudentNotes?RequestType=";
    String STUDENT_ID = "&StudentID=";
    String IMAGES = "http://schoolweb.example/Images/";
    String WEEK_INDEX = "&weekIndex=";
    String MONTH_INDEX = "&MonthIndex=";

    String PRIVACY = "http://schoolweb.example/Docs/Privacy";
    String TERMS_AND_USE = "http://schoolweb.example/Docs/Use";


}
