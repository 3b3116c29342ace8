/*
 * Error kinds a Session setup callback can carry; only siteload exists.
 */
package de.zallatix.uci_kinowelt.services.model

enum class SessionError {
  siteload,
}
