/*
 * Holds one teacher category and its Staff as parsed by Gson, and lets the expandable list library
 * treat the category as a parent row with the staff as child rows. Both classes implement
 * Parcelable, so instances can be written to a Parcel and rebuilt from it. Each writeToParcel
 * writes fields in the same order its Parcel constructor reads them, and the category writes its
 * staff as a typed list rebuilt through Staff.CREATOR. Staff also carries a selected flag that is
 * not one of the annotated server fields but travels through the parcel.
 */
package net.talvoto.pupilpad.ifs.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one category of a student's teachers; the expandable list shows it as a parent
 * row whose children are its Staff.
 */
public class TeachersListModel implements Parcelable, Parent<TeachersListModel.Staff> {

    public static final Creator<TeachersListModel> CREATOR = new Creator<TeachersListModel>() {
        @Override
        public TeachersListModel createFromParcel(Parcel in) {
            return new TeachersListModel(in);
        }

        @Override
        public TeachersListModel[] newArray(int size) {
            return new TeachersListModel[size];
        }
    };
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Staff")
    @Expose
    private List<Staff> staff = new ArrayList<>();

    protected TeachersListModel(Parcel in) {
        category = in.readString();
        // The read order must match writeToParcel: the category first, then the staff list.
        staff = in.createTypedArrayList(Staff.CREATOR);
    }

    public String getCategory() {
        return category;
    }

    @Override
    public List<Staff> getChildList() {
        return staff;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Categories start collapsed whenever the list is built.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(staff);
    }

    /**
     * One teacher. selected is the list's choice and is not sent by the server.
     */
    public static class Staff implements Parcelable {

        public static final Creator<Staff> CREATOR = new Creator<Staff>() {
            @Override
            public Staff createFromParcel(Parcel in) {
                return new Staff(in);
            }

            @Override
            public Staff[] newArray(int size) {
                return new Staff[size];
            }
        };
        @SerializedName("ID")
        @Expose
        private Integer iD;
        @SerializedName("Name")
        @Expose
        private String name;
        /**
         * Changed only through setSelected; it is parcelled together with the id and name.
         */
        private boolean selected;

        protected Staff(Parcel in) {
            // Fields are read in the order writeToParcel writes them: the id as an int, the name,
            // then selected as one byte.
            iD = in.readInt();
            name = in.readString();
            selected = in.readByte() != 0;
        }

        public Integer getID() {
            return iD;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iD);
            dest.writeString(name);
            // The boolean is written as a byte, 1 when selected and 0 otherwise, which the Parcel
            // constructor turns back with != 0.
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
