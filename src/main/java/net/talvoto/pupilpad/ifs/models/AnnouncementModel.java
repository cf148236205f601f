package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one day's announcements.
 */
public class AnnouncementModel {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Announcements")
    @Expose
    private List<AnnouncementsPerDay> announcementsPerDay = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public List<AnnouncementsPerDay> getAnnouncementsPerDay() {
        return announcementsPerDay;
    }

    /**
     * One announcement. day is not sent by the server: the list sets it on the header entries
     * that stand for a whole day.
     */
    public static class AnnouncementsPerDay {

        private String day;

        @SerializedName("Text")
        @Expose
        private String text;
        @SerializedName("CreatedDate")
        @Expose
        private String createdDate;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getText() {
            return text;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
