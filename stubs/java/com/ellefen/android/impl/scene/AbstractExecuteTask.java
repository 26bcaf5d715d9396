// Stands in for the scene SDK's AbstractExecuteTask (base of the scene show tasks).
package com.ellefen.android.impl.scene;

import com.ellefen.android.core.work.ExecuteTask;

public abstract class AbstractExecuteTask implements ExecuteTask {
}
