// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud): hands back a box id made on this machine.
package com.ishumei.smantifraud

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID

object SmAntiFraud {
    interface IServerSmidCallback {
        fun onSuccess(boxId: String)
        fun onError(errCode: Int)
    }

    class SmOption {
        internal var org: String? = null
        fun setOrganization(v: String) { org = v }
        fun setAppId(v: String) {}
        fun setPublicKey(v: String) {}
        fun setNotCollect(v: Set<String>) {}
    }

    private var callback: IServerSmidCallback? = null

    fun registerServerIdCallback(cb: IServerSmidCallback) { callback = cb }

    /** Answers the registered callback on the calling thread, as the SDK's worker does. */
    fun create(context: Context, option: SmOption): Boolean {
        if (option.org.isNullOrEmpty()) {
            callback?.onError(-1)
            return false
        }
        callback?.onSuccess(DeviceID.localId(context, "smid"))
        return true
    }
}
