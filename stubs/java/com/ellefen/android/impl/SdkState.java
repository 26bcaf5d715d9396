// Stand-in for the scene SDK's state flag (not shipped in source): set once the SDK may run
// (the mediation init sets it when its config says the app is initialized). core.SdkState is
// this type under another name.
package com.ellefen.android.impl;

public final class SdkState {

    public static volatile boolean initialized;
}
