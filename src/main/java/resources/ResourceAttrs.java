/*
 * Holds fixed tables of integer attribute ids, grouped as arrays, together with integer positions
 * that pick single ids out of those arrays. Nothing here computes anything: a caller reads an
 * array such as attrSet16842960Size3 and indexes it with one of the attrIndex fields to get one
 * id. Every field is public, static and not final, so all code in the process shares one copy and
 * any assignment to a field or an array element is seen by every later reader. Which index belongs
 * to which array is not written down here; the caller makes that pairing.
 */
package resources;

/**
 * Serves only as a holder for the nested Attrs class and declares no members of its own.
 */
public final class ResourceAttrs {

    /** Attribute id sets for styled views and the indices of single attributes within them. */
    public static final class Attrs {
        /**
         * Each attrIndex field holds a position inside one of the arrays declared below, so
         * reading a set at that position yields one id. An index is only meaningful for the array
         * it was made for: the same id sits at different positions in different arrays. For
         * example, 16842960 is at position 1 in attrSet16842766Size6, at position 2 in
         * attrSet16842754Size23 and at position 0 in attrSet16842960Size3.
         */
        public static int attrIndex2No1 = 2;
        public static int attrIndex5No1 = 5;
        public static int attrIndex4No1 = 4;
        public static int attrIndex4No2 = 4;
        public static int attrIndex1No1 = 1;
        public static int attrIndex2No2 = 2;
        public static int attrIndex3No1 = 3;
        /**
         * With no initializer this field takes the int default of 0, which selects the first
         * element of its set. For instance, attrSet16842960Size3[0] is 16842960. The same holds
         * for every other attrIndex field written without a value.
         */
        public static int attrIndex0No1;
        public static int attrIndex6No1 = 6;
        public static int attrIndex7No1 = 7;
        public static int attrIndex5No2 = 5;
        public static int attrIndex1No2 = 1;
        public static int attrIndex1No3 = 1;
        public static int attrIndex2No3 = 2;
        public static int attrIndex0No2;
        public static int attrIndex3No2 = 3;
        public static int attrIndex2No4 = 2;
        public static int attrIndex2No5 = 2;
        public static int attrIndex3No3 = 3;
        public static int attrIndex6No2 = 6;
        public static int attrIndex1No4 = 1;
        public static int attrIndex0No3;
        /**
         * Values above 29 fit only attrSet16842839Size125, since every other array has at most 30
         * elements. The indices 84 and 114 to 124 therefore belong to that array, and using them
         * on any other set throws ArrayIndexOutOfBoundsException. Index 124 is the last position
         * there and yields 2130969027.
         */
        public static int attrIndex117No1 = 117;
        public static int attrIndex84No1 = 84;
        public static int attrIndex122No1 = 122;
        public static int attrIndex119No1 = 119;
        public static int attrIndex120No1 = 120;
        public static int attrIndex118No1 = 118;
        public static int attrIndex121No1 = 121;
        public static int attrIndex123No1 = 123;
        public static int attrIndex0No4;
        public static int attrIndex124No1 = 124;
        public static int attrIndex0No5;
        public static int attrIndex1No5 = 1;
        public static int attrIndex3No4 = 3;
        public static int attrIndex2No6 = 2;
        public static int attrIndex0No6;
        public static int attrIndex3No5 = 3;
        public static int attrIndex2No7 = 2;
        public static int attrIndex3No6 = 3;
        public static int attrIndex0No7;
        public static int attrIndex6No3 = 6;
        public static int attrIndex4No3 = 4;
        public static int attrIndex1No6 = 1;
        public static int attrIndex4No4 = 4;
        public static int attrIndex5No3 = 5;
        public static int attrIndex3No7 = 3;
        public static int attrIndex3No8 = 3;
        public static int attrIndex2No8 = 2;
        public static int attrIndex1No7 = 1;
        public static int attrIndex4No5 = 4;
        public static int attrIndex8No1 = 8;
        public static int attrIndex7No2 = 7;
        public static int attrIndex5No4 = 5;
        public static int attrIndex6No4 = 6;
        public static int attrIndex9No1 = 9;
        public static int attrIndex12No1 = 12;
        public static int attrIndex13No1 = 13;
        public static int attrIndex14No1 = 14;
        public static int attrIndex10No1 = 10;
        public static int attrIndex11No1 = 11;
        public static int attrIndex17No1 = 17;
        public static int attrIndex18No1 = 18;
        public static int attrIndex0No8;
        public static int attrIndex1No8 = 1;
        public static int attrIndex115No1 = 115;
        public static int attrIndex116No1 = 116;
        public static int attrIndex114No1 = 114;
        public static int attrIndex0No9;
        public static int attrIndex8No2 = 8;
        public static int attrIndex12No2 = 12;
        public static int attrIndex6No5 = 6;
        public static int attrIndex4No6 = 4;
        public static int attrIndex7No3 = 7;
        /**
         * Indices from 17 to 22 fit only the arrays with more than 17 elements: the sets of size
         * 21, 23, 29, 30 and 125.
         */
        public static int attrIndex20No1 = 20;
        public static int attrIndex19No1 = 19;
        public static int attrIndex18No2 = 18;
        public static int attrIndex17No2 = 17;
        public static int attrIndex21No1 = 21;
        public static int attrIndex1No9 = 1;
        public static int attrIndex22No1 = 22;
        public static int attrIndex5No5 = 5;
        public static int attrIndex7No4 = 7;
        public static int attrIndex0No10;
        public static int attrIndex2No9 = 2;
        public static int attrIndex8No3 = 8;
        public static int attrIndex0No11;
        public static int attrIndex3No9 = 3;
        public static int attrIndex0No12;
        public static int attrIndex1No10 = 1;
        public static int attrIndex4No7 = 4;
        public static int attrIndex5No6 = 5;
        public static int attrIndex8No4 = 8;
        public static int attrIndex0No13;
        public static int attrIndex7No5 = 7;
        public static int attrIndex1No11 = 1;
        public static int attrIndex1No12 = 1;
        public static int attrIndex0No14;
        public static int attrIndex3No10 = 3;
        public static int attrIndex5No7 = 5;
        public static int attrIndex2No10 = 2;
        public static int attrIndex14No2 = 14;
        public static int attrIndex13No2 = 13;
        public static int attrIndex4No8 = 4;
        public static int attrIndex9No2 = 9;
        public static int attrIndex11No2 = 11;
        public static int attrIndex15No1 = 15;
        public static int attrIndex16No1 = 16;
        public static int attrIndex3No11 = 3;
        public static int attrIndex2No11 = 2;
        public static int attrIndex10No2 = 10;
        public static int attrIndex1No13 = 1;
        public static int attrIndex0No15;
        public static int attrIndex5No8 = 5;
        public static int attrIndex1No14 = 1;
        public static int attrIndex3No12 = 3;
        public static int attrIndex7No6 = 7;
        public static int attrIndex5No9 = 5;
        public static int attrIndex8No5 = 8;
        public static int attrIndex12No3 = 12;
        public static int attrIndex10No3 = 10;
        public static int attrIndex11No3 = 11;
        public static int attrIndex9No3 = 9;
        public static int attrIndex10No4 = 10;
        public static int attrIndex4No9 = 4;
        public static int attrIndex3No13 = 3;
        public static int attrIndex13No3 = 13;
        public static int attrIndex11No4 = 11;
        public static int attrIndex2No12 = 2;
        public static int attrIndex5No10 = 5;
        public static int attrIndex1No15 = 1;
        public static int attrIndex0No16;
        public static int attrIndex13No4 = 13;
        public static int attrIndex12No4 = 12;
        public static int attrIndex14No3 = 14;
        public static int attrIndex15No2 = 15;
        public static int attrIndex3No14 = 3;
        public static int attrIndex2No13 = 2;
        public static int attrIndex4No10 = 4;
        public static int attrIndex6No6 = 6;
        public static int attrIndex2No14 = 2;
        public static int attrIndex1No16 = 1;
        public static int attrIndex5No11 = 5;
        public static int attrIndex9No4 = 9;
        public static int attrIndex7No7 = 7;
        public static int attrIndex11No5 = 11;
        public static int attrIndex10No5 = 10;
        public static int attrIndex8No6 = 8;
        public static int attrIndex15No3 = 15;
        public static int attrIndex16No2 = 16;
        public static int attrIndex13No5 = 13;
        public static int attrIndex12No5 = 12;
        public static int attrIndex14No4 = 14;
        public static int attrIndex2No15 = 2;
        public static int attrIndex0No17;
        public static int attrIndex3No15 = 3;
        public static int attrIndex1No17 = 1;
        public static int attrIndex0No18;
        public static int attrIndex1No18 = 1;
        public static int attrIndex2No16 = 2;
        public static int attrIndex4No11 = 4;
        public static int attrIndex4No12 = 4;
        public static int attrIndex6No7 = 6;
        /**
         * Index 27 needs an array of at least 28 elements, so only the size 29, 30 and 125 sets
         * can take it.
         */
        public static int attrIndex27No1 = 27;
        public static int attrIndex0No19;
        public static int attrIndex1No19 = 1;
        public static int attrIndex2No17 = 2;
        public static int attrIndex1No20 = 1;
        public static int attrIndex4No13 = 4;
        public static int attrIndex0No20;
        public static int attrIndex2No18 = 2;
        public static int attrIndex0No21;
        public static int attrIndex5No12 = 5;
        public static int attrIndex0No22;
        public static int attrIndex9No5 = 9;
        public static int attrIndex6No8 = 6;
        public static int attrIndex10No6 = 10;
        public static int attrIndex7No8 = 7;
        public static int attrIndex8No7 = 8;
        public static int attrIndex12No6 = 12;
        public static int attrIndex14No5 = 14;
        public static int attrIndex11No6 = 11;
        public static int attrIndex13No6 = 13;
        public static int attrIndex15No4 = 15;
        public static int attrIndex17No3 = 17;
        public static int attrIndex19No2 = 19;
        public static int attrIndex16No3 = 16;
        public static int attrIndex20No2 = 20;
        public static int attrIndex18No3 = 18;
        public static int attrIndex22No2 = 22;
        public static int attrIndex25No1 = 25;
        public static int attrIndex24No1 = 24;
        public static int attrIndex23No1 = 23;
        public static int attrIndex21No2 = 21;
        public static int attrIndex28No1 = 28;
        /**
         * Index 29 lies past the end of attrSet2130968676Size29, whose last position is 28. It
         * fits only attrSet16842927Size30, where it yields 2130969000, or the 125-element set.
         */
        public static int attrIndex29No1 = 29;
        public static int attrIndex26No1 = 26;
        public static int attrIndex0No23;
        public static int attrIndex2No19 = 2;
        public static int attrIndex10No7 = 10;
        public static int attrIndex9No6 = 9;
        public static int attrIndex3No16 = 3;
        public static int attrIndex7No9 = 7;
        public static int attrIndex17No4 = 17;
        public static int attrIndex12No7 = 12;
        public static int attrIndex14No6 = 14;
        public static int attrIndex15No5 = 15;
        public static int attrIndex13No7 = 13;
        public static int attrIndex22No3 = 22;
        public static int attrIndex20No3 = 20;
        public static int attrIndex26No2 = 26;
        public static int attrIndex25No2 = 25;
        public static int attrIndex27No2 = 27;
        public static int attrIndex28No2 = 28;
        public static int attrIndex0No24;
        public static int attrIndex0No25;
        public static int attrIndex3No17 = 3;
        /**
         * The ids in this and every other array appear in ascending order. Inserting or removing
         * an id shifts the position of every later id, so each index that refers to those later
         * positions must be moved by one. For example, inserting before position 3 turns an old
         * index 3 into 4. 2130969001 sits at position 28 here but at position 5 in
         * attrSet2130968676Size6, which shares this array's first id.
         */
        public static int[] attrSet2130968676Size29 = {2130968676, 2130968678, 2130968679, 2130968721, 2130968722, 2130968723, 2130968724,
                2130968725, 2130968726, 2130968728, 2130968741, 2130968742, 2130968763, 2130968796, 2130968797,
                2130968798, 2130968799, 2130968800, 2130968808, 2130968816, 2130968840, 2130968853, 2130968871,
                2130968887, 2130968888, 2130968945, 2130968948, 2130968991, 2130969001};
        /**
         * A one-element array accepts only index 0; any other index fails with
         * ArrayIndexOutOfBoundsException. Its single id 16842931 also opens attrSet16842931Size4.
         */
        public static int[] attrSet16842931Size1 = {16842931};
        public static int[] attrSet16843071Size1 = {16843071};
        public static int[] attrSet2130968676Size6 = {2130968676, 2130968678, 2130968704, 2130968796, 2130968948, 2130969001};
        public static int[] attrSet16842994Size8 = {16842994, 2130968691, 2130968692, 2130968829, 2130968830, 2130968850, 2130968927,
                2130968928};
        /**
         * 16843074, the first id of the next array, is also the third entry of
         * attrSet16843044Size14. That gives it index 0 in one set and index 2 in the other.
         */
        public static int[] attrSet16843033Size4 = {16843033, 2130968939, 2130968987, 2130968990};
        public static int[] attrSet16843074Size4 = {16843074, 2130968984, 2130968985, 2130968986};
        /**
         * The first id here also opens attrSet16842804Size21, but the two arrays differ after
         * position 0. As a result, the same index gives different ids depending on which of the
         * two is read.
         */
        public static int[] attrSet16842804Size7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        /**
         * The last four ids of this array, from 2130968780 to 2130968974, also end
         * attrSet16842901Size16. 2130968780 is at position 15 here and at position 12 there.
         */
        public static int[] attrSet16842804Size21 = {16842804, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968746,
                2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968754, 2130968778,
                2130968780, 2130968789, 2130968821, 2130968824, 2130968962, 2130968974};
        /**
         * This is the largest set, with 125 elements, so its valid indices run from 0 to 124. Its
         * second id, 16842926, is also the first id of attrSet16842926Size9.
         */
        public static int[] attrSet16842839Size125 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
                2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
                2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968610, 2130968655, 2130968656, 2130968657, 2130968658, 2130968670, 2130968683,
                2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968694, 2130968695, 2130968699,
                2130968700, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
                2130968715, 2130968716, 2130968718, 2130968727, 2130968732, 2130968737, 2130968738, 2130968743,
                2130968745, 2130968756, 2130968757, 2130968759, 2130968760, 2130968762, 2130968798, 2130968807,
                2130968825, 2130968826, 2130968827, 2130968828, 2130968831, 2130968832, 2130968833, 2130968834,
                2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968865, 2130968866, 2130968867,
                2130968870, 2130968872, 2130968893, 2130968894, 2130968895, 2130968896, 2130968907, 2130968916,
                2130968918, 2130968919, 2130968932, 2130968933, 2130968957, 2130968963, 2130968964, 2130968965,
                2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969003,
                2130969004, 2130969005, 2130969006, 2130969015, 2130969018, 2130969019, 2130969020, 2130969021,
                2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027};
        /**
         * This array is the only one that holds 2130968663, and index 0 is its only valid
         * position.
         */
        public static int[] attrSet2130968663Size1 = {2130968663};
        public static int[] attrSet16843015Size4 = {16843015, 2130968689, 2130968696, 2130968697};
        /**
         * This array shares its first id 16842927 with attrSet16842927Size30, but every later
         * position holds a different id.
         */
        public static int[] attrSet16842927Size9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968742, 2130968744, 2130968846,
                2130968923};
        public static int[] attrSet16842931Size4 = {16842931, 16842996, 16842997, 16843137};
        public static int[] attrSet16843436Size2 = {16843436, 16843437};
        /**
         * All six ids here also appear in attrSet16842754Size23, each shifted by one or more
         * positions. For example, 16843156 is at position 2 here and at position 4 there.
         */
        public static int[] attrSet16842766Size6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        /**
         * With 23 elements this set accepts indices 0 to 22. 16842960 is at position 2 here.
         */
        public static int[] attrSet16842754Size23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968665,
                2130968720, 2130968802, 2130968803, 2130968856, 2130968922, 2130969007};
        /**
         * The first id here, 16842926, is at position 1 in attrSet16842839Size125, so an index for
         * one array does not carry over to the other.
         */
        public static int[] attrSet16842926Size9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968884,
                2130968943};
        /**
         * 16843126 is at position 0 here and at position 1 in attrSet16842930Size5.
         */
        public static int[] attrSet16843126Size3 = {16843126, 16843465, 2130968859};
        public static int[] attrSet2130968860Size2 = {2130968860, 2130968863};
        /**
         * This array's first id 16842970 is also at position 1 in attrSet16842752Size5.
         */
        public static int[] attrSet16842970Size17 = {16842970, 16843039, 16843296, 16843364, 2130968703, 2130968719, 2130968729,
                2130968795, 2130968804, 2130968822, 2130968890, 2130968891, 2130968904, 2130968905, 2130968944,
                2130968949, 2130969016};
        /**
         * The last id 2130968871 is at position 4 here, at position 22 in attrSet2130968676Size29
         * and at position 17 in attrSet16842927Size30.
         */
        public static int[] attrSet16842930Size5 = {16842930, 16843126, 16843131, 16843362, 2130968871};
        public static int[] attrSet16843044Size14 = {16843044, 16843045, 16843074, 2130968926, 2130968938, 2130968953, 2130968954,
                2130968958, 2130968981, 2130968982, 2130968983, 2130969008, 2130969009, 2130969010};
        /**
         * This set of 16 elements accepts indices 0 to 15. Index 15 yields 2130968974.
         */
        public static int[] attrSet16842901Size16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130968780, 2130968789, 2130968962, 2130968974};
        /**
         * This set of 30 elements accepts indices 0 to 29. Positions 5 to 10 hold 2130968721 to
         * 2130968726, which attrSet2130968676Size29 keeps at positions 3 to 8.
         */
        public static int[] attrSet16842927Size30 = {16842927, 16843072, 2130968690, 2130968705, 2130968706, 2130968721, 2130968722,
                2130968723, 2130968724, 2130968725, 2130968726, 2130968840, 2130968841, 2130968843, 2130968847,
                2130968851, 2130968852, 2130968871, 2130968945, 2130968946, 2130968947, 2130968991, 2130968993,
                2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000};
        /**
         * The second id, 16842970, opens attrSet16842970Size17.
         */
        public static int[] attrSet16842752Size5 = {16842752, 16842970, 2130968861, 2130968862, 2130968979};
        /**
         * Only indices 0 to 2 are valid for this three-element array.
         */
        public static int[] attrSet16842964Size3 = {16842964, 2130968680, 2130968681};
        /**
         * 16842960 is at position 0 in this last array. Index 1 yields 16842994, which is also the
         * first id of attrSet16842994Size8.
         */
        public static int[] attrSet16842960Size3 = {16842960, 16842994, 16842995};
    }
}
