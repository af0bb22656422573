/*
 * Robolectric tests of MultiHolder kinds that rest on Android services: system ids in an in-memory
 * database, styled attributes, last known location, deep-link printing, menu providers, content
 * info, posted lifecycle events, view models and ordered execution on a thread pool. Each builds a
 * holder from framework objects or shadows and asserts only observable results.
 */
package app.state

import android.content.ClipDescription
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import extras.Extras
import keys.NameKey
import menu.ProviderEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import storage.Database
import workdb.SystemIdEntry
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class MultiHolderAndroidTest {

    private val context = RuntimeEnvironment.getApplication()

    class Model : ViewModel()

    class Other : ViewModel()

    @Test
    fun kind14StoresSystemIdsOffTheMainThread() {
        val holder = MultiHolder(Database(context, null))
        // The work runs on a worker thread, and get() rethrows any assertion failure there as an
        // ExecutionException, so failures still reach the test.
        Executors.newSingleThreadExecutor().submit {
            holder.insert(SystemIdEntry("a", 1))
            holder.insert(SystemIdEntry("b", 2))
            assertEquals(SystemIdEntry("a", 1), holder.findById("a"))
            // Inserting the same id again is expected to replace the row, so findById then gives
            // system id 5.
            holder.insert(SystemIdEntry("a", 5))
            assertEquals(SystemIdEntry("a", 5), holder.findById("a"))
            holder.removeById("a")
            assertNull(holder.findById("a"))
            // Removing a leaves b untouched, and an unknown id gives null.
            assertEquals(SystemIdEntry("b", 2), holder.findById("b"))
            assertNull(holder.findById("unknown"))
        }.get()
        // The test body runs on Robolectric's main thread, where an insert is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { holder.insert(SystemIdEntry("c", 3)) }
    }

    @Test
    fun kind2ReadsStyledAttributes() {
        // obtainStyledAttributes needs attribute ids in ascending order, so the array is sorted
        // and each index is looked up with indexOf afterwards.
        val attrs = intArrayOf(
            android.R.attr.background, android.R.attr.textColor, android.R.attr.focusable,
            android.R.attr.gravity, android.R.attr.minHeight
        ).sortedArray()
        val holder = MultiHolder.obtainStyledAttributes(context, null, attrs, 0, android.R.style.Widget_Button)
        val background = attrs.indexOf(android.R.attr.background)
        assertNotNull(holder.getDrawable(background))
        assertNotNull(holder.getDrawableIfKnown(background))
        assertNotNull(holder.getColorStateList(attrs.indexOf(android.R.attr.textColor)))
        assertTrue(holder.getBoolean(attrs.indexOf(android.R.attr.focusable), false))
        assertEquals(Gravity.CENTER, holder.getInt(attrs.indexOf(android.R.attr.gravity), 0))
        val none = attrs.indexOf(android.R.attr.minHeight)
        assertFalse(holder.hasValue(none))
        // For an attribute with no value, each getter is expected to return the default it is
        // given: 7, 8 and 9.
        assertEquals(listOf(7, 8, 9), listOf(holder.getResourceId(none, 7), holder.getDimensionPixelSize(none, 8), holder.getDimensionPixelOffset(none, 9)))
        // Getters that take no default are expected to give null for a missing value.
        assertEquals(listOf(null, null, null, null, null, null), listOf(holder.getString(none), holder.getText(none), holder.getColorStateList(none), holder.getDrawable(none), holder.getDrawableIfKnown(none), holder.getFont(none, 0, null)))
        holder.recycle()
        // A TypedArray may be recycled only once, so a second recycle is expected to throw
        // RuntimeException.
        assertThrows(RuntimeException::class.java) { holder.recycle() }
    }

    @Test
    fun kind1GivesTheLastLocationOfAnEnabledProvider() {
        val manager = context.getSystemService(LocationManager::class.java)!!
        val location = Location("gps")
        shadowOf(manager).setProviderEnabled("gps", true)
        shadowOf(manager).setLastKnownLocation("gps", location)
        val holder = MultiHolder(context, manager)
        assertEquals(location, holder.getLastKnownLocation("gps"))
        // The location is given only while gps is enabled, and after the provider is disabled the
        // same call is expected to return null.
        shadowOf(manager).setProviderEnabled("gps", false)
        assertNull(holder.getLastKnownLocation("gps"))
    }

    @Test
    fun kind9PrintsTheDeepLinkRequest() {
        // Only the parts that are set are printed: the first request has a uri and an action, and
        // the second has only a MIME type.
        assertEquals("NavDeepLinkRequest{ uri=app://x action=VIEW }", MultiHolder(Intent("VIEW", Uri.parse("app://x"))).toString())
        assertEquals("NavDeepLinkRequest{ mimetype=text/plain }", MultiHolder(Intent().setType("text/plain")).toString())
    }

    @Test
    fun kind5AsksProvidersUntilOneHandlesTheItem() {
        val holder = MultiHolder(Runnable {})
        val asked = ArrayList<Int>()
        val entries = holder.secondary as MutableList<ProviderEntry>
        // Provider i records that it was asked and handles the item only when i is above 0. Asking
        // stops at the first true, so asked becomes [0, 1] and provider 2 is never asked.
        for (i in 0..2) entries.add(ProviderEntry { asked.add(i); i > 0 })
        assertTrue(holder.onMenuItemSelected(RoboMenuItem()))
        assertEquals(listOf(0, 1), asked)
        // With only provider 0 left, which declines, the item is reported as unhandled.
        entries.subList(1, 3).clear()
        assertFalse(holder.onMenuItemSelected(RoboMenuItem()))
    }

    @Test
    fun contentInfoGivesItsParts() {
        val uri = Uri.parse("content://a")
        val link = Uri.parse("https://b")
        val description = ClipDescription("d", arrayOf("image/png"))
        val holder = MultiHolder(uri, description, link, 0)
        // getInputContentInfo is expected to give null.
        assertEquals(listOf(uri, description, link, null), listOf(holder.getContentUri(), holder.getDescription(), holder.getLinkUri(), holder.getInputContentInfo()))
    }

    @Test
    fun kind7DispatchesEachEventOnce() {
        val holder = MultiHolder(object : LifecycleOwner {
            // Reading lifecycle would throw, so the test also requires the holder to use its own
            // registry.
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
        })
        val registry = holder.primary as LifecycleRegistry
        holder.postDispatch(Lifecycle.Event.ON_CREATE)
        holder.postDispatch(Lifecycle.Event.ON_START)
        // Before the looper runs, only ON_CREATE has reached the registry; ON_START waits on the
        // main looper until idle() runs it.
        assertEquals(Lifecycle.State.CREATED, registry.currentState)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.STARTED, registry.currentState)
    }

    @Test
    fun kind8CreatesReusesAndReplacesViewModels() {
        val keys = ArrayList<Any?>()
        val reused = ArrayList<ViewModel>()
        // The factory records the key stored under NameKey.DEFAULT on each creation and every
        // model handed to onRequery on reuse.
        val factory = object : ViewModelProvider.OnRequeryFactory(), ViewModelProvider.Factory {
            override fun create(modelClass: Class<*>) = modelClass.getDeclaredConstructor().newInstance() as ViewModel
            override fun create(modelClass: Class<*>, extras: Extras): ViewModel {
                keys.add(extras.map[NameKey.DEFAULT])
                return create(modelClass)
            }
            override fun onRequery(viewModel: ViewModel) {
                reused.add(viewModel)
            }
        }
        val store = ViewModelStore()
        val extras = Extras()
        val holder = MultiHolder(store, factory, extras)
        val model = holder.getViewModel("k", Model::class)
        // The same key and class are expected to reuse the stored model, with onRequery seeing it
        // once and no second creation.
        assertSame(model, holder.getViewModel("k", Model::class))
        assertEquals(listOf(model), reused)
        assertEquals(listOf("k"), keys)
        // The key reached create, yet the caller's extras stay empty, so it was added to a copy.
        assertTrue(extras.map.isEmpty())
        // A different class under the same key is expected to replace the stored model and clear
        // the old one.
        val other = holder.getViewModel("k", Other::class)
        assertSame(other, store.map["k"])
        assertTrue(model.cleared)
    }

    @Test
    fun kind15RunsInOrderOneAtATime() {
        // Four threads allow overlap, so ordered, non-overlapping results show that the holder
        // serialises the tasks.
        val service = Executors.newFixedThreadPool(4)
        val holder = MultiHolder(service)
        val order = Collections.synchronizedList(ArrayList<Int>())
        val running = AtomicInteger()
        val overlaps = AtomicInteger()
        val done = CountDownLatch(20)
        for (i in 0 until 20) {
            holder.execute {
                // A count above 1 means two tasks overlap; the sleep widens that window so an
                // overlap would be caught.
                if (running.incrementAndGet() > 1) overlaps.incrementAndGet()
                Thread.sleep(1)
                order.add(i)
                running.decrementAndGet()
                done.countDown()
            }
        }
        // Waits for all twenty tasks and fails after ten seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        service.shutdown()
        assertEquals((0 until 20).toList(), order)
        assertEquals(0, overlaps.get())
    }
}
