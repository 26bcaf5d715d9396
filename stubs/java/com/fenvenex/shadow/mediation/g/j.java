// Stand-in for the mediation SDK's loaded ad material (obfuscated com.fenvenex.shadow.mediation.g.j): the texts and
// image of one loaded ad, shown by a material view; the host resumes it when its page shows again.
package com.fenvenex.shadow.mediation.g;

public class j {
    public final String slot;
    public final String title;
    public final String desc;
    public final String imageUrl;
    /** How often the host resumed the material (exposure restarted). */
    public int resumeCount;
    public boolean videoResumed;

    public j(String slot, String title, String desc, String imageUrl) {
        this.slot = slot;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public void onResume() {
        resumeCount++;
    }

    public void resumeVideo() {
        videoResumed = true;
    }
}
