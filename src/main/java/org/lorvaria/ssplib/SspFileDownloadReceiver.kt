/*
 * Reports the outcome of DownloadManager downloads to per-download callbacks and to a shared
 * listener. addCallback stores the callback under its download id, keeps the latest listener, and
 * registers once for the download-complete broadcast and a custom notification-click action. On
 * completion the download's row is looked up by id and status; if it is found, the callback is
 * removed and told whether the download succeeded. The listener is notified either way, and
 * notification clicks reach it only after some download has completed.
 */
package org.lorvaria.ssplib

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

object SspFileDownloadReceiver : BroadcastReceiver() {
    private var registered: Boolean = false
    private val pendingCallbacks = mutableMapOf<Long, (Boolean) -> Unit>()
    private lateinit var onDownloadCompleteListener: OnDownloadCompleteListener
    private var downloadCompleted = false
    fun addCallback(
        context: Context,
        downloadId: Long,
        listener: OnDownloadCompleteListener,
        block: (Boolean) -> Unit
    ) {
        // Each call replaces the listener, so the one passed last receives events for every
        // pending download.
        onDownloadCompleteListener = listener
        pendingCallbacks[downloadId] = block
        if (!registered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            intentFilter.addAction("intent.notify.click.operation")
            context.applicationContext.registerReceiver(this, intentFilter)
            registered = true
        }
    }

    private fun removeCallback(context: Context, downloadId: Long): ((Boolean) -> Unit)? {
            // The receiver stays registered, so the notification click after the last download
            // still arrives.
            return pendingCallbacks.remove(downloadId)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // A missing id yields -1, which matches no row, so no callback runs but the listener
            // is still notified.
            val downloadId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadQuery: DownloadManager.Query =
                DownloadManager.Query().setFilterById(downloadId)
                    .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL or DownloadManager.STATUS_FAILED)
            downloadManager.query(downloadQuery).use {
                if (it.moveToFirst()) {
                    val downloadStatus: Int =
                        it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    removeCallback(context, downloadId)?.invoke(downloadStatus == DownloadManager.STATUS_SUCCESSFUL)
                }
            }
            onDownloadCompleteListener.onDownloadComplete()
            downloadCompleted = true
        } else if (intent.action == "intent.notify.click.operation" && downloadCompleted) {
            try {
                onDownloadCompleteListener.onNotifyClick()
            } catch (e: Exception) {
                if (SspDebug.enabled) {
                    Log.d(
                        "SspLibAA",
                        "onReceive(): Exception", e
                    )
                }
            }
        }
    }
}
