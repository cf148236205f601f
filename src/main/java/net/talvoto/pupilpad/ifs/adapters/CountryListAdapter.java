/*
 * Spinner adapter that draws every row, closed or dropped down, from a CountryModel: its code, its
 * country name, and a flag image loaded from a URL built from the code.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.models.CountryModel;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class CountryListAdapter extends ArrayAdapter<String> {

    private Activity activity;
    /**
     * Raw list holding CountryModel objects. The String type parameter of the superclass is not
     * what is stored here.
     */
    private ArrayList data;
    private LayoutInflater inflater;
    /**
     * Overwritten on every row build, so it only reflects the most recently drawn row.
     */
    private CountryModel countryModel = null;

    public CountryListAdapter(Activity activity, int textViewResourceId, ArrayList objects) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        this.data = objects;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown list and the selected view share one row builder, so both look the same.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This function is called for each row
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. convertView is never reused.
        View row = inflater.inflate(R.layout.adapter_country_list, parent, false);
        String flagUrl;
        countryModel = (CountryModel) data.get(position);
        TextViewCustom dialCodeTextView = row.findViewById(R.id.dialCodeTextView);
        TextViewCustom countryNameTextView = row.findViewById(R.id.countryNameTextView);
        ImageView flagImageView = row.findViewById(R.id.flagImageView);
        dialCodeTextView.setText(countryModel.getCode());
        countryNameTextView.setText(countryModel.getCountryName());
        // Uses the first two characters of the code, lowercased, so a code starting "AB" loads
        // "ab-lgflag.gif". A code shorter than two characters makes substring throw.
        flagUrl = "http://flags.example/ip_to_country/large_flags/" + countryModel.getCode().substring(0, 2).toLowerCase() + "-lgflag.gif";
        if (flagUrl != null) {
            // Picasso fetches the flag asynchronously and resizes it to 50 by 25 px before it is
            // placed in the image view.
            Picasso.with(activity).load(flagUrl).resize(50, 25).into(flagImageView);
        }
        return row;
    }
}
