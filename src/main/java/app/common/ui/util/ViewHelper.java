package app.common.ui.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Applies colour, hint and text size resources to views.
 */
public final class ViewHelper {

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setHintRes(Context context, int stringRes, EditText view) {
        view.setHint(context.getString(stringRes));
    }

    /** unit is a TypedValue.COMPLEX_UNIT_ value; 0 is pixels, which getDimension returns. */
    public static void setTextSizeRes(Context context, int dimenRes, TextView view, int unit) {
        view.setTextSize(unit, context.getResources().getDimension(dimenRes));
    }
}
