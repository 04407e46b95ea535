/*
 * Holds integer arrays and small integer constants as public static, non-final fields of the
 * nested class read, with no methods; any code can reassign them, and every reader then sees the
 * new value.
 */
package o;

public final class CoreStyleables {

    /**
     * The int fields hold values from 0 through 11, while the arrays have 5, 7, 10, 12 and 2
     * entries, so a value such as attrUpperF = 11 is in bounds as a position only in the 12-entry
     * styleableFourth.
     */
    public static final class read {
        public static int attrUpperA = 1;
        public static int attrLowerA = 2;
        public static int attrUpperB = 0;
        public static int attrLowerB = 3;
        /**
         * Entries in each array are in ascending order, and styleableFifth shares its first entry
         * with this array.
         */
        public static int[] styleableFirst = {16843173, 16843551, 16844359, 2130968664, 2130968819};
        public static int[] styleableSecond = {2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787};
        public static int attrUpperD = 7;
        public static int attrLowerD = 1;
        public static int attrUpperE = 3;
        public static int attrLowerE = 0;
        public static int[] styleableThird = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968779, 2130968788, 2130968789, 2130968790, 2130969012};
        public static int attrUpperF = 11;
        public static int attrLowerF = 4;
        public static int attrUpperG = 10;
        public static int attrUpperH = 4;
        public static int attrLowerI = 0;
        public static int attrUpperI = 1;
        /**
         * Largest array, with 12 entries, so valid positions run from 0 to 11.
         */
        public static int[] styleableFourth = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int attrUpperJ = 8;
        public static int attrLowerJ = 2;
        public static int attrUpperK = 5;
        public static int attrLowerK = 5;
        public static int[] styleableFifth = {16843173, 16844052};
        public static int attrUpperL = 9;
        public static int attrLowerL = 3;
        public static int attrUpperM = 0;
        public static int attrLowerM = 6;
        public static int attrUpperN = 6;
        public static int attrLowerN = 1;
        public static int attrUpperQ = 2;
        public static int attrLowerO = 4;
        public static int attrLowerP = 1;
        public static int attrLowerQ = 0;
        public static int attrLowerR = 7;
        public static int attrLowerS = 8;
        public static int attrLowerT = 9;
        public static int attrLowerU = 2;
        public static int attrLowerV = 3;
        public static int attrLowerW = 6;
        public static int attrLowerX = 5;
        public static int attrLowerY = 4;
    }
}
