/*
 * Holds a teacher category and its staff, parsed by Gson, and parcels it without making Staff
 * Parcelable. writeToParcel flattens staff into a list of names, and the Parcel constructor builds
 * a new Staff for each name. Only names survive the trip, since name is the only field Staff has.
 */
package net.talvoto.pupilpad.ifs.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of teachers with their names, as the teacher picker shows them.
 */
public class TeachersModel implements Parcelable {

    public static final Creator<TeachersModel> CREATOR = new Creator<TeachersModel>() {
        @Override
        public TeachersModel createFromParcel(Parcel in) {
            return new TeachersModel(in);
        }

        @Override
        public TeachersModel[] newArray(int size) {
            return new TeachersModel[size];
        }
    };
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Staff")
    @Expose
    private List<Staff> staff = new ArrayList<>();

    protected TeachersModel(Parcel in) {
        category = in.readString();
        // staff was created empty by its initializer, so rebuilt members are appended in the order
        // they were written.
        for (String name : in.createStringArrayList()) {
            Staff member = new Staff();
            member.name = name;
            staff.add(member);
        }
    }

    public String getCategory() {
        return category;
    }

    public List<Staff> getStaff() {
        return staff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        // Names are collected in list order, so the constructor recreates staff in the same order.
        List<String> names = new ArrayList<>();
        for (Staff member : staff) {
            names.add(member.getName());
        }
        dest.writeStringList(names);
    }

    public static class Staff {

        @SerializedName("Name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
