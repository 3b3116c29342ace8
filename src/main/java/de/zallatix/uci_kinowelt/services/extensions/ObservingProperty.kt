/*
 * Builds a property delegate that runs willSet before and didSet after every assignment, without
 * passing old or new values.
 */
package de.zallatix.uci_kinowelt.services.extensions

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

fun <T> observing(
  initialValue: T,
  willSet: () -> Unit = { },
  didSet: () -> Unit = { }
): ObservableProperty<T> =
  object: ObservableProperty<T>(initialValue) {
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
      // Returning true always accepts the new value, so willSet cannot veto it.
      willSet()
      return true
    }

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
      didSet()
    }
  }
