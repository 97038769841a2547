/*
 * Folds a context element into an accumulated coroutine context as a two-argument function that
 * returns the context with the element added.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ScopeCallback(
    ref: Ref.ObjectRef<*>,
    flag: Boolean
) : Lambda<CoroutineContext>(2), (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return context.plus(element)
    }
}
