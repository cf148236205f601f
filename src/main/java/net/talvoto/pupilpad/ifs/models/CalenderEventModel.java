/*
 * Gson data holder for one calendar day: a date string plus the events listed under it. Gson fills
 * each field from the JSON key named in @SerializedName. @Expose marks a field as included when
 * the Gson instance is built to honour that annotation. Event is a non-static inner class, so
 * every Event is tied to an enclosing CalenderEventModel.
 */
package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalenderEventModel {

    /**
     * Kept as the raw JSON string and never parsed here, so its format is whatever the server
     * sends.
     */
    @SerializedName("EventDate")
    @Expose
    private String eventDate;
    /**
     * Starts as null, not as an empty list. If the JSON has no "Events" key, getEvents returns
     * null, so callers must check before iterating.
     */
    @SerializedName("Events")
    @Expose
    private List<Event> events = null;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Because this class is not static, building an Event by hand needs an outer instance, as in
     * outer.new Event().
     */
    public class Event {

        /**
         * IDs are boxed Integer, so a missing JSON key leaves null rather than 0. Unboxing that
         * null into an int throws NullPointerException.
         */
        @SerializedName("ActivityID")
        @Expose
        private Integer activityID;
        @SerializedName("AccountID")
        @Expose
        private Integer accountID;
        @SerializedName("ClassName")
        @Expose
        private String className;
        @SerializedName("ClassID")
        @Expose
        private Integer classID;
        @SerializedName("MaterialName")
        @Expose
        private String materialName;
        @SerializedName("MaterialID")
        @Expose
        private Integer materialID;
        @SerializedName("TeacherID")
        @Expose
        private Integer teacherID;
        @SerializedName("TeacherName")
        @Expose
        private String teacherName;
        /**
         * activityType holds the text form and activityTypeID the numeric one. Both are read
         * separately from the JSON, and nothing here keeps them in step.
         */
        @SerializedName("ActivityType")
        @Expose
        private String activityType;
        @SerializedName("ActivityTypeID")
        @Expose
        private Integer activityTypeID;
        @SerializedName("Description")
        @Expose
        private String description;
        /**
         * Like eventDate, this stays an unparsed string.
         */
        @SerializedName("RecordDateTime")
        @Expose
        private String recordDateTime;

        public Integer getActivityID() {
            return activityID;
        }

        public void setActivityID(Integer activityID) {
            this.activityID = activityID;
        }

        public Integer getAccountID() {
            return accountID;
        }

        public void setAccountID(Integer accountID) {
            this.accountID = accountID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Integer getClassID() {
            return classID;
        }

        public void setClassID(Integer classID) {
            this.classID = classID;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public Integer getMaterialID() {
            return materialID;
        }

        public void setMaterialID(Integer materialID) {
            this.materialID = materialID;
        }

        public Integer getTeacherID() {
            return teacherID;
        }

        public void setTeacherID(Integer teacherID) {
            this.teacherID = teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public Integer getActivityTypeID() {
            return activityTypeID;
        }

        public void setActivityTypeID(Integer activityTypeID) {
            this.activityTypeID = activityTypeID;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRecordDateTime() {
            return recordDateTime;
        }

        public void setRecordDateTime(String recordDateTime) {
            this.recordDateTime = recordDateTime;
        }

    }

}
