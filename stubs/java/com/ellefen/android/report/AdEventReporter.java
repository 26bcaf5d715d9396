// Stands in for the scene SDK's AdEventReporter: keeps the reports in memory (no analytics server).
package com.ellefen.android.report;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdEventReporter {
  public static final List<String> reports = new CopyOnWriteArrayList<>();

  private static void add(String r) {
    reports.add(r);
    Log.d("AdEventReporter", r);
  }

  public static void sendReport(String event, String type, String a, String b) {
    add(event + "," + type + "," + a + "," + b);
  }

  /** A scene stopped before its show, with its gate reason. */
  public static void reportAdFinish(int reason) {
    add("finish," + reason);
  }

  /** A scene was not filled, with its gate reason. */
  public static void reportAdFill(int reason) {
    add("fill," + reason);
  }
}
