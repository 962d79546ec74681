package com.moe.pushlibrary.models;

import org.json.JSONObject;

import unnamed.AppUtils;

/**
 * One tracked event: its name and the event JSON (see AppUtils.buildEventJson) as text.
 */
public class Event {

    /**
     * Row id in the interactions table; -1 until read back from it.
     */
    public long id = -1;
    public String eventName;
    public String details;

    public Event(String action, JSONObject attributes) {
        this(AppUtils.buildEventJson(action, attributes));
    }

    public Event(JSONObject eventJson) {
        eventName = eventJson.optString("event");
        details = eventJson.toString();
    }

    public Event(long id, String details) {
        this.id = id;
        this.details = details;
        try {
            eventName = new JSONObject(details).optString("event");
        } catch (org.json.JSONException e) {
            eventName = "";
        }
    }
}
