/*
 * Stores a module's sync metadata (crc32, an interval, timestamps and a list of digest numbers)
 * and converts it to ContentValues for a database row. The digest list is kept as one comma-joined
 * string and split again on demand. The companion codec XORs a module name and Base64-encodes it.
 * CacheEntry uses the same codec, so both tables store the name in the same form.
 */
package org.dorravio.library.cache

import android.content.ContentValues
import android.util.Base64
import clov.ModuleInfoSource

class ModuleRecord {

    @JvmField val moduleName: String
    @JvmField var crc32: Int = 0
    private var digest: String = ""
    @JvmField var lastSyncTime: Long = 0
    @JvmField var moduleInterval: Int = 0
    @JvmField var lastUpdateTime: Long = 0

    /**
     * lastSyncTime is not supplied by the source and stays 0.
     */
    constructor(source: ModuleInfoSource) {
        moduleName = source.moduleName()
        crc32 = source.crc32()
        moduleInterval = source.moduleInterval()
        lastUpdateTime = source.lastUpdateTime()
        val digestSize = source.digestLength()
        val stringBuilder = StringBuilder()
        // Joins the entries with commas and puts none before the first. For example, digestLength
        // 3 with entries 4, 7 and 9 gives "4,7,9". A length of 0 leaves digest empty.
        for (i in 0 until digestSize) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(",")
            }
            stringBuilder.append(source.digest(i))
        }
        digest = stringBuilder.toString()
    }

    constructor(moduleName: String, crc32: Int, digest: String, lastSyncTime: Long, moduleInterval: Int) {
        this.moduleName = moduleName
        this.crc32 = crc32
        this.digest = digest
        this.lastSyncTime = lastSyncTime
        this.moduleInterval = moduleInterval
    }

    constructor(moduleName: String) {
        this.moduleName = moduleName
        this.digest = ""
    }

    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("m_n", encodeName(moduleName))
        contentValues.put("c3", crc32)
        contentValues.put("d", digest)
        contentValues.put("l_s_t", lastSyncTime)
        contentValues.put("m_i", moduleInterval)
        return contentValues
    }

    /**
     * Returns null when digest is empty. Otherwise it splits on commas, drops trailing empty
     * pieces and parses each piece as an Int. For example, "4,7,9" becomes [4, 7, 9]. Any piece
     * that is not an integer makes toInt throw NumberFormatException.
     */
    val digestInts: IntArray?
        get() {
            if (digest.isEmpty()) {
                return null
            }
            val arrays = digest.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val ints = IntArray(arrays.size)
            for (i in arrays.indices) {
                ints[i] = arrays[i].toInt()
            }
            return ints
        }

    override fun toString(): String {
        return super.toString()
    }

    companion object ModuleNameCodec {

        // XOR in place; the same call both encodes and decodes
        private fun xorBytes(bs: ByteArray) = bs.also {
            val len = it.size
            for (i in 0 until len) {
                it[i] = (it[i].toInt() xor 35).toByte()
            }
        }

        /**
         * Base64.DEFAULT line-wraps and appends a trailing newline, so the stored form ends in
         * "\n". Lookups must encode with this same function for the values to match.
         */
        fun encodeName(name: String): String {
            return Base64.encodeToString(xorBytes(name.toByteArray()), Base64.DEFAULT)
        }

        /**
         * Reverses encodeName: it Base64-decodes the text, then applies the same XOR again to
         * restore the original bytes.
         */
        fun decodeName(name: String): String {
            return String(xorBytes(Base64.decode(name, Base64.DEFAULT)))
        }
    }
}
