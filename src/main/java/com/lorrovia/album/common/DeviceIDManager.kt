/*
 * Gathers three device identifiers (the OAID, the Shumei boxId and the Umeng umid) and delivers
 * each to one registered listener. startCollectDeviceId fetches the OAID and boxId, and
 * initUMConfigure fetches the umid. The OAID and umid are read from shared preferences first, and
 * only valid values are written back. Each getXxxAsync call replaces the previous listener for
 * that id. It answers at once when a valid value is already held; otherwise the fetch callback
 * answers later.
 */
package com.lorrovia.album.common

import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.common.utils.DeviceUtil
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.SpUtil
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.ishumei.smantifraud.SmAntiFraud
import com.umeng.commonsdk.UMConfigure
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

/**
 * The umid field is written from Timer threads, so all fields here can change outside the caller's
 * thread.
 */
object DeviceIDManager {
    var oaid: String? = null
    var boxId: String? = null
    var umid: String? = null
    internal var smRiskListence: SmRiskListence? = null
    private var oaidListener: OaidListener? = null
    internal var umidListener: UmidListener? = null

    interface SmRiskListence {
        fun getBoxId(boxId: String)
    }

    interface OaidListener {
        fun onSuccess(oaid: String)
        fun onError(errorMsg: String)
    }

    interface UmidListener {
        fun onSuccess(umid: String)
        fun onError(errorMsg: String)
    }

    fun startCollectDeviceId() {
        fetchOaid()
        fetchBoxId()
    }

    /**
     * 异步获取数美设备iD
     */
    fun getBoxIdAsync(boxIdListener: SmRiskListence?) {
        // The listener is stored before the check so that a later fetchBoxId callback can still
        // reach it when no valid boxId exists yet.
        smRiskListence = boxIdListener
        if (DeviceUtil.isValidIdentity(boxId)) {
            smRiskListence?.getBoxId(boxId ?: "")
        } else {
            LogUtil.d("awaiting boxId get>>>")
        }
    }

    /**
     * 异步获取OAID设备Id
     */
    fun getOaidAsync(oaidListener: OaidListener?) {

        this.oaidListener = oaidListener
        if (DeviceUtil.isValidIdentity(oaid)) {
            oaidListener?.onSuccess(oaid ?: "")
        } else {
            LogUtil.d("awaiting oaid get>>>")
        }
    }

    /**
     * 获取本地缓存OAID
     */
    fun getCacheOaid(): String? {
        // The in-memory oaid is replaced by whatever the preferences hold under this key, even if
        // the field already had a value.
        oaid = SpUtil.getStringOrEmpty(App.instance, "KEY_CACHED_OAID")
        return oaid
    }

    /**
     * 获取本地缓存UMID
     */
    fun getCacheUmid(): String? {
        umid = SpUtil.getStringOrEmpty(App.instance, "KEY_CACHED_UMID")
        return umid
    }


