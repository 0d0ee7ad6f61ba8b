/*
 * Drives a comic search screen where three entry points all lead to startSearch: a keyword typed
 * into the field, a tap on a ranked hot-search label, or a tap on a fixed special label. For comic
 * VIP users startSearch queries the view model directly; for everyone else it puts the query
 * behind rewarded video ads. Results arrive through the homeComicSearchResult observer, which
 * swaps the label panels for the result list and toggles an empty-state background. The
 * isSpecialSearch flag, set by whichever entry point started the search, tells that observer
 * whether an empty result for a non-VIP user should raise the VIP dialog. A bottom banner is shown
 * on start and removed as soon as any search begins, and most user actions are reported through
 * viewModel.behaviorAdd.
 */
package com.lorrovia.album.ui.activity.comic

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.data.model.remote.SearchHotListData
import com.lorrovia.album.databinding.ActivityComicSearchBinding
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.adapter.comic.SearchAdapter
import com.lorrovia.album.ui.dialog.comic.SearchTipDialog
import com.lorrovia.album.ui.dialog.comic.SearchVipDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.comic.ComicSearchViewModel
import com.cssky.adadapter.model.AdEcpmInfo
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

class ComicSearchActivity : BaseActivity<ActivityComicSearchBinding, ComicSearchViewModel>() {

    private val TAG: String = "ComicSearchActivity"
    private lateinit var searchAdapter: SearchAdapter
    /**
     * True only while the latest search came from the special label row. The search button and the
     * hot labels reset it to false, while the keyboard search action leaves whatever value the
     * previous search set.
     */
    private var isSpecialSearch = false

