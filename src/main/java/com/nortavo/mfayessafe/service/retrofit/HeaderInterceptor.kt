/*
 * Stamps every outgoing OkHttp request with device, app and locale headers read from
 * MfaYesSafeInfo at call time. The caller's own headers follow these defaults, and an
 * Authorization header is added last. The request's whole header set is then replaced before it is
 * passed down the chain.
 */
package com.nortavo.mfayessafe.service.retrofit

import android.text.TextUtils
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {
    @JvmField val keyAuthorization = "Authorization"
    @JvmField val keyToken = "Token"
    @JvmField val keyRefreshToken = "RefreshToken"

    override fun intercept(chain: Interceptor.Chain): Response {
        val mOriginRequest = chain.request()

        val headerBuilder = Headers.Builder()

        // These values are read on every request, so changes to MfaYesSafeInfo apply to the next
        // call without rebuilding the client.
        val deviceModel = MfaYesSafeInfo.deviceModel
        val deviceName = MfaYesSafeInfo.myDeviceName
        val versionName = MfaYesSafeInfo.appVersionName
        val clientName = MfaYesSafeInfo.sourceSystem

        // add() appends rather than replaces, so a header the caller already set, such as
        // Content-Type, ends up sent twice. addUnsafeNonAscii lets a device name with non-ASCII
        // characters through where add() would throw.
        headerBuilder.add("DeviceType", "Android")
            .add("Content-Type", "application/json")
            .add("AppVersion", versionName)
            .add("DeviceModel", deviceModel)
            .addUnsafeNonAscii("DeviceName", deviceName.trim())
            .add("Language", MfaYesSafeInfo.languageCode)
            .add("LocationPermission", MfaYesSafeInfo.isLocationPermissionEnabled.toString())
            .add("SourceSystem", clientName)
            .add("ApiVersion", MfaYesSafeInfo.apiVersion)
            .addAll(mOriginRequest.headers)

        val mRequestBuilder = mOriginRequest.newBuilder()

        mRequestBuilder.apply {

            // An empty token adds no Authorization header, so the request goes out
            // unauthenticated.
            MfaYesSafeInfo.authToken.let { authToken->
                if(!TextUtils.isEmpty(authToken)) {
                    headerBuilder.add(keyAuthorization, "Bearer $authToken")
                }
            }

            // headers() replaces every header on the request, so headerBuilder must already hold
            // the caller's headers, copied in above.
            headers(headerBuilder.build())
        }
        return chain.proceed(mRequestBuilder.build())
    }
}
