/*
 * Gson holder for a day's notes, with a date and per-class entries matching the Date/TextPerDay
 * JSON shape. Unlike PlansModel it is not Parcelable. Its entry type also carries an extra day
 * field that is not tied to any JSON key by annotation.
 */
package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentNotesModel {

    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Starts as null, and getTextPerDay returns null when the JSON has no "TextPerDay" key, so
     * check it before looping.
     */
    @SerializedName("TextPerDay")
    @Expose
    private List<TextPerDay> textPerDay = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TextPerDay> getTextPerDay() {
        return textPerDay;
    }

    public void setTextPerDay(List<TextPerDay> textPerDay) {
        this.textPerDay = textPerDay;
    }

    /**
     * A static nested class, so new StudentNotesModel.TextPerDay() works without any outer
     * instance.
     */
    public static class TextPerDay {

        @SerializedName("ID")
        @Expose
        private Integer iD;

        private String day;

        @SerializedName("Dayindex")
        @Expose
        private Integer dayindex;
        @SerializedName("CLassIndex")
        @Expose
        private Integer cLassIndex;
        @SerializedName("MaterialName")
        @Expose
        private String materialName;
        @SerializedName("Text")
        @Expose
        private String text;
        @SerializedName("Attended")
        @Expose
        private Boolean attended;

        public Integer getID() {
            return iD;
        }

        public void setID(Integer iD) {
            this.iD = iD;
        }

        public Integer getDayindex() {
            return dayindex;
        }

        public void setDayindex(Integer dayindex) {
            this.dayindex = dayindex;
        }

        public Integer getCLassIndex() {
            return cLassIndex;
        }

        public void setCLassIndex(Integer cLassIndex) {
            this.cLassIndex = cLassIndex;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Boolean getAttended() {
            return attended;
        }

        public void setAttended(Boolean attended) {
            this.attended = attended;
        }

        /**
         * Returns only what setDay stored, or null if it was never called and no JSON key filled
         * it.
         */
        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

}
