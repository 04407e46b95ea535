// Stand-in for com.unity3d.mediation.LevelPlayInitListener (Unity LevelPlay mediation SDK).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
