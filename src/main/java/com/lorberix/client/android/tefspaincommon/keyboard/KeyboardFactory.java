package com.lorberix.client.android.tefspaincommon.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboards of the secure keyboard (SecureKeyboardView), built in code for each mode of
 * SecureEditText / SecureKeyboardView:
 * <ul>
 * <li>1, 12, 13, 14: digits (numbers, card numbers, dates, telephone numbers)</li>
 * <li>4: digits with a decimal point (amounts)</li>
 * <li>5, 7, 9 (and any other mode): lower-case letters; 6, 8, 10: upper case; 2, 11: their digits
 * and symbols (the shift layer)</li>
 * <li>15: letters and digits (emails, passwords, aliases); 16: upper case; 17: symbols</li>
 * </ul>
 * Key codes besides characters (those SecureEditText handles): -1 delete, -2 shift layer, -3 case,
 * -4 symbols, -10 done.
 * <p>
 * The rows are laid out on a keyboard made from a framework layout used as an empty template (no
 * keyboard XML of the app is needed): ten keys per row wide, the keys of each row spread over the
 * keyboard's width.
 */
public final class KeyboardFactory {

    public static final int KEYCODE_DELETE = -1;
    public static final int KEYCODE_SHIFT_LAYER = -2;
    public static final int KEYCODE_CASE = -3;
    public static final int KEYCODE_SYMBOLS = -4;
    public static final int KEYCODE_DONE = -10;

    private static final char DELETE = '\uE001';
    private static final char SHIFT_LAYER = '\uE002';
    private static final char CASE = '\uE003';
    private static final char SYMBOLS = '\uE004';
    private static final char DONE = '\uE00A';
    private static final char PAD = '\uE0FF';

    private static final int COLUMNS = 10;

    /** Any XML resource serves as the template: its tags are not keyboard tags, so it adds no keys. */
    private static final int TEMPLATE = android.R.layout.simple_list_item_1;

    private static final String[] DIGITS = {
            "123", "456", "789", "" + DELETE + '0' + DONE };
    private static final String[] DECIMAL = {
            "123", "456", "789", ".0" + DELETE + DONE };
    private static final String[] LETTERS = {
            "qwertyuiop", "asdfghjkl\u00f1", CASE + "zxcvbnm" + DELETE, SHIFT_LAYER + ", ." + DONE };
    private static final String[] LETTERS_UPPER = {
            "QWERTYUIOP", "ASDFGHJKL\u00d1", CASE + "ZXCVBNM" + DELETE, SHIFT_LAYER + ", ." + DONE };
    private static final String[] LETTER_SYMBOLS = {
            "1234567890", "@#\u20ac%&*-+()", "_!?\"':;/=" + DELETE, SHIFT_LAYER + ", ." + DONE };
    private static final String[] ALPHANUMERIC = {
            "1234567890", "qwertyuiop", "asdfghjkl\u00f1", CASE + "zxcvbnm" + DELETE, SYMBOLS + "@. _-" + DONE };
    private static final String[] ALPHANUMERIC_UPPER = {
            "1234567890", "QWERTYUIOP", "ASDFGHJKL\u00d1", CASE + "ZXCVBNM" + DELETE, SYMBOLS + "@. _-" + DONE };
    private static final String[] ALPHANUMERIC_SYMBOLS = {
            "1234567890", "!#$%&'*+/=", "?^`{|}~()\"", ",;:<>[]\\" + DELETE, SYMBOLS + "@. _-" + DONE };

    private KeyboardFactory() {
    }

    /**
     * @return the keyboard of a mode (the lower-case letters for an unknown mode)
     */
    public static Keyboard getKeyboard(Context context, int mode) {
        return build(context, rowsFor(mode), mode);
    }

    static String[] rowsFor(int mode) {
        switch (mode) {
            case 1:
            case 12:
            case 13:
            case 14:
                return DIGITS;
            case 4:
                return DECIMAL;
            case 2:
            case 11:
                return LETTER_SYMBOLS;
            case 6:
            case 8:
            case 10:
                return LETTERS_UPPER;
            case 15:
                return ALPHANUMERIC;
            case 16:
                return ALPHANUMERIC_UPPER;
            case 17:
                return ALPHANUMERIC_SYMBOLS;
            default:
                return LETTERS;
        }
    }

    private static Keyboard build(Context context, String[] rows, int mode) {
        StringBuilder characters = new StringBuilder();
        for (String row : rows) {
            characters.append(row);
            for (int i = row.length(); i < COLUMNS; i++) {
                characters.append(PAD);
            }
        }
        Keyboard keyboard = new Keyboard(context, TEMPLATE, characters, COLUMNS, 0);
        List<Keyboard.Key> keys = keyboard.getKeys();
        int totalWidth = keyboard.getMinWidth();

        List<Keyboard.Key> laidOut = new ArrayList<Keyboard.Key>();
        for (int r = 0; r < rows.length; r++) {
            String row = rows[r];
            float totalWeight = 0;
            for (int c = 0; c < row.length(); c++) {
                totalWeight += weight(row.charAt(c));
            }
            float x = 0;
            for (int c = 0; c < row.length(); c++) {
                int index = r * COLUMNS + c;
                if (index >= keys.size()) {
                    break;
                }
                Keyboard.Key key = keys.get(index);
                char ch = row.charAt(c);
                float width = totalWidth * weight(ch) / totalWeight;
                key.x = Math.round(x);
                key.width = Math.round(x + width) - key.x;
                key.gap = 0;
                key.y = r * key.height;
                x += width;
                configure(key, ch, mode);
                laidOut.add(key);
            }
        }
        keys.clear();
        keys.addAll(laidOut);
        return keyboard;
    }

    private static float weight(char ch) {
        switch (ch) {
            case ' ':
                return 3f;
            case DELETE:
            case SHIFT_LAYER:
            case CASE:
            case SYMBOLS:
            case DONE:
                return 1.5f;
            default:
                return 1f;
        }
    }

    private static void configure(Keyboard.Key key, char ch, int mode) {
        switch (ch) {
            case DELETE:
                key.codes = new int[] { KEYCODE_DELETE };
                key.label = "\u232b";
                key.repeatable = true;
                break;
            case SHIFT_LAYER:
                key.codes = new int[] { KEYCODE_SHIFT_LAYER };
                key.label = mode == 2 || mode == 11 ? "abc" : "123";
                key.modifier = true;
                break;
            case CASE:
                key.codes = new int[] { KEYCODE_CASE };
                key.label = "\u21e7";
                key.modifier = true;
                break;
            case SYMBOLS:
                key.codes = new int[] { KEYCODE_SYMBOLS };
                key.label = mode == 17 ? "abc" : "#+=";
                key.modifier = true;
                break;
            case DONE:
                key.codes = new int[] { KEYCODE_DONE };
                key.label = "OK";
                break;
            case ' ':
                key.codes = new int[] { ' ' };
                key.label = "\u2423";
                break;
            default:
                key.codes = new int[] { ch };
                key.label = String.valueOf(ch);
                break;
        }
    }
}
