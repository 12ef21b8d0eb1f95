package clov;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renbetor.studio.cleaner.R;

/**
 * Sends the user to this app's page in the installed app store, where a newer version shows.
 */
public class UpdateChecker {

    public static void checkUpdate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.string_no_market, Toast.LENGTH_SHORT).show();
        }
    }
}
