/*
 * Represents one cached file as a database row and as a location on disk. It can be loaded from a
 * Cursor or built from a FileInfoSource, and toContentValues writes it back. The file property
 * finds the real file under the app's cache directory using fileName.
 */
package org.dorravio.library.cache

import android.content.ContentValues
import android.database.Cursor
import clov.AppContextHolder2
import clov.CacheFileLocator
import clov.FileInfoSource
import java.io.File

class FileRecord {

    @JvmField val fileName: String
    @JvmField var fileSize: Int
    @JvmField val downloadUrl: String?
    @JvmField val md5: String?
    private var downloadSize: Int
    private var mediaDigest: String?
    private var extra: String?
    @JvmField var fullFileName: String? = null
    @JvmField var state: Int
    @JvmField var lastModified: Long = 0

    /**
     * Reads the row at the cursor's current position. "f_f_n" is not read here, so fullFileName
     * stays null, and lastModified stays 0. A record loaded and then saved again therefore writes
     * null to "f_f_n" unless a caller sets fullFileName first.
     */
    constructor(cursor: Cursor) {
        fileName = cursor.getString(cursor.getColumnIndex("f_n"))
        fileSize = cursor.getInt(cursor.getColumnIndex("fs"))
        downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"))
        md5 = cursor.getString(cursor.getColumnIndex("d_m"))
        downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"))
        mediaDigest = cursor.getString(cursor.getColumnIndex("m_d"))
        extra = cursor.getString(cursor.getColumnIndex("a"))
        state = cursor.getInt(cursor.getColumnIndex("st"))
    }

    /**
     * New records always start with state 0. fullFileName is left null here and is not taken from
     * the source.
     */
    constructor(source: FileInfoSource) {
        fileName = source.fileName()
        fileSize = source.fileSize()
        downloadUrl = source.downloadUrl()
        md5 = source.md5()
        downloadSize = source.downloadSize()
        mediaDigest = source.mediaDigest()
        extra = source.extra()
        lastModified = source.lastModified()
        state = 0
    }

    /**
     * Computed on every access, with no caching, from the context held by AppContextHolder2. That
     * context must be set before this getter is first read.
     */
    val file: File
        get() = File(CacheFileLocator.getCacheDir(AppContextHolder2.getContext()), fileName)

    /**
     * lastModified is not included in these columns, so it lasts only while this object exists.
     */
    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("f_n", fileName)
        contentValues.put("f_f_n", fullFileName)
        contentValues.put("fs", fileSize)
        contentValues.put("st", state)
        contentValues.put("d_u", downloadUrl)
        contentValues.put("d_m", md5)
        contentValues.put("d_s", downloadSize)
        contentValues.put("m_d", mediaDigest)
        contentValues.put("a", extra)
        return contentValues
    }

    override fun toString(): String {
        return super.toString()
    }

    companion object
}
