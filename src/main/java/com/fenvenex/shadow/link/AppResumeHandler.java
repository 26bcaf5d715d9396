package com.fenvenex.shadow.link;

/**
 * Link work done on every activity resume (LocationHelper's lifecycle callback calls it): the
 * url.json request until it has been sent, and the attribution request until qid is known.
 */
public final class AppResumeHandler {

    public static void onAppResume() {
        LinkUrlConfig.getInstance().requestUrls();
        VtaInfo vta = VtaInfo.getInstance();
        if (vta.qid == null) {
            vta.request();
        }
    }
}
