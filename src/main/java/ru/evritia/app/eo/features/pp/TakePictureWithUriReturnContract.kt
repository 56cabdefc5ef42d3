package ru.evritia.app.eo.features.pp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class TakePictureWithUriReturnContract : ActivityResultContract<PictureInfo, Pair<Boolean, PictureInfo>>() {
    /**
     * parseResult needs createIntent to have run on this same instance first; otherwise reading
     * this lateinit throws.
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
}
