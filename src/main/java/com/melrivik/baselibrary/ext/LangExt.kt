/*
 * Null-tolerant conversions for strings and lists. Each returns a default instead of failing,
 * except nonNull.
 */
package com.melrivik.baselibrary.ext

/** This string, or [default] when it is null or empty. */
fun String?.orDefault(default: String = ""): String = if (this.isNullOrEmpty()) default else this

/**
 * Unlike orDefault, an empty string is returned as is; only null becomes empty.
 */
fun String?.nonNullString(): String = this ?: ""

/**
 * Blank counts as no content: "  " gives false, whereas orDefault would keep it.
 */
fun String?.hasContent(): Boolean = !this.isNullOrBlank()

/** The number this string spells, or [default]. */
fun String?.parseInt(default: Int): Int = this?.trim()?.toIntOrNull() ?: default

/** The whole part of the number this string spells ("12.6" -> 12), or 0. */
fun String?.toIntSafe(): Int = this?.trim()?.toDoubleOrNull()?.toInt() ?: 0

/** This list, or an empty one when null. */
fun <T> List<T>?.nonNullList(): List<T> = this ?: emptyList()

/** This value, which must be there (throws NullPointerException otherwise). */
fun <T : Any> T?.nonNull(): T = this!!
