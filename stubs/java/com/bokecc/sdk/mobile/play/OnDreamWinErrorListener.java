// Stand-in for the bokecc video SDK's OnDreamWinErrorListener (not served): told of the SDK's playback errors.
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.HuodeException;

public interface OnDreamWinErrorListener {
    void onPlayError(HuodeException e);
}
