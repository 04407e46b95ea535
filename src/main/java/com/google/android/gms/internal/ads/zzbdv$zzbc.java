/*
 * Holds three optional fields: an enum number in zzg, a zzbdv$zzaw in zzh and a zzbdv$zzap in zzi.
 * Presence is kept as bits of zzf. Getters fall back to defaults when a field is unset, setters
 * reject null and raise the field's bit, merge methods combine with an existing value, and clear
 * methods drop the bit. The builder zzbdv$zzbc$zza drives these package-private methods, while the
 * static parse methods and zzde work from the shared instance zzd.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbdv$zzbc extends zzhbo<zzbdv$zzbc, zzbdv$zzbc$zza> implements zzbdv$zzbd {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    /**
     * The parser is built lazily and is volatile for the double-checked creation in zzde.
     */
    private static volatile zzhdm<zzbdv$zzbc> zze = null;
    static final zzbdv$zzbc zzd = new zzbdv$zzbc();
    /**
     * This field starts at 1000, not 0, and zzH restores 1000 when the field is cleared.
     */
    private int zzg = 1000;
    private zzbdv$zzap zzi;
    /**
     * Bit 1 marks zzg, bit 2 marks zzh and bit 4 marks zzi.
     */
    private int zzf;
    private zzbdv$zzaw zzh;

    public static zzbdv$zzbc zzg() {
        return zzd;
    }

    static {
        // This block must stay below zzd's declaration so that zzca receives the instance, not
        // null.
        zzhbo.zzca(zzbdv$zzbc.class, zzd);
    }

    private zzbdv$zzbc() {
    }

    @Override
    public final boolean zzp() {
        return (this.zzf & 1) != 0;
    }

    @Override
    public final zzbdv$zzq zza() {
        zzbdv$zzq forNumber = zzbdv$zzq.zzb(this.zzg);
        // Numbers that zzbdv$zzq.zzb cannot map come back as ENUM_UNKNOWN, and the raw number
        // stays in zzg.
        return forNumber == null ? zzbdv$zzq.ENUM_UNKNOWN : forNumber;
    }

    final void zzM(zzbdv$zzq eventType) {
        this.zzg = eventType.zza();
        this.zzf |= 1;
    }

    final void zzH() {
        // -2 is ~1, so with zzf at 7 (all three fields set) the result is 6, leaving zzh and zzi
        // still marked.
        this.zzf &= -2;
        this.zzg = 1000;
    }

    @Override
    public final boolean zzo() {
        return (this.zzf & 4) != 0;
    }

    @Override
    public final zzbdv$zzap zzb() {
        zzbdv$zzap region = this.zzi;
        // An unset field reads as the zzbdv$zzap.zzf() instance, so callers never see null.
        return region == null ? zzbdv$zzap.zzf() : region;
    }

    final void zzL(zzbdv$zzap region) {
        region.getClass();
        this.zzi = region;
        this.zzf |= 4;
    }

    // Merges into the current value unless it is unset or the default instance.
    final void zzJ(zzbdv$zzap region) {
        region.getClass();
        zzbdv$zzap existing = this.zzi;
        // The identity check also treats a stored default instance as empty, so the argument
        // replaces it without a merge.
        if (existing == null || existing == zzbdv$zzap.zzf()) {
            this.zzi = region;
        } else {
            // Copies the current zzi into a builder, applies the argument through zzbj, and keeps
            // the result of zzbo.
            zzhbi newBuilder = zzbdv$zzap.zzd(this.zzi);
            newBuilder.zzbj(region);
            this.zzi = (zzbdv$zzap) newBuilder.zzbo();
        }
        this.zzf |= 4;
    }

    final void zzG() {
        this.zzi = null;
        // -5 is ~4. The zzi reference is also nulled, so zzb returns the default again.
        this.zzf &= -5;
    }

    @Override
    public final boolean zzn() {
        return (this.zzf & 2) != 0;
    }

    @Override
    public final zzbdv$zzaw zzc() {
        zzbdv$zzaw userContext = this.zzh;
        return userContext == null ? zzbdv$zzaw.zzg() : userContext;
    }

    final void zzK(zzbdv$zzaw userContext) {
        // A null argument fails here with NullPointerException before zzh or zzf change.
        userContext.getClass();
        this.zzh = userContext;
        this.zzf |= 2;
    }

    // Merges into the current value unless it is unset or the default instance.
    final void zzI(zzbdv$zzaw userContext) {
        userContext.getClass();
        zzbdv$zzaw existing = this.zzh;
        if (existing == null || existing == zzbdv$zzaw.zzg()) {
            this.zzh = userContext;
        } else {
            zzhbi newBuilder = zzbdv$zzaw.zze(this.zzh);
            newBuilder.zzbj(userContext);
            this.zzh = (zzbdv$zzaw) newBuilder.zzbo();
        }
        this.zzf |= 2;
    }

    final void zzF() {
        this.zzh = null;
        this.zzf &= -3;
    }

    /**
     * All parse overloads start from zzd and differ in input type and in the optional zzhay
     * registry. Byte-array, ByteBuffer and zzhac inputs declare zzhcd; stream and zzham inputs
     * declare IOException.
     */
    public static zzbdv$zzbc zzm(ByteBuffer byteBuffer) throws zzhcd {
        return zzhbo.zzbp(zzd, byteBuffer);
    }

    public static zzbdv$zzbc zzu(ByteBuffer byteBuffer, zzhay registry) throws zzhcd {
        return zzhbo.zzbv(zzd, byteBuffer, registry);
    }

    public static zzbdv$zzbc zzj(zzhac data) throws zzhcd {
        return zzhbo.zzbm(zzd, data);
    }

    public static zzbdv$zzbc zzr(zzhac data, zzhay registry) throws zzhcd {
        return zzhbo.zzbr(zzd, data, registry);
    }

    public static zzbdv$zzbc zzq(byte[] bytes) throws zzhcd {
        return zzhbo.zzbq(zzd, bytes);
    }

    public static zzbdv$zzbc zzv(byte[] bytes, zzhay registry) throws zzhcd {
        return zzhbo.zzbx(zzd, bytes, registry);
    }

    public static zzbdv$zzbc zzh(InputStream inputStream) throws IOException {
        return zzhbo.zzbk(zzd, inputStream);
    }

    public static zzbdv$zzbc zzi(InputStream inputStream, zzhay registry) throws IOException {
        return zzhbo.zzbl(zzd, inputStream, registry);
    }

    public static zzbdv$zzbc zzk(zzham input) throws IOException {
        return zzhbo.zzbn(zzd, input);
    }

    public static zzbdv$zzbc zzs(zzham input, zzhay registry) throws IOException {
        return zzhbo.zzbs(zzd, input, registry);
    }

    public static zzbdv$zzbc zzl(InputStream inputStream) throws IOException {
        return zzhbo.zzbo(zzd, inputStream);
    }

    public static zzbdv$zzbc zzt(InputStream inputStream, zzhay registry) throws IOException {
        return zzhbo.zzbu(zzd, inputStream, registry);
    }

    public static zzbdv$zzbc$zza zzd() {
        return (zzbdv$zzbc$zza) zzd.zzaZ();
    }

    public static zzbdv$zzbc$zza zze(zzbdv$zzbc actionConfig) {
        return (zzbdv$zzbc$zza) zzd.zzba(actionConfig);
    }

    public static zzhdm<zzbdv$zzbc> zzw() {
        return zzd.zzbM();
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    protected final Object zzde(zzhbn method, Object first, Object second) {
        // Cases by zzhbn ordinal: 3 gives a new instance, 4 a new builder, 5 the shared zzd, 6 the
        // cached parser, 0 the byte 1 and 1 null. Any other ordinal throws.
        switch (method.ordinal()) {
            case 3:
                return new zzbdv$zzbc();
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", zzbdv$zzq.zze(), "", ""};
                return zzbR(zzd, "", objects);
            case 4:
                return new zzbdv$zzbc$zza();
            case 5:
                return zzd;
            case 6:
                zzhdm parser = zze;
                // Re-reading zze under the class lock ensures that only one zzhbj is stored when
                // threads race.
                if (parser == null) {
                    synchronized (zzbdv$zzbc.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzhbj(zzd);
                            zze = parser;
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
