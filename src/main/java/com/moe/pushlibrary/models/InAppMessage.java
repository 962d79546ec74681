/*
 * Holds one in-app message's campaign data, display limits and state, and moves it across process
 * boundaries as an Android Parcel. writeToParcel and readFromParcel form a pair that must keep the
 * same field order: rowId, campaignId, payload, time, clicked, maxTimes, delayInSecs, showCount,
 * globalTime, enabled, bitmap, type, content. The payload travels as a JSON string and is parsed
 * back into a JSONObject on read. isANudgeInAppMessage and toLogString only read the fields and
 * change nothing.
 */
package com.moe.pushlibrary.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.InAppMessageCreator;

public class InAppMessage implements Parcelable
{
  /**
   * Android's Parcelable contract requires a public static CREATOR field, which is used to rebuild
   * instances from a Parcel.
   */
  public static final Creator CREATOR = new InAppMessageCreator();
  public Bitmap bitmap;
  public String campaignId;
  public String content;
  public boolean clicked;
  public int delayInSecs;
  public boolean enabled;
  public long globalTime;
  public int maxTimes;
  public JSONObject payload;
  public long rowId;
  public int showCount;
  public long time;
  public int type;
  
  public InAppMessage() {}
  
  public InAppMessage(Parcel parcel)
  {
    // Fills every field from the parcel, so the parcel must have been written by writeToParcel in
    // the same field order.
    readFromParcel(parcel);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public boolean isANudgeInAppMessage()
  {
    boolean isNudge = false;
    // A message with no payload is never reported as a nudge.
    if (payload != null) {
      try
      {
        // getString throws JSONException when the key is absent, so a payload without
        // "template_name" is logged and reported as not a nudge.
        String templateName = payload.getString("template_name");
        if (templateName.equals("message_and_close_button_embedded")) {
          isNudge = true;
        }
      }
      catch (JSONException e)
      {
        Log.e(AnalyticsTracker.TAG, "InAppMessage: isANudgeInAppMessage", e);
      }
    }
    return isNudge;
  }
  
  public void readFromParcel(Parcel parcel)
  {
    rowId = parcel.readLong();
    campaignId = parcel.readString();
    String payloadJson = parcel.readString();
    // writeToParcel writes "" for a null payload, so the field is left unset here instead of
    // failing to parse. Malformed JSON is logged, and the field is likewise left as it was.
    if (!TextUtils.isEmpty(payloadJson)) {
      try
      {
        this.payload = new JSONObject(payloadJson);
      }
      catch (JSONException e)
      {
        Log.e("Event", "readFromParcel", e);
      }
    }
    this.time = parcel.readLong();
    // Any nonzero value reads as clicked, but enabled below needs exactly 1. writeToParcel only
    // ever writes 0 or 1, so both read back correctly.
    this.clicked = parcel.readInt() != 0;
    this.maxTimes = parcel.readInt();
    this.delayInSecs = parcel.readInt();
    this.showCount = parcel.readInt();
    this.globalTime = parcel.readLong();
    this.enabled = parcel.readInt() == 1;
    // Bitmap's own class loader is passed so the parcelable can be instantiated, and a null bitmap
    // written by writeParcelable reads back as null.
    this.bitmap = ((Bitmap)parcel.readParcelable(Bitmap.class.getClassLoader()));
    this.type = parcel.readInt();
    this.content = parcel.readString();
  }
  
  public String toLogString()
  {
    StringBuilder builder = new StringBuilder().append(" _id: ").append(this.rowId).append(" , cid: ").append(this.campaignId).append(" , payload: ");
    String payloadText;
    if (this.payload != null) {
      payloadText = this.payload.toString();
    } else {
      payloadText = "null";
    }
    // time, enabled and bitmap are left out of the log line, and a null payload prints as the text
    // "null".
    builder.append(payloadText).append(" , max_times: ").append(this.maxTimes).append(" , delay_in_secs: ").append(this.delayInSecs).append(" , show_count: ").append(this.showCount).append(" , gtime: ").append(this.globalTime).append(" , isClicked: ").append(this.clicked);
    if (this.content != null)
    {
      builder.append(" , content: ").append(this.content);
    }
    builder.append(" , type: ").append(this.type);
    return builder.toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.rowId);
    parcel.writeString(this.campaignId);
    // A null payload is written as an empty string, which readFromParcel treats as "no payload".
    if (this.payload != null) {
      parcel.writeString(this.payload.toString());
    } else {
      parcel.writeString("");
    }
    parcel.writeLong(this.time);
    // enabledFlag carries the true value 1 for both flags. It is written for clicked, then reset to
    // 0 only when the message is disabled.
    int enabledFlag = 1;
    int clickedFlag;
    if (this.clicked) {
      clickedFlag = enabledFlag;
    } else {
      clickedFlag = 0;
    }
    parcel.writeInt(clickedFlag);
    parcel.writeInt(this.maxTimes);
    parcel.writeInt(this.delayInSecs);
    parcel.writeInt(this.showCount);
    parcel.writeLong(this.globalTime);
    if (!this.enabled) {
      enabledFlag = 0;
    }
    parcel.writeInt(enabledFlag);
    // Flags 0 means no special write flags. A null bitmap is written as a null marker rather than
    // failing.
    parcel.writeParcelable(this.bitmap, 0);
    parcel.writeInt(this.type);
    parcel.writeString(this.content);
  }
}
