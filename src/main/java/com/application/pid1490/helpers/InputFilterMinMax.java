package com.application.pid1490.helpers;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text is an integer within min and max inclusive, or a
 * partial one that more digits can bring into range. The bounds may be given in either order.
 */
public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, e.g. dest "12" with "5" inserted at 1
        // gives "152".
        try {
            // Remove the string out of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.toString() + newVal.substring(dstart, newVal.length());
            // A lone "-" is allowed only when negatives are in range.
            if (newVal.equalsIgnoreCase("-") && Math.min(this.min, this.max) < 0) {
                return null; // Just in case if it's the only character that is typed in
            }
            int input = Integer.parseInt(newVal);
            if (isInRange(this.min, this.max, input)) {
                return null;
            }
            // A partial value passes while more digits can still bring it into range, e.g. with
            // min 10, "1" may become "15". Its extensions by k digits span w = 10^k values.
            for (long w = 10; w <= 1000000000L; w *= 10) {
                long low = newVal.startsWith("-") ? input * w - w + 1 : input * w;
                if (low + w - 1 >= Math.min(this.min, this.max) && low <= Math.max(this.min, this.max)) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Returning "" drops the typed characters, while null keeps them. Deletions already have
        // an empty source, so they always pass, e.g. with min 10, "15" can become "1".
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Inclusive in either bound order: (10, 1, 5) is true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
