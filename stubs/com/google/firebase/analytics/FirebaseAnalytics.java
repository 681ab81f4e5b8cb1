// Stand-in for Firebase Analytics, which no registry here serves: only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes each event, with its parameters, to Logcat under the tag FirebaseAnalytics. */
public class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";

  private FirebaseAnalytics() {}

  public static FirebaseAnalytics getInstance(Context context) {
    return new FirebaseAnalytics();
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder(name);
    for (String key : params.keySet()) {
      text.append(' ').append(key).append('=').append(params.get(key));
    }
    Log.i(TAG, text.toString());
  }

  public static class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String CONTENT_TYPE = "content_type";
  }

  public static class Event {
    public static final String SELECT_CONTENT = "select_content";
  }
}
