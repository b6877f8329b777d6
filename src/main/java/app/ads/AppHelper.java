package app.ads;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Shared helpers: the startup request's address, starting intents, alerts, and the profile the
 * calculators share, kept in the preferences file "data_save".
 */
public class AppHelper {

    public static String baseUrl;

    private static final String PREFS = "data_save";

    /**
     * Starts the intent and returns false when no activity takes it.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores each key whose value is not empty. A caller passes "" for a value it does not have,
     * which leaves what another screen saved under that key.
     */
    private static void store(Context context, String[] keys, String... values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null && values[i].length() > 0) {
                editor.putString(keys[i], values[i]);
            }
        }
        editor.commit();
    }

    private static String[] read(Context context, String[] keys) {
        SharedPreferences prefs = prefs(context);
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = prefs.getString(keys[i], "");
        }
        return values;
    }

    private static void clear(Context context, String[] keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    private static final String[] METRIC_PROFILE = {"yas", "boy", "kilo"};
    private static final String[] IMPERIAL_PROFILE = {"yas_imp", "boy_feet", "boy_inc", "kilo_lbs"};
    private static final String[] CIRCUMFERENCES = {"bel", "boyun", "kalca"};
    private static final String[] IMPERIAL_CIRCUMFERENCES = {"bel_lbs", "boyun_lbs", "kalca_lbs"};

    public void setMetricProfile(Context context, String age, String height, String weight) {
        store(context, METRIC_PROFILE, age, height, weight);
    }

    /** Age, height in cm and weight in kg. */
    public String[] getProfile(Context context) {
        return read(context, METRIC_PROFILE);
    }

    public void clearMetricProfile(Context context) {
        clear(context, METRIC_PROFILE);
    }

    public void setImperialProfile(Context context, String age, String feet, String inches, String weight) {
        store(context, IMPERIAL_PROFILE, age, feet, inches, weight);
    }

    /** Age, feet, inches and weight in lbs. */
    public String[] getImperialProfile(Context context) {
        return read(context, IMPERIAL_PROFILE);
    }

    public void clearImperialProfile(Context context) {
        clear(context, IMPERIAL_PROFILE);
    }

    /** Waist, neck and hip in cm. */
    public void setCircumferences(Context context, String waist, String neck, String hip) {
        store(context, CIRCUMFERENCES, waist, neck, hip);
    }

    public String[] getCircumferences(Context context) {
        return read(context, CIRCUMFERENCES);
    }

    /** Waist, neck and hip in inches. */
    public void setImperialCircumferences(Context context, String waist, String neck, String hip) {
        store(context, IMPERIAL_CIRCUMFERENCES, waist, neck, hip);
    }

    public String[] getImperialCircumferences(Context context) {
        return read(context, IMPERIAL_CIRCUMFERENCES);
    }

    /** "E" for male, "K" for female. */
    public void setGender(Context context, String gender) {
        prefs(context).edit().putString("cinsiyet", gender).commit();
    }

    public String getGender(Context context) {
        return prefs(context).getString("cinsiyet", "E");
    }

    /** "C" for metric, "I" for imperial. */
    public void setUnitPreference(Context context, String unit) {
        prefs(context).edit().putString("birim", unit).commit();
    }

    public String getUnitPreference(Context context) {
        return prefs(context).getString("birim", "C");
    }

    /** Levels 0 to 4; CalorieNeedFragment reads the key "hareketlilik" itself. */
    public void setActivityLevel(Context context, int level) {
        prefs(context).edit().putInt("hareketlilik", level).commit();
    }
}
