/*
 * Creates a new player instance on every call.
 */
package com.peltetro.learningapp.fragment.course

import com.bokecc.sdk.mobile.play.DWMediaPlayer

internal object PlayerFactory : Function0<DWMediaPlayer> {
    override fun invoke(): DWMediaPlayer = DWMediaPlayer()
}
