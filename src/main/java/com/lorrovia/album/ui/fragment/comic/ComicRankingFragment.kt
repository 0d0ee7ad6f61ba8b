/*
 * Shows one ranking list for a ComicRankingType, but never fetches data itself. select() asks the
 * host ComicRankingActivity to request page 1 of 20 for this type's value. The activity then hands
 * results back through setData. Data that arrives before the view exists is held in pending and
 * shown by initData. onResume requests data whenever the list is still empty.
 */
package com.lorrovia.album.ui.fragment.comic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.databinding.FragmentComicRankingBinding
import com.lorrovia.album.ui.activity.comic.ComicDetailsActivity
import com.lorrovia.album.ui.activity.comic.ComicRankingActivity
import com.lorrovia.album.ui.adapter.comic.SearchAdapter

/** 排行榜的一页，数据由 ComicRankingActivity 请求后通过 setData 送入 */
class ComicRankingFragment : BaseFragment<FragmentComicRankingBinding, BaseViewModel>() {
    companion object {
        fun newInstance(type: ComicRankingType) =
            ComicRankingFragment().apply { arguments = bundleOf("type" to type.name) }
    }

    /**
     * The enum name is passed through arguments and read back with valueOf, which throws if the
     * stored name matches no constant.
     */
    private val type by lazy { ComicRankingType.valueOf(requireArguments().getString("type")!!) }
    private lateinit var adapter: SearchAdapter
    /** 视图创建前到达的数据 */
    private var pending: Pair<List<ComicData>, String>? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentComicRankingBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        adapter = SearchAdapter(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicData) {
                startActivity(Intent(mContext, ComicDetailsActivity::class.java)
                    .putExtra("id", bean.id).putExtra("clickSource", "排行榜").putExtra("source", "排行榜"))
            }
        })
        // Replays data that setData received while the view was absent.
        val data = pending
        if (data != null) show(data.first, data.second)
    }

    /** 成为当前页时首次请求：切到尚未创建的页时 onPageSelected 的 select() 还取不到 activity */
    override fun onResume() {
        super.onResume()
        // An empty adapter means nothing has been shown yet. Returning to a page that already has
        // data therefore does not request it again.
        if (adapter.itemCount == 0) select()
    }

    /** 以当前排序请求本页 */
    fun select() {
        (activity as? ComicRankingActivity)?.getComicMangeRanking(1, 20, type.value)
    }

    /**
     * The background image comes from the first item. An empty list passes a null image to
     * GlideUtil.
     */
    fun setData(data: List<ComicData>, sort: String, background: ImageView) {
        GlideUtil.loadImage(background.context, data.firstOrNull()?.img, background)
        // While there is no view, only the latest data is kept, because each call overwrites
        // pending.
        if (view == null) pending = data to sort else show(data, sort)
    }

    private fun show(data: List<ComicData>, sort: String) {
        // Maps "ri" to 日榜 and "yue" to 月榜. Any other value, including an unknown one, shows 总榜.
        binding.sort.text = when (sort) { "ri" -> "日榜"; "yue" -> "月榜"; else -> "总榜" }
        adapter.setData(data)
        adapter.notifyDataSetChanged()
    }
}
