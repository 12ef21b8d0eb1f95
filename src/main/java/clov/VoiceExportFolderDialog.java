/*
 * Collects a name for an export folder in a non-cancelable dialog and hands it to
 * FolderConfirmListener. As in the rename dialog, a text watcher rolls back edits that fail
 * checkName and enables confirm only for a non-blank name. setCurrentFolder sets both the title
 * and the mode. Unless the folder equals the edit-name title string, confirm first refuses a name
 * already used under the voice directory. The dialog creates nothing on disk itself; the listener
 * receives the trimmed name and the dialog closes.
 */
package clov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miletix.filesgo.App;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceExportFolderDialog extends Dialog implements View.OnClickListener {
    protected Activity activity;

    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    private EditText nameEdit;

    /**
     * Compared with the edit-name title string in onClick to decide whether the existence check
     * runs; null counts as not equal, so the check runs.
     */
    private String currentFolder;

    private FolderConfirmListener listener;

    public VoiceExportFolderDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
        initWindow(context);
    }

    private void initViews(Context context) {
        activity = (Activity) context;
        setContentView(R.layout.layout_dialog_wechat_voice_export_folder);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        titleView = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_name);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_ok);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            String prev = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prev = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                String name = s.toString();
                boolean check = checkName(name);
                if (!check) {
                    // Read before setText, which re-enters this watcher and overwrites prev with
                    // the rejected text; the cursor lands at the end of the restored text.
                    int position = prev.length();
                    nameEdit.setText(prev);
                    nameEdit.setSelection(position);
                    return;
                }
                String nameTrim = name.trim();
                // An empty field passes checkName, so clearing the text reaches the else branch
                // and disables confirm.
                if (nameTrim.length() > 0) {
                    confirmView.setEnabled(true);
                    confirmView.setClickable(true);
                } else {
                    confirmView.setEnabled(false);
                    confirmView.setClickable(false);
                }



            }
        });

    }

    /**
     * Call before show; the folder doubles as the dialog's title text.
     */
    public void setCurrentFolder(String folder) {
        currentFolder = folder;
        titleView.setText(folder);
    }

    private void initWindow(Context context) {

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Screen width less 68 dp: for example 1080 px minus 179 px at density 2.625 leaves 901
        // px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - dp2px(context, 68);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            try {

                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!activity.getString(R.string.string_wechat_voice_edit_name_title).equals(currentFolder)){
                    // The name is appended to voiceDir with no separator added, so the check
                    // relies on voiceDir ending in one.
                    String newPath = VoiceRecordManager.getInstance().voiceDir + name;
                    File newFile = new File(newPath);

                    String oldPath = VoiceRecordManager.getInstance().voiceDir + name + "==";
                    File oldFile = new File(oldPath);

                    // A name is refused if either the plain path or the path with "==" appended
                    // exists.
                    if (newFile.exists() || oldFile.exists()) {
                        Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_folder_have, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached directly, with no existence check, when the current folder is the
                // edit-name title.
                if(listener != null){
                    listener.onConfirm(name);
                }
                dismiss();

            } catch (Throwable tr) {
                // Any throw, including one from the listener, keeps the dialog open and shows the
                // failure toast.
                tr.printStackTrace();
                Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void show() {
        if (ActivityHelper.isActivityAlive(activity)) {
            super.show();
            confirmView.setEnabled(false);
            confirmView.setClickable(false);
            // Runs the watcher on the empty text, which passes checkName and leaves confirm
            // disabled.
            nameEdit.setText("");

            nameEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusAndShowKeyboard(nameEdit);
                }
            }, 200);

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

        } catch (Throwable tr) {
        }
    }

    // Accepts only CJK, word characters, digits or underscores, at most 30 bytes in GB2312
    private boolean checkName(String oldName) {

        boolean sucess = true;
        try {

            String name = oldName;

            // Should the encoding be unsupported, the catch leaves sucess true and accepts the
            // name.
            byte[] chars = name.getBytes("gb2312");

            boolean inputTypeVisible = isNameChars(name);

            if (!inputTypeVisible) {
                sucess = false;

                try {
                    Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_error, Toast.LENGTH_SHORT).show();
                } catch (Exception tr2) {
                    tr2.printStackTrace();
                }
            } else if (chars.length > 30) {
                sucess = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sucess;
    }

    private boolean isNameChars(String source) {
        // Any mix of CJK and word characters: "ab_1", "语音" and "语音1" pass; an empty string matches.
        Pattern inputTypePattern = Pattern.compile("[\\u4e00-\\u9fa5\\w]*");
        Matcher inputTypeMatcher = inputTypePattern.matcher(source);
        return inputTypeMatcher.matches();
    }

    public void focusAndShowKeyboard(View edittext) {
        InputMethodManager inputManager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            edittext.requestFocus();
            inputManager.showSoftInput(edittext, 0);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds: 68 dp at density 2.625 is 178.5 and becomes 179.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setListener(FolderConfirmListener listener) {
        this.listener = listener;
    }

    public interface FolderConfirmListener{
        void onConfirm(String folder);
    }
}
