/*
 * Resolves digest algorithm OIDs to new digester objects, and fills two static lookup maps, name
 * to OID and OID to name, with the same four pairs when the class loads.
 */
package o;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-way map between OIDs and digest names.
 */
final class DigestOids {
    private static Map<String, ObjectIdentifier> nameToOid = new HashMap<>();
    private static Map<ObjectIdentifier, String> oidToName = new HashMap<>();

    static {
        nameToOid.put("SHA-256", DigestAlgorithms.sha256);
        nameToOid.put("SHA-512", DigestAlgorithms.sha512);
        nameToOid.put("SHAKE128", DigestAlgorithms.shake128);
        nameToOid.put("SHAKE256", DigestAlgorithms.shake256);

        oidToName.put(DigestAlgorithms.sha256, "SHA-256");
        oidToName.put(DigestAlgorithms.sha512, "SHA-512");
        oidToName.put(DigestAlgorithms.shake128, "SHAKE128");
        oidToName.put(DigestAlgorithms.shake256, "SHAKE256");
    }

    static MessageDigester forOid(ObjectIdentifier digestAlgOid) {
        MessageDigester digest;
        // Identity is tried first as a quick check, then matches() decides. A null OID fails with
        // a NullPointerException on the matches call.
        if (digestAlgOid == DigestAlgorithms.sha256 || digestAlgOid.matches(DigestAlgorithms.sha256)) {
            digest = new Sha256Digester();
        } else
        if (digestAlgOid == DigestAlgorithms.sha512 || digestAlgOid.matches(DigestAlgorithms.sha512)) {
            digest = new Sha512Digester();
        } else
        if (digestAlgOid == DigestAlgorithms.shake128 || digestAlgOid.matches(DigestAlgorithms.shake128)) {
            // Each call builds a new digester, so callers never share digest state; the two SHAKE
            // cases differ only in the 128 or 256 passed in.
            digest = new ShakeDigester(128);
        } else
        if (digestAlgOid == DigestAlgorithms.shake256 || digestAlgOid.matches(DigestAlgorithms.shake256)) {
            digest = new ShakeDigester(256);
        } else {
            // Any other OID is rejected rather than mapped to a default.
            throw new IllegalArgumentException("unrecognized digest OID: " + digestAlgOid);
        }
        return digest;
    }
}
