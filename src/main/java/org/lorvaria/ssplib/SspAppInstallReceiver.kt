/*
 * Runs a callback once a given package is newly installed. addCallback stores one callback per
 * application id, replacing any earlier one, and registers for package broadcasts the first time.
 * When an install that is not a replacement arrives, the matching callback is removed and run. The
 * receiver unregisters itself once no callbacks remain.
 */
package org.lorvaria.ssplib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

object SspAppInstallReceiver : BroadcastReceiver() {
    private val pendingCallbacks = mutableMapOf<String, () -> Unit>()
    private var registered: Boolean = false

    fun addCallback(applicationId: String, block: () -> Unit) {
        pendingCallbacks[applicationId] = block
        registerReceiver()
    }

    private fun removeCallback(context: Context, applicationId: String): (() -> Unit)? {
        return pendingCallbacks.remove(applicationId).also {
            unregisterIfIdle(context)
        }
    }

    private fun registerReceiver() {
        if (!registered) {
            // The flag is set before registering, so repeated addCallback calls register the
            // receiver only once.
            registered = true
            SspContextProvider.instance.getContext().let { context ->
                IntentFilter().also {
                    it.addAction(Intent.ACTION_PACKAGE_ADDED)
                    it.addAction(Intent.ACTION_PACKAGE_FIRST_LAUNCH)
                    it.addDataScheme("package")
                }.let { intentFilter ->
                    context.registerReceiver(this, intentFilter)
                }
            }
        }
    }

    private fun unregisterIfIdle(context: Context) {
        if (registered && pendingCallbacks.isEmpty()) {
            context.applicationContext.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                val applicationId = intent.data!!.schemeSpecificPart
                // Updates of an already installed package carry EXTRA_REPLACING and are ignored,
                // so only fresh installs fire a callback.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    if(SspDebug.enabled) {
                        Log.i(
                            "SspLibAA",
                            "SspAppInstallReceiver -> onReceive: ACTION_PACKAGE_ADDED: $applicationId"
                        )
                    }
                    removeCallback(context, applicationId)?.invoke()
                }
            }
        }
    }
}
