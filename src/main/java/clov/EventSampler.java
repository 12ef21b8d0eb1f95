/*
 * Reports an event for a data item to the stats reporter for only a random share of calls, and
 * skips null items and items without an id.
 */
package clov;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

public class EventSampler {

    private static Random random = new Random(System.currentTimeMillis());
    private static int sampleRate;

    public static void report(Context context, ReportData rawData, String eventKey) {
        if (rawData == null) {
            return;
        }

        String id = rawData.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only a sampled share of the events is reported
        int nextInt = random.nextInt(100);
        if (nextInt > sampleRate) {
            return;
        }
        // The id is set as a shared parameter and also passed to report. The result callback
        // ignores what it receives.
        StatsReporter.putParam("id", id);
        StatsReporter.report(context, eventKey, String.valueOf(rawData.getType()), id, new StatsCallback() {
            @Override
            public void handler(String result) {
            }
        });
    }
}
