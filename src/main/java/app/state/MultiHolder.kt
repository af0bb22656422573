/*
 * Packs many unrelated helpers into one object with three untyped slots, primary, secondary and
 * tertiary, whose contents depend on the constructor used and are tagged by an integer kind. Each
 * method casts the slots to the types it expects, so it works only on a holder built by the
 * matching constructor; on any other, the cast fails. The groups cover view-model lookup,
 * typed-attribute reads, database insert, delete and lookup, widget measuring, load-state merging
 * through a MutableStateFlow, and media track output. Several methods overwrite slots, so one
 * holder carries state from call to call, and some guard that state with a lock kept in a slot or
 * on the holder itself.
 */
package app.state

import adlog.AdLogger
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import androidx.lifecycle.DispatchRunnable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import callbacks.StatusCallback
import checks.Checks
import client.LifecycleCallbackWrapper
import client.VideoControllerProxy
import com.google.android.gms.internal.ads.B3_2
import com.google.android.gms.internal.ads.B9
import com.google.android.gms.internal.ads.C0_2
import com.google.android.gms.internal.ads.C9
import com.google.android.gms.internal.ads.D9
import com.google.android.gms.internal.ads.F3_2
import com.google.android.gms.internal.ads.J8
import com.google.android.gms.internal.ads.Nn
import com.google.android.gms.internal.ads.O9
import com.google.android.gms.internal.ads.P9
import com.google.android.gms.internal.ads.Pt
import com.google.android.gms.internal.ads.V_2
import com.google.android.gms.internal.ads.Y6
import com.google.android.gms.internal.ads.Y_2
import com.google.android.gms.internal.ads.`as`
import com.google.android.gms.internal.ads.ef
import com.google.android.gms.internal.ads.ff
import com.google.android.gms.internal.ads.g4_2
import com.google.android.gms.internal.ads.q0_2
import com.google.android.gms.internal.ads.rb
import com.google.android.gms.internal.ads.v5_2
import com.google.android.gms.internal.ads.y9
import com.google.android.gms.internal.ads.z3_2
import common.SharedContract
import compat.CompatUtils
import connection.ConnectionListener
import events.EventPriority
import extras.Extras
import extras.MutableExtras
import fonts.FontResources
import inputcontent.ContentInfoImpl
import keys.NameKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import layout.Widget
import layout.WidgetContainer
import loading.BusyState
import loading.CombinedStates
import loading.FailedState
import loading.IdleState
import loading.LoadKind
import loading.LoadingState
import loading.StateSet
import loading.StateTracker
import measure.Measurement
import measure.Measurer
import menu.ProviderEntry
import querypool.QueryPool
import registry.Registration
import res.ResourceCompat
import routing.BackendTarget
import scheduling.SchedulingConfig
import serial.OrderedExecutor
import solver.Row
import solver.Variable
import sql.SharedStatement
import storage.Database
import storage.InsertAdapter
import support.CursorHelper
import taskexec.MainThreadExecutor
import taskexec.TaskRunner
import tint.DrawableManager
import tint.FontLoadCallback
import workdb.EntityAdapter
import workdb.StatementHolder
import workdb.SystemIdEntry
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass

// Shared holder: what the three slots contain depends on [kind].
class MultiHolder : SharedContract, ContentInfoImpl, TaskRunner, ConnectionListener, z3_2, StatusCallback {

    /**
     * Every constructor sets this, but only toString reads it, to pick its output format for kinds
     * 3 and 9.
     */
    public var kind: Int = 0
    /**
     * What each slot holds differs by kind: for example a ViewModelStore, a Context, a Database, a
     * LifecycleRegistry, a lock object or a refresh LoadingState. Setters such as setStates,
     * setState, setBackendName and b replace slot values after construction.
     */
    public var primary: Any? = null
    public var secondary: Any? = null
    public var tertiary: Any? = null

