// Stand-ins for the ad SDK's media classes, which are not rebuilt.
package com.google.android.gms.internal.ads

import app.state.MultiHolder

// A track format: id, sample MIME type, selection flags, language, accessibility channel,
// initialization data and subsample offset.
class C0_2(builder: V_2) {
    val a = builder.a
    val m = builder.m
    val e = builder.e
    val d = builder.d
    val F = builder.E
    val p = builder.o
    val r = builder.q
}

class V_2() {
    var a: String? = null
    var m: String? = null
    @JvmField
    var e = 0
    var d: String? = null
    @JvmField
    var E = 0
    var o: List<ByteArray>? = null
    var q = 0L

    constructor(format: C0_2) : this() {
        a = format.a
        m = format.m
        e = format.e
        d = format.d
        E = format.F
        o = format.p
        q = format.r
    }

    fun f(mimeType: String?) {
        m = mimeType
    }
}

// A timestamp adjuster: b the offset it adds, c the last unadjusted timestamp, each
// -9223372036854775807L while unset; d() the first sample's timestamp, e() the offset.
class Pt(private val firstSampleTimestampUs: Long) {
    var b = -9223372036854775807L
    var c = -9223372036854775807L

    fun d() = firstSampleTimestampUs

    fun e() = b
}

fun interface Y_2 {

    fun x(id: Int, type: Int): q0_2
}

interface q0_2 {

    fun c(format: C0_2)

    fun e(size: Int, data: `as`)

    fun f(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}

// Track ids: a() makes the next one, b() checks that one was made.
class F3_2 {
    var d = -1
    val e get() = "$d"

    fun a() {
        d++
    }

    fun b() = check(d >= 0) { "a() was never called" }
}

// A byte buffer: o() is the number of bytes left to read.
class `as`(val data: ByteArray) {
    var position = 0

    fun o() = data.size - position
}

interface z3_2 {

    fun b(adjuster: Pt, output: Y_2, idGenerator: F3_2)

    fun e(data: `as`)
}

class B3_2(val consumer: v5_2)

class v5_2(val kind: Int, val holder: MultiHolder)
