/*
 * Checks under Robolectric what MultiHolder does when built from the imported interfaces: which
 * images it lists and how it survives remote failures, how video callbacks reach a controller,
 * that a pending request goes out once, that dump keeps one result per holder, and which tracks
 * and samples it writes.
 */
package app.state

import android.os.Binder
import android.os.IInterface
import android.os.RemoteException
import client.LifecycleCallbackWrapper
import client.VideoControllerProxy
import com.google.android.gms.internal.ads.B9
import com.google.android.gms.internal.ads.C0_2
import com.google.android.gms.internal.ads.C9
import com.google.android.gms.internal.ads.D9
import com.google.android.gms.internal.ads.F3_2
import com.google.android.gms.internal.ads.Nn
import com.google.android.gms.internal.ads.O9
import com.google.android.gms.internal.ads.Pt
import com.google.android.gms.internal.ads.V_2
import com.google.android.gms.internal.ads.Y6
import com.google.android.gms.internal.ads.`as`
import com.google.android.gms.internal.ads.ff
import com.google.android.gms.internal.ads.g4_2
import com.google.android.gms.internal.ads.q0_2
import com.google.android.gms.internal.ads.y9
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiHolderAdTest {

    /**
     * Records every format and write it receives, in order, so a test can compare whole sequences
     * as strings.
     */
    class Track : q0_2 {
        val formats = ArrayList<C0_2>()
        val samples = ArrayList<String>()

        override fun c(format: C0_2) {
            formats.add(format)
        }

        override fun e(size: Int, data: `as`) {
            samples.add("$size")
        }

        /**
         * Only the time, flags and size are recorded; offset and cryptoData are not compared.
         */
        override fun f(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?) {
            samples.add("$timeUs $flags $size")
        }
    }

    @Test
    fun kind28ListsTheAdsImages() {
        val localBinder = Binder()
        val localImage = object : C9, IInterface {
            override fun asBinder() = localBinder
        }
        // Once the interface is attached, queryLocalInterface on localBinder returns localImage
        // for this descriptor, and the holder is expected to list that object itself.
        localBinder.attachInterface(localImage, "com.google.android.gms.ads.internal.formats.client.INativeAdImage")
        val remote = Binder()
        val holder = MultiHolder(object : y9 {
            override fun f() = "Headline"
            // The list holds a local binder, a string and a bare Binder; the string is expected to
            // be skipped, leaving two images in list order.
            override fun i() = listOf(localBinder, "not a binder", remote)
        })
        assertEquals("Headline", holder.tertiary)
        val images = (holder.secondary as List<D9>).map { it.image }
        assertEquals(2, images.size)
        assertSame(localImage, images[0])
        // The bare Binder has no local interface, so its image is expected to be a B9 whose binder
        // is remote.
        assertSame(remote, (images[1] as B9).binder)
        val failing = MultiHolder(object : y9 {
            // When both calls throw RemoteException, the holder must still be built, and tertiary
            // falls back to empty text.
            override fun f(): String = throw RemoteException()
            override fun i(): List<*> = throw RemoteException()
        })
        assertEquals("", failing.tertiary)
    }

    @Test
    fun kind19HandsCallbacksToTheController() {
        val handed = ArrayList<Nn?>()
        val holder = MultiHolder(19)
        val first = Nn()
        val second = Nn()
        // These callbacks are set before any controller exists, so they must be kept and handed
        // over when setVideoController runs; second is then handed at once, which gives [first,
        // second].
        holder.setVideoCallbacks(first)
        holder.setVideoController(object : VideoControllerProxy {
            override fun setLifecycleCallbacks(wrapper: LifecycleCallbackWrapper) {
                handed.add(wrapper.callbacks)
            }
        })
        holder.setVideoCallbacks(second)
        assertEquals(listOf(first, second), handed)
    }

    @Test
    fun onConnectedSendsThePendingRequestOnce() {
        var sent = 0
        val state = g4_2()
        state.F = Y6 { sent++ }
        val holder = MultiHolder(state, null, ff {}, 0)
        holder.onConnected()
        holder.onConnected()
        // Two onConnected calls are expected to produce one send, and state.D is expected to be
        // set afterwards.
        assertEquals(1, sent)
        assertTrue(state.D)
    }

    @Test
    fun dumpKeepsOneP9PerHolder() {
        val holder = MultiHolder(null, 30, null)
        // A second dump of the same holder, even with a new O9, returns the same p9; another
        // holder gets its own.
        val p9 = MultiHolder.dump(holder, O9())
        assertSame(p9, MultiHolder.dump(holder, O9()))
        assertNotSame(p9, MultiHolder.dump(MultiHolder(null, 30, null), O9()))
    }

    @Test
    fun kind25WritesSamplesAtAdjustedTimes() {
        val data = `as`(ByteArray(3))
        // Calling e before b has been called is expected to throw NullPointerException.
        assertThrows(NullPointerException::class.java) { MultiHolder("application/id3").e(data) }
        val holder = MultiHolder("application/id3")
        val adjuster = Pt(1000)
        val track = Track()
        var type = 0
        // b is expected to ask the factory for a track of type 5.
        holder.b(adjuster, { _, t -> type = t; track }, F3_2())
        assertEquals(5, type)
        holder.e(data)
        adjuster.b = 500
        holder.e(data)
        adjuster.c = 2000
        holder.e(data)
        // The three writes, with adjuster.b set to 500 and then adjuster.c to 2000 between them,
        // are expected to yield two formats with r of 0 and then 500. They also yield two samples
        // of size 3, at times 1000 and 2500, both with flags 1.
        assertEquals(listOf("application/id3"), track.formats.map { it.m }.distinct())
        assertEquals(listOf(0L, 500L), track.formats.map { it.r })
        assertEquals(listOf("3", "1000 1 3", "3", "2500 1 3"), track.samples)
    }

    @Test
    fun kind26OpensOneTrackPerCaptionFormat() {
        val cea608 = V_2()
        cea608.f("application/cea-608")
        cea608.a = "cc1"
        cea608.d = "en"
        val cea708 = V_2()
        cea708.f("application/cea-708")
        val holder = MultiHolder(listOf(C0_2(cea608), C0_2(cea708)))
        val tracks = ArrayList<Track>()
        // Each caption format is expected to open its own track, always of type 3.
        holder.createTracks({ _, type -> assertEquals(3, type); Track().also(tracks::add) }, F3_2())
        // cea608 keeps its cc1 and en; cea708, which has no a set, is expected to get "1" and a
        // null language.
        assertEquals(listOf("cc1 application/cea-608 en", "1 application/cea-708 null"), tracks.map { it.formats[0].run { "$a $m $d" } })
        val vtt = V_2()
        vtt.f("text/vtt")
        // text/vtt is not one of the caption types, so it is expected to be rejected with a
        // message naming it.
        val error = assertThrows(IllegalArgumentException::class.java) {
            MultiHolder(listOf(C0_2(vtt))).createTracks({ _, _ -> Track() }, F3_2())
        }
        assertEquals("Invalid closed caption MIME type provided: text/vtt", error.message)
    }
}
