// Stand-in for the bokecc video SDK's OnPlayModeListener (not served): told which play mode a video is played in.
package com.bokecc.sdk.mobile.play;

public interface OnPlayModeListener {
    void onPlayMode(MediaMode mediaMode);
}
