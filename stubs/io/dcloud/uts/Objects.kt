/*
 * Stand-in for the host app's runtime (io.dcloud.uts), which no registry serves: the object,
 * callback, error and map types the module's classes build on.
 */
package io.dcloud.uts

annotation class JsonNotNull

open class UTSObject

open class UTSJSONObject : UTSObject()

open class UTSError(message: String) : Exception(message)

/**
 * A function handed in from JS; the host builds it from the JS function it wraps.
 */
open class UTSCallback(private val function: (args: Array<out Any?>) -> Any?) {
  var fnJS: Any? = null

  operator fun invoke(vararg args: Any?): Any? = function(args)
}

/**
 * A JS Map built from [key, value] pairs; numeric keys match by value, whatever their boxed type.
 */
open class Map<K, V>(entries: UTSArray<UTSArray<Any?>>) {
  private val entries = LinkedHashMap<Any?, V>()

  init {
    for (entry in entries) {
      @Suppress("UNCHECKED_CAST")
      this.entries[keyOf(entry[0])] = entry[1] as V
    }
  }

  fun get(key: K): V? = entries[keyOf(key)]

  private fun keyOf(key: Any?): Any? =
    if (key is Number && UTSNumber.isInteger(key)) key.toLong() else if (key is Number) key.toDouble() else key
}
