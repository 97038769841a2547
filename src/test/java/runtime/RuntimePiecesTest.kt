/*
 * Tests runtime pieces in isolation. These are the EventLoop's unconfined queue and use counts,
 * ScopeCallback folding coroutine contexts, and GeneratorSequence. They also cover LambdaBase's
 * arity and text, the asynchronous main-thread Handler with HandlerContext, and the objects each
 * NavSetupLambda kind returns. Loop runs dispatched blocks inline and records shutdown, so the
 * test can see exactly when the use counts stop the loop.
 */
package runtime

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.NavSetupLambda
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment
import app.splash.lambdas.LambdaBase
import com.skinsbourg.princess.skins.R
import coroutines.EventLoop
import coroutines.ResumeTask
import coroutines.ScopeCallback
import host.AppHost
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import mainthread.HandlerContext
import mainthread.MainThreadHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sequences.GeneratorSequence

@RunWith(RobolectricTestRunner::class)
class RuntimePiecesTest {
    /**
     * Runs blocks on the calling thread and only sets a flag on shutdown, so every step of the
     * test is synchronous and observable.
     */
    class Loop : EventLoop() {
        var down = false
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun thread(): Thread = Thread.currentThread()
        override fun shutdown() {
            down = true
        }
    }

    /**
     * A two-argument lambda built on LambdaBase; only its arity and toString are checked.
     */
    class Suspending(completion: Continuation<Any?>?) : LambdaBase(completion), (Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?): Any? = p1
        override fun resumeWith(result: Result<Any?>) {}
    }

    @Test
    fun eventLoopKeepsOrderAcrossAWrappedGrowthCountsUsesAndRunsDelayedTasks() {
        val loop = Loop()
        val ran = ArrayList<Int>()
        repeat(10) { i -> loop.dispatchUnconfined(Runnable { ran.add(i) }) }
        while (loop.processUnconfinedEvent()) continue
        // Ten tasks were already drained, so these sixteen continue the queue from mid-array. The
        // assertion expects the backing array to have grown to 32 while first-in, first-out order
        // holds across the growth.
        repeat(16) { i -> loop.dispatchUnconfined(Runnable { ran.add(100 + i) }) }
        assertEquals(32, loop.unconfinedQueue!!.elements.size)
        while (loop.processUnconfinedEvent()) continue
        assertEquals((0 until 10) + (100 until 116), ran)
        assertFalse(loop.processUnconfinedEvent())

        // Adding and then removing one unconfined use leaves the loop running. Once a
        // non-unconfined use has been counted, the second unconfined decrement shuts the loop
        // down.
        loop.incrementUseCount(true)
        loop.decrementUnconfinedUseCount()
        assertFalse(loop.down)
        loop.incrementUseCount(false)
        loop.incrementUseCount(true)
        loop.decrementUnconfinedUseCount()
        assertFalse(loop.down)
        loop.decrementUnconfinedUseCount()
        assertTrue(loop.down)

        val resumed = CountDownLatch(1)
        // A delayed task is resumed on another thread, so a latch waits for it, capped at five
        // seconds.
        loop.schedule(20, ResumeTask(Continuation(EmptyCoroutineContext) { resumed.countDown() }))
        assertTrue(resumed.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun foldsContextsSequencesAndLambdaText() {
        // Folding with ScopeCallback lets a later element replace an earlier one with the same
        // key. The name "b" therefore wins, and the Job is kept alongside it.
        val context = listOf(CoroutineName("a"), Job(), CoroutineName("b"))
            .fold(EmptyCoroutineContext as CoroutineContext, ScopeCallback(Ref.ObjectRef<Any>(), false))
        assertEquals("b", context[CoroutineName]!!.name)
        assertNotNull(context[Job])

        // The sequence starts from the seed and applies the step until it returns null: 1, 2, 3.
        assertEquals(listOf(1, 2, 3), GeneratorSequence({ 1 }, { if (it < 3) it + 1 else null }).toList())
        // A null seed gives an empty sequence, whose iterator throws NoSuchElementException on
        // next.
        val iterator = GeneratorSequence<Int>({ null }, { it }).iterator()
        assertFalse(iterator.hasNext())
        assertTrue(runCatching { iterator.next() }.exceptionOrNull() is NoSuchElementException)

        // With a null completion, toString falls back to the lambda's text, which names Function2.
        // With a completion, toString reads "Continuation at" followed by the class name.
        assertEquals(2, Suspending(null).arity)
        assertTrue(Suspending(null).toString().contains("Function2"))
        assertEquals("Continuation at " + Suspending::class.java.name, Suspending(Continuation(EmptyCoroutineContext) {}).toString())
    }

    @Test
    fun mainThreadHandlerIsAsynchronousAndHandlerContextPostsToIt() {
        val handler = MainThreadHandler.createHandler(Looper.getMainLooper())
        // Handler has no getter for its asynchronous flag, so the private field is read by
        // reflection.
        assertTrue(Handler::class.java.getDeclaredField("mAsynchronous").apply { isAccessible = true }.getBoolean(handler))
        var ran = false
        // dispatch only posts the block. It runs once the main looper is idled.
        HandlerContext(handler).dispatch(EmptyCoroutineContext, Runnable { ran = true })
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun navSetupLambdaKinds() {
        val activity = AppHost.launch()
        // Kind 0, given the activity, returns a view model whose class is SavedStateHandlesVM.
        assertEquals("SavedStateHandlesVM", NavSetupLambda(0, activity)()!!.javaClass.simpleName)
        val host = NavHostFragment.create(R.xml.nav_graph)
        // The host has to be attached with commitNow before kind 2 can build its controller from
        // it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // Kind 2 gives the host's NavHostController, already on nav_graph's start destination and
        // with a dialog navigator. Kind 1 gives the controller's NavInflater, and kind 3 returns
        // the host itself.
        val controller = NavSetupLambda(2, host)() as NavHostController
        assertEquals(R.id.nav_graph, controller.graph.id)
        assertEquals(R.id.splashFragment, controller.currentDestination!!.id)
        assertNotNull(controller.navigatorProvider.getNavigator<androidx.navigation.Navigator<*>>("dialog"))
        assertTrue(NavSetupLambda(1, controller)() is NavInflater)
        assertSame(host, NavSetupLambda(3, host)())
    }
}
