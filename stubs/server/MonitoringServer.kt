// Stand-in for the monitoring API server that the app reaches through data/remote/RemoteApi.kt.
// For tests and local runs only: it listens on loopback, keeps its state in memory and is seeded
// from seed.json on the class path. Written from RemoteApi and the app's model classes.
package ru.evritia.app.eo.stub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MonitoringServer(seedResource: String = "/seed.json") {

    // region State types

    data class Sms(val phone: String, val text: String)

    data class Observer(
        val phone: String,
        val lastName: String,
        val firstName: String,
        val patronymic: String,
        val status: String,
        val permissions: List<String>,
        val pollingPlaces: List<Long>,
    )

    /** What the app sent for one bulletin: protocol by line number, votes by candidate/party line id. */
    data class VotingResult(
        val bulletin: Long,
        val phone: String,
        val protocol: Map<String, Long>,
        val candidates: Map<Long, Long>,
        val parties: Map<Long, Long>,
    )

    data class ExitPollSummary(
        val bulletin: Long,
        val candidates: Map<Long, Long>?,
        val parties: Map<Long, Long>?,
        val refusals: Long,
    )

    /** The state of one polling place, shared by every observer who sees it. */
    class PlaceStatus {
        var opened = false
        var closed = false
        var turnout = 0
        var reversedTurnout = 0
        var finalTurnout = false
        var openNote: String? = null
        var openLatitude: Double? = null
        var openLongitude: Double? = null
        var openedTooFar: Boolean? = null
        var closeNote: String? = null
        val results = linkedMapOf<Long, VotingResult>()
        val exitPollSummary = linkedMapOf<Long, ExitPollSummary>()
    }

    data class TurnoutRecord(val pollingPlace: Long, val phone: String, val turnout: Int, val reversedTurnout: Int?, val final: Boolean)
    class Upload(val id: Long, val pollingPlace: Long, val phone: String, val kind: String, val fileName: String, val contentType: String, val bytes: ByteArray, val url: String)
    data class Attachment(val id: Long, val url: String)
    data class Message(val id: Long, val pollingPlace: Long, val phone: String, val time: String, val tag: String, val content: String, val attachments: MutableList<Attachment> = mutableListOf())
    data class Member(val id: Int, val pollingPlace: Long, val fullname: String, val status: Int, var isPresent: Boolean)
    data class PresenceUpdate(val pollingPlace: Long, val phone: String, val presentIds: List<Int>)
    /** kind is "candidate", "party" or "public_organization"; refId is that object's id. */
    data class ObserverCount(val kind: String, val refId: Long, var quantity: Long)
    data class SurveyAnswer(val pollingPlace: Long, val phone: String, val bulletin: Long, val candidate: Long?, val party: Long?, val refusal: Boolean)
    data class LocationConfirmation(val pollingPlace: Long, val phone: String, val timestamp: Long)
    data class DeletionRequest(val phone: String, val requestedAt: String)

    // endregion

    // region Seed

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val lock = Any()
    private val random = SecureRandom()

    @Suppress("UNCHECKED_CAST")
    private val seed: Map<String, Any?> = normalize(
        json.fromJson(
            (MonitoringServer::class.java.getResourceAsStream(seedResource)
                ?: error("seed resource $seedResource not found")).use { String(it.readBytes(), Charsets.UTF_8) }
        )
    ) as Map<String, Any?>

    private fun seedList(key: String): List<Map<String, Any?>> =
        seed[key].asList().map { it.asMap() }

    val tokenType: String = seed["token_type"] as? String ?: "Bearer"
    val maxTimeDifference: Long = seed.long("max_time_difference") ?: 30
    val observers: Map<String, Observer> = seedList("observers").associate {
        val phone = it["phone"] as String
        phone to Observer(
            phone, it["last_name"] as String, it["first_name"] as String, it["patronymic"] as String,
            it["status"] as? String ?: "active",
            it["permissions"].asList().map { p -> p as String },
            it["polling_places"].asList().map { p -> (p as Number).toLong() },
        )
    }
    /** Seed records in the API's own JSON shape, by id. */
    val pollingPlaces: Map<Long, Map<String, Any?>> = seedList("polling_places").associateBy { it.long("id")!! }
    val elections: Map<Long, Map<String, Any?>> = seedList("elections").associateBy { it.long("id")!! }
    val bulletins: Map<Long, Map<String, Any?>> = seedList("bulletins").associateBy { it.long("id")!! }
    val parties: List<Map<String, Any?>> = seedList("parties")
    val publicOrganizations: List<Map<String, Any?>> = seedList("public_organizations")
    val offenceTypes: List<Map<String, Any?>> = seedList("offence_types")
    /** Examination questions with their right answer under "right_answer" (0-based). */
    val questions: Map<Int, Map<String, Any?>> = seedList("examination").associateBy { it.long("id")!!.toInt() }

    // endregion

    // region State (read by tests; every change happens under one lock)

    private val outbox = mutableListOf<Sms>()
    private val codes = mutableMapOf<String, String>()
    private val devices = mutableMapOf<String, String>()
    private val sessions = mutableMapOf<String, String>()
    private val places = pollingPlaces.keys.associateWith { PlaceStatus() }
    private val turnoutLog = mutableListOf<TurnoutRecord>()
    private val files = mutableListOf<Upload>()
    private val messageList = mutableListOf<Message>()
    private val memberList = mutableListOf<Member>()
    private val presenceLog = mutableListOf<PresenceUpdate>()
    private val observerCounts = pollingPlaces.keys.associateWith { mutableListOf<ObserverCount>() }
    private val surveyList = mutableListOf<SurveyAnswer>()
    private val locationList = mutableListOf<LocationConfirmation>()
    private val answers = mutableMapOf<String, MutableMap<Int, Int>>()
    private val deletionList = mutableListOf<DeletionRequest>()
    private val readySet = mutableSetOf<String>()
    private val userpics = mutableMapOf<String, String>()
    private var nextId = 1L

    init {
        seedList("commission_members").forEach {
            memberList += Member(
                (nextId++).toInt(), it.long("polling_place")!!, it["fullname"] as String,
                it.long("status")!!.toInt(), it["is_present"] == true
            )
        }
    }

    /** Every SMS sent, oldest first. */
    val smsOutbox: List<Sms> get() = synchronized(lock) { outbox.toList() }
    /** One-time codes not used yet, by phone. */
    val pendingCodes: Map<String, String> get() = synchronized(lock) { codes.toMap() }
    /** The device key (AuthRequest.identity) of each phone's last sign-in. */
    val deviceKeys: Map<String, String> get() = synchronized(lock) { devices.toMap() }
    /** Issued access tokens (without the type) and the phone each belongs to. */
    val tokens: Map<String, String> get() = synchronized(lock) { sessions.toMap() }
    /** Status of each polling place, with its voting results and exit-poll summary. */
    val statuses: Map<Long, PlaceStatus> get() = places
    val turnouts: List<TurnoutRecord> get() = synchronized(lock) { turnoutLog.toList() }
    /** Protocol copies ("protocol"), profile pictures ("userpic") and message attachments ("attachment"). */
    val uploads: List<Upload> get() = synchronized(lock) { files.toList() }
    val messages: List<Message> get() = synchronized(lock) { messageList.map { it.copy(attachments = it.attachments.toMutableList()) } }
    val attachments: List<Attachment> get() = synchronized(lock) { messageList.flatMap { it.attachments } }
    val members: List<Member> get() = synchronized(lock) { memberList.map { it.copy() } }
    val presenceUpdates: List<PresenceUpdate> get() = synchronized(lock) { presenceLog.toList() }
    val thirdPartyObservers: Map<Long, List<ObserverCount>> get() = synchronized(lock) { observerCounts.mapValues { (_, v) -> v.map { it.copy() } } }
    val exitPollSurvey: List<SurveyAnswer> get() = synchronized(lock) { surveyList.toList() }
    val exitPollSummary: Map<Long, Map<Long, ExitPollSummary>> get() = synchronized(lock) { places.mapValues { (_, v) -> v.exitPollSummary.toMap() } }
    val votingResults: Map<Long, Map<Long, VotingResult>> get() = synchronized(lock) { places.mapValues { (_, v) -> v.results.toMap() } }
    val locationConfirmations: List<LocationConfirmation> get() = synchronized(lock) { locationList.toList() }
    /** Examination answers by phone: question id to answer index. */
    val examinationAnswers: Map<String, Map<Int, Int>> get() = synchronized(lock) { answers.mapValues { it.value.toMap() } }
    val deletionRequests: List<DeletionRequest> get() = synchronized(lock) { deletionList.toList() }
    /** Phones that sent /ready. */
    val readyObservers: Set<String> get() = synchronized(lock) { readySet.toSet() }
    val profilePictures: Map<String, String> get() = synchronized(lock) { userpics.toMap() }

    // endregion

    // region Lifecycle

    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = http?.address?.port ?: error("server not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): MonitoringServer {
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "monitoring-stub").apply { isDaemon = true } }
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { handle(it) }
            this.executor = pool
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
    }

    // endregion

    // region HTTP plumbing

    private class Reply(val code: Int, val body: Any?, val bytes: ByteArray? = null, val contentType: String = "application/json; charset=utf-8")

    private fun ok(body: Any?) = Reply(200, body)
    private fun fail(code: Int, error: String) = Reply(code, mapOf("success" to false, "error" to error))

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").trim()
            val body = ex.requestBody.readBytes()
            synchronized(lock) { route(ex.requestMethod, path, ex.requestHeaders, body) }
        } catch (e: BadRequest) {
            fail(400, e.message ?: "bad request")
        } catch (e: Exception) {
            fail(500, e.toString())
        }
        println("[monitoring-stub] ${ex.requestMethod} ${ex.requestURI} -> ${reply.code}")
        val bytes = reply.bytes ?: json.toJson(reply.body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class BadRequest(message: String) : Exception(message)

    private fun parse(body: ByteArray): Map<String, Any?> =
        try {
            normalize(json.fromJson(String(body, Charsets.UTF_8))).asMap()
        } catch (e: Exception) {
            throw BadRequest("body is not a JSON object")
        }

    private fun route(method: String, path: String, headers: Headers, body: ByteArray): Reply {
        Regex("/files/(\\d+)(/.*)?").matchEntire(path)?.let { m ->
            if (method != "GET") return fail(405, "method not allowed")
            val file = files.firstOrNull { it.id == m.groupValues[1].toLong() } ?: return fail(404, "no such file")
            return Reply(200, null, file.bytes, file.contentType)
        }
        val api = "/pub-api/v1/"
        if (!path.startsWith(api)) return fail(404, "not found")
        val rest = path.removePrefix(api).trimEnd('/')
        when (method to rest) {
            "POST" to "phone" -> return checkPhone(parse(body))
            "POST" to "auth" -> return auth(parse(body))
        }
        val observer = authorized(headers) ?: return fail(401, "Unauthorized")
        when (method to rest) {
            "PUT" to "ready" -> { readySet += observer.phone; return ok(mapOf("success" to true)) }
            "PUT" to "examination" -> return examination(observer, parse(body))
            "POST" to "request-delete-personal-data" -> {
                deletionList += DeletionRequest(observer.phone, now())
                return ok(mapOf("success" to true))
            }
        }
        val m = Regex("pollingplaces/(\\d+)/(.+)").matchEntire(rest) ?: return fail(404, "not found")
        val ppId = m.groupValues[1].toLong()
        if (ppId !in pollingPlaces || ppId !in observer.pollingPlaces) return fail(404, "no such polling place")
        val action = m.groupValues[2]
        Regex("messages/(\\d+)/attachments").matchEntire(action)?.let {
            if (method != "POST") return fail(405, "method not allowed")
            return attachment(observer, ppId, it.groupValues[1].toLong(), headers, body)
        }
        val permission = if (action.startsWith("exitpoll/")) "exitpoll" else "observer"
        if (action !in setOf("messages", "userpic", "nearby", "status") && permission !in observer.permissions) {
            return fail(403, "permission $permission required")
        }
        return when (method to action) {
            "GET" to "status" -> ok(statusJson(ppId))
            "PUT" to "action" -> action(ppId, parse(body))
            "PUT" to "turnout" -> turnout(observer, ppId, parse(body))
            "PUT" to "votingresults" -> votingResults(observer, ppId, parse(body))
            "POST" to "upload" -> uploadProtocol(observer, ppId, headers, body)
            "POST" to "userpic" -> userpic(observer, ppId, headers, body)
            "GET" to "messages" -> ok(mapOf("success" to true, "messages" to messageList.filter { it.pollingPlace == ppId && it.phone == observer.phone }.map { it.toJson() }))
            "POST" to "messages" -> message(observer, ppId, parse(body))
            "GET" to "electoral-commission" -> ok(membersJson(ppId, false))
            "POST" to "electoral-commission" -> createMember(ppId, parse(body))
            "PUT" to "electoral-commission/presence" -> presence(observer, ppId, parse(body))
            "GET" to "third-party-observers" -> ok(observerCountsJson(ppId))
            "PUT" to "third-party-observers" -> updateObserverCounts(ppId, parse(body))
            "PUT" to "exitpoll/survey" -> survey(observer, ppId, parse(body))
            "PUT" to "exitpoll/summary" -> summary(ppId, parse(body))
            "PUT" to "nearby" -> {
                val timestamp = parse(body).long("timestamp") ?: throw BadRequest("timestamp required")
                locationList += LocationConfirmation(ppId, observer.phone, timestamp)
                ok(mapOf("success" to true))
            }
            else -> fail(404, "not found")
        }
    }

    private fun authorized(headers: Headers): Observer? {
        val value = headers.getFirst("Authorization")?.trim() ?: return null
        val parts = value.split(" ", limit = 2)
        if (parts.size != 2 || parts[0] != tokenType) return null
        return sessions[parts[1].trim()]?.let { observers[it] }
    }

    // endregion

    // region Sign-in

    /** The app sends the 10 digits typed into "+7 (###) ###-##-##"; a leading 7 or 8 of 11 digits is dropped. */
    private fun phoneOf(raw: Any?): String {
        val digits = (raw as? String ?: "").filter { it.isDigit() }
        return if (digits.length == 11 && (digits[0] == '7' || digits[0] == '8')) digits.substring(1) else digits
    }

    private fun checkPhone(body: Map<String, Any?>): Reply {
        val phone = phoneOf(body["phone"])
        if (phone !in observers) return ok(mapOf("success" to false, "error" to "Номер не зарегистрирован"))
        val code = (100000 + random.nextInt(900000)).toString()
        codes[phone] = code
        val sms = Sms(phone, "Код подтверждения: $code")
        outbox += sms
        println("SMS to ${sms.phone}: ${sms.text}")
        return ok(mapOf("success" to true, "error" to null))
    }

    private fun auth(body: Map<String, Any?>): Reply {
        val phone = phoneOf(body["phone"])
        val code = body["password"]?.toString()?.trim()
        val observer = observers[phone]
        if (observer == null || code.isNullOrEmpty() || codes[phone] != code) {
            return ok(mapOf("success" to false, "access_token" to null, "token_type" to null, "max_time_difference" to null))
        }
        codes.remove(phone)
        devices[phone] = body["identity"]?.toString() ?: ""
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = phone

        val ownPlaces = observer.pollingPlaces.mapNotNull { pollingPlaces[it] }
        val bulletinIds = ownPlaces.flatMap { it["bulletins"].asList() }.map { (it as Number).toLong() }.toSet()
        val ownBulletins = bulletins.values.filter { it.long("id") in bulletinIds }
        val electionIds = ownBulletins.map { it.long("election_id") }.toSet()
        val given = answers[phone].orEmpty()
        return ok(linkedMapOf(
            "success" to true,
            "access_token" to token,
            "token_type" to tokenType,
            "observer" to linkedMapOf(
                "last_name" to observer.lastName,
                "first_name" to observer.firstName,
                "patronymic" to observer.patronymic,
                "status" to observer.status,
                "picture" to userpics[phone],
                "permissions" to observer.permissions,
                "ready" to (phone in readySet),
            ),
            "elections" to elections.values.filter { it.long("id") in electionIds },
            "polling_places" to ownPlaces,
            "parties" to parties,
            "public_organizations" to publicOrganizations,
            "bulletins" to ownBulletins,
            "offence_types" to offenceTypes,
            "max_time_difference" to maxTimeDifference,
            "examination" to questions.values.map { q ->
                val id = q.long("id")!!.toInt()
                val question = linkedMapOf("id" to id, "question" to q["question"], "answers" to q["answers"])
                given[id]?.let { question["answer_index"] = it; question["correct_answer_index"] = rightAnswer(id) }
                question
            },
        ))
    }

    // endregion

    // region Polling place status

    private fun bulletinsOf(ppId: Long): List<Long> = pollingPlaces.getValue(ppId)["bulletins"].asList().map { (it as Number).toLong() }

    /** The StatusResponse of a place; "votingresults" turns true once the final turnout is in. */
    private fun statusJson(ppId: Long, vararg extra: Pair<String, Any?>): Map<String, Any?> {
        val st = places.getValue(ppId)
        val all = bulletinsOf(ppId)
        return linkedMapOf<String, Any?>(
            "opened" to st.opened,
            "closed" to st.closed,
            "turnout" to st.turnout,
            "reversed_turnout" to st.reversedTurnout,
            "final_turnout" to st.finalTurnout,
            "votingresults" to st.finalTurnout,
            "bulletins_without_results" to all.filter { it !in st.results },
            "bulletins_with_results" to all.filter { it in st.results },
            "exitpoll" to st.exitPollSummary.values.map { s ->
                linkedMapOf(
                    "bulletin" to s.bulletin,
                    "parties" to s.parties?.map { (id, votes) -> mapOf("id" to id, "votes" to votes) },
                    "candidates" to s.candidates?.map { (id, votes) -> mapOf("id" to id, "votes" to votes) },
                    "refusals" to s.refusals,
                )
            },
            "success" to true,
        ).apply { putAll(extra) }
    }

    /** Open and close share PUT /action: a body with "close": true closes, any other body opens. */
    private fun action(ppId: Long, body: Map<String, Any?>): Reply {
        val st = places.getValue(ppId)
        if (body["close"] == true) {
            if (!st.opened || st.closed) return ok(statusJson(ppId, "success" to false))
            st.closed = true
            st.closeNote = body["note"] as? String
            return ok(statusJson(ppId))
        }
        if (st.opened) return ok(statusJson(ppId, "success" to false))
        val lat = (body["latitude"] ?: body["lat"]) as? Number
        val lng = (body["longitude"] ?: body["lng"]) as? Number
        val pp = pollingPlaces.getValue(ppId)
        val ppLat = pp["lat"] as? Number
        val ppLng = pp["lng"] as? Number
        val tooFar = if (lat != null && lng != null && ppLat != null && ppLng != null) {
            distanceMeters(lat.toDouble(), lng.toDouble(), ppLat.toDouble(), ppLng.toDouble()) > (pp.long("proximity_distance") ?: 10)
        } else null
        st.opened = true
        st.openNote = body["note"] as? String
        st.openLatitude = lat?.toDouble()
        st.openLongitude = lng?.toDouble()
        st.openedTooFar = tooFar
        return ok(if (tooFar != null) statusJson(ppId, "too_far" to tooFar) else statusJson(ppId))
    }

    private fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * r * atan2(sqrt(a), sqrt(1 - a))
    }

    /** Turnout while open is the current one; the first turnout after closing is the final one. */
    private fun turnout(observer: Observer, ppId: Long, body: Map<String, Any?>): Reply {
        val st = places.getValue(ppId)
        val count = body.long("turnout")?.toInt() ?: throw BadRequest("turnout required")
        val reversed = body.long("reversed_turnout")?.toInt()
        val max = pollingPlaces.getValue(ppId).long("max_turnout") ?: Long.MAX_VALUE
        if (!st.opened || st.finalTurnout || count < 0 || (reversed ?: 0) < 0 ||
            count < st.turnout || count.toLong() + (reversed ?: 0) > max
        ) return ok(statusJson(ppId, "success" to false))
        val final = st.closed
        st.turnout = count
        if (final) {
            st.reversedTurnout = reversed ?: 0
            st.finalTurnout = true
        }
        turnoutLog += TurnoutRecord(ppId, observer.phone, count, reversed, final)
        return ok(statusJson(ppId))
    }

    // endregion

    // region Voting results

    private fun votingResults(observer: Observer, ppId: Long, body: Map<String, Any?>): Reply {
        val st = places.getValue(ppId)
        val bulletinId = body.long("bulletin")
        val bulletin = bulletins[bulletinId]
        if (bulletinId == null || bulletin == null || bulletinId !in bulletinsOf(ppId)) {
            return ok(statusJson(ppId, "success" to false, "bulletin_not_found" to true))
        }
        if (bulletinId in st.results) return ok(statusJson(ppId, "success" to false, "results_already_present" to true))
        if (!st.finalTurnout) return ok(statusJson(ppId, "success" to false))

        val items = bulletin["protocol_items"].asList().map { it.asMap() }
        val lineByName = items.associate { it["name"] as String to it["line"] as String }
        val protocol = items.associate { it["line"] as String to 0L }.toMutableMap()
        body["protocol"].asList().map { it.asMap() }.forEach {
            val line = lineByName[it["name"]] ?: return ok(statusJson(ppId, "success" to false, "protocol_validation_failed" to listOf("${it["name"]}")))
            protocol[line] = it.long("value") ?: 0
        }
        val candidates = votes(body["candidates"], bulletin["candidates"])
        val parties = votes(body["parties"], bulletin["parties"])
        if (candidates == null || parties == null) return ok(statusJson(ppId, "success" to false, "bulletin_not_found" to true))

        val total = candidates.values.sum() + parties.values.sum()
        val failed = bulletin["protocol_validation"].asList().map { it as String }
            .filter { ruleHolds(it, protocol, total) != true }
        if (failed.isNotEmpty()) return ok(statusJson(ppId, "success" to false, "protocol_validation_failed" to failed))

        st.results[bulletinId] = VotingResult(bulletinId, observer.phone, protocol, candidates, parties)
        return ok(statusJson(ppId))
    }

    /** Votes by line id; null when an id is not a line of the bulletin or a count is negative. */
    private fun votes(sent: Any?, lines: Any?): Map<Long, Long>? {
        val known = lines.asList().map { it.asMap().long("id")!! }
        val result = known.associateWith { 0L }.toMutableMap()
        sent.asList().map { it.asMap() }.forEach {
            val id = it.long("id")
            val votes = it.long("votes") ?: 0
            if (id == null || id !in result || votes < 0) return null
            result[id] = votes
        }
        return result
    }

    /**
     * A control rule as the bulletin carries it: space-separated protocol line numbers and
     * СУММА_ГОЛОСОВ (all votes), joined by + and -, with one of = < > >= <= between the two sides.
     * Null when the rule cannot be read.
     */
    private fun ruleHolds(rule: String, lines: Map<String, Long>, total: Long): Boolean? {
        val tokens = rule.split(" ").filter { it.isNotBlank() }
        val at = tokens.indexOfFirst { it in setOf("=", "<", ">", ">=", "<=") }
        if (at < 0) return null
        fun side(part: List<String>): Long? {
            var sum = 0L
            var sign = 1L
            part.forEachIndexed { i, t ->
                if (i % 2 == 0) sum += sign * (if (t == "СУММА_ГОЛОСОВ") total else lines[t] ?: return null)
                else sign = when (t) { "+" -> 1L; "-" -> -1L; else -> return null }
            }
            return if (part.size % 2 == 1) sum else null
        }
        val left = side(tokens.subList(0, at)) ?: return null
        val right = side(tokens.subList(at + 1, tokens.size)) ?: return null
        return when (tokens[at]) {
            "=" -> left == right
            "<" -> left < right
            ">" -> left > right
            ">=" -> left >= right
            else -> left <= right
        }
    }

    // endregion

    // region Uploads

    private fun fileName(headers: Headers): String =
        headers.getFirst("Content-Disposition")?.let { Regex("filename=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
            ?: "upload.bin"

    private fun store(observer: Observer, ppId: Long, kind: String, headers: Headers, body: ByteArray): Upload {
        val id = nextId++
        val name = fileName(headers)
        val upload = Upload(
            id, ppId, observer.phone, kind, name,
            headers.getFirst("Content-Type") ?: "application/octet-stream", body, "${baseUrl}files/$id/$name"
        )
        files += upload
        return upload
    }

    private fun uploadProtocol(observer: Observer, ppId: Long, headers: Headers, body: ByteArray): Reply {
        if (body.isEmpty()) return ok(statusJson(ppId, "success" to false))
        val upload = store(observer, ppId, "protocol", headers, body)
        return ok(statusJson(ppId, "id" to upload.id))
    }

    private fun userpic(observer: Observer, ppId: Long, headers: Headers, body: ByteArray): Reply {
        if (body.isEmpty()) return ok(mapOf("success" to false, "userpic" to ""))
        val upload = store(observer, ppId, "userpic", headers, body)
        userpics[observer.phone] = upload.url
        return ok(mapOf("success" to true, "userpic" to upload.url))
    }

    // endregion

    // region Messages

    private fun now(): String =
        OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"))

    private fun Message.toJson() = linkedMapOf(
        "id" to id, "time" to time, "tag" to tag, "content" to content,
        "attachments" to attachments.map { mapOf("id" to it.id, "attachment" to it.url) },
    )

    private fun message(observer: Observer, ppId: Long, body: Map<String, Any?>): Reply {
        val tag = (body["tag"] as? String)?.trim().orEmpty()
        val content = (body["content"] as? String)?.trim().orEmpty()
        if (tag.isEmpty() || content.isEmpty()) {
            return ok(mapOf("success" to false, "id" to 0, "time" to "", "tag" to tag, "content" to content))
        }
        val message = Message(nextId++, ppId, observer.phone, now(), tag, content)
        messageList += message
        return ok(mapOf("success" to true, "id" to message.id, "time" to message.time, "tag" to tag, "content" to content))
    }

    private fun attachment(observer: Observer, ppId: Long, messageId: Long, headers: Headers, body: ByteArray): Reply {
        val message = messageList.firstOrNull { it.id == messageId && it.pollingPlace == ppId && it.phone == observer.phone }
            ?: return fail(404, "no such message")
        if (body.isEmpty()) return ok(mapOf("success" to false))
        val upload = store(observer, ppId, "attachment", headers, body)
        message.attachments += Attachment(upload.id, upload.url)
        return ok(mapOf("success" to true, "id" to upload.id, "attachment" to upload.url))
    }

    // endregion

    // region Commission members and third-party observers

    private fun membersJson(ppId: Long, alreadyExists: Boolean) = linkedMapOf(
        "success" to true,
        "data" to memberList.filter { it.pollingPlace == ppId }
            .map { linkedMapOf("id" to it.id, "fullname" to it.fullname, "status" to it.status, "is_present" to it.isPresent) },
        "already_exists" to alreadyExists,
    )

    private fun createMember(ppId: Long, body: Map<String, Any?>): Reply {
        val fullname = (body["fullname"] as? String)?.trim()?.replace(Regex("\\s+"), " ").orEmpty()
        val status = body.long("status")?.toInt() ?: 0
        if (fullname.isEmpty() || status !in 1..5) return ok(mapOf("success" to false))
        if (memberList.any { it.pollingPlace == ppId && it.fullname.equals(fullname, ignoreCase = true) }) {
            return ok(membersJson(ppId, true))
        }
        memberList += Member((nextId++).toInt(), ppId, fullname, status, body["is_present"] == true)
        return ok(membersJson(ppId, false))
    }

    private fun presence(observer: Observer, ppId: Long, body: Map<String, Any?>): Reply {
        val ids = body["data"].asList().map { (it as? Number)?.toInt() ?: throw BadRequest("data must hold member ids") }
        val own = memberList.filter { it.pollingPlace == ppId }
        if (ids.any { id -> own.none { it.id == id } }) return ok(mapOf("success" to false))
        own.forEach { it.isPresent = it.id in ids }
        presenceLog += PresenceUpdate(ppId, observer.phone, ids)
        return ok(mapOf("success" to true))
    }

    private val refKeys = linkedMapOf(
        "candidate" to "authorised_by_candidate",
        "party" to "authorised_by_party",
        "public_organization" to "authorised_by_public_organization",
    )

    private fun observerCountsJson(ppId: Long) = mapOf(
        "data" to observerCounts.getValue(ppId).map { mapOf(refKeys.getValue(it.kind) to it.refId, "quantity" to it.quantity) }
    )

    private fun updateObserverCounts(ppId: Long, body: Map<String, Any?>): Reply {
        val known = mapOf(
            "candidate" to bulletins.values.flatMap { it["candidates"].asList() }.map { it.asMap().long("id") }.toSet(),
            "party" to parties.map { it.long("id") }.toSet(),
            "public_organization" to publicOrganizations.map { it.long("id") }.toSet(),
        )
        val entries = body["data"].asList().map { it.asMap() }.map { e ->
            val kind = refKeys.entries.firstOrNull { e.long(it.value) != null }?.key ?: throw BadRequest("entry without authoriser")
            val refId = e.long(refKeys.getValue(kind))!!
            val quantity = e.long("quantity") ?: throw BadRequest("quantity required")
            if (refId !in known.getValue(kind) || quantity < 0) throw BadRequest("unknown $kind $refId or bad quantity")
            ObserverCount(kind, refId, quantity)
        }
        val stored = observerCounts.getValue(ppId)
        entries.forEach { e ->
            stored.firstOrNull { it.kind == e.kind && it.refId == e.refId }?.let { it.quantity = e.quantity } ?: stored.add(e)
        }
        return ok(observerCountsJson(ppId))
    }

    // endregion

    // region Exit poll

    /** Bulletins of the place whose election runs an exit poll. */
    private fun exitPollBulletins(ppId: Long): Map<Long, Map<String, Any?>> =
        bulletinsOf(ppId).mapNotNull { id -> bulletins[id]?.takeIf { elections[it.long("election_id")]?.get("exitpoll") == true } }
            .associateBy { it.long("id")!! }

    private fun survey(observer: Observer, ppId: Long, body: Map<String, Any?>): Reply {
        val open = exitPollBulletins(ppId)
        val items = body["data"].asList().map { it.asMap() }
        val parsed = items.map { item ->
            val bulletin = open[item.long("bulletin")] ?: return ok(statusJson(ppId, "success" to false, "bulletin_not_found" to true))
            val candidate = item.long("candidate")
            val party = item.long("party")
            val refusal = item["refusal"] == true
            val lineIds = { key: String -> bulletin[key].asList().map { it.asMap().long("id") } }
            val valid = listOf(candidate != null, party != null, refusal).count { it } == 1 &&
                (candidate == null || candidate in lineIds("candidates")) && (party == null || party in lineIds("parties"))
            if (!valid) return ok(statusJson(ppId, "success" to false))
            SurveyAnswer(ppId, observer.phone, bulletin.long("id")!!, candidate, party, refusal)
        }
        if (parsed.isEmpty()) return ok(statusJson(ppId, "success" to false))
        surveyList += parsed
        return ok(statusJson(ppId))
    }

    private fun summary(ppId: Long, body: Map<String, Any?>): Reply {
        val open = exitPollBulletins(ppId)
        val parsed = body["data"].asList().map { it.asMap() }.map { item ->
            val bulletin = open[item.long("bulletin")] ?: return ok(statusJson(ppId, "success" to false, "bulletin_not_found" to true))
            val candidates = item["candidates"]?.let { votes(it, bulletin["candidates"]) ?: return ok(statusJson(ppId, "success" to false)) }
            val parties = item["parties"]?.let { votes(it, bulletin["parties"]) ?: return ok(statusJson(ppId, "success" to false)) }
            val refusals = item.long("refusals") ?: 0
            if (refusals < 0) return ok(statusJson(ppId, "success" to false))
            ExitPollSummary(bulletin.long("id")!!, candidates, parties, refusals)
        }
        parsed.forEach { places.getValue(ppId).exitPollSummary[it.bulletin] = it }
        return ok(statusJson(ppId))
    }

    // endregion

    // region Examination

    private fun rightAnswer(questionId: Int): Int? = questions[questionId]?.long("right_answer")?.toInt()

    /** Each question is graded once; a repeated answer gets the first one back. */
    private fun examination(observer: Observer, body: Map<String, Any?>): Reply {
        if ("examination" !in observer.permissions) return fail(403, "permission examination required")
        val given = answers.getOrPut(observer.phone) { mutableMapOf() }
        val data = body["data"].asList().map { it.asMap() }.mapNotNull { a ->
            val id = a.long("question_id")?.toInt() ?: throw BadRequest("question_id required")
            val index = a.long("answer_index")?.toInt() ?: throw BadRequest("answer_index required")
            if (id !in questions) return@mapNotNull null
            val kept = given.getOrPut(id) { index }
            linkedMapOf("question_id" to id, "answer_index" to kept, "correct_answer_index" to rightAnswer(id))
        }
        return ok(mapOf("data" to data, "success" to true))
    }

    // endregion

    // region JSON helpers

    /** Whole numbers become Long, so they are written back without a fraction. */
    private fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0 && abs(value) < 1e15) value.toLong() else value
        is Map<*, *> -> value.entries.associateTo(linkedMapOf<String, Any?>()) { (k, v) -> k.toString() to normalize(v) }
        is List<*> -> value.map { normalize(it) }
        else -> value
    }

    private fun Any?.asList(): List<Any?> = this as? List<Any?> ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun Any?.asMap(): Map<String, Any?> = this as? Map<String, Any?> ?: throw BadRequest("JSON object expected")

    private fun Map<String, Any?>.long(key: String): Long? = (this[key] as? Number)?.toLong()

    // endregion
}
