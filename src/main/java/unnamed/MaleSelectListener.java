/*
 * Marks male as the chosen gender on the registration fragment. The male layout turns green and
 * its button and label are enabled; the female ones turn grey and are disabled. genderSelected is
 * then set and gender becomes "MALE". FemaleSelectListener holds the same views and does the
 * reverse, so taps toggle the choice.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velrolio.R;
import com.velrolio.android.customviews.TextViewRegular;

class MaleSelectListener implements View.OnClickListener {

    final EmailRegisterFragment fragment;
    final LinearLayout maleLayout;
    final Button maleButton;
    final TextViewRegular maleLabel;
    final LinearLayout femaleLayout;
    final Button femaleButton;
    final TextViewRegular femaleLabel;

    /**
     * The parameter order must match the argument list that onCreateView passes to both gender
     * listeners.
     */
    MaleSelectListener(EmailRegisterFragment fragment, LinearLayout maleLayout, Button manLogo, TextViewRegular male, LinearLayout femaleLayout, Button womanLogo, TextViewRegular female) {
        this.fragment = fragment;
        this.maleLayout = maleLayout;
        this.maleButton = manLogo;
        this.maleLabel = male;
        this.femaleLayout = femaleLayout;
        this.femaleButton = womanLogo;
        this.femaleLabel = female;
    }

    @Override
    public void onClick(View view) {
        maleLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.green));
        maleButton.setEnabled(true);
        maleLabel.setEnabled(true);
        femaleLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.grey));
        femaleButton.setEnabled(false);
        femaleLabel.setEnabled(false);
        // saveProfile reads gender directly from these fields.
        fragment.genderSelected = true;
        fragment.gender = "MALE";
    }

}
