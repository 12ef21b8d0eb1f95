/*
 * Turns a key/value pair from a CacheEntrySource into ContentValues for a database row, tagged
 * with a module name and an update time. Before storage, the value's bytes are XORed with a fixed
 * byte, and the module name goes through ModuleRecord's reversible encoding. CacheItem is the
 * Parcelable read side: it undoes the same XOR on stored bytes so a key and plain-text value can
 * cross process boundaries.
 */
package org.dorravio.library.cache

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import clov.CacheEntrySource

/**
 * key, value and type are read from the source once, when the object is built. updateTime is
 * stored only so it can be written to the "ut" column.
 */
class CacheEntry(source: CacheEntrySource, @JvmField var moduleName: String, private var updateTime: Long) {

    @JvmField val key: String = source.key()
    @JvmField val value: String = source.value()
    @JvmField val type: Int = source.type()

    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("k", key)
        // toByteArray returns a new array, so XORing it in place leaves the value string
        // untouched. The column stores the encoded bytes as a blob.
        contentValues.put("v", xorBytes(value.toByteArray()))
        contentValues.put("a", type)
        contentValues.put("ut", updateTime)
        // This must use the same encoder as ModuleRecord.toContentValues, so that "m_n" values
        // from both tables match.
        contentValues.put("m_n", ModuleRecord.encodeName(moduleName))
        return contentValues
    }

    override fun toString(): String {
        return super.toString()
    }

    class CacheItem(@JvmField val key: String?, @JvmField val value: String?) : Parcelable {

        /**
         * Decodes the blob read from storage. decodeBytes XORs the passed array in place, so the
         * caller's array holds plain bytes afterwards.
         */
        constructor(key: String, value: ByteArray) : this(key, CacheCodec.decodeBytes(value))

        /**
         * Reads the fields in the same order writeToParcel writes them: key first, then value.
         */
        constructor(inp: Parcel) : this(inp.readString(), inp.readString())

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CacheItem?> = CacheItemCreator()
        }

        class CacheItemCreator : Parcelable.Creator<CacheItem?> {
            override fun createFromParcel(parcel: Parcel): CacheItem {
                return CacheItem(parcel)
            }

            override fun newArray(size: Int): Array<CacheItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CacheCodec {

        // XOR in place; the same call both encodes and decodes
        internal fun xorBytes(bs: ByteArray) = bs.also {
            val len = it.size
            for (i in 0 until len) {
                it[i] = (it[i].toInt() xor 120).toByte()
            }
        }

        /**
         * Applying the XOR a second time restores each byte, so this turns stored bytes back into
         * the original string using the platform default charset.
         */
        fun decodeBytes(bs: ByteArray) = String(xorBytes(bs))
    }
}
