// Stand-in for the Agora RTC SDK's event handler type (io.agora.rtc); only the speaker-volume entry type is used.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
    }
}
