/*
 * Builder over a zzbdv$zzbe. It forwards every read, including the six has-checks zzu through zzz,
 * to the instance in zza_2. Every change goes to the instance's matching method after a call to
 * zzbu(). Change methods return this so calls can be chained, and the builder starts from
 * zzbdv$zzbe.zzg.
 */
package com.google.android.gms.internal.ads;

public final class zzbdv$zzbe$zza extends zzhbi<zzbdv$zzbe, zzbdv$zzbe$zza> implements zzbdv$zzbf {
    zzbdv$zzbe$zza() {
        super(zzbdv$zzbe.zzg);
    }

    @Override
    public final int zza() {
        return ((zzbdv$zzbe) this.zza_2).zza();
    }

    @Override
    public final int zzb() {
        return ((zzbdv$zzbe) this.zza_2).zzb();
    }

    @Override
    public final int zzc() {
        return ((zzbdv$zzbe) this.zza_2).zzc();
    }

    /**
     * zzd is the only read that returns a long; the other numeric reads return int.
     */
    @Override
    public final long zzd() {
        return ((zzbdv$zzbe) this.zza_2).zzd();
    }

    @Override
    public final zzbdv$zzq zze() {
        return ((zzbdv$zzbe) this.zza_2).zze();
    }

    @Override
    public final zzbdv$zzaw zzf() {
        return ((zzbdv$zzbe) this.zza_2).zzf();
    }

    /**
     * zzg through zzl take no value, and each calls one of zzQ through zzV on the instance, in
     * that order.
     */
    public final zzbdv$zzbe$zza zzg() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzQ();
        return this;
    }

    public final zzbdv$zzbe$zza zzh() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzR();
        return this;
    }

    public final zzbdv$zzbe$zza zzi() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzS();
        return this;
    }

    public final zzbdv$zzbe$zza zzj() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzT();
        return this;
    }

    public final zzbdv$zzbe$zza zzk() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzU();
        return this;
    }

    public final zzbdv$zzbe$zza zzl() {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzV();
        return this;
    }

    /**
     * Goes through zzW, a different path from zzp, which stores the value through zzY.
     */
    public final zzbdv$zzbe$zza zzm(zzbdv$zzaw userContext) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzW(userContext);
        return this;
    }

    /**
     * The long goes to zzX, while zzr, zzs and zzt send their ints to zzaa, zzab and zzac.
     */
    public final zzbdv$zzbe$zza zzn(long value) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzX(value);
        return this;
    }

    /**
     * Finishes the passed builder with zzbn() and hands the result to zzY, as zzp does with an
     * instance it is given directly.
     */
    public final zzbdv$zzbe$zza zzo(zzbdv$zzaw$zza userContextBuilder) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzY((zzbdv$zzaw) userContextBuilder.zzbn());
        return this;
    }

    public final zzbdv$zzbe$zza zzp(zzbdv$zzaw userContext) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzY(userContext);
        return this;
    }

    /**
     * The enum constant is passed to zzZ unchanged.
     */
    public final zzbdv$zzbe$zza zzq(zzbdv$zzq eventType) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzZ(eventType);
        return this;
    }

    public final zzbdv$zzbe$zza zzr(int value) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzaa(value);
        return this;
    }

    public final zzbdv$zzbe$zza zzs(int value) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzab(value);
        return this;
    }

    public final zzbdv$zzbe$zza zzt(int value) {
        zzbu();
        ((zzbdv$zzbe) this.zza_2).zzac(value);
        return this;
    }

    @Override
    public final boolean zzu() {
        return ((zzbdv$zzbe) this.zza_2).zzu();
    }

    @Override
    public final boolean zzv() {
        return ((zzbdv$zzbe) this.zza_2).zzv();
    }

    @Override
    public final boolean zzw() {
        return ((zzbdv$zzbe) this.zza_2).zzw();
    }

    @Override
    public final boolean zzx() {
        return ((zzbdv$zzbe) this.zza_2).zzx();
    }

    @Override
    public final boolean zzy() {
        return ((zzbdv$zzbe) this.zza_2).zzy();
    }

    @Override
    public final boolean zzz() {
        return ((zzbdv$zzbe) this.zza_2).zzz();
    }
}
