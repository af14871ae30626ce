// Stand-in for a monitoring library's value that carries a url bookmark.
package io.sentry

data class UrlInfo(val title: String?, val value: Int, val url: String?)
