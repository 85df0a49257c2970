/*
 * Reads a vector outline from a text or PostScript-style file and stores it as a preference
 * string. parse splits the bytes on whitespace and collects numeric tokens as alternating x and y
 * values. A single-letter operator (m, l, c or h) turns those values into a command when it
 * arrives with exactly the number of values it takes. parse then shifts every point by the minimum
 * of its axis and scales both axes by one factor, so the longer side spans 0 to ACCURACY, and
 * writes integer arguments followed by the operator. onFinish saves a non-empty result under
 * prefName or shows a toast.
 */
package pl.zalmenia.firemka;

import java.util.ArrayList;

import pl.zalmenia.common.Res;
import pl.zalmenia.common.SSB;
import pl.zalmenia.controls.FileLoader;
import pl.zalmenia.firemka.common.R;

public class LogoPrefLoader extends FileLoader {

    @Override
    protected String parse(String prefName, byte[] buffer) {

        // Per-axis multiplier applied as numbers are read; both are 1.0, so values pass through
        // unchanged.
        final Double[] scale = { 1.0, 1.0 };
        // Axis the next number belongs to, 0 for x and 1 for y, flipped after each value.
        int axis = 0;
        String[] ss = (new String(buffer)).split("\\s+");
        ArrayList<Cmd> cmds = new ArrayList<Cmd>();
        ArrayList<Double> args = new ArrayList<Double>();
        Double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
        Double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };

        for (String s : ss) {
            CODE code = CODE.get(s);
            // An operator only completes a command when the pending values match its count, e.g.
            // "c" after six numbers; "m" after three numbers falls through to the last branch and
            // the three are discarded.
            if (code != CODE.none && code.argCount() == args.size()) {
                Cmd cmd = new Cmd(code, args);
                cmds.add(cmd);
                // obliczenie min i max
                for (Double d : cmd.args) {
                    if (d < min[axis])
                        min[axis] = d;
                    if (d > max[axis])
                        max[axis] = d;
                    axis = 1 - axis;
                }
                args.clear();
            } else if (s.matches("^[0-9.-]+$")) {
                Double d;
                try {
                    // Tokens such as "1.2.3" or "-" pass the pattern but fail to parse, and are
                    // taken as 0.0.
                    d = Double.valueOf(s);
                } catch (Exception e) {
                    d = 0.0;
                }
                args.add(d * scale[axis]);
                axis = 1 - axis;
            } else {
                // Any other token, including an operator with the wrong count, drops the pending
                // values and restarts at x.
                args.clear();
                axis = 0;
            }
        }

        int i;
        for (i = 0; i < 2; i++) {
            // Turns max into the extent of each axis; if no point was read, min and max are still
            // infinite, the difference is negative and both are set to zero.
            if ((max[i] -= min[i]) < 0)
                max[i] = min[i] = 0.0;
        }
        // One divisor for both axes keeps the shape's proportions.
        final double maxxy = max[0] > max[1] ? max[0] : max[1];

        // przeliczenie argumentów na kanonicze
        for (Cmd cmd : cmds) {
            axis = 0;
            for (i = 0; i < cmd.code.argCount(); i++) {
                // Example: x from 10 to 110 and y from 20 to 70 give extents 100 and 50, so maxxy
                // is 100, and x = 60 becomes (60 - 10) * 999 / 100 = 499.5, written as 499 after
                // the int cast.
                cmd.args[i] -= min[axis];
                cmd.args[i] = cmd.args[i] * ACCURACY / maxxy;
                axis = 1 - axis;
            }
        }

        SSB sb = new SSB();
        for (Cmd cmd : cmds) {
            for (Double d : cmd.args)
                sb.add((int) d.doubleValue());
            sb.add(cmd.code.name());
            if (cmd.code == CODE.h)
                sb.nl1();
        }
        return sb.toString();
    }

    @Override
    protected void onFinish(String prefName, String data) {

        if (data == null) {
            Res.toast(R.string.tip_found_none);
        } else if (data.length() == 0) {
            // parse returns an empty string when no command was recognised.
            Res.toast(R.string.tip_invalid_file);
        } else {
            Sys.config.setString(prefName, data);
        }
    }

    @Override
    protected int getCaptionId(String prefName) {

        return R.string.cap_open_file;
    }

    @Override
    protected String[] getExt(String prefName) {

        return EXT;
    }

    /**
     * Extensions offered when picking the file.
     */
    public static final String[] EXT = { ".txt", ".ps" };
    /**
     * Largest canonical coordinate; the longer axis is mapped onto 0..999.
     */
    public static final int ACCURACY = 999;

    public enum CODE {
        m() {
            @Override
            int argCount() {
                return 2;
            }
        },
        l() {
            @Override
            int argCount() {
                return 2;
            }
        },
        c() {
            @Override
            int argCount() {
                return 6;
            }
        },
        h() {
            @Override
            int argCount() {
                return 0;
            }
        },
        none() {
            @Override
            int argCount() {
                return 0;
            }
        };

        abstract int argCount();

        static CODE get(char ch) {
            CODE code;
            switch (ch) {
            case 'm':
                code = m;
                break;
            case 'l':
                code = l;
                break;
            case 'c':
                code = c;
                break;
            case 'h':
                code = h;
                break;
            default:
                code = none;
            }
            return code;
        }

        static CODE get(String str) {
            // Only one-character tokens can be operators, so "mo" or "none" yield none.
            return str.length() == 1 ? get(str.charAt(0)) : none;
        }
    };

    private static class Cmd {

        /**
         * Copied into an array because parse clears and reuses the list for the next command.
         */
        public Cmd(CODE code, ArrayList<Double> args) {
            this.code = code;
            this.args = args.toArray(new Double[args.size()]);
        }

        public CODE code;
        public Double[] args;
    };
}
