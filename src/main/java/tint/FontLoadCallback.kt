/*
 * A single-method callback that can be written as a lambda.
 */
package tint

import android.graphics.Typeface

// The caller's callback, told of each font that FontResources loads.
fun interface FontLoadCallback {

    fun onFontLoaded(typeface: Typeface)
}
