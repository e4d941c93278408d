// Stand-in for Walle's WalleChannelReader (com.meituan.android.walle): reads the channel the installed APK carries as a
// zip entry, META-INF/channel (the channel as its text) or META-INF/channel_<channel> (empty); null when there is none.
// The APK signing-block channel of the real library is not read.
package com.meituan.android.walle

import android.content.Context
import java.io.IOException
import java.util.zip.ZipFile

object WalleChannelReader {
    private const val ENTRY = "META-INF/channel"

    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = context.packageCodePath ?: return null
        return try {
            ZipFile(apk).use { zip ->
                zip.getEntry(ENTRY)?.let { entry ->
                    return zip.getInputStream(entry).bufferedReader().use { it.readText() }.trim().ifEmpty { null }
                }
                zip.entries().asSequence().map { it.name }.firstOrNull { it.startsWith(ENTRY + "_") }
                    ?.substring(ENTRY.length + 1)?.ifEmpty { null }
            }
        } catch (e: IOException) {
            null
        }
    }
}
