/*
 * Shows the help screen layout and wires its two buttons. One button opens a help dialog. The
 * other replaces the container with BleScanFragment. showDialog passes AnalyticsEvent.HELP_SCREEN
 * to AppLoader.init, inflates the dialog layout and keeps the created dialog in a package field so
 * HelpDismissClickListener can close it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrolio.AppLoader;
import com.velrolio.android.customviews.TextViewRegular;

public class HelpFragment extends Fragment
{
    /**
     * Null until the first showDialog call, and replaced on each later call.
     */
    AlertDialog dialog;

    final void showDialog()
    {
        AppLoader.init(AnalyticsEvent.HELP_SCREEN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null root because the builder attaches it as the dialog's content.
        final View dialogLayout  = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_help, null);
        TextViewRegular dismissButton = (TextViewRegular) dialogLayout.findViewById(R.id.got_it);

        dismissButton.setOnClickListener(new HelpDismissClickListener(this));

        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.div_fragment_help_premium, container, false);
        view.findViewById(R.id.help).setOnClickListener(new HelpShowClickListener(this));
        view.findViewById(R.id.tweaks).setOnClickListener(new HelpNavigateClickListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
