/*
 * Checks the active network's transports: isConnected accepts Wi-Fi or cellular, while
 * isConnectedViaWiFi accepts only Wi-Fi.
 */
package de.zallatix.uci_kinowelt.services.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Context.isConnected(): Boolean {
  val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  // No active network, or no capabilities for it, counts as offline, so both functions return
  // false early.
  val network = cm.activeNetwork ?: return false
  val capabilities = cm.getNetworkCapabilities(network) ?: return false

  return when {
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
    else -> false
  }
}

fun Context.isConnectedViaWiFi(): Boolean {
  val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  val network = cm.activeNetwork ?: return false
  val capabilities = cm.getNetworkCapabilities(network) ?: return false

  return when {
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
    // A cellular-only link is false here but online for isConnected; other transports such as
    // Ethernet are false in both.
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> false
    else -> false
  }
}
