/*
 * Drives the comic detail screen through ComicRepository, with one call to VipRepository.
 * comicDetails must run first, because it stores comicId, which serverCallback and
 * chapterUnlockExtraAdStart read later. serverCallback also reads chapterId, which callers set
 * before unlocking. Both unlock paths publish to unlockResult. The extra-ad flow passes the token
 * from chapterUnlockExtraAdStart on to chapterUnlockExtraAdComplete.
 */
package com.lorrovia.album.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.ComicDetailsData
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.data.repository.ComicRepository
import com.lorrovia.album.data.repository.VipRepository

/** 漫画详情：详情、阅读记录、章节解锁、追加福利 */
class ComicDetailsViewModel : BaseViewModel() {
    private val repository by lazy { ComicRepository() }
    val comicDetailsResult = MutableLiveData<ComicDetailsData>()
    /** 章节解锁成功 */
    val unlockResult = MutableLiveData<String>()
    val extraAdResult = MutableLiveData<String>()
    var comicId = ""
    /** 待解锁的章节 */
    var chapterId = ""

    fun comicDetails(id: String, clickSource: String) {
        comicId = id
        launchRequest({ comicDetailsResult.value = repository.userClicksOnComic(id, clickSource) })
    }

    fun readingRecordStart(chapterId: String, number: Int) {
        launchRequest({ repository.userReadingRecordStart(chapterId, number) })
    }

    fun serverCallback(ecpm: String, source: String) {
        launchRequest({ unlockResult.value = repository.serverCallback(comicId, chapterId, ecpm, source) })
    }

    fun menberUserClicksOnChapter(memberId: String, chapterId: String, type: String) {
        launchRequest({ unlockResult.value = repository.menberUserClicksOnChapter(memberId, chapterId, type) })
    }

    /** 会员页默认选中的会员套餐（无选中则第一个） */
    fun memberPackage(onPackage: (VIPCenterListData) -> Unit) {
        // Takes the first selected package, else the list's head. With [A, B(selected)], onPackage
        // gets B; with neither selected it gets A; an empty list makes first() throw.
        launchRequest({ VipRepository().getMemberPriceList().let { l -> onPackage(l.firstOrNull { it.selected } ?: l.first()) } })
    }

    fun chapterUnlockExtraAdStart(chapterId: String, onToken: (String) -> Unit) {
        // Both ids go through toLong, so an empty or non-numeric comicId, as before comicDetails
        // runs, throws NumberFormatException. The chapterId used is the parameter, not the field.
        launchRequest({ onToken(repository.chapterUnlockExtraAdStart(comicId.toLong(), chapterId.toLong())) })
    }

    fun chapterUnlockExtraAdComplete(taskToken: String, onError: (String) -> Unit) {
        launchRequest({ extraAdResult.value = repository.chapterUnlockExtraAdComplete(taskToken) }, onError)
    }
}
