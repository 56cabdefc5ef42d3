// Stand-in for the monitoring API server: starts it on loopback and keeps it running.
package ru.evritia.app.eo.stub

fun main() {
    val server = MonitoringServer().start()
    println("Monitoring API stand-in at ${server.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
