/*
 * Iterates a generator lazily, computing each value from the previous one only when hasNext or
 * next asks for it.
 */
package sequences

class SequenceIterator<T : Any>(val generator: GeneratorSequence<T>) : Iterator<T> {

    /**
     * -2 before the first value, -1 when the next value is still to compute, 0 once the generator
     * returned null, and 1 when nextValue is ready.
     */
    private var state = -2
    private var nextValue: T? = null

    fun computeNext() {
        nextValue = if (state == -2) generator.getInitialValue()
            else generator.getNextValue(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue
        // nextValue is kept: the following element is computed from it
        state = -1
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }
}
