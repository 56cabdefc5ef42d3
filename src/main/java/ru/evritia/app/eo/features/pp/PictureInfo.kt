/*
 * Holds a picture's Uri, file path and its MainFragment picture type.
 */
package ru.evritia.app.eo.features.pp

import android.net.Uri

data class PictureInfo(val uri: Uri, val path: String, val type: MainFragment.PictureType)
