/*
 * Stand-in for the com.reinhard native WeChat voice codec (voice file to PCM to MP3), which no
 * registry serves and which is native code. No codec exists here, so every decode reports
 * failure and no file is written; the app then lists the voice without a playable copy.
 */
package com.reinhard.wcvcodec;

public class WcvCodec {
    /** The result of a decode that could not run. */
    public static final int ERROR_NO_CODEC = -1;

    /**
     * Returns 0 when the voice file was decoded to PCM and encoded to MP3.
     */
    public static int decode(String inputPath, String pcmPath, String mp3Path) {
        return ERROR_NO_CODEC;
    }
}
