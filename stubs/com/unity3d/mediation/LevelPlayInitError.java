// Stand-in for com.unity3d.mediation.LevelPlayInitError (Unity LevelPlay mediation SDK): the code
// and message of a failed init.
package com.unity3d.mediation;

public final class LevelPlayInitError {
    public static final int NO_NETWORK = 520;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayInitError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayInitError(" + errorCode + ", " + errorMessage + ")";
    }
}
