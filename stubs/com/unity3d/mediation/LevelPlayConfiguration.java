// Stand-in for com.unity3d.mediation.LevelPlayConfiguration (Unity LevelPlay mediation SDK): what
// a successful init hands back; the stand-in's init never succeeds.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
