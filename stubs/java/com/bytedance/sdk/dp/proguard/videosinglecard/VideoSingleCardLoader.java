// Stand-in for the content SDK's (DPSdk) single card preloader: nothing to preload without the video engine.
package com.bytedance.sdk.dp.proguard.videosinglecard;

public class VideoSingleCardLoader {
}
