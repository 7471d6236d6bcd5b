// Stand-in for the bokecc video SDK's PlayInfo (not served): what the SDK resolved for a video before playing it.
package com.bokecc.sdk.mobile.play;

public class PlayInfo {

    private final String videoId;
    private final MediaMode mediaMode;
    private final String playUrl;

    PlayInfo(String videoId, MediaMode mediaMode, String playUrl) {
        this.videoId = videoId;
        this.mediaMode = mediaMode;
        this.playUrl = playUrl;
    }

    @Override
    public String toString() {
        return "PlayInfo{videoId=" + videoId + ", mode=" + mediaMode + ", url=" + playUrl + "}";
    }
}
