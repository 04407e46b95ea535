/*
 * Holds a message of three optional fields: an enum code and two nested messages of types
 * zzbdv$zzaw and zzbdv$zzap, with presence kept as bits 1, 2 and 4 of zzf. The default instance
 * zzd is registered in the static block, seeds the builder zzbdv$zzbg$zza, and is the receiver for
 * the static parse and builder factories. Setters and clearers change a value and its bit
 * together, and getters put default instances in place of unset values. zzde serves new instances,
 * builders, the default instance and a lazily built parser.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbdv$zzbg extends zzhbo<zzbdv$zzbg, zzbdv$zzbg$zza> implements zzbdv$zzbh {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    /**
     * Shared parser, built once in zzde case 6 and published to other threads through volatile.
     */
    private static volatile zzhdm<zzbdv$zzbg> zze;
    static final zzbdv$zzbg zzd = new zzbdv$zzbg();
    // Bit mask of the fields that have been set.
    private int zzf;
    /**
     * Enum code, initially 1000; zzH restores the same value.
     */
    private int zzg = 1000;
    private zzbdv$zzaw zzh;
    private zzbdv$zzap zzi;

    static {
        zzhbo.zzca(zzbdv$zzbg.class, zzd);
    }

    private zzbdv$zzbg() {
    }

    // Answers the runtime's requests, selected by the operation's ordinal.
    @Override
    protected final Object zzde(zzhbn operation, Object obj, Object obj2) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", zzbdv$zzq.zze(), "", ""};
                return zzbR(zzd, "", objects);
            case 3:
                return new zzbdv$zzbg();
            case 4:
                return new zzbdv$zzbg$zza();
            case 5:
                return zzd;
            case 6:
                // Double-checked locking: the second read under the class lock stops concurrent
                // first requests from each creating a parser.
                zzhdm parser = zze;
                if (parser == null) {
                    synchronized (zzbdv$zzbg.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzhbj(zzd);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzq zza() {
        // A code that zzb maps to null is reported as ENUM_UNKNOWN.
        zzbdv$zzq result = zzbdv$zzq.zzb(this.zzg);
        return result == null ? zzbdv$zzq.ENUM_UNKNOWN : result;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzap zzb() {
        zzbdv$zzap current = this.zzi;
        // An unset field reads as zzap's default instance, never null; zzo tells whether it was
        // really set.
        return current == null ? zzbdv$zzap.zzf() : current;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final zzbdv$zzaw zzc() {
        zzbdv$zzaw current = this.zzh;
        return current == null ? zzbdv$zzaw.zzg() : current;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzp() {
        // Bits of zzf: 1 is the enum code (zzp), 2 is zzh (zzn) and 4 is zzi (zzo).
        return (this.zzf & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzo() {
        return (this.zzf & 4) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbh
    public final boolean zzn() {
        return (this.zzf & 2) != 0;
    }

    public static zzbdv$zzbg zzg() {
        return zzd;
    }

    /**
     * Merge path: a present, non-default zzh is copied into a builder, value is merged in with
     * zzbj, and the rebuilt message is stored; an absent or default zzh is simply replaced. A null
     * value throws before anything changes.
     */
    final void zzI(zzbdv$zzaw value) {
        value.getClass();
        zzbdv$zzaw current = this.zzh;
        if (current != null && current != zzbdv$zzaw.zzg()) {
            zzhbi builder = zzbdv$zzaw.zze(this.zzh);
            builder.zzbj(value);
            value = (zzbdv$zzaw) builder.zzbo();
        }
        this.zzh = value;
        this.zzf |= 2;
    }

    /**
     * Same merge rule as zzI, applied to zzi and bit 4.
     */
    final void zzJ(zzbdv$zzap value) {
        value.getClass();
        zzbdv$zzap current = this.zzi;
        if (current != null && current != zzbdv$zzap.zzf()) {
            zzhbi builder = zzbdv$zzap.zzd(this.zzi);
            builder.zzbj(value);
            value = (zzbdv$zzap) builder.zzbo();
        }
        this.zzi = value;
        this.zzf |= 4;
    }

    final void zzH() {
        // -2 is ~1, so only the enum's bit is cleared.
        this.zzf &= -2;
        this.zzg = 1000;
    }

    final void zzM(zzbdv$zzq value) {
        this.zzg = value.zza();
        this.zzf |= 1;
    }

    final void zzG() {
        // Nulling zzi here, and zzh in zzF, makes the getters fall back to default instances.
        this.zzi = null;
        this.zzf &= -5;
    }

    final void zzL(zzbdv$zzap value) {
        value.getClass();
        this.zzi = value;
        this.zzf |= 4;
    }

    final void zzF() {
        this.zzh = null;
        this.zzf &= -3;
    }

    /**
     * Replaces zzh without merging and sets bit 2, as zzI does.
     */
    final void zzK(zzbdv$zzaw value) {
        value.getClass();
        this.zzh = value;
        this.zzf |= 2;
    }

    public static zzbdv$zzbg$zza zzd() {
        return (zzbdv$zzbg$zza) zzd.zzaZ();
    }

    public static zzbdv$zzbg$zza zze(zzbdv$zzbg message) {
        return (zzbdv$zzbg$zza) zzd.zzba(message);
    }

    public static zzbdv$zzbg zzh(InputStream inputStream) throws IOException {
        // Every parse helper passes zzd as the prototype; they differ only in input source and in
        // the optional zzhay registry.
        return zzbk(zzd, inputStream);
    }

    public static zzbdv$zzbg zzi(InputStream inputStream, zzhay registry) throws IOException {
        return zzbl(zzd, inputStream, registry);
    }

    public static zzbdv$zzbg zzj(zzhac data) throws zzhcd {
        return zzbm(zzd, data);
    }

    public static zzbdv$zzbg zzk(zzham input) throws IOException {
        return zzbn(zzd, input);
    }

    public static zzbdv$zzbg zzl(InputStream inputStream) throws IOException {
        return zzbo(zzd, inputStream);
    }

    public static zzbdv$zzbg zzm(ByteBuffer byteBuffer) throws zzhcd {
        return zzbp(zzd, byteBuffer);
    }

    public static zzbdv$zzbg zzq(byte[] bytes) throws zzhcd {
        return zzbq(zzd, bytes);
    }

    public static zzbdv$zzbg zzr(zzhac data, zzhay registry) throws zzhcd {
        return zzbr(zzd, data, registry);
    }

    public static zzbdv$zzbg zzs(zzham input, zzhay registry) throws IOException {
        return zzbs(zzd, input, registry);
    }

    public static zzbdv$zzbg zzt(InputStream inputStream, zzhay registry) throws IOException {
        return zzbu(zzd, inputStream, registry);
    }

    public static zzbdv$zzbg zzu(ByteBuffer byteBuffer, zzhay registry) throws zzhcd {
        return zzbv(zzd, byteBuffer, registry);
    }

    public static zzbdv$zzbg zzv(byte[] bytes, zzhay registry) throws zzhcd {
        return zzbx(zzd, bytes, registry);
    }

    public static zzhdm<zzbdv$zzbg> zzw() {
        return zzd.zzbM();
    }
}
