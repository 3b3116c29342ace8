package de.zallatix.uci_kinowelt.services.api_service

import android.os.Handler
import android.os.Looper

import de.zallatix.uci_kinowelt.services.util.Constants

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiServiceDatasource {

    private val mainThread = Handler(Looper.getMainLooper())

    // Callbacks run on the main thread, as Retrofit gives them on a phone.
    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(Constants.uciWebBaseURLString)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { mainThread.post(it) }
        .build()
        .create(ApiService::class.java)
}
