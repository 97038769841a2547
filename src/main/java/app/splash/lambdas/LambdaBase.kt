package app.splash.lambdas

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for lambdas with suspension points
 */
public abstract class LambdaBase(
    completion: Continuation<Any?>?
) :
        ContinuationImpl(completion, completion?.context),
        FunctionBase<Any?> {
    /**
     * Arity is always 2, whatever the subclass.
     */
    final override val arity: Int = 2

    final override fun toString(): String {
        // A null completion means a plain lambda rather than a running continuation.
        return if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
    }
}
