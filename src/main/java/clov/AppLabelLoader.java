package clov;

import android.widget.TextView;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Puts an app's label into a text view; the label is read off the main thread.
 */
public class AppLabelLoader {

    public void loadLabel(final TextView view, final String packageName) {
        view.setTag(packageName);
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() {
                return PackageUtils2.getAppLabel(view.getContext(), packageName);
            }
        }).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) {
                // The view may have been given another package meanwhile.
                if (packageName.equals(view.getTag()) && task.getResult() != null) {
                    view.setText(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
