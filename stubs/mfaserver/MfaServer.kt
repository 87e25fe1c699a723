// Stand-in for the MFA server, which can't be had: a small working replacement on an OkHttp
// MockWebServer on localhost, for the tests and the example. It does the server's side of the
// protocol with the project's own token classes: it issues the token QR image and the encrypted
// seed package, checks the activation OTP and the OCRA answer, and keeps the activated column4.
package mfaserver

import com.galtenex.vccard.algorithm.AES256Concrete
import com.galtenex.vccard.algorithm.OCRA
import com.galtenex.vccard.algorithm.OtpGenerator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.imageio.ImageIO

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One user, known by the bearer token authToken, whose mobile number is userId. */
class MfaServer(val authToken: String, val userId: String) : Dispatcher() {
    private val random = SecureRandom()
    private val aes = AES256Concrete(256)
    val sn = "SN" + digits(8)
    val pin = digits(6)
    val keyIteration = 1000
    private val code = digits(6)
    val downloadOtp = digits(6)
    private val customerUuid = UUID.randomUUID().toString()
    private val card = ByteArray(16).also { random.nextBytes(it) }
    private val iv = digits(10)
    private val totpSeed = hex(20)
    private val ocraSeed = hex(20)
    private val suite = "OCRA-1:HOTP-SHA1-6:QN08-T1M"
    private var udid: String? = null
    private val challenges = HashMap<String, String>()

    /** The column4 the activation sent, which approvals must carry. */
    var keptColumn4: String? = null
        private set
    val cancelled = ArrayList<String>()
    /** Set by an administrator: activation is refused. */
    var blocked = false
    private var expiredDateInfo: String? = null
    val web = MockWebServer().also { it.dispatcher = this; it.start() }
    val baseUrl: String = web.url("/").toString()

    /** The user signed in on another device: this session's token answers 401 from now on. */
    fun endSession(expiredDateInfo: String) {
        this.expiredDateInfo = expiredDateInfo
    }

    fun stop() = web.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.getHeader("Authorization") != "Bearer $authToken" || expiredDateInfo != null) {
            val body = expiredDateInfo?.let {
                """{"Type":"DualSession","Alert":{"Body":"Signed in on another device","ExpiredDateInfo":"$it"}}"""
            } ?: """{"Title":"Unauthorized","Message":"Invalid token"}"""
            return MockResponse().setResponseCode(401).setBody(body)
        }
        val body = request.body.readUtf8().let { if (it.isEmpty()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        return json(when (request.path) {
            "/mfa/user" -> findUser()
            "/mfa/token/download" -> download(body)
            "/mfa/token/activate" -> activate(body)
            "/mfa/transaction/process" -> process(body)
            "/mfa/transaction/do" -> doTransaction(body)
            "/mfa/transaction/cancel" -> {
                cancelled.add(body.str("TransactionReferenceNumber"))
                """{"Title":"Cancelled","Message":"Transaction cancelled","Success":true,"MessageType":1}"""
            }
            else -> return MockResponse().setResponseCode(404)
        })
    }

    private fun findUser(): String {
        val text = Base64.getEncoder().encodeToString(card + iv.toByteArray()) + digits(10)
        val image = "data:image/png;base64," + Base64.getEncoder().encodeToString(qrPng(text))
        return """{"data":[{"code":"$code","downloadOTP":"$downloadOtp","sn":"$sn","tokenImage":"$image"}],""" +
            """"errorCode":"0","KeyIternation":"$keyIteration","Pin":"$pin"}"""
    }

    private fun download(body: JsonObject): String {
        if (body.str("Code") != code) return """{"errorCode":"1"}"""
        val key = aes.getEncryptedPassword(downloadOtp + userId, iv.toByteArray(), keyIteration)
        val deviceUdid = decryptedData(body, key)?.split("&")?.firstOrNull { it.startsWith("udid=") }
            ?.removePrefix("udid=") ?: return """{"errorCode":"1"}"""
        udid = deviceUdid
        val column4 = """{"TOTP":{"interval":30,"length":6,"seed":"$totpSeed"},"OCRA":{"suite":"$suite","seed":"$ocraSeed"}}"""
        val xml = "<token><column1>$sn</column1><column2>$userId</column2><column3>TOTP</column3>" +
            "<column4>$column4</column4><column5>1</column5><column6>{\"uuid\":\"$customerUuid\",\"keyIter\":$keyIteration}" +
            "</column6><column7></column7><column8></column8></token>"
        val fileKey = aes.getEncryptedPassword(deviceUdid, (downloadOtp + userId).toByteArray(), keyIteration)
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("VirtualCard.dat"))
            it.write(aes.encode(xml.toByteArray(), fileKey))
        }
        return """{"errorCode":"0","data":{"algorithm":"AES","seedFileBody":"${Base64.getEncoder().encodeToString(zip.toByteArray())}"}}"""
    }

    private fun activate(body: JsonObject): String {
        val now = System.currentTimeMillis()
        val otpValid = body.str("SN") == sn && body.str("UserId") == customerUuid &&
            listOf(now, now - 30000).any { OtpGenerator.generateTimeOtp(totpSeed, it, 30, 6, 4) == body.str("OTP") }
        if (blocked || !otpValid) return """{"errorCode":"1","Message":"Your MMSecureTAC could not be activated"}"""
        keptColumn4 = body.str("TokenMapColumn4")
        return """{"errorCode":"0","Message":"Your MMSecureTAC is activated"}"""
    }

    /** The key the app derives for a transaction's Data (UDID, SN, key iteration). */
    private fun transactionKey(body: JsonObject) =
        aes.getEncryptedPassword(body.str("UDID"), body.str("SN").toByteArray(), keyIteration)

    private fun decryptedData(body: JsonObject, key: ByteArray = transactionKey(body)): String? = runCatching {
        String(aes.decode(Base64.getMimeDecoder().decode(body.str("Data")), key))
    }.getOrNull()

    private fun checkToken(body: JsonObject) =
        if (body.str("SN") != sn || body.str("UDID") != udid || body.str("TokenMapColumn4") != keptColumn4) "4002"
        else null

    private fun process(body: JsonObject): String {
        val error = checkToken(body) ?: if (decryptedData(body) != "o=1&otp=") "4001" else "0"
        return """{"errorCode":"$error","data":""}"""
    }

    private fun doTransaction(body: JsonObject): String {
        checkToken(body)?.let { return """{"errorCode":"$it"}""" }
        val key = transactionKey(body)
        val data = decryptedData(body, key)
        val historyId = body.str("HistoryId")
        if (historyId.isEmpty()) {
            if (data != "o=1&otp=") return """{"errorCode":"4001"}"""
            val challenge = digits(8)
            val id = UUID.randomUUID().toString()
            challenges[id] = challenge
            val encrypted = Base64.getEncoder().encodeToString(
                aes.encode("""{"code":"$challenge"}""".toByteArray(), key))
            return """{"errorCode":"4008","data":"$encrypted","HistoryId":"$id"}"""
        }
        val challenge = challenges.remove(historyId) ?: return """{"errorCode":"4003"}"""
        val minute = System.currentTimeMillis() / 60000
        val answered = listOf(minute, minute - 1).any {
            val ocra = OCRA.generateOCRA(suite, ocraSeed, "", java.lang.Long.toHexString(challenge.toLong()), "", "",
                java.lang.Long.toHexString(it).uppercase(), 0)
            data == "o=2&otp=$ocra&status=1"
        }
        return if (answered) """{"errorCode":"0","otp":"accepted"}""" else """{"errorCode":"4009"}"""
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun JsonObject.str(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun digits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")

    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun qrPng(text: String): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
