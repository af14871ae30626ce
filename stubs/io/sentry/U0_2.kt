// Stand-in for a monitoring library's value that carries a url bookmark.
package io.sentry

data class U0_2(val title: String?, val value: Int, val url: String?)
