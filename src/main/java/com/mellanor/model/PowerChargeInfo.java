package com.mellanor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One charge, from plugging in to unplugging, as PowerChargeReceiver measured it.
 */
public class PowerChargeInfo implements Parcelable {
    /** How long the phone was plugged in. */
    public long durationMs;
    /** Battery percent gained while plugged in. */
    public int chargedLevel;
    /** The charger plugged in: BatteryManager.BATTERY_PLUGGED_AC (1), _USB (2) or _WIRELESS (4). */
    public int flag;
    /** 100: slower than a charger should charge; 101: normal. */
    public int speedLevel = 101;
    /** 1 when the phone stayed plugged in at full charge for over half an hour, else 0. */
    public int overcharge;
    /** flag, or 5 when charging kept stopping while plugged in (an unstable charger). */
    public int chargerType;
    /** Time on battery since the phone was unplugged, when loaded later; 0 right at unplugging. */
    public long elapsedTimeMillis;
    /** Battery percent when loaded (or at unplugging). */
    public int powerPercent;

    public PowerChargeInfo() {
    }

    protected PowerChargeInfo(Parcel in) {
        durationMs = in.readLong();
        chargedLevel = in.readInt();
        flag = in.readInt();
        speedLevel = in.readInt();
        overcharge = in.readInt();
        chargerType = in.readInt();
        elapsedTimeMillis = in.readLong();
        powerPercent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(durationMs);
        dest.writeInt(chargedLevel);
        dest.writeInt(flag);
        dest.writeInt(speedLevel);
        dest.writeInt(overcharge);
        dest.writeInt(chargerType);
        dest.writeLong(elapsedTimeMillis);
        dest.writeInt(powerPercent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PowerChargeInfo> CREATOR = new Creator<PowerChargeInfo>() {
        @Override
        public PowerChargeInfo createFromParcel(Parcel in) {
            return new PowerChargeInfo(in);
        }

        @Override
        public PowerChargeInfo[] newArray(int size) {
            return new PowerChargeInfo[size];
        }
    };
}
