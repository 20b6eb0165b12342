/*
 * Stand-in for the host app's runtime (io.dcloud.uts), which no registry serves: JS globals and
 * the JS-style number, string and set operations that the module calls.
 */
package io.dcloud.uts

import kotlin.text.indexOf as textIndexOf
import kotlin.text.lastIndexOf as textLastIndexOf
import kotlin.text.split as textSplit
import kotlin.text.substring as textSubstring

object UTSNumber {
  fun isInteger(value: Any?): Boolean = when (value) {
    is Byte, is Short, is Int, is Long -> true
    is Number -> value.toDouble().let { it.isFinite() && it == kotlin.math.floor(it) }
    else -> false
  }
}

open class UTSRegExp(pattern: String, flags: String) {
  private val regex = Regex(pattern, buildSet {
    if (flags.contains('i')) add(RegexOption.IGNORE_CASE)
    if (flags.contains('m')) add(RegexOption.MULTILINE)
  })

  fun test(string: String): Boolean = regex.containsMatchIn(string)
}

object Date {
  fun now(): Number = System.currentTimeMillis()
}

object Math {
  fun floor(x: Number): Number = kotlin.math.floor(x.toDouble())

  fun random(): Number = java.lang.Math.random()
}

object console {
  fun error(vararg args: Any?) {
    System.err.println(args.joinToString(" "))
  }
}

private fun isWhole(value: Number) = value is Byte || value is Short || value is Int || value is Long

operator fun Number.compareTo(other: Number): Int =
  if (isWhole(this) && isWhole(other)) toLong().compareTo(other.toLong()) else toDouble().compareTo(other.toDouble())

operator fun Number.plus(other: Number): Number =
  if (isWhole(this) && isWhole(other)) toLong() + other.toLong() else toDouble() + other.toDouble()

operator fun Number.times(other: Number): Number =
  if (isWhole(this) && isWhole(other)) toLong() * other.toLong() else toDouble() * other.toDouble()

fun numberEquals(a: Number, b: Number): Boolean = a.compareTo(b) == 0

/**
 * Whole values print without a fraction, as JS prints them.
 */
fun Number.toString(radix: Number): String =
  if (UTSNumber.isInteger(this)) java.lang.Long.toString(toLong(), radix.toInt()) else toDouble().toString()

fun String.indexOf(searchString: String): Number = textIndexOf(searchString)

fun String.lastIndexOf(searchString: String): Number = textLastIndexOf(searchString)

fun String.substring(start: Number): String = textSubstring(start.toInt().coerceIn(0, length))

fun String.split(separator: String): UTSArray<String> = UTSArray(textSplit(separator))

fun String.toLowerCase(): String = lowercase()

fun <E> Set<E>.has(value: E): Boolean = contains(value)

fun <E> MutableSet<E>.delete(value: E): Boolean = remove(value)
