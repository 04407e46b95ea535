/*
 * Holds a message of six optional fields: an enum code, a nested zzbdv$zzaw message, three ints
 * and a long. Each field has its own bit in zzi, so readers can tell a field that was set from one
 * left at its default. The shared default instance zzg is registered in the static block and is
 * the receiver for every static parse and builder factory below. Package-private setters and
 * clearers change a value and its bit together, while zzde answers the runtime's requests for new
 * instances, builders, the default instance and a lazily built parser.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbdv$zzbe extends zzhbo<zzbdv$zzbe, zzbdv$zzbe$zza> implements zzbdv$zzbf {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    public static final int zzd = 4;
    public static final int zze = 5;
    public static final int zzf = 6;
    /**
     * Parser created once, on the first request in zzde case 6; volatile so the double-checked
     * lock there publishes it safely to other threads.
     */
    private static volatile zzhdm<zzbdv$zzbe> zzh;
    static final zzbdv$zzbe zzg = new zzbdv$zzbe();
    private zzbdv$zzaw zzk;
    private long zzo;
    // Bit mask of the fields that have been set.
    private int zzi;
    /**
     * Stored as the enum's number and starting at 1000, the same value zzS restores when the field
     * is cleared.
     */
    private int zzj = 1000;
    private int zzm;
    private int zzl;
    private int zzn;

    static {
        zzhbo.zzca(zzbdv$zzbe.class, zzg);
    }

    private zzbdv$zzbe() {
    }

    public static zzbdv$zzbe zzA(ByteBuffer byteBuffer, zzhay registry) throws zzhcd {
        return zzhbo.zzbv(zzg, byteBuffer, registry);
    }

    public static zzbdv$zzbe zzB(byte[] bytes, zzhay registry) throws zzhcd {
        return zzhbo.zzbx(zzg, bytes, registry);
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
                Object[] objects = {"", "", zzbdv$zzq.zze(), "", "", "", "", ""};
                return zzbR(zzg, "", objects);
            case 3:
                return new zzbdv$zzbe();
            case 4:
                return new zzbdv$zzbe$zza();
            case 5:
                return zzg;
            case 6:
                // Double-checked locking: the unlocked read skips synchronizing once the parser
                // exists, and the second read under the class lock stops two threads that arrive
                // together from each building one.
                zzhdm parser = zzh;
                if (parser == null) {
                    synchronized (zzbdv$zzbe.class) {
                        parser = zzh;
                        if (parser == null) {
                            parser = new zzhbj(zzg);
                            zzh = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final zzbdv$zzq zze() {
        // When zzb yields null for the stored code, callers get ENUM_UNKNOWN instead of null.
        zzbdv$zzq result = zzbdv$zzq.zzb(this.zzj);
        return result == null ? zzbdv$zzq.ENUM_UNKNOWN : result;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final zzbdv$zzaw zzf() {
        zzbdv$zzaw current = this.zzk;
        // An unset field reads as the zzaw default instance, never null; zzv is the way to tell
        // unset from default.
        return current == null ? zzbdv$zzaw.zzg() : current;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzz() {
        // Presence bits in zzi: 1 is the enum code (zzw), 2 is zzk (zzv), 4 is zzl (zzy), 8 is zzm
        // (zzz), 16 is zzn (zzx) and 32 is zzo (zzu).
        return (this.zzi & 8) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzy() {
        return (this.zzi & 4) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzx() {
        return (this.zzi & 16) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzw() {
        return (this.zzi & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzv() {
        return (this.zzi & 2) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final boolean zzu() {
        return (this.zzi & 32) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final long zzd() {
        return this.zzo;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final int zzc() {
        return this.zzm;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final int zzb() {
        return this.zzl;
    }

    @Override // com.google.android.gms.internal.ads.zzbdv$zzbf
    public final int zza() {
        return this.zzn;
    }

    public static zzbdv$zzbe zzj() {
        return zzg;
    }

    /**
     * Merges rather than replaces. A present, non-default zzk is copied into a builder, value is
     * merged into it with zzbj, and the rebuilt message is stored; an absent or default zzk is
     * simply replaced by value. Either way bit 2 is set.
     */
    final void zzW(zzbdv$zzaw value) {
        // Throws NullPointerException for a null value before any state changes.
        value.getClass();
        zzbdv$zzaw current = this.zzk;
        if (current != null && current != zzbdv$zzaw.zzg()) {
            zzhbi builder = zzbdv$zzaw.zze(this.zzk);
            builder.zzbj(value);
            value = (zzbdv$zzaw) builder.zzbo();
        }
        this.zzk = value;
        this.zzi |= 2;
    }

    final void zzac(int value) {
        this.zzi |= 8;
        this.zzm = value;
    }

    final void zzab(int value) {
        this.zzi |= 4;
        this.zzl = value;
    }

    final void zzaa(int value) {
        this.zzi |= 16;
        this.zzn = value;
    }

    final void zzZ(zzbdv$zzq value) {
        // Keeps only the enum's number; zze turns it back into an enum on read.
        this.zzj = value.zza();
        this.zzi |= 1;
    }

    /**
     * Replaces zzk outright, unlike zzW, which merges into an existing value.
     */
    final void zzY(zzbdv$zzaw value) {
        value.getClass();
        this.zzk = value;
        this.zzi |= 2;
    }

    final void zzX(long value) {
        this.zzi |= 32;
        this.zzo = value;
    }

    final void zzV() {
        // -9 is ~8, so only zzm's bit is cleared before the value is zeroed; the other clearers
        // use ~4, ~16, ~1, ~2 and ~32 in the same way.
        this.zzi &= -9;
        this.zzm = 0;
    }

    final void zzU() {
        this.zzi &= -5;
        this.zzl = 0;
    }

    final void zzT() {
        this.zzi &= -17;
        this.zzn = 0;
    }

    final void zzS() {
        this.zzi &= -2;
        // Resets to the initial code 1000, not to 0.
        this.zzj = 1000;
    }

    final void zzR() {
        // With zzk null, zzf returns the default instance again.
        this.zzk = null;
        this.zzi &= -3;
    }

    final void zzQ() {
        this.zzi &= -33;
        this.zzo = 0L;
    }

    public static zzbdv$zzbe$zza zzg() {
        // A new builder is obtained through the default instance; zzh instead passes an existing
        // message to zzba.
        return (zzbdv$zzbe$zza) zzg.zzaZ();
    }

    public static zzbdv$zzbe$zza zzh(zzbdv$zzbe message) {
        return (zzbdv$zzbe$zza) zzg.zzba(message);
    }

    public static zzbdv$zzbe zzk(InputStream inputStream) throws IOException {
        // Each parse helper hands the default instance zzg to the inherited method as the
        // prototype; the overloads differ only in input type and in whether a zzhay registry is
        // given.
        return zzbk(zzg, inputStream);
    }

    public static zzbdv$zzbe zzl(InputStream inputStream, zzhay registry) throws IOException {
        return zzbl(zzg, inputStream, registry);
    }

    public static zzbdv$zzbe zzm(zzhac data) throws zzhcd {
        return zzbm(zzg, data);
    }

    public static zzbdv$zzbe zzn(zzham input) throws IOException {
        return zzbn(zzg, input);
    }

    public static zzbdv$zzbe zzo(InputStream inputStream) throws IOException {
        return zzbo(zzg, inputStream);
    }

    public static zzbdv$zzbe zzp(ByteBuffer byteBuffer) throws zzhcd {
        return zzbp(zzg, byteBuffer);
    }

    public static zzbdv$zzbe zzq(byte[] bytes) throws zzhcd {
        return zzbq(zzg, bytes);
    }

    public static zzbdv$zzbe zzr(zzhac data, zzhay registry) throws zzhcd {
        return zzbr(zzg, data, registry);
    }

    public static zzbdv$zzbe zzs(zzham input, zzhay registry) throws IOException {
        return zzbs(zzg, input, registry);
    }

    public static zzbdv$zzbe zzt(InputStream inputStream, zzhay registry) throws IOException {
        return zzbu(zzg, inputStream, registry);
    }

    public static zzhdm<zzbdv$zzbe> zzC() {
        return zzg.zzbM();
    }
}
