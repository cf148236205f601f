package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same keys as ErrorMessageModel. "Resualt" must match the server spelling exactly.
 */
public class RegisterModel {
    @SerializedName("Resualt")
    @Expose
    private String resualt;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getResualt() {
        return resualt;
    }

    public void setResualt(String resualt) {
        this.resualt = resualt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
