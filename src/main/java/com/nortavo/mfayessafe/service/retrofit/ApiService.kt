/*
 * Declares the MFA server endpoints for Retrofit: one GET with no body, and five POSTs that send
 * their request object as the body. Each is answered as an RxJava 2 Observable that makes the call
 * when it is subscribed.
 */
package com.nortavo.mfayessafe.service.retrofit

import com.nortavo.mfayessafe.data.MFAActivateTokenRequest
import com.nortavo.mfayessafe.data.MFAActivateTokenResponse
import com.nortavo.mfayessafe.data.MFADoTransactionResponse
import com.nortavo.mfayessafe.data.MFADoTxnPostBody
import com.nortavo.mfayessafe.data.MFADownloadTokenPostBody
import com.nortavo.mfayessafe.data.MFADownloadTokenResponse
import com.nortavo.mfayessafe.data.MFAFindUserByIdResponse
import com.nortavo.mfayessafe.data.MFAProcessTransactionResponse
import com.nortavo.mfayessafe.data.MFAProcessTxnPostBody
import com.nortavo.mfayessafe.data.MFATxnCancelRequestBody
import com.nortavo.mfayessafe.data.MFATxnCancelResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The MFA server's API; the user is the one the bearer token names. */
interface ApiService {
    /**
     * The paths have no leading slash, so each one resolves under the base URL's own path instead
     * of the host root.
     */
    @GET("mfa/user")
    fun mfaFindUserById(): Observable<MFAFindUserByIdResponse>

    @POST("mfa/token/download")
    fun mfaTokenDownload(@Body body: MFADownloadTokenPostBody): Observable<MFADownloadTokenResponse>

    @POST("mfa/token/activate")
    fun mfaActivateToken(@Body body: MFAActivateTokenRequest): Observable<MFAActivateTokenResponse>

    @POST("mfa/transaction/process")
    fun mfaProcessTransaction(@Body body: MFAProcessTxnPostBody): Observable<MFAProcessTransactionResponse>

    @POST("mfa/transaction/do")
    fun mfaDoTransaction(@Body body: MFADoTxnPostBody): Observable<MFADoTransactionResponse>

    /**
     * A non-2xx reply reaches the subscriber as an HttpException, and parseError and
     * parseErrorWithTitleMessage read its error body.
     */
    @POST("mfa/transaction/cancel")
    fun mfaCancelTransaction(@Body body: MFATxnCancelRequestBody): Observable<MFATxnCancelResponse>
}
