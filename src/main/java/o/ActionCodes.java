/*
 * Declares integer action codes as compile-time constants, listed in no numeric order. The values
 * fall into bands: 0 to 21 and 30 to 39, 50 to 54 for the copy variants, 60 to 62 for the ng
 * variants, 70 to 74 for share slots, and 100 to 107, 200 to 202 and 300 to 301 for the order
 * variants, then 500, 501, 600, 601 and 900. Each is a static final int, so javac inlines its
 * value into every class that reads it, and changing one means recompiling all of those classes.
 */
package o;

public class ActionCodes {
   public static final int autoScroll = 3;
   public static final int ng = 60;
   public static final int ngId = 61;
   public static final int copyAll = 51;
   public static final int cellular = 33;
   public static final int listController = 4;
   public static final int multiSelect = 501;
   public static final int aaPreview = 18;
   public static final int orderBoard = 107;
   /**
    * share0 to share4 are consecutive, 70 to 74, so share0 + n gives slot n for n from 0 to 4, and
    * a check from share0 to shareLast inclusive covers all five.
    */
   public static final int share0 = 70;
   public static final int share1 = 71;
   public static final int share2 = 72;
   public static final int share3 = 73;
   public static final int share4 = 74;
   /**
    * Has the same value as share4, and no other constant here repeats another's value, so a switch
    * over these codes cannot use both as case labels.
    */
   public static final int shareLast = 74;
   public static final int star0 = 600;
   public static final int star1 = 601;
   public static final int copySelection = 52;
   public static final int edit = 2;
   public static final int orderRecent = 100;
   public static final int popupBoard = 15;
   public static final int ngLocal = 62;
   public static final int orderThreadBoard = 106;
   public static final int scroll = 1;
   public static final int checkClear = 13;
   public static final int be = 16;
   public static final int orderRating = 102;
   public static final int orderCreated = 202;
   public static final int share = 20;
   /**
    * Zero is also the default value of an int field or array slot, so one that was never assigned
    * reads as this code.
    */
   public static final int empty = 0;
   public static final int reply = 21;
   public static final int pageDown = 11;
   public static final int search = 9;
   public static final int copyID = 53;
   public static final int switchMark2 = 36;
   public static final int pageUp = 10;
   public static final int history = 34;
   public static final int reload = 5;
   public static final int orderUnread = 101;
   public static final int screenShot = 37;
   public static final int add = 12;
   public static final int selectionComplete = 38;
   public static final int orderRes = 300;
   public static final int help = 32;
   public static final int check = 17;
   public static final int orderThread = 200;
   public static final int shortcut_help = 900;
   public static final int threadDelete = 500;
   public static final int setReadPointer = 35;
   public static final int popupRecent = 8;
   public static final int switchAA = 31;
   public static final int checkDelete = 14;
   public static final int orderSpeed = 201;
   public static final int copy = 50;
   public static final int copyBody = 54;
   public static final int switchMark = 30;
   public static final int orderThreadRating = 105;
   public static final int orderTree = 301;
   public static final int selectionCancel = 39;
   public static final int orderPost = 104;
   public static final int menu = 7;
   public static final int stop = 6;
   public static final int save = 19;

}
