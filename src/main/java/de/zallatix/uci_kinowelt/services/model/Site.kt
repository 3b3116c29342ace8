/*
 * Serializable record of one site, with its coordinates held as strings and an optional nullable
 * distance.
 */
package de.zallatix.uci_kinowelt.services.model

import kotlinx.serialization.Serializable

@Serializable
data class Site(

    var siteID: String,
    var siteSringID: String,
    var siteName: String,
    var latitude: String,
    var longitude: String,
    var distance: Double?
)
