/*
 * Stand-in for the host app's runtime (io.dcloud.uts), which no registry serves: the JS-style
 * array the module builds and iterates.
 */
package io.dcloud.uts

open class UTSArray<E>() : ArrayList<E>() {
  constructor(items: Collection<E>) : this() {
    addAll(items)
  }

  val length: Number
    get() = size

  fun push(vararg items: E): Number {
    addAll(items)
    return size
  }

  fun pop(): E? = if (isEmpty()) null else removeAt(size - 1)

  companion object {
    fun isArray(value: Any?): Boolean = value is UTSArray<*>
  }
}

fun <E> _uA(vararg items: E): UTSArray<E> = UTSArray(items.asList())

fun resolveUTSValueIterator(value: Any?): Iterable<Any?> = when (value) {
  is Iterable<*> -> value
  is Array<*> -> value.asIterable()
  else -> throw UTSError("value is not iterable")
}
