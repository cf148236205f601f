/*
 * Keeps a local SQLite cache of API responses, one row per text key, holding the response text, a
 * stored time and a validity time, all as text. saveObjectToCache turns any object into JSON with
 * Gson and stores it under a key, replacing any older row for that key. getObjectFromCache reads
 * that row back and parses it into the class the caller asks for. The add, read, update and delete
 * methods open the database through the helper and close it on their normal path. A schema version
 * change drops and recreates the table, so every cached row is lost.
 */
package net.talvoto.pupilpad.ifs.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import net.talvoto.pupilpad.ifs.models.CashResponse;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATA_BASE_NAME = "pupilpad_db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which empties the
     * cache.
     */
    private static final int DATA_BASE_VERSION_NUMBER = 3;

    // API CASH TABLE
    private static final String API_CASH_TABLE = "API_CASH";
    /**
     * ID is the primary key, so there is at most one row per API key, and inserting a second row
     * with the same key throws a constraint error.
     */
    private static final String API_ID ="ID";
    private static final String API_RESPONSE = "RESPONSE";
    private static final String API_DATE = "DATE";
    /**
     * saveObjectToCache writes the current time plus three minutes here, as epoch milliseconds in
     * text form.
     */
    private static final String API_VALIDATE = "VALIDATE";


    // CREATING DATA BASE
    private static final String CREATE_API_CASH_TABLE="CREATE TABLE "+ API_CASH_TABLE+
            "("
            + API_ID +" TEXT PRIMARY KEY,"
            + API_RESPONSE +" TEXT,"
            + API_DATE +" TEXT,"
            + API_VALIDATE + " TEXT"+
            ")"
            ;

    public DatabaseHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION_NUMBER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Create the API cache table in the local database
        db.execSQL(CREATE_API_CASH_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the older table if it exists and create it again
        db.execSQL("DROP TABLE IF EXISTS " + API_CASH_TABLE);
        // Recreates the empty table after the drop; without this step, later queries would fail
        // because the table would no longer exist.
        onCreate(db);
    }

    /**
     * Works as an upsert. If a row with this ID exists, the call goes to updateAPIResponse and
     * returns its changed-row count. Otherwise it returns the new row ID from insertOrThrow, or -5
     * if anything throws.
     */
    public int addCashResponse(CashResponse cashResponse){
        if(getAPIResponseBytID(cashResponse.getID()) !=null)
          return updateAPIResponse(cashResponse);
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(API_ID, cashResponse.getID());
            cv.put(API_RESPONSE, cashResponse.getResponse());
            cv.put(API_DATE, cashResponse.getDate());
            cv.put(API_VALIDATE, cashResponse.getValidDate());

            // insertOrThrow returns the rowid as a long, and it is cast down to int here.
            int id = (int) db.insertOrThrow(API_CASH_TABLE, null, cv);
            db.close();
            return id;
        }catch (Exception e){
            return -5 ;
        }
    }
    /**
     * Returns the first row whose ID matches, built through CashResponse's cursor constructor, or
     * null when no row matches.
     */
    public CashResponse getAPIResponseBytID(String apiID){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(API_CASH_TABLE,null,API_ID + "=?",
                new String[]{String.valueOf(apiID)},null,null,null);
        CashResponse response=null;
        if (cursor.moveToFirst())
            response = new CashResponse(cursor);
        cursor.close();
        db.close();
        return response;
    }
    /**
     * Overwrites all four columns of the row with this ID. It returns the number of rows changed,
     * which is 0 when none match and at most 1 because of the primary key, or -1 if a constraint
     * exception is caught.
     */
    public int updateAPIResponse(CashResponse cashResponse){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(API_ID, cashResponse.getID());
        cv.put(API_RESPONSE, cashResponse.getResponse());
        cv.put(API_DATE, cashResponse.getDate());
        cv.put(API_VALIDATE, cashResponse.getValidDate());

        int id = -1;
        try {
            id = (int) db.update(API_CASH_TABLE, cv, API_ID + "=?",
                    new String[]{String.valueOf(cashResponse.getID())});
        }catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        db.close();

        return id;
    }


    /**
     * Returns the number of rows removed, 0 when the key is absent, or -1 if a constraint
     * exception is caught.
     */
    public int deleteAPIResponse(String apiID){
        SQLiteDatabase db = this.getWritableDatabase();
        int id = -1;
        try {
            id = (int) db.delete(API_CASH_TABLE, API_ID + "=?",
                    new String[]{String.valueOf(apiID)});
        }catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        db.close();

        return id;

    }

    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row while leaving the table in place.
        db.delete(API_CASH_TABLE,null,null);
        db.close();
    }

    /**
     * The old row is deleted first, so addCashResponse always takes its insert path. DATE is set
     * to now, and VALIDATE to now plus 1000 * 60 * 3 = 180000 ms, which is three minutes.
     */
    public void saveObjectToCache(Object anyObject,String apiIndicator){

        Gson gson = new Gson();
        String json = gson.toJson(anyObject);
        System.out.println(json);
        deleteAPIResponse(apiIndicator);
        addCashResponse(new CashResponse(apiIndicator,json,""+System.currentTimeMillis(),""+(System.currentTimeMillis()+(1000 * 60) * 3)));

    }
    /**
     * Returns null when there is no row or when its response text is null. Otherwise Gson parses
     * the JSON into classOfT, and the caller must cast the result. The validity time is not
     * checked here.
     */
    public Object getObjectFromCache(String apiIndicator, Class<?> classOfT){
        final CashResponse response=getAPIResponseBytID(apiIndicator);
        String json=null;
        if(response!=null)
            json=response.getResponse();
        if(json==null)
            return null;
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }
}
