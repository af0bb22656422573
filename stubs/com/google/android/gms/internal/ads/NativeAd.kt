// Stand-ins for the ad SDK's native ad, video and configuration classes, which are not rebuilt.
package com.google.android.gms.internal.ads

import android.os.IBinder

// The video lifecycle callbacks, for the caller.
open class Nn

// A native ad: f() is its headline, i() its images, each possibly an IBinder.
interface y9 {

    fun f(): String

    fun i(): List<*>
}

// An ad image.
interface C9

// An ad image behind a binder from another process.
class B9(val binder: IBinder) : C9

class D9(val image: C9)

class O9

class P9(val config: O9)

class J8