    private fun fetchOaid() {
        LogUtil.e("fetchOaid>>>>>>>")
        // On a cache hit the OAID SDK is not queried and no listener is called here. A listener
        // registered afterwards gets the cached value straight from getOaidAsync.
        getCacheOaid()
        if (DeviceUtil.isValidIdentity(oaid))
            return
        DeviceID.getOAID(App.instance, object : IGetter {
            override fun onOAIDGetComplete(id: String?) {
                LogUtil.e("getOaid: $id")
                // The field keeps even an invalid id, but only a valid one is persisted and
                // reported. An invalid result leaves the listener with no callback at all.
                oaid = id
                if (DeviceUtil.isValidIdentity(oaid)) {
                    SpUtil.putString(App.instance, "KEY_CACHED_OAID", oaid)
                    oaidListener?.onSuccess(oaid ?: "")
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                LogUtil.e("getOaid error: ${error?.message}")
                // The listener gets an empty message when the exception or its message is null.
                oaidListener?.onError(error?.message ?: "")
            }
        })

    }

    /**
     * 初始化umeng sdk
     */
    fun initUMConfigure() {
        LogUtil.e("initUMConfigure>>>>>>>")
        // The policy grant is submitted before init, and fetchUmid runs only after both.
        UMConfigure.submitPolicyGrantResult(App.instance, true)
        UMConfigure.init(App.instance, App.instance.resources.getString(R.string.um_appkey), App.channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        fetchUmid()
    }

    /**
     * 异步获取UMID设备Id
     */
    fun getUmidAsync(umidListener: UmidListener?) {

        this.umidListener = umidListener
        if (DeviceUtil.isValidIdentity(umid)) {
            umidListener?.onSuccess(umid ?: "")
        } else {
            LogUtil.d("awaiting umid get>>>")
        }
    }

    private fun fetchUmid() {
        getCacheUmid()
        if (DeviceUtil.isValidIdentity(umid)) {
            LogUtil.d("cache umid: ${umid} >>>")
            return
        }

        // The poller runs immediately and then every 200 ms. getUmid succeeds on any non-null
        // umid, even one that isValidIdentity rejects, so the listener may receive an unvalidated
        // value.
        var timer: Timer? = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // If the UMID first appears at 600 ms, the fourth run (0, 200, 400, 600) succeeds
                // and stops the poller. The timeout still fires at 5000 ms but returns early.
                if (getUmid()) {
                    umidListener?.onSuccess(umid ?: "")
                    LogUtil.e("Timer cancel; getUmid success: $umid")
                    this.cancel()
                    timer?.cancel()
                }
            }
        }, 0, 200);

        // A separate one-shot timer stops the poller after 5000 ms, then itself, and, when no umid
        // came, reports a timeout to the current umidListener.
        val timeout = Timer()
        timeout.schedule(object : TimerTask() {
            override fun run() {
                timer?.cancel();
                timeout.cancel()
                // This is the latest value a poll stored, so a non-null but invalid value also
                // suppresses the timeout error.
                if (umid != null) return
                LogUtil.e("Timer cancel; getUmid timeout")
                umidListener?.onError("getUmid timeout")
            }
        }, 5000)

    }

    internal fun getUmid(): Boolean {
        // Every call overwrites the field with the SDK's current answer, null included.
        umid = UMConfigure.getUMIDString(App.instance)
        LogUtil.e("getUmid: $umid")
        if (umid != null) {
            if (DeviceUtil.isValidIdentity(umid)) {
                SpUtil.putString(App.instance, "KEY_CACHED_UMID", umid)
            }
            return true
        }
        return false
    }

    private fun fetchBoxId() {
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(_boxId: String) {
                LogUtil.e("onSuccess boxId:", _boxId)
                // An invalid id never changes the field or calls the listener. Only a valid id
                // that differs from the stored BOX_ID value reaches smRiskListence.
                val cacheBoxId = SpUtil.getString(App.instance, "BOX_ID", "")
                //通知给到app
                if (!DeviceUtil.isValidIdentity(_boxId) || _boxId == cacheBoxId) {
                    //缓存的BoxId一致，不再回调
                    if (DeviceUtil.isValidIdentity(_boxId)) boxId = _boxId
                    LogUtil.d("boxId is cacheBoxId")
                    return
                } else {
                    boxId = _boxId
                    smRiskListence?.getBoxId(_boxId)
                }
            }

            override fun onError(errCode: Int) {
                LogUtil.e("设备信息获取失败，onError: $errCode")
            }
        })
        // The callback is registered before create runs, so results produced during create reach
        // it.
        val smOption = SmAntiFraud.SmOption()

        //业务标识
        smOption.setOrganization(App.instance.resources.getString(R.string.sm_appid))

        smOption.setAppId("default")

        //public key for RSA algorithm.
        smOption.setPublicKey(App.instance.resources.getString(R.string.sm_key))
        //设置不采集的项
        smOption.setNotCollect(HashSet<String>())


        // create runs on a new thread, so startCollectDeviceId returns without waiting. A failure
        // is only logged.
        Thread {
            if (!SmAntiFraud.create(App.instance, smOption)) {
                LogUtil.e("数美设备信息:初始化失败")
            }
        }.start()
    }

    /**
     * The cached ids stay in place, and a running umid poller keeps going. Results that arrive
     * before a listener is registered again reach no one.
     */
    fun cleanListener() {
        smRiskListence = null
        oaidListener = null
        umidListener = null
    }
}
