/*
 * Holds one record of five optional fields: an enum number in zzi, a zzbdv$zzaw in zzj, and ints
 * in zzk, zzl and zzm. Whether each field is present is kept as one bit of zzh. Each field has a
 * has-check, a getter that falls back to a default, a setter that stores the value and raises the
 * field's bit, and a clear method that drops the bit and restores the default. The static parse
 * methods, the builder factories zzf() and zzg(...), and zzde all work from the shared instance
 * zzf.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbdv$zzba extends zzhbo<zzbdv$zzba, zzbdv$zzba$zza> implements zzbdv$zzbb {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    public static final int zzd = 4;
    public static final int zze = 5;
    /**
     * The parser is created lazily in zzde. The field is volatile so that a thread which reads it
     * as non-null also sees a fully built object.
     */
    private static volatile zzhdm<zzbdv$zzba> zzg = null;
    static final zzbdv$zzba zzf = new zzbdv$zzba();
    private int zzm;
    /**
     * This field starts at 1000, not 0, and zzN puts 1000 back. zzd maps the number through
     * zzbdv$zzq.zzb.
     */
    private int zzi = 1000;
    private int zzl;
    /**
     * Presence bits are 1 for zzi, 2 for zzj, 4 for zzk, 8 for zzl and 16 for zzm.
     */
    private int zzh;
    private zzbdv$zzaw zzj;
    private int zzk;

    public static zzbdv$zzba zzi() {
        return zzf;
    }

    static {
        // Static initializers run in textual order, so this block runs after zzf is assigned and
        // zzca receives a built instance. Moved above the field's declaration, it would pass null.
        zzhbo.zzca(zzbdv$zzba.class, zzf);
    }

    private zzbdv$zzba() {
    }

    @Override
    public final boolean zzv() {
        return (this.zzh & 8) != 0;
    }

    @Override
    public final int zzc() {
        return this.zzl;
    }

    final void zzW(int height) {
        this.zzh |= 8;
        this.zzl = height;
    }

    final void zzQ() {
        // -9 is ~8, so only the zzl bit drops: zzh of 27 (binary 11011) becomes 19 (10011). The
        // value is zeroed too, so a later read returns 0.
        this.zzh &= -9;
        this.zzl = 0;
    }

    @Override
    public final boolean zzu() {
        return (this.zzh & 4) != 0;
    }

    @Override
    public final int zzb() {
        return this.zzk;
    }

    final void zzV(int width) {
        this.zzh |= 4;
        this.zzk = width;
    }

    final void zzP() {
        this.zzh &= -5;
        this.zzk = 0;
    }

    @Override
    public final boolean zzt() {
        return (this.zzh & 16) != 0;
    }

    @Override
    public final int zza() {
        return this.zzm;
    }

    final void zzU(int depth) {
        this.zzh |= 16;
        this.zzm = depth;
    }

    final void zzO() {
        this.zzh &= -17;
        this.zzm = 0;
    }

    @Override
    public final boolean zzs() {
        return (this.zzh & 1) != 0;
    }

    @Override
    public final zzbdv$zzq zzd() {
        // zzb gives null for a number it cannot map, so callers get ENUM_UNKNOWN while zzi keeps
        // the raw number.
        zzbdv$zzq forNumber = zzbdv$zzq.zzb(this.zzi);
        return forNumber == null ? zzbdv$zzq.ENUM_UNKNOWN : forNumber;
    }

    final void zzT(zzbdv$zzq eventType) {
        this.zzi = eventType.zza();
        this.zzh |= 1;
    }

    final void zzN() {
        this.zzh &= -2;
        // Clearing restores the 1000 start value, not 0 as the int fields get.
        this.zzi = 1000;
    }

    @Override
    public final boolean zzr() {
        return (this.zzh & 2) != 0;
    }

    @Override
    public final zzbdv$zzaw zze() {
        zzbdv$zzaw userContext = this.zzj;
        // An unset field reads as the instance from zzbdv$zzaw.zzg(), never as null.
        return userContext == null ? zzbdv$zzaw.zzg() : userContext;
    }

    final void zzS(zzbdv$zzaw userContext) {
        // Calling getClass() on null throws NullPointerException, so a null argument fails before
        // any state changes.
        userContext.getClass();
        this.zzj = userContext;
        this.zzh |= 2;
    }

    // Merges into the current value unless it is unset or the default instance.
    final void zzR(zzbdv$zzaw userContext) {
        userContext.getClass();
        zzbdv$zzaw existing = this.zzj;
        if (existing == null || existing == zzbdv$zzaw.zzg()) {
            this.zzj = userContext;
        } else {
            // Otherwise the current zzj is copied into a builder, the argument is applied through
            // zzbj, and the result of zzbo replaces zzj.
            zzhbi newBuilder = zzbdv$zzaw.zze(this.zzj);
            newBuilder.zzbj(userContext);
            this.zzj = (zzbdv$zzaw) newBuilder.zzbo();
        }
        this.zzh |= 2;
    }

    final void zzM() {
        this.zzj = null;
        this.zzh &= -3;
    }

    public static zzbdv$zzba zzo(ByteBuffer byteBuffer) throws zzhcd {
        // Every parse overload starts from zzf. The overloads differ only in their input type and
        // in whether a zzhay registry is supplied.
        return zzhbo.zzbp(zzf, byteBuffer);
    }

    public static zzbdv$zzba zzy(ByteBuffer byteBuffer, zzhay registry) throws zzhcd {
        return zzhbo.zzbv(zzf, byteBuffer, registry);
    }

    public static zzbdv$zzba zzl(zzhac data) throws zzhcd {
        return zzhbo.zzbm(zzf, data);
    }

    public static zzbdv$zzba zzq(zzhac data, zzhay registry) throws zzhcd {
        return zzhbo.zzbr(zzf, data, registry);
    }

    public static zzbdv$zzba zzp(byte[] bytes) throws zzhcd {
        return zzhbo.zzbq(zzf, bytes);
    }

    public static zzbdv$zzba zzz(byte[] bytes, zzhay registry) throws zzhcd {
        return zzhbo.zzbx(zzf, bytes, registry);
    }

    public static zzbdv$zzba zzj(InputStream inputStream) throws IOException {
        return zzhbo.zzbk(zzf, inputStream);
    }

    public static zzbdv$zzba zzk(InputStream inputStream, zzhay registry) throws IOException {
        return zzhbo.zzbl(zzf, inputStream, registry);
    }

    public static zzbdv$zzba zzm(zzham input) throws IOException {
        return zzhbo.zzbn(zzf, input);
    }

    public static zzbdv$zzba zzw(zzham input, zzhay registry) throws IOException {
        return zzhbo.zzbs(zzf, input, registry);
    }

    public static zzbdv$zzba zzn(InputStream inputStream) throws IOException {
        return zzhbo.zzbo(zzf, inputStream);
    }

    public static zzbdv$zzba zzx(InputStream inputStream, zzhay registry) throws IOException {
        return zzhbo.zzbu(zzf, inputStream, registry);
    }

    public static zzbdv$zzba$zza zzf() {
        return (zzbdv$zzba$zza) zzf.zzaZ();
    }

    public static zzbdv$zzba$zza zzg(zzbdv$zzba adRequestConfig) {
        return (zzbdv$zzba$zza) zzf.zzba(adRequestConfig);
    }

    public static zzhdm<zzbdv$zzba> zzA() {
        return zzf.zzbM();
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    protected final Object zzde(zzhbn method, Object first, Object second) {
        // Branches are chosen by ordinal, so the order of zzhbn's constants decides which request
        // reaches which case. An ordinal outside 0 to 6 throws UnsupportedOperationException.
        switch (method.ordinal()) {
            case 3:
                return new zzbdv$zzba();
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", zzbdv$zzq.zze(), "", "", "", ""};
                return zzbR(zzf, "", objects);
            case 4:
                return new zzbdv$zzba$zza();
            case 5:
                return zzf;
            case 6:
                zzhdm parser = zzg;
                // Double-checked creation: the second read inside the class lock stops two racing
                // threads from each storing their own zzhbj.
                if (parser == null) {
                    synchronized (zzbdv$zzba.class) {
                        parser = zzg;
                        if (parser == null) {
                            parser = new zzhbj(zzf);
                            zzg = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return (byte) 1;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
