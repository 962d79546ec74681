/*
 * Adapter for a scrollable country list with a letter index. The constructor records where each
 * first letter begins in the list it is given, while the row count and row contents come from the
 * activity's filtered list, which CountryFilter replaces as the user searches. Fast-scroll
 * sections map a letter back to a position through sectionIndexMap.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velrolio.android.activities.ChooseCountry;
import com.velrolio.android.support.CountryJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Customized Array adapter
 * to display scrollable country list on each char
 */
public class CountryAdapter extends ArrayAdapter implements SectionIndexer {

	/**
	 * Maps an upper-cased first letter to the index of the first country starting with it; built
	 * once in the constructor and not changed by filtering.
	 */
	HashMap sectionIndexMap = new HashMap();
	String[] sectionTitles; 
	final ChooseCountry activity;
	
	public CountryAdapter(ChooseCountry chooseCountry,Context context,
			List<CountryJson> objects) {
		super(context, R.layout.list_item_country, R.id.country_name, objects);
		activity = chooseCountry;
		
		// iterate the list of countries and store the list in sectionIndex
		int size = objects.size();
		for(int i=0;i<size;i++){
			// Only the first index per letter is kept: for Albania, Algeria, Belgium this stores A
			// to 0 and B to 2. An empty name would make substring throw.
			String sectionName = objects.get(i).getName().toString().substring(0, 1).toUpperCase();
			if(!sectionIndexMap.containsKey(sectionName)){
				sectionIndexMap.put(sectionName, i);
			}
		}
		
		// get the section title and sort them
		Set<String> sectionSet = sectionIndexMap.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionSet);
		// The sorted letters become the section titles, so section i is named by sectionTitles[i],
		// for example [A, B].
		Collections.sort(sectionList);
		sectionTitles = new String[sectionList.size()];
		sectionTitles = sectionList.toArray(sectionTitles);
	}
	
	@Override
	public int getCount() {
		return ChooseCountry.getFilteredCountries(activity).size();
	}
	
	@Override
    public Filter getFilter() {
        return new CountryFilter(this);
    }

	@Override
	public int getPositionForSection(int section) {
		return (Integer) sectionIndexMap.get(sectionTitles[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The superclass inflates or reuses the row layout; the text is then overwritten from the
		// filtered list, so the row shows the entry at this filtered position.
		convertView = super.getView(position, convertView, parent);
		CountryJson countryJson = (CountryJson) ChooseCountry.getFilteredCountries(activity).get(position);
		
		TextView countryName = (TextView)convertView.findViewById(R.id.country_name);
		TextView countryCode = (TextView)convertView.findViewById(R.id.country_code);
		
		countryName.setText(countryJson.getName());
		countryCode.setText(countryJson.getCode());
		
		return convertView;
	}

}
