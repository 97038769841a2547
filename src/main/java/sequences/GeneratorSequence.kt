package sequences

/** A sequence whose first value comes from [b] and each next one from [c] applied to the last. */
class GeneratorSequence<T : Any>(val b: () -> T?, val c: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = SequenceIterator(this)
}
