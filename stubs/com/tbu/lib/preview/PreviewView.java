// Stand-in for the archive preview view of the com.tbu.lib.preview library, which no registry
// here serves. Written from its callers (ZipPreviewFragment): it lists the entries of a zip
// archive, and reports archives it cannot read through FailParseFileCallback.
package com.tbu.lib.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PreviewView extends ListView {

    public interface FailParseFileCallback {
        void onFailParseFile();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FailParseFileCallback failCallback;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFailParseFileCallback(FailParseFileCallback callback) {
        this.failCallback = callback;
    }

    /** Reads the archive's entry names off the main thread and lists them. */
    public void setFilePath(final String path) {
        new Thread("archive-preview") {
            @Override
            public void run() {
                final List<String> names = new ArrayList<>();
                boolean ok;
                try (ZipFile zip = new ZipFile(path)) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        names.add(entries.nextElement().getName());
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean parsed = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parsed) {
                            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                        } else if (failCallback != null) {
                            failCallback.onFailParseFile();
                        }
                    }
                });
            }
        }.start();
    }
}
