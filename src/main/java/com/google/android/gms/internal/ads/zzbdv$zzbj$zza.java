/*
 * Builds zzbdv$zzbj values by keeping a working message in the inherited field zza and reading it
 * for the zzbdv$zzbk getters and presence checks. Each change is forwarded to that message after a
 * call to zzbu, and each mutator returns this for chaining.
 */
package com.google.android.gms.internal.ads;

public final class zzbdv$zzbj$zza extends zzhbi<zzbdv$zzbj, zzbdv$zzbj$zza> implements zzbdv$zzbk {
    zzbdv$zzbj$zza() {
        super(zzbdv$zzbj.zzc);
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbk
    public final zzbdv$zzq zza() {
        return ((zzbdv$zzbj) this.zza).zza();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbk
    public final zzbdv$zzaw zzb() {
        return ((zzbdv$zzbj) this.zza).zzb();
    }

    public final zzbdv$zzbj$zza zzc() {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzA();
        return this;
    }

    public final zzbdv$zzbj$zza zzd() {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzB();
        return this;
    }

    /**
     * zzg stores the value through zzD, and zzf does the same with a built nested builder; zze
     * calls zzC instead.
     */
    public final zzbdv$zzbj$zza zzg(zzbdv$zzaw value) {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzD(value);
        return this;
    }

    public final zzbdv$zzbj$zza zzf(zzbdv$zzaw$zza builder) {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzD((zzbdv$zzaw) builder.zzbn());
        return this;
    }

    public final zzbdv$zzbj$zza zze(zzbdv$zzaw value) {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzC(value);
        return this;
    }

    /**
     * The message's zzE receives the enum.
     */
    public final zzbdv$zzbj$zza zzh(zzbdv$zzq value) {
        zzbu();
        ((zzbdv$zzbj) this.zza).zzE(value);
        return this;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbk
    public final boolean zzi() {
        return ((zzbdv$zzbj) this.zza).zzi();
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbk
    public final boolean zzj() {
        return ((zzbdv$zzbj) this.zza).zzj();
    }
}
