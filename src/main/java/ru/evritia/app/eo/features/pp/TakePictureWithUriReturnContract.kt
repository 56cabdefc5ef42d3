package ru.evritia.app.eo.features.pp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class TakePictureWithUriReturnContract : ActivityResultContract<PictureInfo, Pair<Boolean, PictureInfo>>() {
    /**
     * Set by createIntent, or by restore when the host is recreated while the camera is open;
     * parseResult reads it.
     */
    private lateinit var pictureInfo: PictureInfo

    override fun createIntent(context: Context, input: PictureInfo): Intent {
        pictureInfo = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input.uri)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, PictureInfo> {
        // The image goes to input.uri, so the returned intent is ignored and only resultCode
        // decides success.
        return Pair(resultCode == Activity.RESULT_OK, pictureInfo)
    }

    override fun getSynchronousResult(
        context: Context,
        input: PictureInfo
    ): SynchronousResult<Pair<Boolean, PictureInfo>>? = null

    /** Keeps the picture being taken in the host's saved state. */
    fun save(outState: Bundle) {
        if (::pictureInfo.isInitialized) {
            outState.putStringArray(KEY, arrayOf(pictureInfo.uri.toString(), pictureInfo.path, pictureInfo.type.name))
        }
    }

    /** Takes the picture being taken back from a recreated host's saved state. */
    fun restore(savedInstanceState: Bundle?) {
        savedInstanceState?.getStringArray(KEY)?.let { (uri, path, type) ->
            pictureInfo = PictureInfo(Uri.parse(uri), path, MainFragment.PictureType.valueOf(type))
        }
    }

    companion object {
        private const val KEY = "pictureInfo"
    }
}
