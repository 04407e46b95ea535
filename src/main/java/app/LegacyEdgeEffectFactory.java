/*
 * Deprecated factory contract extending EffectFactory with an accessor returning an EffectHandle.
 */
package app;

@Deprecated
public abstract interface LegacyEdgeEffectFactory extends EffectFactory {
    public abstract EffectHandle getEdgeEffect();
}
