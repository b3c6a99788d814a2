// Stand-in for the Agora RTM SDK's error report (io.agora.rtm).
package io.agora.rtm;

public class ErrorInfo {
    private final int code;
    private final String description;

    ErrorInfo(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}
