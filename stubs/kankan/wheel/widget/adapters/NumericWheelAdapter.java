/*
 * Stand-in for the wheel widget (kankan.wheel.widget): the numbers from 0 to a maximum (23, the
 * hours, by default), each in the given format.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Offers count() entries, 0 to max, each formatted or plain decimal.
 */
public class NumericWheelAdapter {

    private final int max;

    private final String format;

    public NumericWheelAdapter(Context context) {
        this(context, 23, null);
    }

    public NumericWheelAdapter(Context context, int max, String format) {
        this.max = max;
        this.format = format;
    }

    public int count() {
        return max + 1;
    }

    public String text(int index) {
        return format == null ? Integer.toString(index) : String.format(format, index);
    }
}
