/*
 * Plays an invite animation on one row. Before the background step it hides the invite button and
 * shows a tinted spinner; the background step only sleeps for two seconds; afterwards the spinner
 * is hidden and the status text shown. AsyncTask runs onPreExecute and onPostExecute on the main
 * thread, so every view change happens there, and only the sleep runs on the worker thread.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class InviteTask extends AsyncTask<Void, Void, Void> {
    final InviteViewHolder owner;

    InviteTask(InviteViewHolder owner) {
        this.owner = owner;
    }

    /**
     * Called from doInBackground on the worker thread; it returns null in every case.
     */
    protected Void simulateDelay(Void... voids) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();

            Toast.makeText(this.owner.context, "Thread is not waiting", Toast.LENGTH_SHORT);
        }
        return null;
    }


    protected void showInviteDone(Void aVoid) {
        super.onPostExecute(aVoid);
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.statusText.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return simulateDelay(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showInviteDone(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.inviteButton.setVisibility(View.GONE);
        this.owner.progressBar.setVisibility(View.VISIBLE);
        // Tints the indeterminate spinner drawable with progress_bar_color.
        this.owner.progressBar.getIndeterminateDrawable().setColorFilter(this.owner.context.getResources().getColor(R.color.progress_bar_color), PorterDuff.Mode.MULTIPLY);
        this.owner.progressBar.getIndeterminateDrawable().setColorFilter(this.owner.context.getResources().getColor(R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);
    }
}
