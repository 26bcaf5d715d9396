// Stand-in for the ad SDK's video player settings: which host supplier builds the video views.
package com.fenvenex.xm;

import com.fenvenex.shadow.host.VideoViewSupplier;

public final class VideoViewConfig {
    public final VideoViewSupplier videoViewSupplier;

    private VideoViewConfig(Builder builder) {
        videoViewSupplier = builder.supplier;
    }

    public static final class Builder {
        private VideoViewSupplier supplier;

        public Builder videoViewSupplier(VideoViewSupplier supplier) {
            this.supplier = supplier;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
