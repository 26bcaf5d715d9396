// Stand-in for the shadow SDK's host params hook (host): the host app's ids (app type, qid, user
// flag) that SdkContext.getAppInfo() answers with.
package com.fenvenex.shadow.host;

import com.fenvenex.shadow.base.AppInfo;

public interface CustomParams extends AppInfo {
}
