/*
 * Lists picture boards by name and opens PictureDetailsActivity for the tapped one. initData sets
 * the layout manager and requests the boards. Each boardListResult builds a fresh adapter over
 * that result's list, so no list state is kept between results.
 */
package com.lorrovia.album.ui.activity.picture

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.databinding.ActivityPictureDetailsBinding
import com.lorrovia.album.viewmodel.picture.PictureDetailsViewModel

/** 图片版块: a plain list of the boards; a tap opens the board's images. */
class PictureBoardActivity : BaseActivity<ActivityPictureDetailsBinding, PictureDetailsViewModel>() {
    override fun getViewBinding() = ActivityPictureDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = PictureDetailsViewModel::class.java

    override fun initObserver() {
        viewModel.boardListResult.observe(this) { data ->
            val boards = data.list ?: emptyList()
            binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = boards.size

                // Rows use the platform one-line layout, whose root is a TextView; the cast in
                // onBindViewHolder relies on that.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                    RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val board = boards[position]
                    (holder.itemView as TextView).text = board.name
                    // The listener captures this row's board, so each tap opens the board the row
                    // was bound with.
                    holder.itemView.setOnClickListener {
                        startActivity(
                            Intent(this@PictureBoardActivity, PictureDetailsActivity::class.java)
                                .putExtra("mid", board.mid).putExtra("name", board.name)
                        )
                    }
                }
            }
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        binding.name.text = "图片"
        // Set before the data arrives, so the adapter built later already has a layout manager.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewModel.youliaoCoimgHome(1, 50)
    }
}
