/*
 * Runnable that looks up the guardian screen's SOS record by its id. When that record's onGoing
 * value is no longer "true", it broadcasts the SOS-finished action, which SosFinishedReceiver
 * turns into a dialog.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;

import com.velrolio.android.activities.SosSmsGuardian;

public class SosStatusChecker implements Runnable {
    final SosSmsGuardian guardian;

    public SosStatusChecker(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void run() {
        Cursor cursor = guardian.getContentResolver().query(SosTable.contentUri, null, "sosId=?", new String[]{SosSmsGuardian.getSosId(guardian)}, "_id ASC");
        // With no matching row nothing is sent, so a missing record is treated like one still
        // ongoing.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String onGoing = cursor.getString(cursor.getColumnIndex("onGoing"));
            if (!onGoing.equals("true")) {
                Intent intent = new Intent("com.velrolio.guardian.SOS_FINISHED");
                guardian.sendBroadcast(intent);
            }
        }
        cursor.close();
    }
}
