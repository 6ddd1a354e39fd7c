package com.utils.common

/**
 * The server environment in use, as the Kotlin callers reach it.
 */
fun getEnv(): ServerEnvironments.EnvironmentConfig = ServerEnvironments.getInstance()
