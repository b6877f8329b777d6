/*
 * Estimates body fat percentage from sex, height and neck, waist and hip girths with the US Navy
 * formulas, then colors one of four ranges whose limits depend on age and sex. onCreateView binds
 * every view into static fields, which the static unit switchers and the instance methods then
 * share. onResume reloads the stored sex, unit and measurements through MainActivity.helper. Each
 * non-empty edit, and each tap on a sex button, runs calculateBodyFat. That method converts
 * imperial input to centimetres, computes and formats the value, and passes the rounded number to
 * updateIndexRanges, which fills the range texts and calls highlightRange. The static restoring
 * flag gates writes back to storage, so values being reloaded are not saved again.
 */
package app.bmi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AppHelper;
import app.common.ui.util.ViewHelper;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

@SuppressLint("UseValueOf")
public class BodyFatFragment extends Fragment {

    /**
     * Context captured in onCreateView; the static switchers use it because they have no fragment
     * instance to ask for one.
     */
    public static Context appContext;
    /**
     * female picks the formula and the range table; imperial picks input conversion and which
     * stored set is read and written. While restoring is true, calculateBodyFat, both unit
     * switchers and selectFemale skip their writes to storage.
     */
    public static boolean female, imperial, restoring = true;
    /**
     * Static view references, rebound on every onCreateView and null before the first one. In
     * imperial mode heightCmField holds feet and heightImpField holds inches.
     */
    public static EditText ageField, heightCmField, heightImpField, waistField, neckField, hipField;
    public static ImageButton femaleButton, maleButton;
    public static Button imperialButton, metricButton;
    /**
     * Result text plus four label and range-text pairs for low, normal, high and very high.
     * resetIndexColors paints all eight black and highlightRange recolors one pair.
     */
    public static TextView resultText, lowLabel, lowIndexText, normalLabel, normalIndexText, highLabel, highIndexText, veryHighLabel, veryHighIndexText;

    /**
     * Puts the form in metric mode. It stores "C" unless restoring, clears the five measurement
     * fields but not age, and swaps the button colors. It also sets centimetre hints and hides the
     * inches field. Because it wipes the fields, a caller restoring stored values must call it
     * first and fill the fields afterwards, as onResume does.
     */
    public static void switchToMetric() {
        imperial = false;
        if (!restoring) {
            MainActivity.helper.setUnitPreference(appContext, "C");
        }

        // Clearing fires each field's TextWatcher, but the watchers skip empty text, so no
        // recalculation happens here.
        heightCmField.setText("");
        heightImpField.setText("");
        waistField.setText("");
        neckField.setText("");
        hipField.setText("");
        // Green marks the active unit button and black the other; switchToImperial sets the
        // opposite pair.
        imperialButton.setTextColor(appContext.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        metricButton.setTextColor(appContext.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));

        ViewHelper.setHintRes(appContext, R.string.ipucu_cm, heightCmField);

        float dimension = appContext.getResources().getDimension(R.dimen.btn_yuk);
        // MATCH_PARENT: the metric height field takes the whole row alone.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dimension);
        ViewHelper.setHintRes(appContext, R.string.ipucu_cm, waistField);
        ViewHelper.setHintRes(appContext, R.string.ipucu_cm, neckField);
        // The hip hint reads female, so the sex must already be set before a unit switch. For men
        // the disabled hip field shows the explanatory hip text instead of a unit.
        if (female) {
            ViewHelper.setHintRes(appContext, R.string.ipucu_cm, hipField);
        } else {
            ViewHelper.setHintRes(appContext, R.string.txt_kalca_ipucu, hipField);
        }

        heightCmField.setLayoutParams(layoutParams);
        // The inches field is only hidden. Its text was just cleared, and calculateBodyFat reads
        // it only in imperial mode.
        heightImpField.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the form in imperial mode. It stores "I" unless restoring, clears the measurement
     * fields, turns heightCmField into a feet field and shows heightImpField for inches. Waist,
     * neck and, for women, hip hints switch to inches.
     */
    public static void switchToImperial() {
        imperial = true;
        if (!restoring) {
            MainActivity.helper.setUnitPreference(appContext, "I");
        }

        heightCmField.setText("");
        heightImpField.setText("");
        waistField.setText("");
        neckField.setText("");
        hipField.setText("");
        imperialButton.setTextColor(appContext.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));
        metricButton.setTextColor(appContext.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));

