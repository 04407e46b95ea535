/*
 * Builds zzbdv$zzbg values by holding a working message in the inherited field zza. The zzbdv$zzbh
 * getters and presence checks read that message, and every change goes through the message's
 * package-private setter or clearer. Each mutator calls zzbu first and returns this, so calls can
 * be chained.
 */
package com.google.android.gms.internal.ads;

public final class zzbdv$zzbg$zza extends zzhbi<zzbdv$zzbg, zzbdv$zzbg$zza> implements zzbdv$zzbh {
    zzbdv$zzbg$zza() {
        super(zzbdv$zzbg.zzd);
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzq zza() {
        return ((zzbdv$zzbg) this.zza).zza();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzap zzb() {
        return ((zzbdv$zzbg) this.zza).zzb();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzaw zzc() {
        return ((zzbdv$zzbg) this.zza).zzc();
    }

    public final zzbdv$zzbg$zza zzd() {
        // zzbu runs before the held message is touched; every mutator below keeps this order.
        zzbu();
        ((zzbdv$zzbg) this.zza).zzF();
        return this;
    }

    public final zzbdv$zzbg$zza zze() {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzG();
        return this;
    }

    public final zzbdv$zzbg$zza zzf() {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzH();
        return this;
    }

    /**
     * zzj replaces the zzaw field through zzK, while zzg merges into it through zzI.
     */
    public final zzbdv$zzbg$zza zzj(zzbdv$zzaw value) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzK(value);
        return this;
    }

    public final zzbdv$zzbg$zza zzl(zzbdv$zzap value) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzL(value);
        return this;
    }

    /**
     * Builds the given nested builder with zzbn and stores the result, replacing any current
     * value.
     */
    public final zzbdv$zzbg$zza zzi(zzbdv$zzaw$zza builder) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzK((zzbdv$zzaw) builder.zzbn());
        return this;
    }

    public final zzbdv$zzbg$zza zzg(zzbdv$zzaw value) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzI(value);
        return this;
    }

    public final zzbdv$zzbg$zza zzk(zzbdv$zzap$zza builder) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzL((zzbdv$zzap) builder.zzbn());
        return this;
    }

    /**
     * Merges through zzJ, unlike zzl, which replaces through zzL.
     */
    public final zzbdv$zzbg$zza zzh(zzbdv$zzap value) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzJ(value);
        return this;
    }

    public final zzbdv$zzbg$zza zzm(zzbdv$zzq value) {
        zzbu();
        ((zzbdv$zzbg) this.zza).zzM(value);
        return this;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzn() {
        return ((zzbdv$zzbg) this.zza).zzn();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzo() {
        return ((zzbdv$zzbg) this.zza).zzo();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzp() {
        return ((zzbdv$zzbg) this.zza).zzp();
    }
}
