/*
 * Holds one process-wide session cookie; the member property only forwards to the companion's
 * shared field.
 */
package de.zallatix.uci_kinowelt.services.model

class SessionID {
  private constructor()

  var sessionCookie : String?
    get() = Companion.sessionCookie
    set(value) {
      Companion.sessionCookie = value
    }

  companion object {
    var sessionCookie : String? = null
    val instance = SessionID()
  }
}
