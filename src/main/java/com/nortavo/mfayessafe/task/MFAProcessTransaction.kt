/*
 * Builds the encrypted, Base64 payloads for a two-step transaction from credentials copied out of
 * MFAProcessTransactionData. getDataForDoTxn encrypts the first-step message. getDataForConfirmTxn
 * decrypts the server's reply, reads its challenge, computes an OCRA OTP through YESsafeTokenSDK
 * and encrypts the second-step message. Both methods derive the same key from uDID, sn and
 * keyIteration. On any failure they log the error and return an empty string.
 */
package com.nortavo.mfayessafe.task

import android.util.Base64
import android.util.Log
import com.galtenex.library.YESsafeTokenSDK
import com.galtenex.vccard.algorithm.AES256Concrete
import com.nortavo.mfayessafe.utils.MFAProcessTransactionData
import org.json.JSONObject

class MFAProcessTransaction(txnData: MFAProcessTransactionData) {
    @JvmField var sn: String = ""
    @JvmField var pin: String = ""
    @JvmField var keyIteration: Int = 0
    @JvmField var uDID: String = ""
    @JvmField var seed: String = ""
    @JvmField var phoneNumber: String = ""
    /**
     * This single AES256Concrete instance is shared by every encode and decode in both methods.
     */
    @JvmField var aes: AES256Concrete = AES256Concrete(256)

    init {
        sn = txnData.sn
        pin = txnData.pin
        keyIteration = txnData.keyIteration
        seed = txnData.seed
        uDID = txnData.uDID
        phoneNumber = txnData.phoneNumber
    }

    fun getUserId(): String {
        return phoneNumber
    }

    fun getSn(): String {
        return sn
    }

    /**
     * The first-step message carries an empty otp value, and the key is derived again on each
     * call.
     */
    fun getDataForDoTxn(): String {
        var retStr = ""
        try {
            val key = aes.getEncryptedPassword(uDID,
                sn.toByteArray(charset = Charsets.UTF_8),
                keyIteration)
            val encrypted =
                aes.encode("o=1&otp=".toByteArray(charset = Charsets.UTF_8),
                    key)
            // Base64.DEFAULT wraps its output with line breaks, so the returned string contains
            // newlines.
            retStr = String(Base64.encode(encrypted, Base64.DEFAULT),
                charset = Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("STATUS", "error occurred ${e.localizedMessage}")
        }
        return retStr
    }

    fun getDataForConfirmTxn(dataEncoded: String): String {
        var retStr = ""
        try {
            //Decode
            val resultDecoded = Base64.decode(dataEncoded, Base64.DEFAULT)
            val key = aes.getEncryptedPassword(uDID,
                sn.toByteArray(charset = Charsets.UTF_8),
                keyIteration)
            val strDecoded = String(aes.decode(resultDecoded, key),
                charset = Charsets.UTF_8)
            //get value code from JSON
            val jsonDecoded = JSONObject(strDecoded)
            // If "code" is missing, getString throws, the catch below handles it, and the method
            // returns an empty string.
            val valueChallenge = jsonDecoded.getString("code")
            //encode pin
            val pinEncoded = aes.encode(pin.toByteArray(charset = Charsets.UTF_8),
                uDID.toByteArray(charset = Charsets.UTF_8))
            val pinEncodedString = String(Base64.encode(pinEncoded, Base64.DEFAULT),
                charset = Charsets.UTF_8)
            val resultOTP = YESsafeTokenSDK.generateOTPByEncryptSeed(seed,
                pinEncodedString,
                uDID,
                keyIteration,
                256,
                valueChallenge,
                "OCRA",
                0,
                false)
            // The reply carries status=1 alongside the OTP.
            val dataConfirmString = "o=2&otp=" + resultOTP + "&status=1"

            // The reply is encrypted with the same key as the challenge.
            val encrypted =
                aes.encode(dataConfirmString.toByteArray(charset = Charsets.UTF_8), key)
            retStr = String(Base64.encode(encrypted, Base64.DEFAULT),
                charset = Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("Status", "Confirm txn try 1 ERROR ${e.localizedMessage}")
        }
        // An empty result means that decoding, parsing or OTP generation failed.
        return retStr
    }
}
