// Stands in for the scene SDK's Work (a unit the SDK's scheduler runs).
package com.ellefen.android.core.work;

public interface Work {
  void work();

  void stopWork();
}
