/*
 * Fetches one novel's details by id from NovelRepository into novelDetailsResult; repeated calls
 * overwrite the value, so observers see the latest answer.
 */
package com.lorrovia.album.viewmodel.novel

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.NovelDetailsData
import com.lorrovia.album.data.repository.NovelRepository

/** 小说详情 */
class NovelDetailsViewModel : BaseViewModel() {
    private val repository by lazy { NovelRepository() }
    val novelDetailsResult = MutableLiveData<NovelDetailsData>()

    fun bookDetails(id: String) {
        launchRequest({ novelDetailsResult.value = repository.bookDetails(id) })
    }
}