    /**
     * This constructor serves kinds that have no constructor of their own; any kind number not
     * listed falls through to the default branch.
     */
    public constructor(kind: Int) {
        this.kind = kind

        when (kind) {

            11 -> {

                // Kind 11 keeps the listener list that updateCombined notifies.
                // CopyOnWriteArrayList iterates over a snapshot, so the list can change during
                // notification without a ConcurrentModificationException.
                this.primary = CopyOnWriteArrayList<Any?>()

                // The flow starts at null, and updateCombined notifies no one while the value is
                // null.
                val flow = MutableStateFlow<CombinedStates?>(null)

                this.secondary = flow

                // Tertiary is a read-only view of the same flow, so readers see every value
                // published through secondary.
                this.tertiary = flow.asStateFlow()

            }

            12 -> {

                // Kind 12 starts every load kind as IdleState.INCOMPLETE, the layout that
                // getState, setState and toLoadStates read.
                val incomplete = IdleState.INCOMPLETE

                this.primary = incomplete
                this.secondary = incomplete
                this.tertiary = incomplete

            }

            13 -> {

                // Kind 13 starts primary and secondary as empty immutable lists and leaves
                // tertiary null.
                this.primary = Collections.emptyList<Any>()
                this.secondary = Collections.emptyList<Any>()

            }

            17 -> {

                // Kinds 17 and 18 leave all three slots null.
                return

            }

            18 -> {

                return

            }

            19 -> {

                // Kind 19 stores a plain object as the monitor that setVideoCallbacks and
                // setVideoController synchronize on, so primary must not be null for those calls.
                this.primary = Any()

            }

            else -> {

                // Any other kind gets a ReentrantLock, a MutableStateFlow that starts at
                // StateSet.IDLE, and a new StateTracker.
                this.primary = ReentrantLock()

                this.secondary = MutableStateFlow(StateSet.IDLE)

                this.tertiary = StateTracker()

            }

        }
    }

    /**
     * Kind 14: insert uses secondary as an InsertAdapter, and removeById uses tertiary as a
     * SharedStatement it acquires and releases on each call.
     */
    constructor(database: Database) {
        this.kind = 14
        this.primary = database
        this.secondary = EntityAdapter(this, database, 2)
        this.tertiary = StatementHolder(database, 0)
    }

    /**
     * Kind 1 supports getLastKnownLocation through the LocationManager in secondary; tertiary
     * starts as a fresh DaylightState.
     */
    constructor(context: Context, manager: LocationManager) {
        this.kind = 1
        this.tertiary = DaylightState()
        this.primary = context
        this.secondary = manager
    }

    /**
     * Kind 9 goes through the four-argument constructor: primary is the intent's data Uri,
     * secondary its action and tertiary its MIME type, the three parts toString prints.
     */
    constructor(intent: Intent) : this(intent.data, intent.action, intent.type, 9)

    /**
     * Kind 7: Handler() binds to the current thread's Looper and throws on a thread that has none.
     * Tertiary stays null until postDispatch stores its first runnable.
     */
    constructor(provider: LifecycleOwner) {
        this.kind = 7
        this.primary = LifecycleRegistry(provider)
        this.secondary = Handler()
    }

    /**
     * Kind 8 holds the store, factory and default extras that getViewModel reads.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: Extras) {
        this.kind = 8
        this.primary = store
        this.secondary = factory
        this.tertiary = extras
    }

    constructor(source: J8, context: Context, uri: Uri) {
        this.kind = 21
        this.primary = source
        this.secondary = context
        this.tertiary = uri
    }

    /**
     * Kind 28: primary holds the ad, tertiary holds the result of ad.f() or an empty string when
     * that call throws RemoteException, and secondary holds D9 wrappers built from ad.i().
     */
    constructor(ad: y9) {
        this.kind = 28
        this.secondary = ArrayList<Any?>()
        this.primary = ad
        try {
            this.tertiary = ad.f()
        } catch (e: RemoteException) {
            AdLogger.warn("", e)
            this.tertiary = ""
        }
        try {
            // Items that are not IBinder are skipped. queryLocalInterface returns an object only
            // for a binder in this process that is attached under the named descriptor. Such an
            // object is used as is when it is a C9; otherwise the binder is wrapped in B9. A
            // RemoteException ends the loop, but the items already added stay.
            for (item in ad.i()) {
                var image: C9? = null
                if (item is IBinder) {
                    val local =
                        item.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage")
                    image = if (local is C9) {
                        local
                    } else {
                        B9(item)
                    }
                }
                if (image != null) {
                    (this.secondary as MutableList<Any?>).add(D9(image))
                }
            }
        } catch (e: RemoteException) {
            AdLogger.warn("", e)
        }
    }

