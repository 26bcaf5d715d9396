// Stands in for the scene SDK's ExecuteTask (a task that runs once at a time).
package com.ellefen.android.core.work;

public interface ExecuteTask {
  void execute();

  boolean isRunning();
}
