// Stand-in for the scene SDK's host callback provider (not shipped in source): the host may set
// one on SdkContext to gate scene work.
package com.ellefen.android.host;

import com.ellefen.android.core.WorkHandle;

public interface AdCallbackProvider {

    WorkHandle getWorkHandle();
}
