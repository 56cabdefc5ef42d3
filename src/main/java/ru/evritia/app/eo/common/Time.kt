package ru.evritia.app.eo.common

/** Seconds since the epoch, as picture file names use it. */
fun currentTimeInSec() = System.currentTimeMillis() / 1000
