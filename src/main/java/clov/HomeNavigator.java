package clov;

import android.content.Context;
import android.content.Intent;

import com.miletix.filesgo.ui.main.MainActivity;

/**
 * Brings the home screen to the front, for screens that can be opened outside the app. The value
 * tells home where the user came from (extra_from_activity_stack_navigator; 100 is a notification
 * shortcut, -1 none).
 */
public class HomeNavigator {

    public static void openHome(Context context, int from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_from_activity_stack_navigator", from);
        context.startActivity(intent);
    }
}
