package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the bundled country list (assets/countries.json): the ISO code and the name.
 */
public class CountryModel {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String countryName;

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }
}
