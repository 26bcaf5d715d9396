// Stands in for the scene SDK's AbstractParamTask (base of the scene gate tasks).
package com.ellefen.android.impl.scene;

import com.ellefen.android.core.work.ParamTask;

public abstract class AbstractParamTask implements ParamTask {
}
