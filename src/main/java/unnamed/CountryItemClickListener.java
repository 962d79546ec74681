/*
 * Returns the tapped country to the caller as the "COUNTRY" extra with RESULT_OK, then closes the
 * screen through back navigation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.velrolio.android.activities.ChooseCountry;

public class CountryItemClickListener implements AdapterView.OnItemClickListener{

	final ChooseCountry activity;
	
	public CountryItemClickListener(ChooseCountry chooseCountry) {
		this.activity = chooseCountry;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the filtered list, which is the list the adapter displays; the
		// entry must be Parcelable for the cast.
		activity.setResult(Activity.RESULT_OK,new Intent().putExtra("COUNTRY", (Parcelable) ChooseCountry.getFilteredCountries(activity).get(position)));
		activity.onBackPressed();		
	}

}
