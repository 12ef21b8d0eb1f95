/*
 * Sends an event on the background executor and then releases its bundle; a null event is ignored.
 */
package org.lorvaria.mediation.statistics;

import org.lorvaria.mediation.core.utils.BackgroundExecutor;

public class EventReporter {
    public static void sendAsync(final BaseEvent event) {
        if (event == null) {
            return;
        }
        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable is swallowed, and if send throws, release is skipped.
                try {
                    event.send();
                    event.release();
                } catch (Throwable ignore) {
                }
            }
        });
    }
}
