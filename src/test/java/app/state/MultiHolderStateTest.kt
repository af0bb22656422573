/*
 * Tests MultiHolder kinds that hold plain state: load-state sets and their combined publication,
 * the rule that picks a merged state, widget measurement and hierarchy tracking, goal-row
 * printing, and builders that name every missing required field.
 */
package app.state

import events.EventPriority
import kotlinx.coroutines.flow.StateFlow
import layout.Widget
import layout.WidgetContainer
import loading.BusyState
import loading.CombinedStates
import loading.FailedState
import loading.IdleState
import loading.LoadKind
import loading.StateSet
import measure.Measurement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solver.Row
import solver.Variable

@RunWith(RobolectricTestRunner::class)
class MultiHolderStateTest {

    private val incomplete = IdleState.INCOMPLETE

    @Test
    fun kind12HoldsOneSetOfStates() {
        val holder = MultiHolder(12)
        assertEquals(StateSet.IDLE, holder.toLoadStates())
        // Kind 0 is expected to publish, through a StateFlow in secondary, a set with all three
        // slots incomplete.
        assertEquals(StateSet(incomplete, incomplete, incomplete), (MultiHolder(0).secondary as StateFlow<*>).value)
        val set = StateSet(BusyState, IdleState(true), FailedState(Exception("x")))
        holder.setStates(set)
        assertEquals(set, holder.toLoadStates())
        // Setting one kind changes only its slot: prepend becomes busy, while refresh and append
        // stay as they were.
        holder.setState(LoadKind.PREPEND, BusyState)
        assertEquals(StateSet(BusyState, BusyState, set.append), holder.toLoadStates())
        assertEquals(BusyState, holder.getState(LoadKind.PREPEND))
    }

    @Test
    fun kind11PublishesEachChangeOnce() {
        val holder = MultiHolder(11)
        val seen = ArrayList<CombinedStates>()
        (holder.primary as MutableList<(CombinedStates) -> Unit>).add { seen.add(it) }
        val source = StateSet(BusyState, incomplete, IdleState(true))
        holder.updateStates(source, null)
        // The same source twice is expected to publish once, since nothing changed.
        holder.updateStates(source, null)
        // With no mediator, the three combined states are the source's own.
        val expected = CombinedStates(BusyState, incomplete, IdleState(true), source, null)
        assertEquals(listOf(expected), seen)
        assertEquals(expected, (holder.tertiary as StateFlow<*>).value)
        val mediator = StateSet(IdleState(true), BusyState, incomplete)
        holder.updateStates(source, mediator)
        // With a mediator, refresh stays busy although the mediator is done, prepend takes the
        // mediator's busy, and append becomes incomplete although the source reached its end.
        assertEquals(CombinedStates(BusyState, BusyState, incomplete, source, mediator), seen[1])
    }

    @Test
    fun resolveStateKeepsBusyUntilRemoteSettlesOrFails() {
        val done = IdleState(true)
        val failed = FailedState(Exception())
        // Each case starts with a busy first argument; the result stays busy while the fourth is
        // busy, and becomes the fourth once it is done or failed.
        assertEquals(BusyState, MultiHolder.resolveState(BusyState, incomplete, incomplete, BusyState))
        assertEquals(done, MultiHolder.resolveState(BusyState, incomplete, BusyState, done))
        assertEquals(failed, MultiHolder.resolveState(BusyState, BusyState, incomplete, failed))
    }

