/*
 * Day plan filled by Gson: a date and a list of per-class entries. Both this class and TextPerDay
 * implement Parcelable so they can travel in a Bundle or Intent. Only some fields are parceled:
 * date here, and materialName and text in TextPerDay. The list, the ids, the indexes and the
 * attended flag are dropped on the way through a Parcel.
 */
package net.talvoto.pupilpad.ifs.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlansModel implements Parcelable {

    /**
     * Android calls CREATOR to rebuild a PlansModel from a Parcel. newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<PlansModel> CREATOR = new Creator<PlansModel>() {
        @Override
        public PlansModel createFromParcel(Parcel in) {
            return new PlansModel(in);
        }

        @Override
        public PlansModel[] newArray(int size) {
            return new PlansModel[size];
        }
    };
    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Instances rebuilt through the Parcel constructor keep this empty list, since the parcel
     * never carries the entries.
     */
    @SerializedName("TextPerDay")
    @Expose
    private List<TextPerDay> textPerDay = new ArrayList<>();

    /**
     * Reads exactly what writeToParcel writes, in the same order. Adding a parceled field means
     * changing both methods together.
     */
    protected PlansModel(Parcel in) {
        date = in.readString();
    }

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

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only date is written, so a copy read back from the parcel has date set and an empty
        // textPerDay.
        dest.writeString(date);
    }

    public static class TextPerDay implements Parcelable {

        public static final Creator<TextPerDay> CREATOR = new Creator<TextPerDay>() {
            @Override
            public TextPerDay createFromParcel(Parcel in) {
                return new TextPerDay(in);
            }

            @Override
            public TextPerDay[] newArray(int size) {
                return new TextPerDay[size];
            }
        };
        @SerializedName("ID")
        @Expose
        private Integer iD;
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
        /**
         * Boxed Boolean, so a missing key gives null, and unboxing it in an if test throws
         * NullPointerException.
         */
        @SerializedName("Attended")
        @Expose
        private Boolean attended;

        /**
         * Reads materialName and then text, matching the order in writeToParcel. iD, dayindex,
         * cLassIndex and attended come back null.
         */
        protected TextPerDay(Parcel in) {
            materialName = in.readString();
            text = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(materialName);
            // Must stay second to match the read order in the Parcel constructor; swapping the two
            // lines would swap materialName and text in the copy.
            dest.writeString(text);
        }
    }
}
