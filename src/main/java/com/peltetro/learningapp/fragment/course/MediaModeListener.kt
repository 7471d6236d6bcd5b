/*
 * Play-mode listener that does nothing, so media mode changes are ignored.
 */
package com.peltetro.learningapp.fragment.course

import com.bokecc.sdk.mobile.play.MediaMode
import com.bokecc.sdk.mobile.play.OnPlayModeListener

internal object MediaModeListener : OnPlayModeListener {
    override fun onPlayMode(mediaMode: MediaMode?) {}
}
