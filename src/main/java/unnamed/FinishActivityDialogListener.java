package unnamed;

import android.content.DialogInterface;

class FinishActivityDialogListener implements DialogInterface.OnClickListener {
    final BleScanFragment owner;

    FinishActivityDialogListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, then finish() is called on owner.getActivity().
        dialogInterface.dismiss();
        owner.getActivity().finish();
    }
}