    @Test
    fun kind4MeasuresAWidget() {
        val holder = MultiHolder(WidgetContainer())
        val widget = Widget()
        // Both axes are match-constraint; the horizontal one has default 4, and the ratio is 1.5.
        widget.dimensionBehaviors = intArrayOf(3, 3)
        widget.dimensionRatio = 1.5f
        widget.matchConstraintDefaults = intArrayOf(4, 0)
        widget.setWidth(10)
        widget.setHeight(20)
        var handed = ""
        assertTrue(holder.measure(2, widget) { _, m ->
            handed = "${m.horizontalBehavior} ${m.verticalBehavior} ${m.horizontalDimension} ${m.verticalDimension} ${m.measureStrategy}"
            m.measuredWidth = 30
            m.measuredHeight = 40
            m.measuredHasBaseline = true
            m.measuredBaseline = 5
            m.measuredNeedsSolverPass = true
        })
        // The measurer is expected to receive horizontal behaviour 1, vertical behaviour 3, the
        // current width 10 and height 20, and the strategy 2 passed to measure.
        assertEquals("1 3 10 20 2", handed)
        // The measured width 30, height 40 and baseline 5 are written back onto the widget, with
        // hasBaseline set.
        assertEquals(listOf(30, 40, 5), listOf(widget.getWidth(), widget.getHeight(), widget.getBaselineDistance()))
        assertTrue(widget.hasBaseline)
        // The shared Measurement's strategy is expected to be back at 0 after the call.
        assertEquals(0, (holder.secondary as Measurement).measureStrategy)
        // With a measurer that sets nothing, measure is expected to return false.
        assertFalse(holder.measure(0, widget) { _, _ -> })
    }

    @Test
    fun kind4TracksMatchConstraintChildrenAndAppliesMeasure() {
        val root = WidgetContainer()
        val matching = Widget()
        matching.dimensionBehaviors = intArrayOf(0, 3)
        // Only matching has a match-constraint axis, on the vertical side.
        root.children.addAll(listOf(matching, Widget()))
        val holder = MultiHolder(root)
        holder.updateHierarchy(root)
        // A second update is expected to rebuild the list rather than append to it, so matching
        // appears once.
        holder.updateHierarchy(root)
        assertEquals(listOf(matching), holder.primary)
        assertTrue(root.graph.needsUpdate)
        root.minWidth = -1
        root.minHeight = 7
        // applyMeasure is expected to set the size to 100 by 200, raise the negative minWidth to
        // 0, keep minHeight at 7, store optimization level 3 and clear the graph flag.
        holder.applyMeasure(root, 3, 100, 200)
        assertEquals(listOf(100, 200, 0, 7, 3), listOf(root.getWidth(), root.getHeight(), root.minWidth, root.minHeight, root.optimizationLevel))
        assertFalse(root.graph.needsUpdate)
    }

    @Test
    fun kind3PrintsAGoalRow() {
        val holder = MultiHolder(Row(), Row())
        val variable = Variable("x")
        variable.strengths[0] = 1f
        holder.primary = variable
        // Prints the nine strengths in brackets, followed by the variable's toString, which is its
        // name.
        assertEquals("[ 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] x", holder.toString())
    }

    @Test
    fun kinds17And18BuildOrNameWhatIsMissing() {
        val holder = MultiHolder(17)
        // build is expected to name every missing required property, separated by spaces, in one
        // IllegalStateException.
        assertEquals("Missing required properties: backendName priority", assertThrows(IllegalStateException::class.java) { holder.build() }.message)
        // A null backend name is refused as soon as it is set.
        assertEquals("Null backendName", assertThrows(NullPointerException::class.java) { holder.setBackendName(null) }.message)
        val bytes = byteArrayOf(1)
        // secondary holds the extras, and build passes the same array on.
        holder.secondary = bytes
        holder.setBackendName("b")
        holder.setPriority(EventPriority.HIGHEST)
        val target = holder.build()
        assertEquals(listOf("b", bytes, EventPriority.HIGHEST), listOf(target.backendName, target.extras, target.priority))
        // Kind 18 takes delta from primary, maxAllowedDelay from secondary and flags from
        // tertiary.
        val delta = MultiHolder(18)
        delta.primary = 5L
        delta.secondary = 9L
        assertEquals("Missing required properties: flags", assertThrows(IllegalStateException::class.java) { delta.buildDelta() }.message)
        delta.tertiary = setOf("x")
        val config = delta.buildDelta()
        assertEquals(listOf(5L, 9L, setOf("x")), listOf(config.delta, config.maxAllowedDelay, config.flags))
    }
}
