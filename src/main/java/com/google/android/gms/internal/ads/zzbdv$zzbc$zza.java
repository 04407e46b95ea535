/*
 * Builder over a zzbdv$zzbc. Its read methods forward to the instance held in zza_2. Each change
 * method first calls zzbu(), then the matching package-private method on that instance, and
 * returns this so calls can be chained. The builder starts from the shared instance
 * zzbdv$zzbc.zzd.
 */
package com.google.android.gms.internal.ads;

public final class zzbdv$zzbc$zza extends zzhbi<zzbdv$zzbc, zzbdv$zzbc$zza> implements zzbdv$zzbd {
    zzbdv$zzbc$zza() {
        super(zzbdv$zzbc.zzd);
    }

    @Override
    public final zzbdv$zzq zza() {
        return ((zzbdv$zzbc) this.zza_2).zza();
    }

    @Override
    public final zzbdv$zzap zzb() {
        return ((zzbdv$zzbc) this.zza_2).zzb();
    }

    @Override
    public final zzbdv$zzaw zzc() {
        return ((zzbdv$zzbc) this.zza_2).zzc();
    }

    /**
     * zzd, zze and zzf clear the zzaw field, the zzap field and the enum number, through zzF, zzG
     * and zzH.
     */
    public final zzbdv$zzbc$zza zzd() {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzF();
        return this;
    }

    public final zzbdv$zzbc$zza zze() {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzG();
        return this;
    }

    public final zzbdv$zzbc$zza zzf() {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzH();
        return this;
    }

    /**
     * This method merges through zzI, whereas zzj replaces the value outright through zzK.
     */
    public final zzbdv$zzbc$zza zzg(zzbdv$zzaw userContext) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzI(userContext);
        return this;
    }

    /**
     * This method merges through zzJ, while zzk and zzl replace the value through zzL.
     */
    public final zzbdv$zzbc$zza zzh(zzbdv$zzap region) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzJ(region);
        return this;
    }

    /**
     * Finishes the passed builder with zzbn() and stores the result through zzK, the same path zzj
     * takes.
     */
    public final zzbdv$zzbc$zza zzi(zzbdv$zzaw$zza userContextBuilder) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzK((zzbdv$zzaw) userContextBuilder.zzbn());
        return this;
    }

    public final zzbdv$zzbc$zza zzj(zzbdv$zzaw userContext) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzK(userContext);
        return this;
    }

    public final zzbdv$zzbc$zza zzk(zzbdv$zzap$zza regionBuilder) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzL((zzbdv$zzap) regionBuilder.zzbn());
        return this;
    }

    public final zzbdv$zzbc$zza zzl(zzbdv$zzap region) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzL(region);
        return this;
    }

    public final zzbdv$zzbc$zza zzm(zzbdv$zzq eventType) {
        zzbu();
        ((zzbdv$zzbc) this.zza_2).zzM(eventType);
        return this;
    }

    @Override
    public final boolean zzn() {
        return ((zzbdv$zzbc) this.zza_2).zzn();
    }

    @Override
    public final boolean zzo() {
        return ((zzbdv$zzbc) this.zza_2).zzo();
    }

    @Override
    public final boolean zzp() {
        return ((zzbdv$zzbc) this.zza_2).zzp();
    }
}
