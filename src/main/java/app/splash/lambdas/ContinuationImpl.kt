/*
 * An abstract base for continuations that keep the continuation to resume after them and a
 * coroutine context; subclasses supply resumeWith.
 */
package app.splash.lambdas

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A continuation that resumes [completion] in [context], the base of suspending lambdas. */
abstract class ContinuationImpl(
    val completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = _context!!

    override fun toString() = "Continuation at ${javaClass.name}"
}
