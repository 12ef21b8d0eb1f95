package clov;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.renbetor.studio.cleaner.R;

/**
 * Asks the user to rate the app after a clean. Rating opens the app's store page; either answer
 * stores "store_evaluate", so the dialog is not offered again.
 */
public class StoreEvaluateDialog extends DialogFragment implements View.OnClickListener {

    public static StoreEvaluateDialog newInstance() {
        return new StoreEvaluateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_store_evaluate, container, false);
        root.findViewById(R.id.store_evaluate_rate).setOnClickListener(this);
        root.findViewById(R.id.store_evaluate_later).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper2.putBoolean(requireContext(), "store_evaluate", true);
        if (v.getId() == R.id.store_evaluate_rate) {
            UpdateChecker.checkUpdate(requireContext());
        }
        dismissAllowingStateLoss();
    }
}
