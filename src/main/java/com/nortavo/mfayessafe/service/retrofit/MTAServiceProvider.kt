/*
 * Builds a new ApiService on every call. Its client runs HeaderInterceptor on each request, Gson
 * handles bodies and results come back as RxJava 2 Observables.
 */
package com.nortavo.mfayessafe.service.retrofit

import android.content.Context

import com.nortavo.mfayessafe.data.MfaYesSafeInfo

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object MTAServiceProvider {
    fun provideMTAService(context: Context): ApiService =
        Retrofit.Builder()
            .baseUrl(MfaYesSafeInfo.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
}
