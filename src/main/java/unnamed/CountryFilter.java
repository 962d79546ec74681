/*
 * Searches the activity's full country list by name and hands the matches to the adapter:
 * filtering builds the result list, and publishing stores it as the activity's filtered list
 * before the list redraws.
 */
package unnamed;

import android.widget.Filter;

import com.velrolio.android.activities.ChooseCountry;
import com.velrolio.android.support.CountryJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filter for searching country items
 * delegating to CountryAdapter
 */
public class CountryFilter extends Filter {
	final CountryAdapter adapter;
	   public CountryFilter(CountryAdapter countryAdapter) {
	          this.adapter = countryAdapter;
	   }
	 
	   @Override
	   protected FilterResults performFiltering(CharSequence constraint) {
	         FilterResults results = new FilterResults();
	         // A null or empty query returns the whole list, so clearing the search restores every
	         // country.
	         if(constraint != null && constraint.length() != 0)
	         {
	                  List<CountryJson> filteredList = new ArrayList<CountryJson>();
	                  for (CountryJson country : ChooseCountry.getCountries(adapter.activity)) {
	                         // Case-insensitive substring test: the query "ger" matches Algeria,
	                         // Germany, Niger and Nigeria.
	                         if (country.getName().toUpperCase().contains(constraint.toString().toUpperCase(Locale.ENGLISH))) {
	                                  filteredList.add(country);
	                         }
	                  }
	                  results.values = filteredList;
	                  results.count = filteredList.size();
	         }
	         else
	         {
	                  results.values = ChooseCountry.getCountries(adapter.activity);
	                  results.count = ChooseCountry.getCountries(adapter.activity).size();
	         }
	         return results;
	   }
	 
	   @Override
	   protected void publishResults(CharSequence constraint, FilterResults results) {
	         // With no match, the filtered list is left as it was and the adapter is only marked
	         // invalid; otherwise the matches replace it and the list redraws.
	         if(results.count==0)
	            adapter.notifyDataSetInvalidated();
	         else
	         {
	        	 ChooseCountry.setFilteredCountries(adapter.activity, (List<CountryJson>) results.values);
	        	 adapter.notifyDataSetChanged();
	         }
	   }
}
