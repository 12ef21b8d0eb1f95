/*
 * Holds one app's metadata as a plain record that can be built two ways: from the current row of a
 * database Cursor, or from an AppInfoSource object. Both constructors fill the same public fields,
 * and callers read them directly. The class offers no write-back method of its own.
 */
package org.dorravio.library.cache

import android.database.Cursor
import clov.AppInfoSource

class AppInfoRecord {

    // 包名
    @JvmField var packageName: String? = null
    // 版本名
    @JvmField var versionName: String? = null
    // 版本号
    @JvmField var versionCode: Int = 0
    // 下载地址
    @JvmField var downloadUrl: String? = null
    // md5 文件校验值
    @JvmField var md5: String? = null
    // 文件大小
    @JvmField var fileSize: Int = 0
    // 媒体摘要
    @JvmField var mediaDigest: String? = null
    // 标题
    @JvmField var title: String? = null
    // 描述
    @JvmField var subtitle: String? = null
    // 图标地址
    @JvmField var iconUrl: String? = null
    // 扩展字段
    @JvmField var extra: String? = null
    @JvmField var alias: String? = null
    @JvmField var flag: Int = 0
    // 记录创建时间
    @JvmField var timestamp: Long = 0
    // 通知图标地址
    @JvmField var notifyIconUrl: String? = null
    // 通知标题
    @JvmField var notifyTitle: String? = null
    // 通知描述
    @JvmField var notifySubtitle: String? = null
    // 应用名称
    @JvmField var appLabel: String? = null
    // 应用图标
    @JvmField var appIcon: String? = null
    // 签名信息
    @JvmField var signature: String? = null

    /**
     * Reads every field from the cursor's current row by column name, so the cursor must already
     * sit on a valid row. If a column is missing, getColumnIndex returns -1 and the following get
     * call throws. Unlike the AppInfoSource path, timestamp comes back exactly as it was stored
     * under "ts".
     */
    constructor(cursor: Cursor) {
        packageName = cursor.getString(cursor.getColumnIndex("p"))
        versionName = cursor.getString(cursor.getColumnIndex("vn"))
        versionCode = cursor.getInt(cursor.getColumnIndex("vc"))
        downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"))
        md5 = cursor.getString(cursor.getColumnIndex("d_m"))
        fileSize = cursor.getInt(cursor.getColumnIndex("d_s"))
        mediaDigest = cursor.getString(cursor.getColumnIndex("m_d"))
        title = cursor.getString(cursor.getColumnIndex("t1"))
        subtitle = cursor.getString(cursor.getColumnIndex("t2"))
        iconUrl = cursor.getString(cursor.getColumnIndex("i_u"))
        extra = cursor.getString(cursor.getColumnIndex("b"))
        alias = cursor.getString(cursor.getColumnIndex("a"))
        flag = cursor.getInt(cursor.getColumnIndex("f"))
        timestamp = cursor.getLong(cursor.getColumnIndex("ts"))
        notifyIconUrl = cursor.getString(cursor.getColumnIndex("n_i_u"))
        notifyTitle = cursor.getString(cursor.getColumnIndex("n_t1"))
        notifySubtitle = cursor.getString(cursor.getColumnIndex("n_t2"))
        appLabel = cursor.getString(cursor.getColumnIndex("a_l"))
        appIcon = cursor.getString(cursor.getColumnIndex("a_i"))
        signature = cursor.getString(cursor.getColumnIndex("s"))
    }

    /**
     * Copies each value from the source accessors. The source supplies no creation time, so
     * timestamp is stamped with the current clock when the object is built.
     */
    constructor(source: AppInfoSource) {
        packageName = source.packageName()
        versionCode = source.versionCode()
        versionName = source.versionName()
        downloadUrl = source.downloadUrl()
        md5 = source.md5()
        fileSize = source.fileSize()
        mediaDigest = source.mediaDigest()
        title = source.title()
        subtitle = source.subtitle()
        iconUrl = source.iconUrl()
        extra = source.extra()
        alias = source.alias()
        signature = source.signature()
        notifyIconUrl = source.notifyIconUrl()
        notifyTitle = source.notifyTitle()
        notifySubtitle = source.notifySubtitle()
        appLabel = source.appLabel()
        appIcon = source.appIcon()
        flag = source.flag()
        // A record rebuilt with this constructor gets a new timestamp each time, even if the
        // source data has not changed.
        timestamp = System.currentTimeMillis()
    }
}
