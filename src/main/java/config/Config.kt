@file:JvmName("Config")

package config

/**
 * The origin (scheme://host[:port]) that every service URL of the app takes, from the system property
 * "obredex.origin"; without it each URL keeps the host the code names. A run points the app at the
 * stand-in servers of stubs/ with -Dobredex.origin=http://127.0.0.1:8765.
 */
fun serviceUrl(url: String): String {
    val origin = System.getProperty("obredex.origin")?.trimEnd('/') ?: return url
    return origin + "/" + url.substringAfter("://").substringAfter('/', "")
}

/** Base URL of the device, access and ads services (no trailing slash). */
fun apiBaseUrl(): String = serviceUrl("https://tvapi.example/api/public")
