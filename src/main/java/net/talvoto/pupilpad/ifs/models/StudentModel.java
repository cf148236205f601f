/*
 * Gson data holder for one student record: ids, names, class, account, identity numbers and a
 * payments total. Each field maps to the JSON key given in @SerializedName. Keys such as
 * "Lastname" and "ResidanceNumber" must match the server's spelling character for character.
 */
package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentModel {
    /**
     * studentID and accountID are boxed, so they stay null when absent. Unboxing such a null into
     * an int throws NullPointerException.
     */
    @SerializedName("StudentID")
    @Expose
    private Integer studentID;
    @SerializedName("STCode")
    @Expose
    private String sTCode;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("Lastname")
    @Expose
    private String lastname;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("AccountID")
    @Expose
    private Integer accountID;
    @SerializedName("AccountName")
    @Expose
    private String accountName;
    @Expose
    @SerializedName("NationalNumber")
    private String nationalNumber;
    @Expose
    @SerializedName("ResidanceNumber")
    private String residanceNumber;
    /**
     * A Double stays null when the key is missing. Binary floating point can't hold every decimal
     * amount exactly: for example 0.1 + 0.2 gives 0.30000000000000004, so totals shown to users
     * need rounding.
     */
    @Expose
    @SerializedName("TotalPayments")
    private Double totalPayments;

    public Integer getStudentID() {
        return studentID;
    }

    public void setStudentID(Integer studentID) {
        this.studentID = studentID;
    }

    public String getSTCode() {
        return sTCode;
    }

    public void setSTCode(String sTCode) {
        this.sTCode = sTCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getAccountID() {
        return accountID;
    }

    public void setAccountID(Integer accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public String getResidanceNumber() {
        return residanceNumber;
    }

    public void setResidanceNumber(String residanceNumber) {
        this.residanceNumber = residanceNumber;
    }

    public Double getTotalPayments() {
        return totalPayments;
    }

    public void setTotalPayments(Double totalPayments) {
        this.totalPayments = totalPayments;
    }
}
