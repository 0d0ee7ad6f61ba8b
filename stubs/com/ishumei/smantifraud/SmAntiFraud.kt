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
        var organization: String? = null
        var appId: String? = null
        var publicKey: String? = null
        var notCollect: Set<String>? = null
        fun setOrganization(v: String) { organization = v }
        fun setAppId(v: String) { appId = v }
        fun setPublicKey(v: String) { publicKey = v }
        fun setNotCollect(v: Set<String>) { notCollect = v }
    }

    private var callback: IServerSmidCallback? = null

    fun registerServerIdCallback(cb: IServerSmidCallback) { callback = cb }

    /** Answers the registered callback on the calling thread, as the SDK's worker does. */
    fun create(context: Context, option: SmOption): Boolean {
        if (option.organization.isNullOrEmpty()) {
            callback?.onError(-1)
            return false
        }
        callback?.onSuccess(DeviceID.localId(context, "smid"))
        return true
    }
}
