package de.zallatix.uci_kinowelt.services.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.zallatix.uci_kinowelt.sections.main.App
import de.zallatix.uci_kinowelt.services.api_service.ApiServiceDatasource
import de.zallatix.uci_kinowelt.services.extensions.isConnected
import de.zallatix.uci_kinowelt.services.util.ResourceProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileWriter

class Session {
  private constructor() { }


  companion object {
    val instance = Session()
  }

  var currentSites : List<Site>? = null

  private val isConnectedToInternet : Boolean
    get() {
      val context = App.globalApplicationContext
      return context.isConnected()
    }

  /**
   * Every path calls back with true and no error; a failed download or save keeps the sites
   * already loaded from file or asset.
   */
  fun setup(callback: (Boolean, SessionError?, String?) -> Unit) {
    // Loads currentSites first so the download below has something to compare against.
    getCurrentSitesFromFile {
      downloadSitesJSON { downloadedSiteList, downloadError ->
        if (downloadError == null) {
          if (downloadedSiteList != null) {
            // Saves whenever the download differs from currentSites, or currentSites is null.
            if (currentSites != downloadedSiteList.sites) {
              saveSitesJSONToDisk(newSites = downloadedSiteList) { success ->
                if (success) {
                  // Reloads from the written file so currentSites matches what was saved.
                  getCurrentSitesFromFile {
                    callback(true, null,null)
                  }
                } else {
                  callback(true, null,null)
                }
              }
            } else {
              callback(true, null,null)
            }
          } else {
            // Downloaded site list was nil
            callback(true, null,null)
          }
        } else {
          // Could not download URLs
          callback(true, null,null)
        }
      }
    }
  }

  private fun getCurrentSitesFromFile(callback: (Boolean) -> Unit) {
    // read json from file
    try {
      // A missing, unreadable, empty or malformed file throws and falls through to the bundled
      // asset copy.
      val jsonString  = File(ResourceProvider.getSitesJSON()).readText(Charsets.UTF_8)
      val type = object : TypeToken<SiteList>() {}.type
      // map json to data model
      val siteList = Gson().fromJson<SiteList>(jsonString, type)
      currentSites = siteList.sites
      callback(true)
      return
    } catch (e: Exception) {
      // Ignore
    }

    // if reading from file fails, read from assets/urls.json
    val context = App.globalApplicationContext
    val jsonString = context.assets.open("Files/urls.json")
      .bufferedReader().use { it.readText() }
    val type = object : TypeToken<SiteList>() {}.type
    // map json to data model
      val siteList = Gson().fromJson<SiteList>(jsonString, type)
      currentSites = siteList.sites
      callback(true)
  }

  private fun downloadSitesJSON(callback: (SiteList?, Throwable?) -> Unit) {
    if (!isConnectedToInternet) {
      callback(null, Throwable("downloadURLJSON() NO INTERNET CONNECTION"))
      return
    }
    // The callback runs later, when the response or failure arrives.
    ApiServiceDatasource().apiService.getSitesJSON("https://www.cinema-service.example/webservice/cinemas/sites.php")
      .enqueue(object : Callback<SiteList>{
        /**
         * Invoked for a received HTTP response.
         *
         *
         * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
         * Call [Response.isSuccessful] to determine if the response indicates success.
         */
        override fun onResponse(call: Call<SiteList>, response: Response<SiteList>) {
          // Retrofit leaves the body null on non-2xx responses, so those are reported as errors
          // here.
          response.body()?.let {
            println("DEBUG: downloadURLJSON() OK")
            callback(it, null)
          } ?: callback(null, Throwable("downloadSitesJSON() Empty on response"))
        }

        /**
         * Invoked when a network exception occurred talking to the server or when an unexpected
         * exception occurred creating the request or processing the response.
         */
        override fun onFailure(call: Call<SiteList>, t: Throwable) {
          println("DEBUG: downloadSitesJSON() onFailure $t")
          callback(null, t)
        }

      })
  }

  private fun saveSitesJSONToDisk(newSites: SiteList, callback: (Boolean) -> Unit) {
    val sitesJSON = ResourceProvider.getSitesJSON()
    try {
      // FileWriter truncates the existing file; use closes the writer even when writing throws.
      FileWriter(sitesJSON).use { out ->
        out.write(Gson().toJson(newSites))
      }
      println("DEBUG: saveURLJSONToDisk() DONE")
      callback(true)
    } catch (e: Exception) {
      println("DEBUG: saveURLJSONToDisk() ERROR $e")
      callback(false)
    }
  }
}
