// Stand-in for the skating club's REST server, which the app calls but which can't be had here.
// It serves the calls the app makes (see /work/shared/server-api.md) on 127.0.0.1 with the JDK's
// HttpServer: accounts, one-time codes, players, races, tickets and messages are kept in memory,
// and what no call creates (boards, shoes, locations, races, club messages) comes from seed.json,
// with their pictures in images/ next to it. Every reply is HTTP 200 with a JSON object.
@file:Suppress("UNCHECKED_CAST")

package clubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import kotlin.random.Random
import org.json.simple.JSONValue
import org.json.simple.parser.JSONParser

typealias Row = MutableMap<String, Any?>

class ClubServer(seedPath: String = System.getProperty("clubserver.seed", "stubs/clubserver/seed.json")) {
    private val seed = JSONParser().parse(File(seedPath).readText()) as Map<String, Any?>
    private val imageDir = File(File(seedPath).absoluteFile.parentFile, "images")
    private val users = ArrayList<Row>()
    private val tokens = HashMap<String, Row>()
    private val codes = HashMap<String, String>()
    private val verified = HashSet<Any?>()
    private val players = ArrayList<Row>()
    private val pictures = HashMap<String, ByteArray>()
    private val registrations = ArrayList<Map<String, Any?>>()
    private val fetched = HashMap<Any?, MutableSet<Int>>()
    private var lastId = 0L
    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 at [port] (0: any free port) and returns the base URL, e.g. http://127.0.0.1:8080. */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/app/application/") { handle(it) }
        s.start()
        server = s
        running = this
        return "http://127.0.0.1:${s.address.port}"
    }

    /** Read-only, for tests: the push token last stored for the user named [name]. */
    fun pushTokenOf(name: String) = find(name)?.get("pushToken")

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            if (path.startsWith(IMAGES)) {
                val name = File(path.removePrefix(IMAGES)).name
                val bytes = pictures[name] ?: File(imageDir, name).takeIf { it.isFile }?.readBytes()
                ex.responseHeaders.add("Content-Type", "image/png")
                ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1L)
                if (bytes != null) ex.responseBody.write(bytes)
                return
            }
            val reply = try {
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) emptyMap() else JSONParser().parse(text) as Map<String, Any?>
                val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                answer(path.removePrefix(REST), body, query, caller(ex))
            } catch (e: Exception) {
                out(false, "The request could not be handled: $e")
            }
            val bytes = JSONValue.toJSONString(reply).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    /** The caller: by the Authorization token, else by the userName and password headers. */
    private fun caller(ex: HttpExchange): Row? {
        val h = ex.requestHeaders
        h.getFirst("Authorization")?.let { return tokens[it] }
        return find(h.getFirst("userName") ?: return null)?.takeIf { it["password"] == h.getFirst("password") }
    }

    /** A user by name, phone number or e-mail. */
    private fun find(name: String) =
        users.firstOrNull { name.isNotEmpty() && (it["userName"] == name || it["phoneNumber"] == name || it["email"] == name) }

    private fun answer(service: String, b: Map<String, Any?>, q: Map<String, String>, me: Row?): Map<String, Any?> {
        val notLoggedIn = out(false, "Please log in again")
        return when (service) {
            "login" -> {
                val u = find(str(b["userName"]).trim())
                if (u == null || u["password"] != b["password"]) return out(false, "Wrong user name or password")
                if (str(b["pushtoken"]).isNotEmpty()) u["pushToken"] = b["pushtoken"]
                out(true, "Logged in", account(u), newToken(u))
            }
            "verifymobilenumber" -> {
                val phone = str(b["mobileNumber"]).trim()
                if (phone.isEmpty()) return out(false, "Please enter your mobile number")
                if (find(phone) != null) return out(false, "The mobile number $phone is already registered")
                out(true, "Verification code sent to your mobile", mapOf("verificationCode" to sendCode(phone, phone)))
            }
            "signup" -> {
                val name = str(b["userName"]).trim()
                val phone = str(b["phoneNumber"]).trim()
                val email = str(b["email"]).trim()
                when {
                    name.isEmpty() || phone.isEmpty() || str(b["password"]).isEmpty() ->
                        return out(false, "User name, password and mobile number are needed")
                    find(name) != null -> return out(false, "The user name $name is taken")
                    find(phone) != null -> return out(false, "The mobile number $phone is already registered")
                    find(email) != null -> return out(false, "The e-mail $email is already registered")
                }
                val u: Row = hashMapOf("userId" to ++lastId, "userName" to name, "password" to b["password"],
                    "phoneNumber" to phone, "email" to email)
                users.add(u)
                out(true, "Signed up", account(u), newToken(u))
            }
            "forgotpassword" -> {
                val phone = str(b["mobileno"]).trim()
                val u = users.firstOrNull { it["phoneNumber"] == phone } ?: return out(false, "The mobile number $phone is not registered")
                sendCode(u["userName"] as String, phone)
                out(true, "Forgot Password OTP sent to your mobile", mapOf("USERNAME" to u["userName"]))
            }
            "verifyforgototp" -> {
                val name = str(b["userName"])
                if (name.isEmpty() || codes[name] != str(b["otp"]).trim()) return out(false, "The OTP is wrong", mapOf("Result" to "Failure"))
                codes.remove(name)
                verified.add(name)
                out(true, "OTP verified", mapOf("Result" to "Success"))
            }
            "changepassword" -> {
                val u = users.firstOrNull { it["userName"] == b["userName"] }
                if (u == null || !verified.remove(u["userName"]) || str(b["password"]).isEmpty())
                    return out(false, "Please verify the OTP sent to your mobile first", mapOf("Result" to "Failure"))
                u["password"] = b["password"]
                out(true, "Password changed", mapOf("Result" to "Success"))
            }
            "updatepushtoken" -> {
                val u = me ?: find(str(b["userName"]))?.takeIf { it["password"] == (b["password"] ?: it["password"]) }
                    ?: return out(false, "Unknown user")
                u["pushToken"] = b["pushtoken"]
                out(true, "Push token updated")
            }
            "registerplayer", "updatePlayer" -> savePlayer(me ?: return notLoggedIn, b, service == "updatePlayer")
            "retrievents" -> out(true, "Races", races().map { summary(it) + ("registered" to (ticket(it["eventId"], b["playerId"]) != null)) })
            "retrieventdetails" -> {
                val e = race(b["eventId"]) ?: return out(false, "No such race")
                out(true, "Race details", e.filterKeys { it == "items" || it == "foodItems" || it == "sizeDetails" } + ("eventDetails" to summary(e)))
            }
            "registerevent" -> register(me ?: return notLoggedIn, b)
            "registereventdetailsforusr" -> {
                val p = player(me ?: return notLoggedIn, b["playerId"]) ?: return out(false, "No such player")
                val r = ticket(b["eventId"], p["id"]) ?: return out(false, "There is no ticket for you for this race")
                out(true, "Ticket", mapOf("regEventDetails" to r, "eventDetails" to summary(race(r["eventId"])!!)))
            }
            "registereventlistforusr" -> {
                val p = player(me ?: return notLoggedIn, b["playerId"]) ?: return out(false, "No such player")
                val list = registrations.filter { it["playerId"] == p["id"] }.map { it + ("eventDetail" to summary(race(it["eventId"])!!)) }
                out(true, "Tickets", mapOf("regEventDetails" to list))
            }
            "payment/generatechecksum" -> {
                // The checksum here is a plain SHA-256 hex digest of the request's other values,
                // sorted by key name and joined with "|", followed by the merchant key taken from
                // the request; for example amount "50", orderId "7" and merchantKey "k" hash the
                // text "50|7|k". A real Paytm checksum differs: it adds a random salt, hashes
                // that, and AES-encrypts the result with the merchant key, so the same fields give
                // a different value each time.
                val text = b.filterKeys { it != "merchantKey" }.toSortedMap().values.joinToString("|") + "|" + str(b["merchantKey"])
                val hash = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
                out(true, "Checksum generated", mapOf("checkSumHash" to hash, "orderId" to b["orderId"]))
            }
            "getmessages" -> {
                val u = me ?: users.firstOrNull { it["userId"] == q["userId"]?.toLongOrNull() } ?: return notLoggedIn
                val size = q["pagesize"]?.toIntOrNull() ?: 10
                val msgs = seed["messages"] as List<Map<String, Any?>>
                val rows = msgs.indices.drop((((q["page"]?.toIntOrNull() ?: 1) - 1) * size).coerceAtLeast(0)).take(size)
                fetched.getOrPut(u["userId"]) { HashSet() }.addAll(rows)
                out(true, "Messages", rows.map { msgs[it] + ("totalRows" to msgs.size.toLong()) })
            }
            "messagedetail" -> {
                val u = me ?: users.firstOrNull { it["userId"] == q["userId"]?.toLongOrNull() } ?: return notLoggedIn
                val count = (seed["messages"] as List<*>).size - (fetched[u["userId"]]?.size ?: 0)
                out(true, "New messages", mapOf("newMsgCount" to count.toLong()))
            }
            else -> out(false, "Unknown service $service")
        }
    }

    /** Stores a new player, or replaces the caller's player [b] names by id, with its picture if one came. */
    private fun savePlayer(me: Row, b: Map<String, Any?>, update: Boolean): Map<String, Any?> {
        val old = if (update) player(me, b["id"]) ?: return out(false, "No such player") else null
        if (str(b["name"]).isBlank()) return out(false, "Please enter the player's name")
        val p: Row = HashMap(b)
        p.remove("imageDetails")
        p["id"] = old?.get("id") ?: ++lastId
        p["userId"] = me["userId"]
        p["address"] = HashMap(b["address"] as? Map<String, Any?> ?: emptyMap())
            .also { it["id"] = (old?.get("address") as Map<String, Any?>?)?.get("id") ?: ++lastId }
        p["image"] = old?.get("image")
        (b["imageDetails"] as? Map<String, Any?>)?.let {
            val file = "player${p["id"]}.png"
            pictures[file] = Base64.getMimeDecoder().decode(str(it["data"]))
            p["image"] = file
        }
        if (old != null) players[players.indexOf(old)] = p else players.add(p)
        return if (update) out(true, "Profile of ${p["name"]} saved", players.filter { it["userId"] == me["userId"] })
        else out(true, "${p["name"]} is registered", p)
    }

    /** Registers a player for a race: items and food at the race's prices, a chest number, and the total. */
    private fun register(me: Row, b: Map<String, Any?>): Map<String, Any?> {
        val e = race(b["eventId"]) ?: return out(false, "No such race")
        val p = player(me, b["playerId"]) ?: return out(false, "Please complete the player profile first")
        if (ticket(e["eventId"], p["id"]) != null) return out(false, "${p["name"]} is already registered for ${e["title"]}")
        var total = e["amount"] as Double
        val lines = HashMap<String, Any?>()
        for ((key, kind) in listOf("lstItem" to "items", "lstCanteen" to "foodItems")) {
            val sent = b[key] as? List<Map<String, Any?>> ?: continue
            lines[key] = sent.map { line ->
                val item = (e[kind] as? List<Map<String, Any?>>)?.firstOrNull { it["id"] == num(line["id"]) }
                    ?: return out(false, "${line["name"]} is not offered for this race")
                val qty = num(line["qty"]) ?: 0L
                total += qty * (item["price"] as Double)
                item + ("qty" to qty)
            }
        }
        val payment = b["payment"] as? Map<String, Any?>
        if (total > 0 && payment?.get("txnStatus") != "TXN_SUCCESS") return out(false, "The payment of Rs.$total did not go through")
        val chestNo = (101 + registrations.count { it["eventId"] == e["eventId"] }).toString()
        val shoeName = (seed["shoes"] as List<Map<String, Any?>>).firstOrNull { it["id"] == num(p["shoe"]) }?.get("name")
        registrations.add(lines + mapOf("eventId" to e["eventId"], "playerId" to p["id"], "size" to b["size"], "payment" to payment,
            "totalAmount" to total, "chestNo" to chestNo, "shoeName" to shoeName))
        return out(true, "${p["name"]} is registered for ${e["title"]}: chest number $chestNo, total Rs.$total")
    }

    private fun account(u: Row) = mapOf(
        "userDetails" to mapOf("userId" to u["userId"], "userName" to u["userName"], "phoneNumber" to u["phoneNumber"], "email" to u["email"]),
        "lstPlayer" to players.filter { it["userId"] == u["userId"] },
        "boards" to seed["boards"], "shoes" to seed["shoes"], "locations" to seed["locations"])

    private fun newToken(u: Row) = UUID.randomUUID().toString().also { tokens[it] = u }

    /** A fresh 6-digit code for [key]; the log line stands in for the SMS to [phone]. */
    private fun sendCode(key: String, phone: String) = "%06d".format(Random.nextInt(1_000_000)).also {
        codes[key] = it
        println("clubserver: SMS to $phone: your one-time code is $it")
    }

    private fun races() = seed["events"] as List<Map<String, Any?>>
    private fun race(id: Any?) = races().firstOrNull { it["eventId"] == num(id) }
    private fun summary(e: Map<String, Any?>) = e.filterKeys { it != "items" && it != "foodItems" && it != "sizeDetails" }
    private fun player(me: Row, id: Any?) = players.firstOrNull { it["id"] == num(id) && it["userId"] == me["userId"] }
    private fun ticket(eventId: Any?, playerId: Any?) =
        registrations.firstOrNull { it["eventId"] == num(eventId) && it["playerId"] == num(playerId) }

    private fun num(v: Any?) = (v as? Number)?.toLong() ?: (v as? String)?.toLongOrNull()
    private fun str(v: Any?) = v as? String ?: ""

    private fun out(status: Boolean, message: String, result: Any? = null, token: String? = null): Map<String, Any?> =
        mapOf("status" to status, "message" to message, "result" to result) + (if (token != null) mapOf("token" to token) else emptyMap())

    companion object {
        const val REST = "/app/application/rest/"
        const val IMAGES = "/app/application/resource/dimg/"

        /** The server last started in this JVM, for tests. */
        var running: ClubServer? = null
    }
}

/** Starts the server on args[0] (default 8080) and keeps running. */
fun main(args: Array<String>) {
    println("Club server at " + ClubServer().start(args.getOrNull(0)?.toInt() ?: 8080))
}
