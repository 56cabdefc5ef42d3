/*
 * Helpers for URI content: reading its display name through the ContentResolver and copying a
 * stream into a local file.
 */
package ru.evritia.app.eo.common

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.copyTo
import kotlin.io.use

@SuppressLint("Range")
fun ContentResolver.getFileNameFromUri(fileUri: Uri): String {
    // Stays empty when query returns no cursor.
    var fileName = ""
    val returnCursor = this.query(fileUri, null, null, null, null)
    if (returnCursor != null) {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnCursor.moveToFirst()
        fileName = returnCursor.getString(nameIndex)
        returnCursor.close()
    }
    return fileName
}

fun File.copyInputStreamToFile(inputStream: InputStream) {
    // Overwrites the file and closes only the output stream; the caller closes the input.
    FileOutputStream(this).use { fileOut ->
        inputStream.copyTo(fileOut)
    }
}
