package com.miletix.filesgo.taskmanager.processclear;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running app found by a boost or power-save scan: its package, the memory its processes hold
 * (KB) and whether the user keeps it selected for stopping.
 */
public class ProcessRunningInfo implements Parcelable {

    public String packageName;
    public long memory;
    private boolean checked = true;

    public ProcessRunningInfo(String packageName, long memory) {
        this.packageName = packageName;
        this.memory = memory;
    }

    protected ProcessRunningInfo(Parcel in) {
        packageName = in.readString();
        memory = in.readLong();
        checked = in.readInt() == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(memory);
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            return new ProcessRunningInfo(in);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
