// Stand-in for the bokecc video SDK's MediaMode (not served): the play mode; the app only plays video.
package com.bokecc.sdk.mobile.play;

public enum MediaMode {
    VIDEO
}
