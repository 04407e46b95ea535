/*
 * Builds interface constants that hold object identifiers, each filled while the interface is
 * initialized. Java initializes these implicitly static fields in textual order, so the helper
 * methods run one after another and each sees only the fields declared above it. Several helpers
 * create Oid objects without keeping them, or read OidRegistry fields into locals, and only each
 * helper's return value is stored.
 */
package o;

public interface AlgorithmOids {
    Oid arc532Oid = new Oid("1.3.6.1.4.1.8301.3.1.3.5.3.2");
    /**
     * initArc41Oid builds child identifiers under arc532Oid, so arc532Oid must stay declared above
     * this field; declared below, it would still be null when the method runs.
     */
    Oid arc41Oid = initArc41Oid();

    static Oid initArc41Oid() {
        // Only the Oid returned at the end is stored in the field; these objects are not kept
        // here.
        new Oid(arc532Oid, "1");
        new Oid(arc532Oid, "2");
        new Oid(arc532Oid, "3");
        new Oid(arc532Oid, "4");
        new Oid(arc532Oid, "5");
        Oid arc33Oid = new Oid("1.3.6.1.4.1.8301.3.1.3.3");
        new Oid(arc33Oid, "1");
        new Oid(arc33Oid, "2");
        new Oid(arc33Oid, "3");
        new Oid(arc33Oid, "4");
        new Oid(arc33Oid, "5");
        return new Oid("1.3.6.1.4.1.8301.3.1.3.4.1");
    }

    Oid arc42Oid = new Oid("1.3.6.1.4.1.8301.3.1.3.4.2");
    Oid followerOid = initFollowerOid();

    static Oid initFollowerOid() {
        new Oid("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new Oid("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new Oid("1.3.6.1.4.1.8301.3.1.3.4.2.3");
        // The value returned comes from OidRegistry, not from the three identifiers built just
        // above.
        return OidRegistry.followerOid;
    }

    Oid firstFamilyOid = initFirstFamilyOid();

    // The reads only make sure the registry's fields are initialized.
    static Oid initFirstFamilyOid() {
        Oid variantOne = OidRegistry.firstFamilyVariantOne;
        Oid variantTwo = OidRegistry.firstFamilyVariantTwo;
        Oid variantThree = OidRegistry.firstFamilyVariantThree;
        return OidRegistry.firstFamilyOid;
    }

    /**
     * Read directly from OidRegistry with no helper, unlike the neighboring family fields.
     */
    Oid secondFamilyOid = OidRegistry.secondFamilyOid;
    Oid thirdFamilyOid = initThirdFamilyOid();

    static Oid initThirdFamilyOid() {
        Oid variantOne = OidRegistry.thirdFamilyVariantOne;
        Oid variantTwo = OidRegistry.thirdFamilyVariantTwo;
        Oid variantThree = OidRegistry.thirdFamilyVariantThree;
        Oid variantFour = OidRegistry.thirdFamilyVariantFour;
        Oid variantFive = OidRegistry.thirdFamilyVariantFive;
        Oid variantSix = OidRegistry.thirdFamilyVariantSix;
        Oid variantSeven = OidRegistry.thirdFamilyVariantSeven;
        Oid variantEight = OidRegistry.thirdFamilyVariantEight;
        return OidRegistry.thirdFamilyOid;
    }

    Oid fourthFamilyOid = initFourthFamilyOid();

    static Oid initFourthFamilyOid() {
        Oid variantOne = OidRegistry.fourthFamilyVariantOne;
        Oid variantTwo = OidRegistry.fourthFamilyVariantTwo;
        Oid variantThree = OidRegistry.fourthFamilyVariantThree;
        Oid variantFour = OidRegistry.fourthFamilyVariantFour;
        Oid variantFive = OidRegistry.fourthFamilyVariantFive;
        Oid variantSix = OidRegistry.fourthFamilyVariantSix;
        Oid variantSeven = OidRegistry.fourthFamilyVariantSeven;
        Oid variantEight = OidRegistry.fourthFamilyVariantEight;
        Oid variantNine = OidRegistry.fourthFamilyVariantNine;
        return OidRegistry.fourthFamilyOid;
    }

    Oid fifthFamilyOid = OidRegistry.fifthFamilyOid;
}
