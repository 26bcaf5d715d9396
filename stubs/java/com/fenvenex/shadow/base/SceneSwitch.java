// Stand-in for the shadow SDK's scene switches (base library): which external scenes (wifi popup,
// wallpaper, ...) the host allows; a scene is on until the host turns it off.
package com.fenvenex.shadow.base;

import java.util.HashSet;
import java.util.Set;

public final class SceneSwitch {

    private final Set<String> off = new HashSet<>();

    public synchronized void setExternalSceneOn(String scene, boolean on) {
        if (on) {
            off.remove(scene);
        } else {
            off.add(scene);
        }
    }

    public synchronized boolean isExternalSceneOn(String scene) {
        return !off.contains(scene);
    }
}
