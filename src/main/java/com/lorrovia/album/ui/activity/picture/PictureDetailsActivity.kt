/*
 * Shows a vertical list of pictures for the item named by the "mid" extra, and saves a tapped
 * picture to the device's public Pictures collection. initData sets up the adapter and asks the
 * view model to load the list. The observer in initObserver fills the adapter and, on a tap,
 * stores the picture's URL in downloadUrl before calling checkPermissions. That method either asks
 * for storage write permission on API 28 and below, resuming in onRequestPermissionsResult, or
 * calls downloadImage at once. downloadImage fetches the picture on a new thread and passes the
 * stream to saveImageToGallery, which writes it through MediaStore or a plain file and relies on
 * copyStream to close both streams.
 */
package com.lorrovia.album.ui.activity.picture

import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.databinding.ActivityPictureDetailsBinding
import com.lorrovia.album.ui.adapter.picture.PictureDetailsAdapter
import com.lorrovia.album.viewmodel.picture.PictureDetailsViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

class PictureDetailsActivity:
    BaseActivity<ActivityPictureDetailsBinding, PictureDetailsViewModel>(),
    View.OnClickListener {

    private var pictureDetailsAdapter: PictureDetailsAdapter? = null
    private val TAG: String = ("PictureDetailsActivity")
    private var mid: String? = null
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * request.
     */
    val REQUEST_CODE_PERMISSION = 1001
    /**
     * Set by the item-click listener and read later by checkPermissions or
     * onRequestPermissionsResult, so the URL of the last tapped picture survives the permission
     * round trip.
     */
    var downloadUrl: String? = null

    override fun getViewBinding(): ActivityPictureDetailsBinding {
        return ActivityPictureDetailsBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PictureDetailsViewModel> {
        return PictureDetailsViewModel::class.java
    }

    override fun initObserver() {
        viewModel.pictureDetailsListResult.observe(this) { data ->
            LogUtil.d(TAG, "pictureDetailsListResult: $data")
            // The list is replaced and redrawn in full on every emission.
            pictureDetailsAdapter?.setData(data)
            pictureDetailsAdapter?.notifyDataSetChanged()
            // The listener is set again on each emission so its closure sees the newest data;
            // position indexes that list, so tapping the third row reads list[2].img.
            pictureDetailsAdapter?.setOnItemClickListener(object : PictureDetailsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    downloadUrl = data?.list?.get(position)?.img
                    checkPermissions()
                }
            })
        }

        viewModel.errorState.observe(this) { data ->
            LogUtil.d(TAG, "errorState: $data")
            // Each error message from the view model is shown directly as a toast.
            ToastUtil.showMessage(data)
        }

        viewModel.loadingState.observe(this) {
            when(it) {
                LoadingState.Loading -> {
                }
                LoadingState.Success -> {

                }
                LoadingState.Error -> {

                }
            }
        }
    }

    override fun initData() {
        mid = intent.getStringExtra("mid")
        binding.name.text = intent.getStringExtra("name")
        pictureDetailsAdapter = PictureDetailsAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = pictureDetailsAdapter
        // A missing "mid" extra is passed on as an empty string.
        viewModel.youliaoCoimgImages(mid ?: "")
    }

    override fun onClick(v: View) {

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because exactly one permission is requested; on denial
        // nothing happens.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses whatever downloadUrl holds when the user answers the dialog.
            downloadImage(downloadUrl ?: "")
        }
    }
    internal fun checkPermissions() {
        // P is API 28, the last level where the legacy write permission governs the public
        // Pictures directory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Check for write permission for API level <=28
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_PERMISSION)
            } else {
                downloadImage(downloadUrl!!)
            }
        } else {
            // For API level >28, no write permission check needed
            downloadImage(downloadUrl!!)
        }
    }

    private fun downloadImage(imageUrl: String) {
        // Network I/O must stay off the main thread. Only IOException is caught here, so any other
        // exception ends this thread unhandled; the connection is released either way.
        Thread {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(imageUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                // The open stream is handed over; saveImageToGallery and copyStream close it, and
                // disconnect in finally then releases the connection.
                saveImageToGallery(input)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }
        }.start()
    }
    private fun saveImageToGallery(inputStream: InputStream) {
        try {
            // Q is API 29, where a MediaStore row with RELATIVE_PATH places the file under
            // Pictures without the write permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues()
                // The name embeds the current time in milliseconds, giving image_<millis>.jpg, so
                // successive saves get distinct names.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg")
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)

                val resolver = contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    val outputStream = resolver.openOutputStream(it)
                    copyStream(inputStream, outputStream!!)
                }
            } else {
                val picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val imageFile = File(picturesDirectory, "image_" + System.currentTimeMillis() + ".jpg")
                val outputStream = FileOutputStream(imageFile)
                copyStream(inputStream, outputStream)
                // Below API 29 no MediaStore row is inserted, so the scan is what makes the new
                // file appear in the gallery.
                MediaScannerConnection.scanFile(this, arrayOf(imageFile.absolutePath), null, null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Returning here skips the success toast, so the user sees nothing when saving fails.
            return
        }

         // Posted to the UI thread because this runs on the download thread. It runs only when the
         // try block caught no exception.
         runOnUiThread{
             // Shows a fixed toast message confirming the save.
             ToastUtil.showMessage("保存成功")
         }
    }

    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: OutputStream) {
        // Copies in 4096-byte chunks: a 10,000-byte image is written as 4096, 4096 and 1808 bytes,
        // then read returns -1 and the loop ends.
        val buffer = ByteArray(4096)
        try {
            var bytesRead = input.read(buffer)
            while (bytesRead != -1) {
                output.write(buffer, 0, bytesRead)
                bytesRead = input.read(buffer)
            }
            output.flush()
        } finally {
            output.close()
            input.close()
        }
    }
}
