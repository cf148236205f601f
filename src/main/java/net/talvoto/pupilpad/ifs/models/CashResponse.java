/*
 * Holds one cached server response row: an id, the response text, a stored date and a validity
 * date, all as strings. It is built either from plain values or from the current row of a database
 * Cursor.
 */
package net.talvoto.pupilpad.ifs.models;

import android.database.Cursor;

public class CashResponse {
    /**
     * These fields are package-private, so other classes in the models package can read them
     * without going through the getters.
     */
    String ID;
    String response;
    String date;
    String validDate;

    public CashResponse(String ID, String response, String date, String validDate) {
        this.ID = ID;
        this.response = response;
        this.date = date;
        this.validDate = validDate;
    }

    /**
     * Columns are read by position, so the query must select id, response, date and valid date in
     * that order. The cursor must already sit on a row, because no move happens here.
     */
    public CashResponse(Cursor responseCursor) {
        this.ID = responseCursor.getString(0);
        this.response = responseCursor.getString(1);
        this.date = responseCursor.getString(2);
        this.validDate = responseCursor.getString(3);
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
