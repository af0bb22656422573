// Stand-in for the ad SDK's string helpers, which are not rebuilt.
package com.google.android.gms.internal.measurement

object Q0_2 {

    @JvmStatic
    fun k(s: String) = StringBuilder(s)

    @JvmStatic
    fun j(a: String, b: String) = a + b
}
