package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.velrolio.android.activities.SaferWalkActorList;

/**
 * Reloads the guardian picker's contacts for the typed prefix; an empty field lists them all.
 */
public class SearchTextWatcher implements TextWatcher {
    final SaferWalkActorList actorList;

    public SearchTextWatcher(SaferWalkActorList actorList) {
        this.actorList = actorList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SaferWalkActorList.setSearchActive(this.actorList, s.length() > 0);
        this.actorList.getSupportLoaderManager().restartLoader(20160609, searchArgs(s), this.actorList);
    }

    /** The contacts loader's arguments for the typed prefix (ContactListActivity2 too): none for an empty field. */
    public static Bundle searchArgs(Editable s) {
        Bundle args = null;
        if (s.length() > 0) {
            args = new Bundle();
            args.putString("SearchQuery", s.toString());
        }
        return args;
    }
}
