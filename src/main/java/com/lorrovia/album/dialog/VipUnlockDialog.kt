/*
 * Shows the same title, message and two-button layout as the tip dialog, with its own listener
 * type. The close button dismisses and then notifies the listener. The confirm button only
 * notifies, so the dialog stays open until the caller closes it.
 */
package com.lorrovia.album.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.lorrovia.album.R

class VipUnlockDialog(context: Context, private val title: String, private val content: String, private val sureText: String? = null, private val closeText: String? = null) : BaseDialog(context) {

    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    private var sureButton: TextView? = null
    private var closeButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        titleTextView = findViewById(R.id.title)
        contentTextView = findViewById(R.id.content)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.close)
        init()
    }

    private fun init() {
        titleTextView?.text = title
        contentTextView?.text = content
        sureText?.let { sureButton?.text = it }
        closeText?.let { closeButton?.text = it }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        // No dismiss here, so the listener can change the message with setContent while the dialog
        // stays visible.
        sureButton?.setOnClickListener {
            tipListener?.sure()
        }
    }

    fun setContent(content: String) {
        contentTextView?.text = content
    }

    interface TipListener {
        fun sure()
        fun close()
    }

    /**
     * Holds a single listener, so a later setTipListener call replaces the earlier one.
     */
    private var tipListener: TipListener? = null
    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }
}
