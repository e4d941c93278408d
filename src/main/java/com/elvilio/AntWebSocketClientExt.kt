/*
 * Holds one Gson instance shared by the socket extensions, plus the session id.
 */
package com.elvilio

import com.google.gson.Gson

object AntWebSocketClientExt {

    val gson = Gson()
    var session_id=""
}