    /**
     * Arguments go to primary, secondary and tertiary in the order given.
     */
    constructor(comparable: Comparable<*>?, o1: Any?, comparable2: Comparable<*>?, kind: Int) {
        this.kind = kind
        this.primary = comparable
        this.secondary = o1
        this.tertiary = comparable2
    }

    /**
     * Kind sits in the middle here, and tertiary stays null; obtainStyledAttributes uses this
     * constructor with kind 2.
     */
    constructor(o: Any?, kind: Int, o1: Any?) {
        this.kind = kind
        this.primary = o
        this.secondary = o1
    }

    /**
     * The first value goes to tertiary, the second to primary and the third to secondary, so
     * callers must follow this rotated order.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = o
        this.primary = o1
        this.secondary = o2
    }

    /**
     * Kind 5: onMenuItemSelected reads secondary as ProviderEntry items; tertiary starts as an
     * empty HashMap.
     */
    constructor(runnable: Runnable) {
        this.kind = 5
        this.secondary = CopyOnWriteArrayList<Any?>()
        this.tertiary = HashMap<Any?, Any?>()
        this.primary = runnable
    }

    /**
     * Kind 25: primary is a C0_2 built from a V_2 given the MIME type; b sends it to the track,
     * and e may replace it.
     */
    constructor(mimeType: String) {
        this.kind = 25
        val builder = V_2()
        builder.f(mimeType)
        this.primary = C0_2(builder)
    }

    constructor(s: String, registration: Registration, pool: QueryPool) {
        this.kind = 23
        // Kind 23 stores the string in tertiary, not primary.
        this.tertiary = s
        this.primary = registration
        this.secondary = pool
    }

    /**
     * Kind 26: createTracks fills secondary, which starts with one null entry per list item;
     * tertiary wraps v5_2(8, this) in B3_2.
     */
    constructor(list: List<*>) {
        this.kind = 26
        this.primary = list
        this.secondary = arrayOfNulls<q0_2>(list.size)
        this.tertiary = B3_2(v5_2(8, this))
    }

    /**
     * Kind 15: execute passes work to the OrderedExecutor around the given service. Secondary
     * holds a Handler on the main looper, and tertiary holds a MainThreadExecutor given this
     * holder.
     */
    constructor(service: ExecutorService) {
        this.kind = 15
        this.secondary = Handler(Looper.getMainLooper())
        this.tertiary = MainThreadExecutor(0, this)
        this.primary = OrderedExecutor(service)
    }

    /**
     * Kind 3 puts the first row in tertiary and the second in secondary. Primary stays null, so
     * toString for this kind skips the strengths loop and prints "[ ] null".
     */
    constructor(first: Row, second: Row) {
        this.kind = 3
        this.tertiary = first
        this.secondary = second
    }

    /**
     * Kind 4: updateHierarchy refills primary, every measure call reuses the one Measurement in
     * secondary, and applyMeasure lays out the root container in tertiary.
     */
    constructor(container: WidgetContainer) {
        this.kind = 4
        this.primary = ArrayList<Any?>()
        this.secondary = Measurement()
        this.tertiary = container
    }

    fun getViewModel(key: String, modelClass: KClass<*>): ViewModel {
        val store = this.primary as ViewModelStore
        // A missing key gives null, which isInstance rejects, so a new model is created.
        val existing = store.map.get(key)
        if (modelClass.isInstance(existing)) {
            val factory = this.secondary as ViewModelProvider.Factory
            if (factory is ViewModelProvider.OnRequeryFactory) {
                // Requery factories are told about a reused instance before it is returned.
                factory.onRequery(existing!!)
            }
            return existing as ViewModel
        }
        // Only the copy gets the key entry; the Extras in tertiary stay unchanged across calls.
        val extras = MutableExtras(this.tertiary as Extras)
        val nameKey = NameKey.DEFAULT
        extras.map.put(nameKey, key)
        val factory = this.secondary as ViewModelProvider.Factory
        // Each fallback catches AbstractMethodError. A factory that lacks the newer creation
        // method drops to the next older one: create with a KClass and extras, then with a Java
        // class and extras, then with the Java class alone.
        val viewModel: ViewModel = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
        // An entry under the same key with another class is replaced and then cleared, so each key
        // holds at most one live model. For example, key "k" holding an A when B is requested: a B
        // is created and stored, and the A gets clear().
        val previous = store.map.put(key, viewModel)
        previous?.clear()
        return viewModel
    }