        float dimension = appContext.getResources().getDimension(R.dimen.btn_yuk);
        // WRAP_CONTENT with weight 1. The same params go to both height fields, so feet and
        // inches share the spare row width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) dimension, 1);
        heightCmField.setLayoutParams(layoutParams);
        heightImpField.setLayoutParams(layoutParams);

        // The field that held centimetres in metric mode now takes feet; calculateBodyFat later
        // turns feet and inches back into centimetres.
        ViewHelper.setHintRes(appContext, R.string.ipucu_feet, heightCmField);
        ViewHelper.setHintRes(appContext, R.string.ipucu_inc, waistField);
        ViewHelper.setHintRes(appContext, R.string.ipucu_inc, neckField);
        if (female) {
            ViewHelper.setHintRes(appContext, R.string.ipucu_inc, hipField);
        } else {
            ViewHelper.setHintRes(appContext, R.string.txt_kalca_ipucu, hipField);
        }

        heightImpField.setVisibility(View.VISIBLE);
    }

    /**
     * Static bridge used by every TextWatcher; it recalculates on the fragment instance that
     * registered the watcher.
     */
    public static void onInputChanged(BodyFatFragment bf) {
        bf.calculateBodyFat();
    }

    /**
     * Paints every label and range text black. Each path that does not end in a highlight calls
     * this, so a color from an earlier result never stays on screen.
     */
    public final void resetIndexColors() {
        lowLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        normalLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        highLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        veryHighLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));

        lowIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        normalIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        highIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        veryHighIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
    }

    /**
     * Male mode: the male formula ignores hip, so the hip field is disabled and emptied and shows
     * the hint text at the smaller hint size. Unlike selectFemale it writes no gender; the male
     * button listener stores "E" before calling it.
     */
    public final void selectMale() {
        female = false;
        maleButton.setBackgroundResource(R.drawable.ic_erkek_selector);
        femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector1);
        hipField.setEnabled(false);
        // Emptying the hip text fires its watcher, which skips recalculation because the text is
        // empty.
        hipField.setText("");
        hipField.setHint(getContext().getApplicationContext().getString(R.string.txt_kalca_ipucu));
        // COMPLEX_UNIT_PX matches getDimension, which already returns
        // pixels, so the size is not scaled twice.
        hipField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_kalca_ipucu));
    }

    /**
     * Reads every field, converts imperial input, applies the sex-specific formula, shows the
     * value rounded to one decimal and passes it on for range highlighting. Missing input, a
     * non-positive result or any exception shows "-" with all ranges black. When not restoring it
     * also saves the typed profile and girths.
     */
    public final void calculateBodyFat() {

        try {
            double bodyFat;
            // One decimal place, with digit grouping; the separators follow the default locale.
            NumberFormat numberFormat = new DecimalFormat("#,###,##0.0");

            // Empty fields stay 0, and the checks below treat 0 as missing, so a half-filled form
            // shows "-".
            float heightCm = 0, heightImp = 0, waist = 0, neck = 0, hip = 0;

            if (heightCmField.getText().toString().trim().length() > 0) {
                heightCm = Float.parseFloat(heightCmField.getText().toString().trim());
            }
            // Inches are read only in imperial mode, so leftover text cannot affect a metric
            // height.
            if (imperial && heightImpField.getText().toString().trim().length() > 0) {
                heightImp = Float.parseFloat(heightImpField.getText().toString().trim());
            }
            if (waistField.getText().toString().trim().length() > 0) {
                waist = Float.parseFloat(waistField.getText().toString().trim());
            }
            if (neckField.getText().toString().trim().length() > 0){
                neck = Float.parseFloat(neckField.getText().toString().trim());
            }
            if (hipField.getText().toString().trim().length() > 0) {
                hip = Float.parseFloat(hipField.getText().toString().trim());
            }

            //US Navy Formula
            if (!female) {
                // The male formula needs height, waist and neck; any hip text is ignored.
                if (heightCm > 0 && waist > 0 && neck > 0) {
                    // The profile is saved only when both age and height have text and values are
                    // not being restored. The raw text in the unit on screen is stored, before any
                    // conversion.
                    if (ageField.getText().toString().trim().length() > 0 && heightCmField.getText().toString().trim().length() > 0 && !restoring) {
                        if (!imperial){
                            MainActivity.helper.setMetricProfile(appContext, ageField.getText().toString().trim(), heightCmField.getText().toString().trim(), "");
                        }else {
                            MainActivity.helper.setImperialProfile(appContext, ageField.getText().toString().trim(), heightCmField.getText().toString().trim(), heightImpField.getText().toString().trim(), "");
                        }
                    }

                    // Converts in place to centimetres: girths are multiplied by 2.54, and height
                    // becomes (feet*12 + inches)*2.54. For example, 5 ft 10 in gives (60 +
                    // 10)*2.54 = 177.8 cm.
                    if (imperial) {
                        waist = waist * 2.54f;
                        neck = neck * 2.54f;
                        heightCm = heightCm * 12;
                        heightCm += heightImp;
                        heightCm = heightCm * 2.54f;
                    }

                    // The girths are stored as typed, not as the converted floats, and the male
                    // hip slot is stored empty.
                    if (!restoring) {
                        if (!imperial) {
                            MainActivity.helper.setCircumferences(appContext, waistField.getText().toString().trim(), neckField.getText().toString().trim(), "");
                        }else {
                            MainActivity.helper.setImperialCircumferences(appContext, waistField.getText().toString().trim(), neckField.getText().toString().trim(), "");
                        }
                    }

                    // Example: waist 85, neck 38 and height 178 give log10(47) = 1.6721 and
                    // log10(178) = 2.2504. The denominator is 1.0324 - 0.3190 + 0.3478 = 1.0612,
                    // and 495/1.0612 - 450 ≈ 16.4. If waist equals neck the log is -Infinity and
                    // the result is -450; if waist is smaller it is NaN. Both fail the bodyFat > 0
                    // test and show "-".
                    bodyFat = (495 / (1.0324 - (0.19077 * Math.log10(waist - neck)) + (0.15456 * Math.log10(heightCm))) - 450);
                } else {
                    bodyFat = 0;
                }

            } else {
                // The female formula also needs a hip value above zero; the same save and
                // conversion steps follow, with hip converted too.
                if (heightCm > 0 && waist > 0 && neck > 0 && hip > 0) {
                    if (ageField.getText().toString().trim().length() > 0 && heightCmField.getText().toString().trim().length() > 0 && !restoring) {
                        if (!imperial) {
                            MainActivity.helper.setMetricProfile(appContext, ageField.getText().toString().trim(), heightCmField.getText().toString().trim(), "");
                        } else {
                            MainActivity.helper.setImperialProfile(appContext, ageField.getText().toString().trim(), heightCmField.getText().toString().trim(), heightImpField.getText().toString().trim(), "");
                        }
                    }

                    if (imperial) {
                        waist = waist * 2.54f;
                        neck = neck * 2.54f;
                        hip = hip * 2.54f;
                        heightCm = heightCm * 12;
                        heightCm += heightImp;
                        heightCm = heightCm * 2.54f;
                    }

                    if (!restoring) {
                        if (!imperial) {
                            MainActivity.helper.setCircumferences(appContext, waistField.getText().toString().trim(), neckField.getText().toString().trim(), hipField.getText().toString().trim());
                        } else {
                            MainActivity.helper.setImperialCircumferences(appContext, waistField.getText().toString().trim(), neckField.getText().toString().trim(), hipField.getText().toString().trim());
                        }
                    }

                    // Example: waist 70, hip 95, neck 32 and height 165 give log10(133) = 2.1239
                    // and log10(165) = 2.2175. The denominator is 1.2958 - 0.7434 + 0.4901 =
                    // 1.0424, and 495/1.0424 - 450 ≈ 24.9.
                    bodyFat = (495 / (1.29579 - (0.35004 * Math.log10(waist + hip - neck)) + (0.22100 * Math.log10(heightCm))) - 450);

                } else {
                    bodyFat = 0;
                }
            }
            // Zero from missing input, negative results and NaN all take the "-" branch, because
            // NaN > 0 is false.
            if (bodyFat > 0) {
                resultText.setText(numberFormat.format(bodyFat) + " %");
                // The rounded text is parsed back, so the highlighted range matches the number
                // shown; for instance 18.96 shows 19.0 and counts as 19.0. Replacing commas turns
                // a decimal comma such as "16,4" into "16.4" for Float.parseFloat.
                updateIndexRanges(Float.parseFloat(String.valueOf(numberFormat.format(bodyFat).replaceAll(",", "."))));
            } else {
                resetIndexColors();
                resultText.setText("-");
            }

        } catch (Exception e) {
            // Input that cannot be parsed, such as a lone ".", ends up here and is shown like
            // missing input.
            resetIndexColors();
            resultText.setText("-");
        }
    }

    /**
     * Female mode: stores "K" unless restoring and enables the hip field with the centimetre or
     * inch hint at normal text size. Unlike selectMale it keeps any hip text already typed.
     */
    public final void selectFemale() {
        female = true;
        if (!restoring) {
            MainActivity.helper.setGender(appContext, "K");
        }

        femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector);
        maleButton.setBackgroundResource(R.drawable.ic_erkek_selector1);
        hipField.setEnabled(true);
        if (!imperial) {
            hipField.setHint(getContext().getApplicationContext().getString(R.string.ipucu_cm));
        } else {
            hipField.setHint(getContext().getApplicationContext().getString(R.string.ipucu_inc));
        }
        hipField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_kalca));
    }

    /**
     * Colors exactly one pair, given three ascending limits. Below normalLimit is low, normalLimit
     * up to but not including highLimit is normal, highLimit through veryHighLimit is high, and
     * anything above is very high. With the adult male limits 8, 19 and 25, a value of 16.4 is
     * normal, 25.0 is still high and 25.1 is very high.
     */
    public final void highlightRange(float bodyFat, float normalLimit, float highLimit, float veryHighLimit) {
        // Resetting first leaves only the chosen pair colored.
        resetIndexColors();

        if (bodyFat < normalLimit) {
            lowLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.zayif_mavi_renk));
            lowIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.zayif_mavi_renk));
        }
        if (bodyFat >= normalLimit && bodyFat < highLimit) {
            normalLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));
            normalIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));
        }
        if (bodyFat >= highLimit && bodyFat <= veryHighLimit) {
            highLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.turuncu));
            highIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.turuncu));
        }
        if (bodyFat > veryHighLimit) {
            veryHighLabel.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.kirmizi));
            veryHighIndexText.setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.kirmizi));
        }
    }

    /**
     * Chooses the range table from age and sex, writes the four range texts and highlights through
     * highlightRange. It returns the parsed age (0 when the field is empty), or 0 when bodyFat is
     * negative. The age tests are separate if blocks over disjoint bands, so at most one table is
     * applied.
     */
    public final float updateIndexRanges(float bodyFat) {
        float age = 0;
        resetIndexColors();

        // calculateBodyFat only calls this with a positive value.
        if (bodyFat < 0) {
            return 0;

        } else {

            //Get age
            if (ageField.getText().toString().trim().length() > 0) {
                // Age is parsed as a float. Text that is not a number throws into
                // calculateBodyFat's catch, which shows "-".
                age = Float.parseFloat(ageField.getText().toString().trim());
                if (heightCmField.getText().toString().trim().length() > 0 && !restoring) {
                    MainActivity.helper.setMetricProfile(appContext, ageField.getText().toString().trim(), "", "");
                }
            }

            // Ages 1 to 6 share one table for both sexes, with the same limits as men aged 61 and
            // over.
            if (age >= 1 && age <= 6) {
                lowIndexText.setText("< 13.0");
                normalIndexText.setText("13.0 - 25.0");
                highIndexText.setText("25.0 - 30.0");
                veryHighIndexText.setText("> 30.0");
                highlightRange(bodyFat, 13, 25, 30);
            }

            // Adult bands split at 40/41 and 60/61, each with separate female and male limits.
            if (age >= 20 && age <= 40) {
                if (female) {
                    lowIndexText.setText("< 21.0");
                    normalIndexText.setText("21.0 - 33.0");
                    highIndexText.setText("33.0 - 39.0");
                    veryHighIndexText.setText("> 39.0");
                    highlightRange(bodyFat, 21, 33, 39);
                } else {
                    lowIndexText.setText("< 8.0");
                    normalIndexText.setText("8.0 - 19.0");
                    highIndexText.setText("19.0 - 25.0");
                    veryHighIndexText.setText("> 25.0");
                    highlightRange(bodyFat, 8, 19, 25);
                }
            }
            if (age >= 41 && age <= 60) {
                if (female) {
                    lowIndexText.setText("< 23.0");
                    normalIndexText.setText("23.0 - 35.0");
                    highIndexText.setText("35.0 - 40.0");
                    veryHighIndexText.setText("> 40.0");
                    highlightRange(bodyFat, 23, 35, 40);
                } else {
                    lowIndexText.setText("< 11.0");
                    normalIndexText.setText("11.0 - 22.0");
                    highIndexText.setText("22.0 - 27.0");
                    veryHighIndexText.setText("> 27.0");
                    highlightRange(bodyFat, 11, 22, 27);
                }
            }
            // No upper bound: every age from 61 up uses this table.
            if (age >= 61) {
                if (female) {
                    lowIndexText.setText("< 24.0");
                    normalIndexText.setText("24.0 - 36.0");
                    highIndexText.setText("36.0 - 42.0");
                    veryHighIndexText.setText("> 42.0");
                    highlightRange(bodyFat, 24, 36, 42);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 25.0");
                    highIndexText.setText("25.0 - 30.0");
                    veryHighIndexText.setText("> 30.0");
                    highlightRange(bodyFat, 13, 25, 30);
                }
            }
            // Ages 7 to 19 each have their own row and are matched by exact equality, so only
            // whole-number ages select them.
            if (age == 7) {
                if (female) {
                    lowIndexText.setText("< 15.0");
                    normalIndexText.setText("15.0 - 25.0");
                    highIndexText.setText("25.0 - 29.0");
                    veryHighIndexText.setText("> 29.0");
                    highlightRange(bodyFat, 15, 25, 29);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 20.0");
                    highIndexText.setText("20.0 - 25.0");
                    veryHighIndexText.setText("> 25.0");
                    highlightRange(bodyFat, 13, 20, 25);
                }
            }
            if (age == 8) {
                if (female) {
                    lowIndexText.setText("< 15.0");
                    normalIndexText.setText("15.0 - 26.0");
                    highIndexText.setText("26.0 - 30.0");
                    veryHighIndexText.setText("> 30.0");
                    highlightRange(bodyFat, 15, 26, 30);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 21.0");
                    highIndexText.setText("21.0 - 26.0");
                    veryHighIndexText.setText("> 26.0");
                    highlightRange(bodyFat, 13, 21, 26);
                }
            }
            if (age == 9) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 27.0");
                    highIndexText.setText("27.0 - 31.0");
                    veryHighIndexText.setText("> 31.0");
                    highlightRange(bodyFat, 16, 27, 31);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 22.0");
                    highIndexText.setText("22.0 - 27.0");
                    veryHighIndexText.setText("> 27.0");
                    highlightRange(bodyFat, 13, 22, 27);
                }
            }
            if (age == 10) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 28.0");
                    highIndexText.setText("28.0 - 32.0");
                    veryHighIndexText.setText("> 32.0");
                    highlightRange(bodyFat, 16, 28, 32);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 23.0");
                    highIndexText.setText("23.0 - 28.0");
                    veryHighIndexText.setText("> 28.0");
                    highlightRange(bodyFat, 13, 23, 28);
                }
            }
            if (age == 11) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 29.0");
                    highIndexText.setText("29.0 - 33.0");
                    veryHighIndexText.setText("> 33.0");
                    highlightRange(bodyFat, 16, 29, 33);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 23.0");
                    highIndexText.setText("23.0 - 28.0");
                    veryHighIndexText.setText("> 28.0");
                    highlightRange(bodyFat, 13, 23, 28);
                }
            }
            if (age == 12) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 29.0");
                    highIndexText.setText("29.0 - 33.0");
                    veryHighIndexText.setText("> 33.0");
                    highlightRange(bodyFat, 16, 29, 33);
                } else {
                    lowIndexText.setText("< 13.0");
                    normalIndexText.setText("13.0 - 23.0");
                    highIndexText.setText("23.0 - 28.0");
                    veryHighIndexText.setText("> 28.0");
                    highlightRange(bodyFat, 13, 23, 28);
                }
            }
            if (age == 13) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 29.0");
                    highIndexText.setText("29.0 - 33.0");
                    veryHighIndexText.setText("> 33.0");
                    highlightRange(bodyFat, 16, 29, 33);
                } else {
                    lowIndexText.setText("< 12.0");
                    normalIndexText.setText("12.0 - 22.0");
                    highIndexText.setText("22.0 - 27.0");
                    veryHighIndexText.setText("> 27.0");
                    highlightRange(bodyFat, 12, 22, 27);
                }
            }
            if (age == 14) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 30.0");
                    highIndexText.setText("30.0 - 34.0");
                    veryHighIndexText.setText("> 34.0");
                    highlightRange(bodyFat, 16, 30, 34);
                } else {
                    lowIndexText.setText("< 12.0");
                    normalIndexText.setText("12.0 - 21.0");
                    highIndexText.setText("21.0 - 26.0");
                    veryHighIndexText.setText("> 26.0");
                    highlightRange(bodyFat, 12, 21, 26);
                }
            }
            if (age == 15) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 30.0");
                    highIndexText.setText("30.0 - 34.0");
                    veryHighIndexText.setText("> 34.0");
                    highlightRange(bodyFat, 16, 30, 34);
                } else {
                    lowIndexText.setText("< 11.0");
                    normalIndexText.setText("11.0 - 21.0");
                    highIndexText.setText("21.0 - 24.0");
                    veryHighIndexText.setText("> 24.0");
                    highlightRange(bodyFat, 11, 21, 24);
                }
            }
            if (age == 16) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 30.0");
                    highIndexText.setText("30.0 - 34.0");
                    veryHighIndexText.setText("> 34.0");
                    highlightRange(bodyFat, 16, 30, 34);
                } else {
                    lowIndexText.setText("< 10.0");
                    normalIndexText.setText("10.0 - 20.0");
                    highIndexText.setText("20.0 - 24.0");
                    veryHighIndexText.setText("> 24.0");
                    highlightRange(bodyFat, 10, 20, 24);
                }
            }
            if (age == 17) {
                if (female) {
                    lowIndexText.setText("< 16.0");
                    normalIndexText.setText("16.0 - 30.0");
                    highIndexText.setText("30.0 - 35.0");
                    veryHighIndexText.setText("> 35.0");
                    highlightRange(bodyFat, 16, 30, 35);
                } else {
                    lowIndexText.setText("< 10.0");
                    normalIndexText.setText("10.0 - 20.0");
                    highIndexText.setText("20.0 - 24.0");
                    veryHighIndexText.setText("> 24.0");
                    highlightRange(bodyFat, 10, 20, 24);
                }
            }
            if (age == 18) {
                if (female) {
                    lowIndexText.setText("< 17.0");
                    normalIndexText.setText("17.0 - 31.0");
                    highIndexText.setText("31.0 - 36.0");
                    veryHighIndexText.setText("> 36.0");
                    highlightRange(bodyFat, 17, 31, 36);
                } else {
                    lowIndexText.setText("< 10.0");
                    normalIndexText.setText("10.0 - 20.0");
                    highIndexText.setText("20.0 - 24.0");
                    veryHighIndexText.setText("> 24.0");
                    highlightRange(bodyFat, 10, 20, 24);
                }
            }
            if (age == 19) {
                if (female) {
                    lowIndexText.setText("< 19.0");
                    normalIndexText.setText("19.0 - 32.0");
                    highIndexText.setText("32.0 - 37.0");
                    veryHighIndexText.setText("> 37.0");
                    highlightRange(bodyFat, 19, 32, 37);
                } else {
                    lowIndexText.setText("< 9.0");
                    normalIndexText.setText("9.0 - 20.0");
                    highIndexText.setText("20.0 - 24.0");
                    veryHighIndexText.setText("> 24.0");
                    highlightRange(bodyFat, 9, 20, 24);
                }
            }
            // An empty or zero age shows zero limits and skips highlightRange, so all pairs stay
            // black after the reset above.
            if (age == 0) {
                lowIndexText.setText("< 0.0");
                normalIndexText.setText("0.0 - 0.0");
                highIndexText.setText("0.0 - 0.0");
                veryHighIndexText.setText("> 0.0");
            }
            // The returned age is not used by calculateBodyFat.
            return age;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first removes items already in the menu, so inflating does not add them a
        // second time.
        menu.clear();
        menuInflater.inflate(R.menu.menu, menu);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Binds the views, sizes their text from dimension resources, sets male and metric
        // defaults and attaches listeners. Stored values are loaded later, in onResume.
        View root = layoutInflater.inflate(R.layout.fra_vucut_yagorani, viewGroup, false);

        appContext = getContext();
        setHasOptionsMenu(true);
        // Raised before any listener is attached, so nothing done during setup writes to storage.
        restoring = true;

        ageField = root.findViewById(R.id.edt_yas);
        heightCmField = root.findViewById(R.id.edt_boy_cm);
        heightImpField = root.findViewById(R.id.edt_boy_imp);
        waistField = root.findViewById(R.id.edt_bel);
        neckField = root.findViewById(R.id.edt_boyun);
        hipField = root.findViewById(R.id.edt_kalca);
        // The form starts in male mode; onResume applies the stored sex afterwards.
        hipField.setEnabled(false);
        hipField.setHint(getContext().getApplicationContext().getString(R.string.txt_kalca_ipucu));
        hipField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_kalca_ipucu));
        resultText = root.findViewById(R.id.txt_vucut_yag_sonucu);

        ((TextView) root.findViewById(R.id.txt_bel_aciklama)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size));
        ((TextView) root.findViewById(R.id.txt_boyun_aciklama)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size));
        ((TextView) root.findViewById(R.id.txt_kalca_aciklama)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size));
        ((TextView) root.findViewById(R.id.txt_vucut_yag_sonuc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_baslik_size));
        ((TextView) root.findViewById(R.id.txt_vucut_yag_baslik)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_baslik_size));
        ((TextView) root.findViewById(R.id.txt_vucut_yag)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        ((TextView) root.findViewById(R.id.txt_vucut_yag_sonucu)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));

        lowLabel = root.findViewById(R.id.txt_dusuk_yag);
        lowIndexText = root.findViewById(R.id.txt_dusuk_yag_index);
        lowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        lowIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        normalLabel = root.findViewById(R.id.txt_normal_yag);
        normalIndexText = root.findViewById(R.id.txt_normal_yag_index);
        normalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        normalIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        highLabel = root.findViewById(R.id.txt_yuksek_yag);
        highIndexText = root.findViewById(R.id.txt_yuksek_yag_index);
        highLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        highIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        veryHighLabel = root.findViewById(R.id.txt_cokyuksek_yag);
        veryHighIndexText = root.findViewById(R.id.txt_cokyuksek_yag_index);
        veryHighLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));
        veryHighIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_bmr_size1));

        femaleButton = root.findViewById(R.id.ic_kadin);
        maleButton = root.findViewById(R.id.ic_erkek);
        imperialButton = root.findViewById(R.id.btn_imp);
        metricButton = root.findViewById(R.id.btn_met);
        imperialButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_alt_size));
        metricButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.txt_alt_size));
        // Defaults only; onResume overwrites both from storage via selectMale/selectFemale and the
        // unit switchers.
        female = false;
        imperial = false;

        imperialButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Going imperial discards the stored metric profile and metric circumferences.
                // commit writes synchronously before the fields are
                // cleared.
                MainActivity.helper.clearMetricProfile(appContext);
                // Clear the stored metric circumferences
                SharedPreferences.Editor editor = appContext.getSharedPreferences("data_save", Context.MODE_PRIVATE).edit();
                // The three keys are overwritten with empty strings rather than removed.
                editor.putString("bel", "");
                editor.putString("boyun", "");
                editor.putString("kalca", "");
                editor.commit();
                BodyFatFragment.switchToImperial();

            }
        });

        // Mirrors the imperial listener: drops the stored imperial profile and the three _lbs
        // keys, commits them synchronously and then switches to metric.
        metricButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MainActivity.helper.clearImperialProfile(appContext);
                // Clear the stored imperial circumferences
                SharedPreferences.Editor editor = appContext.getSharedPreferences("data_save", Context.MODE_PRIVATE).edit();
                editor.putString("bel_lbs", "");
                editor.putString("boyun_lbs", "");
                editor.putString("kalca_lbs", "");
                editor.commit();
                BodyFatFragment.switchToMetric();

            }
        });

        // Every field watcher recalculates only after a non-empty edit, through the static
        // onInputChanged with this instance. Emptying a field leaves the last result on screen.
        heightCmField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        heightImpField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        waistField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        neckField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        hipField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        // Age edits also recalculate, because the range table depends on age even though neither
        // formula does.
        ageField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BodyFatFragment.onInputChanged(BodyFatFragment.this);
                }
            }
        });
        // Stores "K" first, then switches the form and recalculates, since both the formula and
        // the range table change with sex.
        femaleButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                MainActivity.helper.setGender(appContext, "K");
                selectFemale();
                calculateBodyFat();
            }
        });
        // Stores "E" directly, because selectMale writes nothing; this is the only place in the
        // class that stores "E".
        maleButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                MainActivity.helper.setGender(appContext, "E");
                selectMale();
                calculateBodyFat();
            }
        });
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the info item has an action, a dialog. Returning false for every item lets normal
        // menu handling continue.
        if (item.getItemId() == R.id.menu_info) {

            AppHelper.showAlertDialog(appContext, getString(R.string.tab_2_bilgi_baslik), getString(R.string.tab_2_bilgi_aciklama));
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before restoring, so the values filled in below are not written back to storage.
        restoring = true;
        // Any stored gender other than "E" gives female, and any unit other than "C" gives
        // imperial. Sex is applied first because the unit switch reads female for the hip hint.
        // The unit switch clears the fields, so the stored text is set after it.
        if (MainActivity.helper.getGender(appContext).equals("E")) {
            selectMale();
        } else {
            selectFemale();
        }
        if (MainActivity.helper.getUnitPreference(appContext).equals("C")) {
            switchToMetric();
        } else {
            switchToImperial();
        }

        String[] profile = MainActivity.helper.getProfile(appContext);
        // In imperial mode this age is replaced by the age from the imperial profile a few lines
        // below.
        ageField.setText(profile[0]);
        if (!imperial) {
            // Each non-empty setText fires a watcher that recalculates; restoring is still true,
            // so nothing is saved.
            heightCmField.setText(profile[1]);
            String[] circumferences = MainActivity.helper.getCircumferences(appContext);
            waistField.setText(circumferences[0]);
            neckField.setText(circumferences[1]);
            if (female) {
                hipField.setText(circumferences[2]);
            } else {
                // For men the hip field stays empty even if a hip value was stored.
                hipField.setText("");
            }
        } else {
            String[] imperialProfile = MainActivity.helper.getImperialProfile(appContext);
            ageField.setText(imperialProfile[0]);
            heightCmField.setText(imperialProfile[1]);
            heightImpField.setText(imperialProfile[2]);
            String[] imperialCircumferences = MainActivity.helper.getImperialCircumferences(appContext);
            waistField.setText(imperialCircumferences[0]);
            neckField.setText(imperialCircumferences[1]);
            if (female) {
                hipField.setText(imperialCircumferences[2]);
            } else {
                hipField.setText("");
            }
        }
        // A final recalculation covers restored forms where every field was empty and no watcher
        // ran.
        calculateBodyFat();

        // The no-argument Handler uses the calling thread's looper, here the main thread, so
        // DelayedResumeTask runs there 500 ms later.
        new Handler().postDelayed(new DelayedResumeTask(this), 500);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps this fragment instance across configuration changes; nothing is put into the
        // bundle.
        setRetainInstance(true);
    }
}
