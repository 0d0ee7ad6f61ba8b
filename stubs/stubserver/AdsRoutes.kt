// Part of the server stand-in (see StubServer.kt): ad behaviour reports.
package stubserver

/** Ad behaviour reports (request, show, click, close, reward), kept in StubServer.reports under "ad/behavior". */
object AdsRoutes {
    fun register() {
        StubServer.report("ad/behavior")
    }

    /** The kept ad reports' bodies. */
    fun reports() = synchronized(StubServer.reports) { StubServer.reports.filter { it.first == "ad/behavior" }.map { it.second } }
}
