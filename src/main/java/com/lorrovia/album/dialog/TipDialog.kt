/*
 * Shows a confirm dialog with a title, a message and two buttons whose labels can be overridden.
 * Views are looked up in onCreate and filled from the constructor values. Each button dismisses
 * the dialog and then tells the registered listener which one was pressed.
 */
package com.lorrovia.album.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.lorrovia.album.R

class TipDialog(context: Context, private val title: String, private val content: String, private val sureText: String? = null, private val closeText: String? = null) : BaseDialog(context) {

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
        // A null label keeps whatever text the layout gives that button.
        sureText?.let { sureButton?.text = it }
        closeText?.let { closeButton?.text = it }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
    }

    /**
     * Before onCreate has run the views are still null, so this call has no effect and the
     * constructor text is shown.
     */
    fun setContent(content: String) {
        contentTextView?.text = content
    }

    interface TipListener {
        fun sure()
        fun close()
    }

    private var tipListener: TipListener? = null
    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }
}