    /**
     * Resolved on first use from the application-wide App.adsViewModel, so the banner and reward
     * ad delegates on this screen all receive that same instance.
     */
    val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    override fun getViewBinding(): ActivityComicSearchBinding {
        return ActivityComicSearchBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ComicSearchViewModel> {
        return ComicSearchViewModel::class.java
    }

    /**
     * Builds the list, wires the keyboard search action, starts the banner and requests the
     * hot-search ranking. The ranking labels are bound later in initObserver, once that data
     * arrives.
     */
    override fun initData() {
        super.initData()
        binding.topView.title.text = "搜索"
        searchAdapter = SearchAdapter(this)
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )

        //监听键盘上的回车或搜索构建
        binding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        binding.searchEt.inputType = InputType.TYPE_CLASS_TEXT;
        // Returning true consumes the search action so the editor does no further handling; any
        // other action id returns false and keeps the default behaviour.
        binding.searchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LogUtil.d(TAG, "searchEt: " + binding.searchEt.text)
                // 隐藏软键盘
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.searchEt.windowToken,
                    0
                )
                // The trim predicate strips spaces and every control character below space from
                // both ends. At least two characters must remain: "a" shows the toast, while " ab
                // " becomes "ab" and searches.
                val keyword = binding.searchEt.text.toString().trim { it <= ' ' }
                if (keyword.isNotEmpty() && keyword.length > 1) {
                    startSearch(keyword)
                    // The banner is removed after the search call, so it disappears whether
                    // startSearch queried directly or opened a reward ad.
                    destroyAds()
                } else {
                    Toast.makeText(
                        this,
                        "请输入至少两个关键字",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                true
            } else {
                false
            }
        }
        initAds()
        viewModel.getHomeSearchRanking()
        // These labels are fixed here with ranks 1 to 6 rather than fetched. A tap on one marks
        // the search as special, so an empty result for a non-VIP user leads to the VIP dialog.
        val specialList = ArrayList<SearchHotListData>()
        specialList.add(SearchHotListData("木瓜黄", 1))
        specialList.add(SearchHotListData("水千丞", 2))
        specialList.add(SearchHotListData("巫哲", 3))
        specialList.add(SearchHotListData("北南", 4))
        specialList.add(SearchHotListData("乐可", 5))
        specialList.add(SearchHotListData("董卓", 6))
        // For each label the lambda attaches the click handler and returns data.searchKeyword to
        // setLabels.
        binding.specialLabel.setLabels(
            specialList
        ) { view, _, data ->
            view.setOnClickListener {
                isSpecialSearch=true
                // The field is filled before searching so it holds the keyword that was actually
                // searched.
                binding.searchEt.setText(data.searchKeyword)
                viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_PRODUCT_COMIC_HOT_SEARCH_CLICK.value,
                    "other",
                    "userClick",
                    "搜索页",
                    "搜索",
                    "",
                    data.searchKeyword,
                    "搜索页",
                    ""
                )
                startSearch(data.searchKeyword)
                destroyAds()
            }
            data.searchKeyword
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Every ranking delivery rebinds the hot label row from the freshly sorted list.
        viewModel.homeSearchRankingResult.observe(this, Observer {
            LogUtil.d(TAG, "homeSearchRankingResult: $it")
            // Sorts the received list in place by searchCount, highest first, by comparing second
            // against first. For example, counts 5, 12, 8 end up ordered 12, 8, 5.
            Collections.sort(it) { first, second ->
                second.searchCount.compareTo(first.searchCount)
            }
            binding.label.setLabels(
                it
            ) { view, _, data ->
                view.setOnClickListener {
                    // Resetting the flag means hot-label searches never open the VIP dialog on an
                    // empty result.
                    isSpecialSearch=false
                    binding.searchEt.setText(data.searchKeyword)
                    startSearch(data.searchKeyword)
                    destroyAds()
                }
                data.searchKeyword
            }
        })
        viewModel.homeComicSearchResult.observe(this, Observer {
            LogUtil.d(TAG, "homeComicSearchResult: $it")
            // Any result, even an empty one, hides both label panels and shows the list. setBg
            // then shows the background image when the adapter list is empty.
            binding.recyclerView.visibility = View.VISIBLE
            binding.hotLayout.visibility = View.GONE
            binding.specialLayout.visibility = View.GONE
            searchAdapter.setData(it)
            searchAdapter.notifyDataSetChanged()
            setBg()
            // The dialog needs all three conditions: a special-label search, an empty list and a
            // non-VIP user. An empty result from typed text only shows the background.
            if(isSpecialSearch&&it.isEmpty()&&!App.isVip()){
                val searchVipDialog = SearchVipDialog(this)
                searchVipDialog.setOnCloseListener {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH_VIP_MASK_CLOSE.value,
                        "other",
                        "userClose",
                        "搜索页",
                        "关闭开通vip弹窗",
                        "",
                        "",
                        "搜索页",
                        ""
                    )
                    // Closing the dialog restores both label panels and hides the list and the
                    // background, returning the screen to its starting layout.
                    binding.hotLayout.visibility = View.VISIBLE
                    binding.specialLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    binding.bgImg.visibility=View.GONE
                }
                searchVipDialog.setOnContentListener {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH_VIP_MASK_CLICK.value,
                        "other",
                        "userClick",
                        "搜索页",
                        "点击开通vip弹窗",
                        "",
                        "",
                        "搜索页",
                        ""
                    )
                    // These MainActivity statics are set before it starts. This activity then
                    // finishes, so going back does not return to the empty result.
                    MainActivity.goVip = true
                    MainActivity.onlyAliPay = true
                    startActivity(Intent(this, MainActivity::class.java))
                    this.finish()

                }
                searchVipDialog.show()
            }
        })
    }


    override fun initClick() {
        super.initClick()
        // Applies the same two-character rule as the keyboard action, but this path also logs a
        // search event and clears the special flag before searching.
        binding.search.setOnClickListener {
            LogUtil.d(TAG, "search: " + binding.searchEt.text)
            val keyword = binding.searchEt.text.toString().trim { it <= ' ' }
            if (keyword.isNotEmpty() && keyword.length > 1) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_SEARCH.value,
                    "other",
                    "userClick",
                    "搜索页",
                    "点击搜索按钮",
                    "漫画作品-搜索",
                    keyword,
                    "搜索页",
                    ""
                )

                isSpecialSearch = false
                startSearch(keyword)
                destroyAds()
            } else {
                Toast.makeText(
                    this,
                    "请输入至少两个关键字",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Item taps log the comic name, or an empty string when name is null, before opening the
        // details screen.
        searchAdapter.setOnItemClickListener(
            object : SearchAdapter.OnItemClickListener {

                override fun onItemClick(view: View, position: Int, bean: ComicData) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_SEARCH.value,
                        "other",
                        "userClick",
                        "搜索页",
                        "点击漫画书",
                        "漫画作品-搜索",
                        bean.name?:"",
                        "搜索页",
                        ""
                    )
                    // Extras are collected as pairs and copied according to their runtime type. A
                    // value that matches no branch, including a null id, is skipped, and
                    // ComicDetailsActivity then receives no "id" extra.
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "id" to bean.id,
                        "clickSource" to "搜索",
                        "source" to "搜索"
                    )
                    val intent = Intent(this@ComicSearchActivity, ComicDetailsActivity::class.java)
                    // 按值的类型放入对应的 extra
                    for ((key, value) in pairs) {
                        when (value) {
                            is String -> intent.putExtra(key, value)
                            is Int -> intent.putExtra(key, value)
                            is Long -> intent.putExtra(key, value)
                            is Boolean -> intent.putExtra(key, value)
                            is Float -> intent.putExtra(key, value)
                            is Double -> intent.putExtra(key, value)
                            is Bundle -> intent.putExtra(key, value)
                            is Serializable -> intent.putExtra(key, value)
                        }
                    }
                    startActivity(intent)
                }

            }
        )
    }

    private fun initAds() {
        // The final argument passes the user's comic VIP status to AdShowManager together with the
        // banner container and delegate.
        AdShowManager.showBannerAd(
            this,
            binding.bannerAdView,
            object : BannerAdStateDelegate(
                this@ComicSearchActivity.adsViewModel,
                AdTrigger.COMIC_SEARCH_BOTTOM.value
            ) {

            },
            App.isComicVip()
        )

    }

    /**
     * Clearing the container's children is the only banner teardown done on this screen.
     */
    private fun destroyAds() {
        binding.bannerAdView.removeAllViews()
    }

    /**
     * A non-VIP search does not query right away. A reward ad plays first, and a completed view
     * only opens showAdsDialog, where the query can run after a second ad.
     */
    private fun startSearch(txt: String) {
        if (App.isComicVip()) {
            viewModel.getHomeComicSearch(txt)
        } else {
            viewModel.behaviorAdd(
                BehaviorTrigger.CLICK_SEARCH_AD_TRIGGER.value,
                "other",
                "userClick",
                "搜索页",
                "搜索触发广告",
                "漫画作品-搜索-触发广告",
                txt,
                "搜索页",
                ""
            )
            AdShowManager.showRewardAd(
                this,
                object : RewardAdStateDelegate(
                    this.adsViewModel,
                    AdTrigger.COMIC_SEARCH_UNLOCK.value,
                    null,
                    false,
                    -1,
                    loadingDialog,
                    false
                ) {
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        // isRewardArrived comes from RewardAdStateDelegate. When it is true the
                        // tip dialog opens with the keyword; otherwise a quit event is logged and
                        // a toast asks the user to watch again.
                        if (isRewardArrived()) {
                            showAdsDialog(txt)
                        } else {
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AD_QUIT_SEARCH.value,
                                "other",
                                "userInto",
                                "搜索页",
                                "ad-搜索广告中途退出",
                                "漫画作品-搜索-广告退出",
                                txt,
                                "搜索页",
                                ""
                            )
                            ToastUtil.showMessage("广告未完整观看，无法解锁搜索结果，请重新观看广告。")
                        }
                    }
                },
                App.isComicVip()
            )
            // This toast runs as soon as the ad request is made, not after the ad closes.
            ToastUtil.showMessage("观看广告免费解锁本次搜索")
        }
    }

    /**
     * Requires AppDataManager.systemInfoData and its system field to be non-null, because the !!
     * operators throw otherwise. A searchBool of null or false counts as false.
     */
    fun showAdsDialog(txt: String) {
        var lookText = "看广告";
        var content = "看一则广告完成一次搜索\n开通VIP永久解锁搜索功能";
        val searchBool = AppDataManager.systemInfoData!!.system!!.searchBool == true
        // When searchBool is true the second button gets a cancel label and look() does nothing,
        // leaving the VIP button as the only action. When it is false, look() plays another reward
        // ad.
        if (searchBool) {
            lookText = "取消";
            content = "开通VIP永久解锁搜索功能";
        }
        var searchTipDialog = SearchTipDialog(
            this,
            "提示",
            content,
            "开通会员",
            lookText
        )
        searchTipDialog.setTipListener(object : SearchTipDialog.TipListener {
            override fun sure() {
                // Unlike the VIP dialog in the observer, this path opens MainActivity without
                // finishing the search screen.
                MainActivity.goVip = true
                MainActivity.onlyAliPay = true
                startActivity(Intent(this@ComicSearchActivity, MainActivity::class.java))
            }

            override fun look() {
                if (!searchBool) {
                    AdShowManager.showRewardAd(
                        this@ComicSearchActivity,
                        object : RewardAdStateDelegate(
                            this@ComicSearchActivity.adsViewModel,
                            AdTrigger.COMIC_SEARCH_UNLOCK.value,
                            null,
                            false,
                            -1,
                            loadingDialog,
                            false
                        ) {
                            // Only onReward sets this, and only for a valid reward. onAdClose
                            // reads it to choose between running the search and logging a quit.
                            var isComplete = false
                            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(adEcpmInfo, transId)
                                if (isComplete) {
                                    // The logged value joins the keyword and the ecpm with a dash,
                                    // giving for example "abc-0" when adEcpmInfo or its ecpm is
                                    // null. The query then runs with the original keyword.
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AD_COMPLETE_SEARCH.value,
                                        "other",
                                        "userInto",
                                        "搜索页",
                                        "ad-搜索解锁广告完成",
                                        "漫画作品-搜索-广告完成解锁",
                                        "$txt-${adEcpmInfo?.ecpm ?: 0}",
                                        "搜索页",
                                        ""
                                    )
                                    viewModel.getHomeComicSearch(txt)
                                } else {
                                    viewModel.behaviorAdd(
                                        BehaviorTrigger.AD_QUIT_SEARCH.value,
                                        "other",
                                        "userInto",
                                        "搜索页",
                                        "ad-搜索广告中途退出",
                                        "漫画作品-搜索-广告退出",
                                        txt,
                                        "搜索页",
                                        ""
                                    )
                                    ToastUtil.showMessage("完整看完广告，就能解锁本次搜索结果哦~")
                                }
                            }

                            override fun onReward(
                                adEcpmInfo: AdEcpmInfo?,
                                transId: String?,
                                isRewardValid: Boolean,
                                rewardType: Int,
                                extraInfo: Bundle?
                            ) {
                                super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                                // An invalid reward leaves isComplete false, so closing the ad
                                // afterwards takes the quit branch and shows the toast.
                                if (isRewardValid) {
                                    isComplete = true
                                }
                            }

                        },
                        App.isComicVip()
                    )
                }
            }

            // Dismissing through this callback does nothing, so no search runs for that keyword.
            override fun close() {
            }

        })
        searchTipDialog.show()
    }

    /**
     * Reads the adapter's list, so it has to run after setData to match the latest results. An
     * empty list shows the background, and any other list hides it.
     */
    private fun setBg() {
        if (searchAdapter.list.isEmpty()) {
            binding.bgImg.visibility=View.VISIBLE
        } else {
            binding.bgImg.visibility=View.GONE
        }
    }
}
