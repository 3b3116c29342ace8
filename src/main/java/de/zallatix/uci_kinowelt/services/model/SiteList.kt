/*
 * Serializable wrapper that holds the Site records in a list under the key sites.
 */
package de.zallatix.uci_kinowelt.services.model

import kotlinx.serialization.Serializable

@Serializable
data class SiteList(var sites: List<Site>)
