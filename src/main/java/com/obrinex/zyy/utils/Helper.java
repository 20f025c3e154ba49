package com.obrinex.zyy.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

    /**
     * A note name: an optional sharp '#' (before or after the letter), a letter A to G and
     * optional octave digits, spaces ignored.
     */
    private static final Pattern NOTE = Pattern.compile("(#?)([A-Ga-g])(#?)(\\d*)");
    private static final String DEGREES = "cdefgab";

    /**
     * Turns a note name into numbered notation (jianpu, 1 = C) as HTML for Html.fromHtml.
     * <p>
     * Note names use the Helmholtz octaves, as the key marks in CreationActivity expect (key "b"
     * marks both "b" and "b1"): "C" great octave, "C1" contra octave ("C2" one lower), "c" small
     * octave, "c1" the octave from middle C, "c2" one higher and so on. A sharp is written
     * "#c1" (or "c#1"). Examples: "c1" gives "1", "#f1" gives "#4", "g2" gives "5" with one dot
     * above, "a" gives "6" with one dot below, "B" gives "7" with two dots below. The dots are
     * superscript or subscript "·", one per octave away from the middle-C octave.
     * <p>
     * Text that is no note name (such as "") comes back unchanged.
     */
    public static String replaceJian(String noteName) {
        if (noteName == null) {
            return "";
        }
        Matcher m = NOTE.matcher(getStringNoBlank(noteName));
        if (!m.matches() || (!m.group(1).isEmpty() && !m.group(3).isEmpty())) {
            return noteName;
        }
        char letter = m.group(2).charAt(0);
        String digits = m.group(4);
        int number = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        // Octaves above (positive) or below (negative) the one from middle C.
        int octave;
        if (Character.isLowerCase(letter)) {
            octave = digits.isEmpty() ? -1 : number - 1;
        } else {
            octave = -2 - number;
        }
        StringBuilder sb = new StringBuilder();
        if (!m.group(1).isEmpty() || !m.group(3).isEmpty()) {
            sb.append('#');
        }
        sb.append(DEGREES.indexOf(Character.toLowerCase(letter)) + 1);
        if (octave != 0) {
            sb.append(octave > 0 ? "<sup>" : "<sub>");
            for (int i = 0; i < Math.abs(octave); i++) {
                sb.append('\u00b7');
            }
            sb.append(octave > 0 ? "</sup>" : "</sub>");
        }
        return sb.toString();
    }

    /**
     * text without any whitespace (spaces, tabs, line breaks); null gives "".
     */
    public static String getStringNoBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
