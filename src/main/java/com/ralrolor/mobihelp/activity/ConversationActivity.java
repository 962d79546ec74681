package com.ralrolor.mobihelp.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.mobihelp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonResponseCallback;
import unnamed.MobihelpActivity;
import unnamed.MobihelpUtils;
import unnamed.ServiceHelper;

/**
 * One ticket's conversation: the description and time it was sent with (extras "ticket_desc",
 * "tickt_time") and the replies the help desk holds for "ticket_id".
 */
public class ConversationActivity extends MobihelpActivity implements JsonResponseCallback {

    private ArrayAdapter<String> notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobihelp_activity_conversation);
        MobihelpUtils.setActivityTitle(this, R.string.mobihelp_activity_title_conversation);
        MobihelpUtils.setupActionBar(this);
        ((TextView) findViewById(R.id.mobihelp_conversation_description)).setText(getIntent().getStringExtra("ticket_desc"));
        ((TextView) findViewById(R.id.mobihelp_conversation_time)).setText(getIntent().getStringExtra("tickt_time"));
        notesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.mobihelp_conversation_notes)).setAdapter(notesAdapter);
        ServiceHelper.loadNotes(this, getIntent().getStringExtra("ticket_id"), this);
    }

    /**
     * {"status":"success","notes":[{"body":...}]}; a failed load leaves the list empty.
     */
    @Override
    public void onResponse(JSONObject response) {
        JSONArray notes = response.optJSONArray("notes");
        if (notes == null || isFinishing()) {
            return;
        }
        for (int i = 0; i < notes.length(); i++) {
            notesAdapter.add(notes.optJSONObject(i).optString("body"));
        }
    }
}
