/*
 * Retrofit endpoint that GETs a SiteList from whatever absolute URL the caller passes.
 */
package de.zallatix.uci_kinowelt.services.api_service

import de.zallatix.uci_kinowelt.services.model.SiteList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService {
  @GET
  fun getSitesJSON(@Url url: String): Call<SiteList>
}
