package com.mux.stats.sdk.core.events;

/**
 * An internal error event that the SDK can dispatch internally
 */
public class InternalErrorEvent extends BaseEvent {
    /**
     * Code and message are fixed at construction and have no setters.
     */
    private int code;
    private String message;

    public InternalErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getType() {
        return "internalerror";
    }

    /**
     * Every internal error is reported as fatal.
     */
    @Override
    public boolean isFatal() {
        return true;
    }

    /**
     * get the error code
     *
     * @return - the error code
     */
    public int getCode() {
        return code;
    }

    /**
     * get the error message
     *
     * @return - the error message
     */
    public String getMessage() {
        return message;
    }
}
