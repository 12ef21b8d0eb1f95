package com.miletix.filesgo.ui.result;

/**
 * Result page after the notification cleaner (type 308). Like the antivirus result, it shows the
 * title and summary passed by the transition page.
 */
public class NotificationCleanResultActivity extends AntivirusCleanedResultActivity {

    @Override
    protected int getResultType() {
        return 308;
    }
}
