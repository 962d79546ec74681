package com.velrolio.android.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.velrolio.android.R;
import com.velrolio.android.support.CountryJson;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSaferActivity;
import unnamed.CountryAdapter;
import unnamed.CountryCodes;
import unnamed.CountryItemClickListener;

/**
 * Lists the countries of files/countrycode.json with a search box. A tap returns the country as
 * the Parcelable extra "COUNTRY" (RESULT_OK).
 */
public class ChooseCountry extends BaseSaferActivity implements TextWatcher {

    private List<CountryJson> countries = new ArrayList<CountryJson>();
    private List filteredCountries = new ArrayList();
    private CountryAdapter adapter;

    public static List<CountryJson> getCountries(ChooseCountry activity) {
        return activity.countries;
    }

    public static List getFilteredCountries(ChooseCountry activity) {
        return activity.filteredCountries;
    }

    public static void setFilteredCountries(ChooseCountry activity, List<CountryJson> countries) {
        activity.filteredCountries = countries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        try {
            countries = CountryCodes.loadCountries(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filteredCountries = new ArrayList(countries);

        ListView countryList = (ListView) findViewById(R.id.country_list);
        adapter = new CountryAdapter(this, this, countries);
        countryList.setFastScrollEnabled(true);
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(new CountryItemClickListener(this));

        ((EditText) findViewById(R.id.search_country)).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
