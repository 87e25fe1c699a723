/*
 * Turns the enrollment data handed to the constructor into an activated token stored in the app's
 * private MFA directory. getParamPostData reads the QR image to get an IV, derives a key from the
 * download OTP and user id, and returns the encrypted device details to post. zipUnZipSeedFile
 * writes the base64 reply as mfaCardInfo.zip and unpacks it with the token SDK.
 * readDatAndGenerateTokenFile then reads VirtualCard.dat from that directory, activates it, and
 * writes the result map to a per-user text file. getPostArgs must come after
 * readDatAndGenerateTokenFile, because it reuses the encrypted PIN that call stores in
 * encodedPassword.
 */
package com.nortavo.mfayessafe.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.util.Log

import com.galtenex.library.YESsafeTokenSDK
import com.galtenex.vccard.algorithm.AES256Concrete
import com.nortavo.mfayessafe.data.MfaYesSafeInfo
import com.nortavo.mfayessafe.utils.MFAEnrollmentData
import com.nortavo.mfayessafe.utils.getPrivateMfaStorageDir
import com.nortavo.mfayessafe.utils.QRCodeUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter

import org.json.JSONObject

class MFATokenEnrollment(
    val context: Context, mfaEnrollmentData: MFAEnrollmentData
) {

    var userId: String = ""
    var uDID: String = ""
    var pin: String
    var fcmToken: String
    var pushId: String
    var downloadCode: String
    var downloadOtp: String
    /**
     * One cipher instance is shared by the post-data encryption and the PIN encryption.
     */
    var aes: AES256Concrete = AES256Concrete(256)
    var actionCode = ""
    /**
     * Empty until readDatAndGenerateTokenFile fills it, so getPostArgs run earlier passes an empty
     * value.
     */
    var encodedPassword = ""
    var tokenImage: String
    public var keyIteration: Int
    var version: String = ""

    val TAG = "MFATokenEnrollment"

    init {
        uDID = MfaYesSafeInfo.deviceUUId
        pin = mfaEnrollmentData.pin
        fcmToken = mfaEnrollmentData.fcmToken
        userId = mfaEnrollmentData.userId
        pushId = mfaEnrollmentData.pushId
        downloadCode = mfaEnrollmentData.downloadCode
        downloadOtp = mfaEnrollmentData.downloadOtp
        keyIteration = mfaEnrollmentData.keyIteration
        tokenImage = mfaEnrollmentData.tokenImage
        // The activation code is the OTP followed by the user id. For example, OTP 123456 and user
        // u1 give 123456u1, which both the post-data key and token activation use.
        actionCode = downloadOtp + userId
        version = mfaEnrollmentData.version
    }


    /**
     * Returns the encrypted, base64 device-details string, or null if any step throws. The decoded
     * QR bitmap goes to callbackBitmap as soon as it is built, even when it is null, so the caller
     * sees it before the post data is ready.
     */
    fun getParamPostData(callbackBitmap: (Bitmap?) -> Unit): String? {
        // Drops the data-URI prefix so only the raw base64 PNG payload is decoded.
        tokenImage = tokenImage.replace("data:image/png;base64,".toRegex(), "")
        try {
            showLog("Token Image : $tokenImage")
            val decodedByteArray = Base64.decode(tokenImage.toByteArray(), Base64.DEFAULT)
            if (decodedByteArray != null) {
                showLog("decodedByteArray status not null ")
                showLog("decodedByteArray size " + decodedByteArray.size)
            } else {
                showLog("decodedByteArray status null")
            }

            val bitmap =
                BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
            callbackBitmap(bitmap)
            if (bitmap == null) {
                showLog("Bitmap status null")
            }
            showLog("bitmap to string for")
            val strImage = QRCodeUtil.bitmapToString(bitmap)
            val deviceInfo =
                Build.BRAND + "-" + Build.DEVICE + "-" + "android" + Build.VERSION.RELEASE


            showLog("DecodedText : $strImage")
            // token generation
            val actualCardData = strImage!!.substring(0, strImage.length - 10)
            // The last 10 characters of the decoded text are dropped and the rest is base64 card
            // data, so a 50-character string keeps its first 40. A null text makes the !! throw,
            // which ends in the null return.
            val decoded = Base64.decode(actualCardData, Base64.DEFAULT)
            // The final 10 bytes of the card data, read as UTF-8, form the IV. With 30 decoded
            // bytes that is bytes 20 to 29, and fewer than 10 bytes makes the String constructor
            // throw.
            val decodedIV = decoded.size - 10
            val iv = String(decoded, decodedIV, 10, Charsets.UTF_8)

            // The key comes from actionCode, this IV and keyIteration rounds, so a different OTP,
            // user id or QR image yields a different key.
            var postDataKey = aes.getEncryptedPassword(
                actionCode,
                iv.toByteArray(charset("UTF-8")),
                keyIteration
            )

            // Query-style parameters beginning with &. isJBreak is sent as the constant 0 and
            // deviceRegId carries the FCM token.
            var postData =
                "&udid=" + uDID + "&phoneType=" + deviceInfo + "&version=" + version + "&isJBreak=0&pushid=" + pushId + "&deviceRegId=" + fcmToken
            // Base64.DEFAULT inserts line breaks into long output, so the returned string may span
            // several lines.
            postData = Base64.encodeToString(
                aes.encode(
                    postData.toByteArray(charset("UTF-8")),
                    postDataKey
                ), Base64.DEFAULT
            )
            return postData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Returns true only when postData is non-empty, the zip is written and unpacking does not
     * throw. Null or empty input returns false without touching storage.
     */
    fun zipUnZipSeedFile(postData: String?): Boolean {
        var status = false
        if (postData != null && postData.isNotEmpty()) {
            val storageDir = context.getPrivateMfaStorageDir()
            val destPath = storageDir.toString() + "/" + "mfaCardInfo.zip"

            try {
                val file = File(storageDir, "mfaCardInfo.zip")
                // Overwrites any earlier mfaCardInfo.zip in the private directory.
                val fos = FileOutputStream(file)
                fos.write(Base64.decode(postData, Base64.DEFAULT))
                fos.close()
                // Unpacks into the same directory that readDatAndGenerateTokenFile later reads
                // VirtualCard.dat from.
                YESsafeTokenSDK.unPackageToken(destPath, storageDir.toString() + "/")
                status = true
            } catch (e: Exception) {
                e.printStackTrace()
                showLog("Error with ${e.localizedMessage}")
            }
        }
        return status
    }

    /**
     * Returns the activation result with keys and values as strings. On any exception it returns
     * whatever was copied so far, possibly an empty map.
     */
    fun readDatAndGenerateTokenFile() : HashMap<String, String> {

        val storageDir: File = context.getPrivateMfaStorageDir()


        var returnMapData = hashMapOf<String,String>()

        try {
            val path: String = storageDir.toString() + "/" + "VirtualCard.dat"

            val f = FileInputStream(path)

            // Sizes the buffer from available() and reads once, so the whole file is expected to
            // arrive in that single read.
            val fileBytes = ByteArray(f.available())
            f.read(fileBytes)
            f.close()

            showLog("UDID :" + uDID)
            showLog("Key Iteration :" + keyIteration)
            showLog("PushId :" + pushId)
            showLog("AES :" + aes)

            // The PIN is encrypted with the device UDID bytes as key. The same encrypted PIN and
            // uDID are later passed to OTP generation.
            encodedPassword = Base64.encodeToString(
                aes.encode(
                    pin.toByteArray(charset("UTF-8")),
                    uDID.toByteArray(charset("UTF-8"))
                ), Base64.DEFAULT
            )

            val hashMap: Map<*, *> = YESsafeTokenSDK.activateTokenByEncryptedFile(
                fileBytes,
                actionCode,
                encodedPassword, uDID, 1, 0, false, keyIteration
            )

            // Keys and values are stringified, so null SDK values become the text "null".
            for ((key, value) in hashMap) {
                showLog("$key=$value")
                returnMapData[key.toString()] = value.toString()
            }

            // The token file is written only when activation returned; an exception above skips
            // it.
            writeTokenToFile(returnMapData)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return returnMapData
    }


    /**
     * Reads the uuid field from the JSON in column6. A missing column, a missing field or invalid
     * JSON yields an empty string.
     */
    fun getCustomerUUID(
        returnDataMap: HashMap<String, String>
    ): String {
        // get customer UUID
        var customerUUID = ""
        if (returnDataMap["column6"] != null) {
            try {
                val column6 = JSONObject(returnDataMap["column6"])
                if (column6.has("uuid")) {
                    customerUUID = column6.getString("uuid")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return customerUUID
    }

    /**
     * Returns the customer UUID, the token issue id from column1, a fresh OTP and the column4
     * value, with each null replaced by an empty string.
     */
    fun getPostArgs(returnDataMap: HashMap<String, String>):Array<String> {
        val customerUUID = getCustomerUUID(returnDataMap)
        val tokenIssueID = returnDataMap["column1"]
        val enableTrust = returnDataMap["column4"]


        // The column4 value is passed first, alongside the PIN encrypted during activation and the
        // UDID, and the request is for a TOTP.
        val mOneTimePIN: String? = YESsafeTokenSDK.generateOTPByEncryptSeed(
            enableTrust,
            encodedPassword,
            uDID,
            keyIteration,
            256,
            "",
            "TOTP",
            4,
            false
        )

        return arrayOf(customerUUID, tokenIssueID ?: "", mOneTimePIN ?: "", enableTrust ?: "")
    }

    /**
     * Writes each entry as key=value followed by a blank line to <userId>token.txt, replacing any
     * earlier file. Failures are only printed.
     */
    fun writeTokenToFile(
        returnDataMap: HashMap<String, String>,
    ) {
        val storageDir: File = context.getPrivateMfaStorageDir()

        val tokenspath = storageDir.toString() + "/" + userId + "token.txt"
        showLog("Writing token")
        showLog("TOken path $tokenspath")
        try {

            val fileWriter = FileWriter(tokenspath)
            for ((key, value) in returnDataMap) {
                fileWriter.write("$key=$value\n\n")
            }
            fileWriter.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun showLog(msg: String) {
        // Logs at verbose level only while enableChucker is set, so every showLog call produces
        // nothing otherwise.
        if(MfaYesSafeInfo.enableChucker) Log.v(TAG, msg)
    }


}
