// Stand-in for the UMeng common SDK (com.umeng.commonsdk): the umid, made on this machine, is ready shortly after init.
package com.umeng.commonsdk

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    /** Test hook: the umid never becomes ready (timeout path). */
    @JvmStatic var unavailable = false
    private var initAt = -1L
    var policyGranted = false
        private set

    fun submitPolicyGrantResult(context: Context, granted: Boolean) { policyGranted = granted }

    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        initAt = System.currentTimeMillis()
    }

    fun getUMIDString(context: Context): String? =
        if (unavailable || !policyGranted || initAt < 0 || System.currentTimeMillis() - initAt < 300) null
        else DeviceID.localId(context, "umid")
}