    /**
     * This and the other TypedArray readers need the kind 2 holder from obtainStyledAttributes,
     * with the TypedArray in secondary.
     */
    fun hasValue(index: Int): Boolean {
        return (this.secondary as TypedArray).hasValue(index)
    }

    /**
     * The main-thread check runs before any work starts. The success mark is set only after insert
     * returns, and endTransaction runs in every case.
     */
    fun insert(info: SystemIdEntry) {
        (this.primary as Database).assertNotMainThread()
        (this.primary as Database).beginTransaction()
        try {
            (this.secondary as InsertAdapter).insert(info)
            (this.primary as Database).setTransactionSuccessful()
        } finally {
            (this.primary as Database).endTransaction()
        }
    }

    /**
     * Copies the widget's behaviors and current size into the shared Measurement, lets the
     * measurer fill the measured fields, and writes those fields back to the widget. The return
     * value reports whether the measurer asked for a solver pass. Because every call reuses one
     * Measurement, calls must not overlap.
     */
    fun measure(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val measurement = this.secondary as Measurement
        val behaviors = widget.dimensionBehaviors
        measurement.horizontalBehavior = behaviors[0]
        measurement.verticalBehavior = behaviors[1]
        measurement.horizontalDimension = widget.getWidth()
        measurement.verticalDimension = widget.getHeight()
        // Cleared before measuring so that a true value left from an earlier call is not returned.
        measurement.measuredNeedsSolverPass = false
        measurement.measureStrategy = strategy
        // Behavior 3 with a positive dimensionRatio, on an axis whose matchConstraintDefaults
        // entry is 4, reaches the measurer as behavior 1. For example, horizontal behavior 3,
        // ratio 1.5 and defaults[0] of 4 give horizontalBehavior 1; with ratio 0, it stays 3.
        val horizontalMatch = measurement.horizontalBehavior == 3
        val verticalMatch = measurement.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val defaults = widget.matchConstraintDefaults
        if (horizontalUseRatio && defaults[0] == 4) {
            measurement.horizontalBehavior = 1
        }
        if (verticalUseRatio && defaults[1] == 4) {
            measurement.verticalBehavior = 1
        }
        measurer.measure(widget, measurement)
        widget.setWidth(measurement.measuredWidth)
        widget.setHeight(measurement.measuredHeight)
        widget.hasBaseline = measurement.measuredHasBaseline
        widget.setBaselineDistance(measurement.measuredBaseline)
        // Reset so the shared Measurement does not carry this call's strategy into the next one.
        measurement.measureStrategy = 0
        return measurement.measuredNeedsSolverPass
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        // Providers are asked in list order, and the first one that handles the item ends the
        // search. An empty list returns false.
        for (entry in this.secondary as CopyOnWriteArrayList<ProviderEntry>) {
            if (entry.provider.onMenuItemSelected(item)) {
                return true
            }
        }
        return false
    }

