// Stand-in for splitties' resources extensions (splitties.resources, not served): color and drawable read the real resources through ContextCompat.
package splitties.resources

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun View.color(@ColorRes colorRes: Int): Int = context.color(colorRes)

/** The form `color(appCtx, R.color.x)`; renamed on the JVM because it has the same signature as Context.color. */
@JvmName("colorOf")
@ColorInt
fun color(context: Context, @ColorRes colorRes: Int): Int = context.color(colorRes)

fun Context.drawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun Fragment.drawable(@DrawableRes drawableRes: Int): Drawable? = requireContext().drawable(drawableRes)
