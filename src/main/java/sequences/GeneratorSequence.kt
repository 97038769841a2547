/*
 * Each iterator() call builds a new SequenceIterator over this sequence.
 */
package sequences

/** A sequence whose first value comes from [getInitialValue] and each next one from [getNextValue] applied to the last. */
class GeneratorSequence<T : Any>(val getInitialValue: () -> T?, val getNextValue: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = SequenceIterator(this)
}