    fun postDispatch(event: Lifecycle.Event) {
        // An earlier runnable still pending is run at once, so its event reaches the registry
        // before the new one even if the handler has not reached it yet.
        val pending = this.tertiary as DispatchRunnable?
        pending?.run()
        val runnable = DispatchRunnable(this.primary as LifecycleRegistry, event)
        this.tertiary = runnable
        (this.secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * A recycled TypedArray must not be read again, so this call comes after every getter.
     */
    fun recycle() {
        (this.secondary as TypedArray).recycle()
    }

    fun removeById(id: String?) {
        (this.primary as Database).assertNotMainThread()
        // The statement is acquired before the transaction starts and is released in the finally
        // block after endTransaction.
        val statement = (this.tertiary as SharedStatement).acquire()
        // A null id binds SQL NULL. bindString takes the value first and then the index.
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(id, 1)
        }
        (this.primary as Database).beginTransaction()
        try {
            statement.executeUpdateDelete()
            (this.primary as Database).setTransactionSuccessful()
        } finally {
            (this.primary as Database).endTransaction()
            (this.tertiary as SharedStatement).release(statement)
        }
    }

    /**
     * Prepend goes to secondary and append to tertiary, the same layout that getState, setState
     * and toLoadStates use.
     */
    fun setStates(states: StateSet) {
        this.primary = states.refresh
        this.tertiary = states.append
        this.secondary = states.prepend
    }

    fun updateStates(sourceLoadStates: StateSet, mediatorLoadStates: StateSet?) {
        // combineStates receives the flow's current value, and it can run more than once if
        // another update wins the compare-and-set first.
        updateCombined { current -> combineStates(this, current, sourceLoadStates, mediatorLoadStates) }
    }

    fun setState(type: LoadKind, state: LoadingState?) {
        when (type) {
            // A null state clears that slot; toLoadStates then fails its non-null cast until the
            // slot is set again.
            LoadKind.REFRESH -> this.primary = state
            LoadKind.PREPEND -> this.secondary = state
            LoadKind.APPEND -> this.tertiary = state
        }
    }

    fun setBackendName(name: String?) {
        // build checks the slot separately, because this setter may never be called.
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        this.primary = name
    }

    fun setPriority(priority: EventPriority?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        this.tertiary = priority
    }

    fun setVideoCallbacks(callbacks: Nn?) {
        // The !! throws if primary is null, so this needs a holder with a monitor in primary, such
        // as kind 19.
        synchronized(this.primary!!) {
            this.tertiary = callbacks
            // With no controller stored yet, the callbacks only wait in tertiary;
            // setVideoController sends them later.
            val controller = this.secondary as VideoControllerProxy?
            if (controller != null) {
                try {
                    // On RemoteException, the failure is logged and the callbacks stay stored.
                    controller.setLifecycleCallbacks(LifecycleCallbackWrapper(callbacks))
                } catch (e: RemoteException) {
                    AdLogger.warn("Unable to call setVideoLifecycleCallbacks on video controller.", e)
                }
                return
            }
        }
    }

    fun toLoadStates(): StateSet {
        // Argument order is refresh, prepend, append; a null slot makes the cast fail.
        return StateSet(this.primary as LoadingState, this.secondary as LoadingState, this.tertiary as LoadingState)
    }

    fun applyMeasure(container: WidgetContainer, optimizationLevel: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // Both minimums are zero while the size is set and restored afterwards, with negatives
        // stored as 0: a minWidth of -5 comes back as 0, and 40 stays 40.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        // Layout runs on the container stored at construction, with the given optimization level;
        // this can differ from the container argument.
        val root = this.tertiary as WidgetContainer
        root.optimizationLevel = optimizationLevel
        root.layout()
    }

    fun updateHierarchy(container: WidgetContainer) {
        (this.primary as ArrayList<Any?>).clear()
        val size = container.children.size
        for (i in 0 until size) {
            val child = container.children.get(i) as Widget
            val behaviors = child.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (this.primary as ArrayList<Any?>).add(child)
            }
        }
        // Marks the container's graph for an update after the list is rebuilt.
        container.graph.needsUpdate = true
    }

    fun setVideoController(controller: VideoControllerProxy?) {
        // Re-sends any stored callbacks to the new controller. The nested setVideoCallbacks locks
        // the same monitor again, which JVM monitors allow because they are reentrant.
        synchronized(this.primary!!) {
            this.secondary = controller
            val callbacks = this.tertiary as Nn?
            if (callbacks != null) {
                setVideoCallbacks(callbacks)
            }
        }
    }

    override fun onSuspended(reason: Int) {}

    override fun onConnected() {
        // Under the lock in E, the first call sets D and later calls do nothing. If F is null, the
        // method returns with D already set, so no later call retries.
        synchronized((this.tertiary as g4_2).E) {
            val state = this.tertiary as g4_2
            if (!state.D) {
                state.D = true
                val request = state.F as Y6? ?: return
                // rb(this, 6, request) goes to ef.a.a. The result, wrapped as rb(this, 7, future),
                // is handed with ef.f to the ff in secondary.
                val future = ef.a.a(rb(this, 6, request))
                (this.secondary as ff).b(rb(this, 7, future), ef.f)
                return
            }
        }
    }

