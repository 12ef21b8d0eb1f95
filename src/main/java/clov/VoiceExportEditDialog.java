/*
 * Renames one exported voice file through a small non-cancelable dialog. A text watcher checks
 * every edit with checkName and rolls back a rejected change, enabling confirm only for a
 * non-blank name. On confirm the file is copied to the new name in the same folder and the old
 * file is deleted. The item's path and title are then updated, the media scanner is told of the
 * new file and the listener runs. setVoiceItem must be called before confirming: with no item,
 * confirming does nothing and the dialog stays open.
 */
package clov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletix.filesgo.App;
import com.renbetor.studio.cleaner.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceExportEditDialog extends Dialog implements View.OnClickListener {
    protected Activity activity;

    private ImageView closeView;
    private TextView confirmView;
    private EditText nameEdit;

    /**
     * Set by setVoiceItem; its filePath and title are rewritten in place after a successful
     * rename.
     */
    private WechatVoiceItem voiceItem;
    private EditConfirmListener listener;

    public VoiceExportEditDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
        initWindow(context);
    }

    private void initViews(Context context) {
        activity = (Activity) context;
        setContentView(R.layout.layout_dialog_wechat_voice_export_edit);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        closeView = findViewById(R.id.iv_close);
        nameEdit = findViewById(R.id.et_name);
        confirmView = findViewById(R.id.tv_ok);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, used to roll back a rejected change.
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
                    // The length is read before setText because setText re-enters this watcher,
                    // and its beforeTextChanged then overwrites prev with the rejected text. The
                    // nested pass re-checks the restored text and sets the button state. Example:
                    // typing a space after "ab" fails, so "ab" is restored with the cursor at 2.
                    int position = prev.length();
                    nameEdit.setText(prev);
                    nameEdit.setSelection(position);
                    return;

                }
                String nameTrim = name.trim();
                // An empty field passes checkName, because the pattern matches an empty string, so
                // this branch is what disables confirm when the text is cleared.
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

    public void setVoiceItem(WechatVoiceItem voiceItem) {
        this.voiceItem = voiceItem;
    }

    private void initWindow(Context context) {

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // 292 dp converted with dp2px; at density 3 that is 876 px.
        layoutParams.width = dp2px(context, 292);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            try {
                if (voiceItem != null) {

                    String name = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_none, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The renamed file stays in the folder of the voice it replaces.
                    String newPath = new File(voiceItem.filePath).getParent() + "/" + name + ".mp3";
                    File newFile = new File(newPath);
                    // Choosing the current name also lands here, because the target is then the
                    // existing file itself.
                    if(newFile.exists()){
                        Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_have, Toast.LENGTH_SHORT).show();
                        return;
                    }


                    String oldPath = voiceItem.filePath;
                    File oldFile = new File(oldPath);
                    if (oldFile.exists()) {
                        // Copy then delete, not an in-place rename. If the copy throws, the new
                        // file is removed and the error rethrown to the outer catch, which shows
                        // the failure toast and leaves the old file and the item untouched.
                        newFile.createNewFile();

                        try {
                            FileUtils.copyFile(oldFile, newFile);
                        } catch (Throwable copyError) {
                            newFile.delete();
                            throw copyError;
                        }

                        // The old file is removed only after the copy returned normally.
                        FileUtils.deleteRecursively(oldPath);


                        voiceItem.filePath = newPath;
                        voiceItem.title = name + ".mp3";

                        // Asks the media scanner to index the new path; nothing is sent for the
                        // deleted old path.
                        App.app.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));


                        Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_success, Toast.LENGTH_SHORT).show();

                    } else {
                        // When the source is already gone, the listener still runs and the dialog
                        // still closes below.
                        Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_no_have, Toast.LENGTH_SHORT).show();
                    }

                    // Reached on success and on a missing source; any exception skips this and
                    // keeps the dialog open.
                    if(listener != null){
                        listener.onConfirm();
                    }
                    dismiss();

                }
            } catch (Throwable tr) {
                tr.printStackTrace();
                Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void show() {
        if (ActivityHelper.isActivityAlive(activity)) {
            super.show();
            // Cleared and disabled on every show so a reused dialog starts empty; setText also
            // runs the watcher once on the empty text.
            confirmView.setEnabled(false);
            confirmView.setClickable(false);
            nameEdit.setText("");

            // Focus and keyboard wait 200 ms, posted on the field so they run on its UI thread.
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
            // Any throw from closing is swallowed, so callers never see it.
            super.dismiss();

        } catch (Throwable tr) {
        }
    }

    // Accepts only CJK, word characters, digits or underscores, at most 40 bytes in GB2312
    private boolean checkName(String oldName) {

        boolean sucess = true;
        try {

            String name = oldName;

            // If the encoding is unavailable, the catch below leaves sucess true and the name is
            // accepted.
            byte[] chars = name.getBytes("gb2312");

            boolean inputTypeVisible = isNameChars(name);

            // Only a character failure shows a toast; going over the byte limit is refused
            // silently.
            if (!inputTypeVisible) {
                sucess = false;

                try {
                    Toast.makeText(App.app.getApplication(), R.string.string_wechat_voice_export_edit_error, Toast.LENGTH_SHORT).show();
                } catch (Exception tr2) {
                    tr2.printStackTrace();
                }
            } else if (chars.length > 40) {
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
        // Without an input method service, neither focus nor keyboard is requested.
        if (inputManager != null) {
            edittext.requestFocus();
            inputManager.showSoftInput(edittext, 0);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 292 dp at density 2.625 is
        // 766.5 and becomes 767.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setListener(EditConfirmListener listener) {
        this.listener = listener;
    }

    public interface EditConfirmListener{
        void onConfirm();
    }
}
