// Stand-in for the OAID library (com.github.gzuliyujiang.oaid): hands back an id made on this machine.
package com.github.gzuliyujiang.oaid

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.util.UUID

interface IGetter {
    fun onOAIDGetComplete(id: String?)
    fun onOAIDGetError(error: Exception?)
}

object DeviceID {
    /** A stable id for this machine, per [kind]. */
    fun localId(context: Context, kind: String): String {
        val base = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: (System.getProperty("user.name") + System.getenv("HOSTNAME"))
        return UUID.nameUUIDFromBytes("$kind:$base".toByteArray()).toString()
    }

    fun getOAID(context: Context, getter: IGetter) {
        Handler(Looper.getMainLooper()).post { getter.onOAIDGetComplete(localId(context, "oaid")) }
    }
}