    fun createTracks(output: Y_2, idGenerator: F3_2) {
        // Needs the kind 26 holder. The loop runs once per list item, since the array has the
        // list's length, and entry i ends up holding the track made for format i.
        for (i in 0 until (this.secondary as Array<q0_2?>).size) {
            idGenerator.a()
            idGenerator.b()
            val track = output.x(idGenerator.d, 3)
            val format = (this.primary as List<*>).get(i) as C0_2
            val mimeType = format.m
            // A MIME type that is neither of the two accepted values gives Checks.argument false,
            // with a message naming that type.
            val isCea608 = "application/cea-608" == mimeType
            var valid = true
            if (!isCea608 && "application/cea-708" != mimeType) {
                valid = false
            }
            Checks.argument("Invalid closed caption MIME type provided: " + mimeType, valid)
            var id = format.a
            // When the format has no a value, b is called again and idGenerator.e becomes the id.
            if (id == null) {
                idGenerator.b()
                id = idGenerator.e
            }
            // The new format copies only a, the MIME type, e, d, F (into E) and p (into o) from
            // the source format.
            val builder = V_2()
            builder.a = id
            builder.f(mimeType)
            builder.e = format.e
            builder.d = format.d
            builder.E = format.F
            builder.o = format.p
            track.c(C0_2(builder))
            (this.secondary as Array<q0_2?>)[i] = track
        }
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Must run before e, which requires the adjuster stored here. Tertiary keeps the track, and
     * the format in primary is sent to it once.
     */
    override fun b(adjuster: Pt, output: Y_2, idGenerator: F3_2) {
        this.secondary = adjuster
        idGenerator.a()
        idGenerator.b()
        val track = output.x(idGenerator.d, 5)
        this.tertiary = track
        track.c(this.primary as C0_2)
    }

    /**
     * getContentUri reads primary, getDescription reads secondary and getLinkUri reads tertiary.
     * They fit the rotated constructor called as (link uri, content uri, description, kind).
     */
    override fun getContentUri(): Uri? {
        return this.primary as Uri?
    }

    override fun requestPermission() {}

    override fun e(data: `as`) {
        Checks.notNull(this.secondary as Pt?)
        val adjuster = this.secondary as Pt
        // -9223372036854775807L marks an unset time
        val timestampUs = synchronized(adjuster) {
            val offset = adjuster.c
            if (offset != -9223372036854775807L) offset + adjuster.b else adjuster.d()
        }
        val offsetUs = (this.secondary as Pt).e()
        // If either value is unset, the sample is dropped and nothing is written.
        if (timestampUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = this.primary as C0_2
            // A changed offset produces a new format with q set to it. That format replaces
            // primary and is sent to the track before the sample, so the sample is written under
            // the new offset.
            if (offsetUs != format.r) {
                val builder = V_2(format)
                builder.q = offsetUs
                val updated = C0_2(builder)
                this.primary = updated
                (this.tertiary as q0_2).c(updated)
            }
            // The size from data.o() is passed to both e and f, so the metadata describes the
            // bytes just written.
            val size = data.o()
            (this.tertiary as q0_2).e(size, data)
            (this.tertiary as q0_2).f(timestampUs, 1, size, 0, null)
        }
    }

    override fun getLinkUri(): Uri? {
        return this.tertiary as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return this.secondary as ClipDescription?
    }

    public fun build(): BackendTarget {
        // Every missing slot is named, not just the first. For example, with both unset, the
        // message is "Missing required properties: backendName priority". Secondary may stay null.
        var missing = if (this.primary == null) " backendName" else ""
        if (this.tertiary == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return BackendTarget(
            this.primary as String,
            this.secondary as ByteArray?,
            this.tertiary as EventPriority
        )
    }

    public fun buildDelta(): SchedulingConfig {
        // All three slots are required. With only flags unset, the message is "Missing required
        // properties: flags".
        var missing = if (this.primary == null) " delta" else ""
        if (this.secondary == null) {
            missing = missing + " maxAllowedDelay"
        }
        if (this.tertiary == null) {
            missing = missing + " flags"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return SchedulingConfig(this.primary as Long?, this.secondary as Long?, this.tertiary as Set<*>?)
    }

    // Retries until the transformed value is published, then notifies the listeners.
    fun updateCombined(transform: (CombinedStates?) -> CombinedStates?) {
        // The transform can run several times when compareAndSet loses to another update, so it
        // should have no side effects.
        val flow = this.secondary as MutableStateFlow<CombinedStates?>
        var current: CombinedStates?
        var next: CombinedStates?
        do {
            current = flow.value
            next = transform(current)
            // An unchanged result returns early, and listeners are not called.
            if (current == next) {
                return
            }
        } while (!flow.compareAndSet(current, next))
        // A null result is published but notifies no one. Listeners run on the calling thread
        // after the flow already holds the value.
        if (next != null) {
            for (listener in this.primary as CopyOnWriteArrayList<(CombinedStates) -> Unit>) {
                listener(next)
            }
        }
    }

    /**
     * Needs kind 15.
     */
    fun execute(runnable: Runnable) {
        (this.primary as OrderedExecutor).execute(runnable)
    }

    fun getState(loadType: LoadKind): LoadingState? {
        // REFRESH, PREPEND and APPEND map to primary, secondary and tertiary. An unset slot gives
        // null.
        val state = when (loadType) {
            LoadKind.REFRESH -> this.primary
            LoadKind.PREPEND -> this.secondary
            LoadKind.APPEND -> this.tertiary
        }
        return state as LoadingState?
    }

    fun getBoolean(index: Int, defaultValue: Boolean): Boolean {
        return (this.secondary as TypedArray).getBoolean(index, defaultValue)
    }

    fun getColorStateList(index: Int): ColorStateList? {
        // A nonzero resource id is resolved through ResourceCompat with the stored context. If the
        // id is 0 or that lookup gives null, the TypedArray's own color list is returned.
        if ((this.secondary as TypedArray).hasValue(index)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val list = ResourceCompat.getColorStateList(this.primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return (this.secondary as TypedArray).getColorStateList(index)
    }

    fun getDimensionPixelOffset(index: Int, defaultValue: Int): Int {
        return (this.secondary as TypedArray).getDimensionPixelOffset(index, defaultValue)
    }

    fun getDimensionPixelSize(index: Int, defaultValue: Int): Int {
        return (this.secondary as TypedArray).getDimensionPixelSize(index, defaultValue)
    }

    fun getDrawable(index: Int): Drawable? {
        if ((this.secondary as TypedArray).hasValue(index)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(index, 0)
            // A nonzero resource id returns CompatUtils' result directly, even if it is null; only
            // attributes without a resource id reach the TypedArray fallback.
            if (resourceId != 0) {
                return CompatUtils.getDrawable(this.primary as Context, resourceId)
            }
        }
        return (this.secondary as TypedArray).getDrawable(index)
    }

    /**
     * Unlike getDrawable, this has no TypedArray fallback: an unset attribute or one without a
     * resource id gives null. The lookup holds the manager's lock.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((this.secondary as TypedArray).hasValue(index)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = this.primary as Context
                val drawable = synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    fun getFont(index: Int, style: Int, callback: FontLoadCallback?): Typeface? {
        val resourceId = (this.secondary as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        // One TypedValue is created on the first call and kept in tertiary, so every later call on
        // this holder reuses it.
        if (this.tertiary == null) {
            this.tertiary = TypedValue()
        }
        val context = this.primary as Context
        val value = this.tertiary as TypedValue
        // A restricted context returns null without loading anything.
        return if (!context.isRestricted) {
            FontResources.loadFont(context, resourceId, value, style, callback, true, false)
        } else {
            null
        }
    }

    public override fun toString(): String {
        return when (this.kind) {

            3 -> {
                var s = "[ "
                if (this.primary != null) {
                    // Prints the first nine strengths of the Variable in primary, each followed by
                    // a space, then "] " and the variable itself.
                    for (i in 0 until 9) {
                        s = StringBuilder(s).append((this.primary as Variable).strengths[i]).append(" ").toString()
                    }
                }
                s + "] " + this.primary
            }
            9 -> {
                // Prints only the parts that are set. For example, an action A alone gives
                // "NavDeepLinkRequest{ action=A }".
                val sb = StringBuilder("NavDeepLinkRequest{")
                if (this.primary != null) {
                    sb.append(" uri=")
                    sb.append(this.primary.toString())
                }
                if (this.secondary != null) {
                    sb.append(" action=")
                    sb.append(this.secondary as String)
                }
                if (this.tertiary != null) {
                    sb.append(" mimetype=")
                    sb.append(this.tertiary as String)
                }
                sb.append(" }").toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    fun getInt(index: Int, defaultValue: Int): Int {
        return (this.secondary as TypedArray).getInt(index, defaultValue)
    }

    fun getLastKnownLocation(provider: String): Location? {
        try {
            // A disabled provider gives null. Any exception, such as a SecurityException when
            // location permission is missing, is logged and also gives null.
            if ((this.secondary as LocationManager).isProviderEnabled(provider)) {
                return (this.secondary as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    fun getResourceId(index: Int, defaultValue: Int): Int {
        return (this.secondary as TypedArray).getResourceId(index, defaultValue)
    }

    fun getString(index: Int): String? {
        return (this.secondary as TypedArray).getString(index)
    }

    fun findById(id: String?): SystemIdEntry? {
        val query = QueryPool.acquire(
            "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?",
            1
        )
        // A null id binds SQL NULL, so the comparison matches no row and the result is null.
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(id, 1)
        }
        (this.primary as Database).assertNotMainThread()
        val cursor = CompatUtils.query(this.primary as Database, query)
        val result = try {
            val idColumn = CursorHelper.getColumnIndexOrThrow(cursor, "work_spec_id")
            val systemIdColumn = CursorHelper.getColumnIndexOrThrow(cursor, "system_id")
            // Only the first row is read; with no row, the result is null.
            if (cursor.moveToFirst()) {
                val workSpecId = cursor.getString(idColumn)
                val systemId = cursor.getInt(systemIdColumn)
                SystemIdEntry(workSpecId, systemId)
            } else {
                null
            }
        } finally {
            // The cursor is closed and the query returned to the pool even when a column lookup
            // throws.
            cursor.close()
            query.release()
        }
        return result
    }

    fun getText(index: Int): CharSequence? {
        return (this.secondary as TypedArray).getText(index)
    }

    companion object {

        @JvmField
        var instance: MultiHolder? = null

        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int
        ): MultiHolder {
            // Builds kind 2 through the three-argument constructor: the context goes to primary
            // and the TypedArray to secondary. The caller must call recycle when finished.
            return MultiHolder(context, 2, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }

        @JvmStatic
        fun dump(holder: MultiHolder, config: O9): P9 {
            // Locking the holder makes concurrent first calls share one P9. The config is used
            // only when the P9 is first created.
            synchronized(holder) {
                var p9 = holder.tertiary as P9?
                if (p9 == null) {
                    p9 = P9(config)
                    holder.tertiary = p9
                }
                return p9
            }
        }

        @JvmStatic
        fun combineStates(
            holder: MultiHolder,
            previous: CombinedStates?,
            source: StateSet,
            mediator: StateSet?
        ): CombinedStates {
            // With no previous value, each field starts from INCOMPLETE.
            val incomplete: LoadingState = IdleState.INCOMPLETE
            val previousRefresh = previous?.refresh ?: incomplete
            val sourceRefresh = source.refresh
            // For refresh, source.refresh serves both as the source refresh and as the source
            // state; prepend and append pass their own source states.
            val refresh = resolveState(previousRefresh, sourceRefresh, sourceRefresh, mediator?.refresh)
            val previousPrepend = previous?.prepend ?: incomplete
            val mediatorPrepend = mediator?.prepend
            val prepend = resolveState(previousPrepend, source.refresh, source.prepend, mediatorPrepend)
            val previousAppend = previous?.append ?: incomplete
            val mediatorAppend = mediator?.append
            val append = resolveState(previousAppend, source.refresh, source.append, mediatorAppend)
            return CombinedStates(refresh, prepend, append, source, mediator)
        }

        // Keeps a busy previous state unless the remote side settled or failed.
        @JvmStatic
        fun resolveState(
            previous: LoadingState,
            sourceRefresh: LoadingState,
            sourceState: LoadingState,
            remoteState: LoadingState?
        ): LoadingState {
            // With no mediator, the source state wins and the previous state is ignored.
            if (remoteState == null) {
                return sourceState
            }
            // Otherwise the source state is never returned. For example, a busy previous state
            // with a busy source refresh and an idle remote state stays busy; if the source
            // refresh is idle too, the idle remote state is returned.
            return if (previous !is BusyState ||
                (sourceRefresh is IdleState && remoteState is IdleState) ||
                remoteState is FailedState
            ) remoteState else previous
        }
    }
}
