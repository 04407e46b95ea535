package o;

/** State of ImageUploadTask's string decoder loop: position, current char, rotation. */
final class DecodeState {
    int index;
    int current;
    int offset;
    int shift;
}
