/*
 * Identifies an attached plugin part; its key and version are logged and reported when it
 * attaches.
 */
package solvitix.api.parts;

public interface RunningPart {

    String getPartKey();

    /**
     * 版本号，用于统计上报。
     */
    String getVersion();
}
