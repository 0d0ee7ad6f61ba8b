/*
 * Plays one VideoData on a SurfaceView with a MediaPlayer that is created on the first setPlay.
 * wantPlay records whether the host wants playback. setPlay and pause set it, the prepared
 * listener starts only if it is still true, and onResume resumes from it. onPause pauses without
 * clearing it. Surface callbacks attach and detach the display. The player survives onDestroyView
 * and is released in onDestroy.
 */
package com.lorrovia.album.ui.fragment.video

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrovia.album.data.model.remote.VideoData
import com.lorrovia.album.databinding.FragmentVideoPlayBinding

/**
 * One page of the video feed, played by the platform's MediaPlayer; completion and errors go to
 * the PlayListener.
 */
class VideoPlayFragment : Fragment() {
    var videoBean: VideoData? = null
    private var index = 0
    private var playListener: PlayListener? = null
    /**
     * Cleared in onDestroyView. The player is kept separately and may outlive the view.
     */
    private var binding: FragmentVideoPlayBinding? = null
    /**
     * Readable by the host but assigned only inside this class.
     */
    var player: MediaPlayer? = null
        private set
    /**
     * Guards start, pause and isPlaying, since MediaPlayer throws IllegalStateException when
     * started before it is prepared.
     */
    private var prepared = false
    /** Whether this page should play; setPlay may come before the view or the player is ready. */
    private var wantPlay = false

    interface PlayListener {
        fun playComplete(fragment: VideoPlayFragment)
        fun playError(videoPlayFragment: VideoPlayFragment?, position: Int)
    }

    fun setPlayListener(listener: PlayListener) {
        playListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentVideoPlayBinding.inflate(inflater, container, false)
        binding = b
        // Joins whichever of the name and chapter are non-null with a space. A missing chapter
        // shows only the name.
        b.tvName.text = listOfNotNull(videoBean?.videoName, videoBean?.chapterName).joinToString(" ")
        b.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The player may not exist yet. In that case open() attaches the display itself if
                // the surface is already valid.
                player?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Detaches the display, so the player no longer draws to a surface that is gone.
                player?.setDisplay(null)
            }
        })
        return b.root
    }

    fun setPlay() {
        wantPlay = true
        val p = player
        // There are three cases. With no player, open() is called and playback starts on prepare.
        // With a prepared, paused player, it starts now. With a player still preparing, nothing
        // happens here, and the prepared listener starts it because wantPlay is true.
        if (p == null) open() else if (prepared && !p.isPlaying) p.start()
    }

    fun pause() {
        wantPlay = false
        pausePlayer()
    }

    private fun pausePlayer() {
        // Leaves wantPlay as it is, so onResume can restart playback.
        if (prepared && player?.isPlaying == true) player?.pause()
    }

    private fun open() {
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            prepared = true
            if (wantPlay) it.start()
        }
        p.setOnCompletionListener { playListener?.playComplete(this) }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. prepared is reset so that later start and pause calls are skipped.
        p.setOnErrorListener { _, _, _ ->
            prepared = false
            playListener?.playError(this, index)
            true
        }
        // Covers the case where the surface was created before the player existed.
        binding?.surfaceView?.holder?.let { if (it.surface?.isValid == true) p.setDisplay(it) }
        try {
            p.setDataSource(videoBean?.videoUrl ?: "")
            // Preparation is asynchronous. An exception from setDataSource or prepareAsync goes to
            // playError, and prepared stays false.
            p.prepareAsync()
        } catch (e: Exception) {
            playListener?.playError(this, index)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only pages that the host last asked to play.
        if (wantPlay) setPlay()
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The player is released here rather than in onDestroyView, so a recreated view reattaches
        // it through surfaceCreated.
        player?.release()
        player = null
        prepared = false
        super.onDestroy()
    }

    companion object {
        fun newInstance(index: Int, data: VideoData): VideoPlayFragment =
            VideoPlayFragment().apply {
                this.index = index
                videoBean = data
            }
    }
}
