package clov;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;

/**
 * Reads the CPU temperature in °C from the kernel's thermal zones (the battery's temperature where
 * no CPU zone can be read) and, while monitoring, samples it every 5 s to keep an average of the
 * last 12 readings. Levels follow CpuTempUtils: 1 overheated, 2 high, 4 normal.
 */
public class CpuTempMonitor {
    private static final long INTERVAL = 5000;
    private static final int SAMPLES = 12;
    private final Context context;
    private final LinkedList<Float> readings = new LinkedList<>();
    private HandlerThread thread;
    private Handler handler;
    private boolean monitoring;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            float t = getTemperature();
            synchronized (readings) {
                if (t > 0) {
                    readings.add(t);
                    if (readings.size() > SAMPLES) {
                        readings.removeFirst();
                    }
                }
            }
            synchronized (CpuTempMonitor.this) {
                if (monitoring) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, INTERVAL);
                }
            }
        }
    };

    public CpuTempMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public float getTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                String type = readLine(new File(zone, "type"));
                if (type != null && (type.contains("cpu") || type.contains("tsens") || type.contains("soc"))) {
                    String value = readLine(new File(zone, "temp"));
                    try {
                        float t = Float.parseFloat(value);
                        // Zones report millidegrees on most kernels, whole degrees on a few.
                        return t > 1000 ? t / 1000f : t;
                    } catch (Exception e) {
                        // not readable: try the next zone
                    }
                }
            }
        }
        BatteryStatus battery = BatteryStatus.get(context);
        return battery.temperature < 0 ? 0f : battery.temperature / 10f;
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void startMonitoring() {
        if (monitoring) {
            return;
        }
        if (thread == null) {
            thread = new HandlerThread("cpu-temp");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        monitoring = true;
        handler.post(sample);
    }

    /** Stops sampling; the readings so far are kept. */
    public synchronized void pauseMonitoring() {
        if (handler != null) {
            handler.removeCallbacks(sample);
        }
        monitoring = false;
    }

    /** Stops sampling and forgets the readings. */
    public synchronized void stopMonitoring() {
        pauseMonitoring();
        synchronized (readings) {
            readings.clear();
        }
    }

    public synchronized boolean isMonitoring() {
        return monitoring;
    }

    public float getTemperatureLevel(float temp) {
        return CpuTempUtils.getCpuTempLevel(context, temp);
    }

    /** The average of the kept readings, or the current temperature when there are none. */
    public float getAverageTemperature() {
        synchronized (readings) {
            if (readings.isEmpty()) {
                return getTemperature();
            }
            float sum = 0;
            for (float t : readings) {
                sum += t;
            }
            return sum / readings.size();
        }
    }

    public boolean isHighTemperature() {
        int level = CpuTempUtils.getCpuTempLevel(context, getAverageTemperature());
        return level == 1 || level == 2;
    }

    public boolean isOverheated() {
        return CpuTempUtils.getCpuTempLevel(context, getAverageTemperature()) == 1;
    }
}
