// Stands in for the scene SDK's ParamTask (a task run with parameters).
package com.ellefen.android.core.work;

public interface ParamTask {
  void runTask(Object[] param);
}
