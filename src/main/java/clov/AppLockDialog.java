package clov;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbetor.studio.cleaner.R;
import com.syvidor.applock.activity.AppLockMainActivity2;

import java.util.Locale;

/**
 * Home-screen popup that offers app lock for the given number of apps; Protect opens app lock.
 */
public class AppLockDialog extends DialogFragment {

    private static final String ARG_APP_SIZE = "app_size";

    public static AppLockDialog newInstance(int appSize) {
        AppLockDialog dialog = new AppLockDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_APP_SIZE, appSize);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_applock_protect, container, false);
        int appSize = getArguments() != null ? getArguments().getInt(ARG_APP_SIZE, 0) : 0;
        String desc = String.format(Locale.US, getString(R.string.applock_guide_desc), appSize + "");
        ((TextView) view.findViewById(R.id.tv_desc)).setText(Html.fromHtml(desc));
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_protect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logClick("HomePage", "AppLockDialog", "Protect");
                AppLockMainActivity2.start(getActivity());
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
