package com.velrolio.core;

import android.app.Activity;
import android.os.Bundle;

public class HackActivity extends Activity {
    // Closes itself as soon as it is created.
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first even though the activity finishes at once.
        super.onCreate(savedInstanceState);
        this.finish();
    }
}
