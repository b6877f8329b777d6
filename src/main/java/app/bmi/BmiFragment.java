/*
 * Computes body mass index from age, sex, height and weight fields, shows it with an ideal weight
 * range, and colors the category row the value falls in. Every view and setting lives in a static
 * field that onCreateView fills, and the static methods read those fields, so onCreateView must
 * run before any of them. Each non-empty edit and each sex button runs calculateBmi. It parses the
 * fields, converts imperial input to metric, and calls updateRanges to load age- and sex-specific
 * bounds into minNormalBmi and maxNormalBmi before using them for the ideal weight. onResume
 * restores sex, unit and profile through MainActivity.helper and recomputes.
 */
package app.bmi;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.common.ui.util.ViewHelper;
import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * State is held in static fields, so a later onCreateView rebinds every view field to the newest
 * layout and all static methods then act on that layout.
 */
@SuppressLint("UseValueOf")
public class BmiFragment extends Fragment {

	/**
	 * While true, the unit switches and updateRanges skip writing unit and profile values through
	 * MainActivity.helper. onCreateView and onResume set it true so that filling the fields during
	 * restore does not save them back.
	 */
	public static boolean firstLoad = true;
	/**
	 * The activity captured in onCreateView; every color, dimension, string and helper call in the
	 * static methods resolves through it.
	 */
	public static Context context;
	public static ImageButton femaleButton;
	public static ImageButton maleButton;
	public static EditText ageField;
	public static EditText heightCmField;
	/**
	 * Holds inches in imperial mode, while heightCmField then holds feet; calculateBmi combines
	 * the two.
	 */
	public static EditText heightImpField;
	public static EditText weightField;
	public static TextView bmiValueText;
	public static TextView idealWeightText;
	public static TextView underweightLabel;
	public static TextView normalLabel;
	public static TextView overweightLabel;
	public static TextView obeseLabel;
	public static TextView morbidLabel;
	public static TextView underweightIndexText;
	public static TextView normalIndexText;
	public static TextView overweightIndexText;
	public static TextView obeseIndexText;
	public static TextView morbidIndexText;
	public static Button imperialButton;
	public static Button metricButton;
	/**
	 * Lower bound of the normal range, written by updateRanges for ages 7 to 18 and for 19 and up,
	 * and read by calculateBmi for the ideal weight. Ages that match no branch keep the previous
	 * value.
	 */
	public static float minNormalBmi = 18.5f;
	/**
	 * Upper bound of the normal range, kept in step with minNormalBmi; 25 is the adult value used
	 * before any age is read.
	 */
	public static float maxNormalBmi = 25;
	/**
	 * Selects the female or male row of the tables for ages 7 to 18; adult ranges ignore it.
	 */
	public static boolean isFemale;
	public static boolean isImperial;
	public static View rootView;

	/**
	 * Sets all ten category label and range texts to the same base color, so that only the row
	 * highlighted afterwards stands out. updateRanges calls it first, and the invalid-input paths
	 * of calculateBmi call it to clear any highlight.
	 */
	public static void resetColors() {
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, underweightLabel);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, normalLabel);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, overweightLabel);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, obeseLabel);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, morbidLabel);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, underweightIndexText);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, normalIndexText);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, overweightIndexText);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, obeseIndexText);
		ViewHelper.setTextColorRes(context,
				R.color.uyg_renk_siyah, morbidIndexText);
	}

	/**
	 * Rewrites the range texts for the entered age and sex, stores that age's normal bounds and
	 * highlights the category of bmi. It returns the age read, which is 0 for an empty age field,
	 * so callers can tell ages under 7 apart. As a side effect it saves the profile for ages 7
	 * and up once firstLoad is false.
	 */
	public static float updateRanges(float bmi) {
		// Clears the highlight of the previous run, because highlightCategory and the adult block
		// only color one row and never uncolor the others.
		resetColors();

		float age;

		// An empty field counts as age 0. A non-numeric age makes parseFloat throw out of this
		// method, and calculateBmi's catch then shows "-".
		if (ageField.getText().toString().trim().length() > 0) {
			age = Float.parseFloat(ageField.getText().toString().trim());
		} else {
			age = 0;
		}

		// Ages below 7, including the empty field and negative values, get the adult range texts
		// but keep the old bounds and colors. The early return also skips the profile save below.
		if(age <7){
            // ideal olçümler 7 + arası yaşlar için
            underweightIndexText.setText("< 18.5");
            normalIndexText.setText("18.5 - 25.0");
            overweightIndexText.setText("25.0 - 30.0");
            obeseIndexText.setText("30.0 - 40.0");
            morbidIndexText.setText("> 40.0");

            return age;

        } else {
            // The profile is saved as the trimmed field strings. In imperial mode heightCmField
            // holds feet and is stored next to the inches string.
            if (!firstLoad) {
                if (!isImperial) {
                    MainActivity.helper.setMetricProfile(context,
                            ageField.getText().toString().trim(),
                            heightCmField.getText().toString().trim(),
                            weightField.getText().toString().trim());
                } else {
                    MainActivity.helper.setImperialProfile(context,
                            ageField.getText().toString().trim(),
                            heightCmField.getText().toString().trim(),
                            heightImpField.getText().toString().trim(),
                            weightField.getText().toString().trim());
                }
            }
        }


        // Ages 7 to 18 each set four range texts, store the normal bounds, and pass underweight,
        // overweight and obese limits to highlightCategory. The morbid row shows "-" because these
        // tables have no fourth limit. Each branch tests exact equality, so an age such as 12.5
        // matches none and only the color reset applies.
        if (age == 7) {
            if (isFemale) {
                underweightIndexText.setText("< 13.2");
                normalIndexText.setText("13.2 - 18.1");
                overweightIndexText.setText("18.1 - 23.0");
                obeseIndexText.setText("> 23.0");
                minNormalBmi = 13.2f;
                maxNormalBmi = 18.1f;
                highlightCategory(bmi, 13.2f, 18.1f, 23.0f);
            } else {
                underweightIndexText.setText("< 13.6");
                normalIndexText.setText("13.6 - 19.1");
                overweightIndexText.setText("19.1 - 21.0");
                obeseIndexText.setText("> 21.0");
                minNormalBmi = 13.6f;
                maxNormalBmi = 19.1f;
                highlightCategory(bmi, 13.6f, 19.1f, 21.0f);
            }
            morbidIndexText.setText("-");
        }

        // Example: a male aged 8 with bmi 20.0 falls between 19.2 and 22.0, so the overweight row
        // is highlighted.
        if (age == 8) {
			if (isFemale) {
				underweightIndexText.setText("< 13.2");
				normalIndexText.setText("13.2 - 18.7");
				overweightIndexText.setText("18.7 - 23.0");
				obeseIndexText.setText("> 23.0");
				minNormalBmi = 13.2f;
				maxNormalBmi = 18.7f;
				highlightCategory(bmi, 13.2f, 18.7f, 23.0f);
			} else {
				underweightIndexText.setText("< 14.2");
				normalIndexText.setText("14.2 - 19.2");
				overweightIndexText.setText("19.2 - 22.0");
				obeseIndexText.setText("> 22.0");
				minNormalBmi = 14.2f;
				maxNormalBmi = 19.2f;
				highlightCategory(bmi, 14.2f, 19.2f, 22.0f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 9) {
			if (isFemale) {
				underweightIndexText.setText("< 13.7");
				normalIndexText.setText("13.7 - 19.7");
				overweightIndexText.setText("19.7 - 23.4");
				obeseIndexText.setText("> 23.4");
				minNormalBmi = 13.7f;
				maxNormalBmi = 19.7f;
				highlightCategory(bmi, 13.7f, 19.7f, 23.4f);
			} else {
				underweightIndexText.setText("< 14.2");
				normalIndexText.setText("14.2 - 19.4");
				overweightIndexText.setText("19.4 - 22.0");
				obeseIndexText.setText("> 22.0");
				minNormalBmi = 14.2f;
				maxNormalBmi = 19.4f;
				highlightCategory(bmi, 14.2f, 19.4f, 22.0f);
			}
			morbidIndexText.setText("-");
		}

		// Example: a female aged 10 with bmi 21.0 is at least 20.6 and at most 23.4, so
		// highlightCategory colors the overweight row.
		if (age == 10) {
			if (isFemale) {
				underweightIndexText.setText("< 14.2");
				normalIndexText.setText("14.2 - 20.6");
				overweightIndexText.setText("20.6 - 23.4");
				obeseIndexText.setText("> 23.4");
				minNormalBmi = 14.2f;
				maxNormalBmi = 20.6f;
				highlightCategory(bmi, 14.2f, 20.6f, 23.4f);
			} else {
				underweightIndexText.setText("< 14.6");
				normalIndexText.setText("14.6 - 21.3");
				overweightIndexText.setText("21.3 - 25.0");
				obeseIndexText.setText("> 25.0");
				minNormalBmi = 14.6f;
				maxNormalBmi = 21.3f;
				highlightCategory(bmi, 14.6f, 21.3f, 25.0f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 11) {
			if (isFemale) {
				underweightIndexText.setText("< 14.7");
				normalIndexText.setText("14.7 - 20.7");
				overweightIndexText.setText("20.7 - 22.8");
				obeseIndexText.setText("> 22.8");
				minNormalBmi = 14.7f;
				maxNormalBmi = 20.7f;
				highlightCategory(bmi, 14.7f, 20.7f, 22.8f);
			} else {
				underweightIndexText.setText("< 14.3");
				normalIndexText.setText("14.3 - 21.3");
				overweightIndexText.setText("21.3 - 23.0");
				obeseIndexText.setText("> 23.0");
				minNormalBmi = 14.3f;
				maxNormalBmi = 21.3f;
				highlightCategory(bmi, 14.3f, 21.3f, 23.0f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 12) {
			if (isFemale) {
				underweightIndexText.setText("< 15.0");
				normalIndexText.setText("15.0 - 21.4");
				overweightIndexText.setText("21.4 - 23.4");
				obeseIndexText.setText("> 23.4");
				minNormalBmi = 15.0f;
				maxNormalBmi = 21.4f;
				highlightCategory(bmi, 15.0f, 21.4f, 23.4f);
			} else {
				underweightIndexText.setText("< 14.8");
				normalIndexText.setText("14.8 - 21.9");
				overweightIndexText.setText("21.9 - 24.8");
				obeseIndexText.setText("> 24.8");
				minNormalBmi = 14.8f;
				maxNormalBmi = 21.9f;
				highlightCategory(bmi, 14.8f, 21.9f, 24.8f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 13) {
			if (isFemale) {
				underweightIndexText.setText("< 15.6");
				normalIndexText.setText("15.6 - 21.9");
				overweightIndexText.setText("21.9 - 24.3");
				obeseIndexText.setText("> 24.3");
				minNormalBmi = 15.6f;
				maxNormalBmi = 21.9f;
				highlightCategory(bmi, 15.6f, 21.9f, 24.3f);
			} else {
				underweightIndexText.setText("< 16.2");
				normalIndexText.setText("16.2 - 21.6");
				overweightIndexText.setText("21.6 - 24.5");
				obeseIndexText.setText("> 24.5");
				minNormalBmi = 16.2f;
				maxNormalBmi = 21.6f;
				highlightCategory(bmi, 16.2f, 21.6f, 24.5f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 14) {
			if (isFemale) {
				underweightIndexText.setText("< 17.0");
				normalIndexText.setText("17.0 - 23.1");
				overweightIndexText.setText("23.1 - 26.0");
				obeseIndexText.setText("> 26.0");
				minNormalBmi = 17.0f;
				maxNormalBmi = 23.1f;
				highlightCategory(bmi, 17.0f, 23.1f, 26.0f);
			} else {
				underweightIndexText.setText("< 16.7");
				normalIndexText.setText("16.7 - 22.5");
				overweightIndexText.setText("22.5 - 25.7");
				obeseIndexText.setText("> 25.7");
				minNormalBmi = 16.7f;
				maxNormalBmi = 22.5f;
				highlightCategory(bmi, 16.7f, 22.5f, 25.7f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 15) {
			if (isFemale) {
				underweightIndexText.setText("< 17.6");
				normalIndexText.setText("17.6 - 23.1");
				overweightIndexText.setText("23.1 - 27.5");
				obeseIndexText.setText("> 27.5");
				minNormalBmi = 17.6f;
				maxNormalBmi = 23.1f;
				highlightCategory(bmi, 17.6f, 23.1f, 27.5f);
			} else {
				underweightIndexText.setText("< 17.8");
				normalIndexText.setText("17.8 - 23.0");
				overweightIndexText.setText("23.0 - 25.9");
				obeseIndexText.setText("> 25.9");
				minNormalBmi = 17.8f;
				maxNormalBmi = 23.0f;
				highlightCategory(bmi, 17.8f, 23.0f, 25.9f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 16) {
			if (isFemale) {
				underweightIndexText.setText("< 17.8");
				normalIndexText.setText("17.8 - 22.7");
				overweightIndexText.setText("22.7 - 24.1");
				obeseIndexText.setText("> 24.1");
				minNormalBmi = 17.8f;
				maxNormalBmi = 22.7f;
				highlightCategory(bmi, 17.8f, 22.7f, 24.1f);
			} else {
				underweightIndexText.setText("< 18.5");
				normalIndexText.setText("18.5 - 23.6");
				overweightIndexText.setText("23.6 - 25.9");
				obeseIndexText.setText("> 25.9");
				minNormalBmi = 18.5f;
				maxNormalBmi = 23.6f;
				highlightCategory(bmi, 18.5f, 23.6f, 25.9f);
			}
			morbidIndexText.setText("-");
		}

		if (age == 17) {
			if (isFemale) {
				underweightIndexText.setText("< 17.8");
				normalIndexText.setText("17.8 - 23.3");
				overweightIndexText.setText("23.3 - 25.6");
				obeseIndexText.setText("> 25.6");
				minNormalBmi = 17.8f;
				maxNormalBmi = 23.3f;
				highlightCategory(bmi, 17.8f, 23.3f, 25.6f);
			} else {
				underweightIndexText.setText("< 18.6");
				normalIndexText.setText("18.6 - 23.6");
				overweightIndexText.setText("23.6 - 25.8");
				obeseIndexText.setText("> 25.8");
				minNormalBmi = 18.6f;
				maxNormalBmi = 23.6f;
				highlightCategory(bmi, 18.6f, 23.6f, 25.8f);
			}
			morbidIndexText.setText("-");
		}

		// Here the bounds are stored before the texts are set; the order has no effect because
		// neither step reads the other.
		if (age == 18) {
			if (isFemale) {
				minNormalBmi = 18.3f;
				maxNormalBmi = 23.4f;
				underweightIndexText.setText("< 18.3");
				normalIndexText.setText("18.3 - 23.4");
				overweightIndexText.setText("23.4 - 25.0");
				obeseIndexText.setText("> 25.0");
				highlightCategory(bmi, 18.3f, 23.4f, 25.0f);
			} else {
				minNormalBmi = 18.6f;
				maxNormalBmi = 23.9f;
				underweightIndexText.setText("< 18.6");
				normalIndexText.setText("18.6 - 23.9");
				overweightIndexText.setText("23.9 - 26.8");
				obeseIndexText.setText("> 26.8");
				highlightCategory(bmi, 18.6f, 23.9f, 26.8f);
			}
			morbidIndexText.setText("-");
		}

		// Adults get five fixed bands that are colored inline instead of through
		// highlightCategory, because highlightCategory has no morbid row.
		if (age >= 19) {
			minNormalBmi = 18.5f;
			maxNormalBmi = 25;
			underweightIndexText.setText("< 18.5");
			normalIndexText.setText("18.5 - 25.0");
			overweightIndexText.setText("25.0 - 30.0");
			obeseIndexText.setText("30.0 - 40.0");
			morbidIndexText.setText("> 40.0");

			// Boundaries fall upward except at 40: 18.5 is normal, 25 is overweight, 30 and 40 are
			// obese, and only values above 40 are morbid.
			if (bmi < 18.5) {
				ViewHelper.setTextColorRes(context,
						R.color.zayif_mavi_renk, underweightLabel);
				ViewHelper.setTextColorRes(context,
						R.color.zayif_mavi_renk, underweightIndexText);
			}

			if (bmi >= 18.5 && bmi < 25) {
				ViewHelper.setTextColorRes(context,
						R.color.uyg_renk_yesil, normalLabel);
				ViewHelper.setTextColorRes(context,
						R.color.uyg_renk_yesil, normalIndexText);
			}

			if (bmi >= 25 && bmi < 30) {
				ViewHelper.setTextColorRes(context,
						R.color.sari, overweightLabel);
				ViewHelper.setTextColorRes(context,
						R.color.sari, overweightIndexText);
			}

			if (bmi >= 30 && bmi <= 40) {
				ViewHelper.setTextColorRes(context,
						R.color.turuncu, obeseLabel);
				ViewHelper.setTextColorRes(context,
						R.color.turuncu, obeseIndexText);
			}

			if (bmi > 40) {
				ViewHelper.setTextColorRes(context,
						R.color.kirmizi, morbidLabel);
				ViewHelper.setTextColorRes(context,
						R.color.kirmizi, morbidIndexText);
			}
		}

		return age;
	}

	/**
	 * Colors exactly one of four rows for bmi against the three limits. A value equal to min
	 * counts as normal, one equal to max counts as overweight, and one equal to obese is still
	 * overweight. It never clears colors, so callers must run resetColors first. Example with the
	 * male age 7 limits 13.6, 19.1 and 21.0: a bmi of 21.0 highlights overweight and 21.1
	 * highlights obese.
	 */
	public static void highlightCategory(float bmi, float min, float max,
										  float obese) {
		if (bmi < min) {
			ViewHelper.setTextColorRes(context,
					R.color.zayif_mavi_renk, underweightLabel);
			ViewHelper.setTextColorRes(context,
					R.color.zayif_mavi_renk, underweightIndexText);
		}

		if (bmi >= min && bmi < max) {
			ViewHelper.setTextColorRes(context,
					R.color.uyg_renk_yesil, normalLabel);
			ViewHelper.setTextColorRes(context,
					R.color.uyg_renk_yesil, normalIndexText);
		}

		if (bmi >= max && bmi <= obese) {
			ViewHelper.setTextColorRes(context,
					R.color.sari, overweightLabel);
			ViewHelper.setTextColorRes(context,
					R.color.sari, overweightIndexText);
		}

		if (bmi > obese) {
			ViewHelper.setTextColorRes(context,
					R.color.turuncu, obeseLabel);
			ViewHelper.setTextColorRes(context,
					R.color.turuncu, obeseIndexText);
		}
	}

	/**
	 * Switches input to feet, inches and pounds. The stored preference is written only once
	 * firstLoad is false, so the call from onResume does not rewrite it.
	 */
	public static void switchToImperial() {
		isImperial = true;

		if (!firstLoad) {
			MainActivity.helper.setUnitPreference(context, "I");
		}

		imperialButton.setTextColor(context.getApplicationContext()
				.getResources().getColor(R.color.uyg_renk_yesil));
		metricButton.setTextColor(context.getApplicationContext()
				.getResources().getColor(R.color.uyg_renk_siyah));

		// getDimension returns pixels as a float; the cast truncates it to the row height.
		float height = context.getResources().getDimension(R.dimen.btn_yuk);

		// One params object with weight 1 is shared by both height fields, so they split the row
		// width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) height, 1f);

		heightCmField.setLayoutParams(lp);
		heightImpField.setLayoutParams(lp);

		ViewHelper.setHintRes(context, R.string.ipucu_feet, heightCmField);
		ViewHelper.setHintRes(context, R.string.ipucu_lbs, weightField);
		heightImpField.setVisibility(View.VISIBLE);

		// Clearing the fields fires their watchers, which ignore empty text, so no recalculation
		// runs and the previous result stays on screen.
		heightImpField.setText("");
		heightCmField.setText("");
		weightField.setText("");
	}

	/**
	 * Reverse of switchToImperial. The centimetre field takes the full width and the inch field is
	 * hidden, and the preference is saved as "C" once firstLoad is false.
	 */
	public static void switchToMetric() {
		isImperial = false;
		if (!firstLoad) {
			MainActivity.helper.setUnitPreference(context, "C");
		}

		imperialButton.setTextColor(context.getApplicationContext()
				.getResources().getColor(R.color.uyg_renk_siyah));
		metricButton.setTextColor(context.getApplicationContext()
				.getResources().getColor(R.color.uyg_renk_yesil));

		float height = context.getResources().getDimension(R.dimen.btn_yuk);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) height);

		heightCmField.setLayoutParams(lp);
		// INVISIBLE hides the inch field but keeps its place in the layout, unlike GONE.
		heightImpField.setVisibility(View.INVISIBLE);

		ViewHelper.setHintRes(context, R.string.ipucu_cm, heightCmField);
		ViewHelper.setHintRes(context, R.string.ipucu_kg, weightField);

		heightImpField.setText("");
		heightCmField.setText("");
		weightField.setText("");
	}

	/**
	 * Reads the fields, checks the age, converts units, computes bmi as kg divided by metres
	 * squared, refreshes the ranges with the rounded value, and writes the result and ideal weight
	 * texts. Any exception ends in the catch, which shows "-" in both result texts.
	 */
	public static void calculateBmi() {
		float heightCm;
		float weight;

		// Starts at 0 so that in metric mode leftover inch text never enters the height.
		float heightInc = 0;

		try {
			// Formats to one decimal place with grouping. DecimalFormat uses the default locale,
			// which is why the output is normalised before parsing further down.
			NumberFormat format = new DecimalFormat(
					"#,###,##0.0");

			if (heightCmField.getText().toString().trim().length() > 0) {
				heightCm = Float.parseFloat(heightCmField.getText()
						.toString().trim());
			} else {
				heightCm = 0;
			}

			if (weightField.getText().toString().trim().length() > 0) {
				weight = Float.parseFloat(weightField.getText()
						.toString().trim());
			} else {
				weight = 0;
			}

			if (isImperial) {
				if (heightImpField.getText().toString().trim().length() > 0) {
					heightInc = Float.parseFloat(heightImpField
							.getText().toString().trim());
				}
			}

			// updateRanges is called twice with bmi 0 only to read the age. Each call also
			// rewrites the range texts and, for ages 7 and up, highlights underweight and may save
			// the profile. The call with the real bmi below replaces that highlight. Ages above 0
			// and below 7 show a toast and stop here, while an empty age (0) continues.
			if(updateRanges(0) > 0 && updateRanges(0) < 7){
                bmiValueText.setText("-");
                idealWeightText.setText("-");
                Toast.makeText(context, context.getResources().getString(R.string.yas_mesaj), Toast.LENGTH_SHORT).show();
                return;
            }

			// The negated comparisons also reject NaN, since NaN > 0 is false; zero or missing
			// height or weight blanks the result.
			if (!(heightCm > 0) || !(weight > 0)) {
				resetColors();
				bmiValueText.setText("-");
				idealWeightText.setText("-");
				return;
			}

			// Pounds become kilograms, and heightCm, which holds feet here, becomes centimetres.
			// Example: 5 ft 10 in gives (60 + 10) × 2.54 = 177.8 cm, and 160 lbs gives about 72.56
			// kg.
			if (isImperial) {
				weight /= 2.205f;
				float heightFt = heightCm;
				heightCm = (heightFt * 12 + heightInc) * 2.54f;
			}

			// Example: 170 cm gives 1.7 m and a square of 2.89. With adult bounds the ideal range
			// before narrowing is 53.465 to 72.25 kg.
			float heightM = heightCm / 100;
			float heightMSquare = heightM * heightM;

			double bmi = weight / heightMSquare;
			// These products use the bounds left by the previous updateRanges call. The bmi-0
			// calls above have already loaded the current age's bounds.
			float minIdealWeightKg = heightMSquare * minNormalBmi;
			float maxIdealWeightKg = heightMSquare * maxNormalBmi;

			String tempString = format.format(bmi);

			// Turns the locale's comma decimal separator into a dot so parseFloat accepts it; for
			// example "22,9" becomes "22.9". The rounded value picks the category, so an adult
			// with 24.96 is formatted as "25.0" and colored overweight.
			tempString = tempString.replaceAll(",", ".");

			float finalBmi = Float.parseFloat(tempString);
			updateRanges(finalBmi);

			// The displayed text is formatted again without the comma replacement, so it keeps the
			// locale's own separator.
			bmiValueText.setText(String.valueOf(format.format(bmi)));

			// Both units narrow the range by 5 % at each end and truncate to whole numbers with
			// the int cast. Here the values are also turned into pounds, although the variables
			// keep their kg names. Example for 177.8 cm: 3.1613 × 18.5 × 1.05 × 2.205 ≈ 135.4 and
			// 3.1613 × 25 × 0.95 × 2.205 ≈ 165.5 give "135 - 165 lbs".
			if (isImperial) {
				// Convert KG to LB

				minIdealWeightKg = minIdealWeightKg * 1.05f * 2.205f;
				maxIdealWeightKg = maxIdealWeightKg * 0.95f * 2.205f;

				idealWeightText.setText(String.valueOf((int) minIdealWeightKg)
						+ " - " + String.valueOf((int) maxIdealWeightKg)
						+ " lbs");
			} else {
				// Continuing the 170 cm example: 53.465 × 1.05 = 56.14 and 72.25 × 0.95 = 68.64
				// truncate to "56 - 68 kg".
				idealWeightText.setText(String
						.valueOf((int) (minIdealWeightKg * 1.05))//min
						+ " - "
						+ String.valueOf((int) (maxIdealWeightKg * 0.95))//max
						+ " "
						+ "kg");
			}
		} catch (Exception e) {
			// Parse failures from any field end here, so malformed input shows "-" and clears the
			// highlight instead of stopping the screen.
			resetColors();
			bmiValueText.setText("-");
			idealWeightText.setText("-");
		}
	}

	/**
	 * Inflates the layout, binds every static view field, sizes texts from dimension resources,
	 * and attaches the listeners that drive calculateBmi. Sex and unit start as male and metric
	 * here, and onResume then replaces them with the saved choices.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		BmiFragment.rootView = inflater.inflate(
				R.layout.fra_vucut_kitleindeksi, container, false);
		BmiFragment.context = getActivity();

		firstLoad = true;
		setHasOptionsMenu(true);

		ageField = rootView.findViewById(R.id.edt_yas);
		heightCmField = rootView.findViewById(R.id.edt_boy_cm);
		heightImpField = rootView.findViewById(R.id.edt_boy_imp);
		weightField = rootView.findViewById(R.id.edt_kilo);

		TextView bmiFixText = rootView
				.findViewById(R.id.txt_senin_bmi);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1, bmiFixText, 0);
		TextView idealWeightFixText = rootView
				.findViewById(R.id.txt_ideal_kilo);
		ViewHelper
				.setTextSizeRes(context, R.dimen.txt_bmr_size1, idealWeightFixText, 0);
		bmiValueText = rootView
				.findViewById(R.id.txt_senin_bmi_sonuc);
		idealWeightText = rootView
				.findViewById(R.id.txt_ideal_kilo_sonuc);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1, bmiValueText, 0);
		ViewHelper
				.setTextSizeRes(context, R.dimen.txt_bmr_size1, idealWeightText, 0);

		TextView sonucBaslik = rootView
				.findViewById(R.id.txt_sonuc_baslik);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_baslik_size,
				sonucBaslik, 0);
		TextView bmiBaslik = rootView
				.findViewById(R.id.txt_vucut_kitleindeksi_baslik);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_baslik_size, bmiBaslik, 0);

		underweightLabel = rootView
				.findViewById(R.id.txt_normalden_zayif);
		underweightIndexText = rootView
				.findViewById(R.id.txt_normalden_zayif_index);

		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				underweightLabel, 0);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				underweightIndexText, 0);

		normalLabel = rootView.findViewById(R.id.txt_normal);
		normalIndexText = rootView
				.findViewById(R.id.txt_normal_index);

		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1, normalLabel, 0);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				normalIndexText, 0);

		overweightLabel = rootView
				.findViewById(R.id.txt_fazlakilolu);
		overweightIndexText = rootView
				.findViewById(R.id.txt_fazlakilolu_index);

		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				overweightLabel, 0);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				overweightIndexText, 0);

		obeseLabel = rootView.findViewById(R.id.txt_obez);
		obeseIndexText = rootView.findViewById(R.id.txt_obez_index);

		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1, obeseLabel, 0);
		ViewHelper
				.setTextSizeRes(context, R.dimen.txt_bmr_size1, obeseIndexText, 0);

		morbidLabel = rootView.findViewById(R.id.txt_morbidobez);
		morbidIndexText = rootView
				.findViewById(R.id.txt_morbidobez_index);

		ViewHelper
				.setTextSizeRes(context, R.dimen.txt_bmr_size1, morbidLabel, 0);
		ViewHelper.setTextSizeRes(context, R.dimen.txt_bmr_size1,
				morbidIndexText, 0);

		femaleButton = rootView.findViewById(R.id.ic_kadin);
		maleButton = rootView.findViewById(R.id.ic_erkek);

		imperialButton = rootView.findViewById(R.id.btn_imp);
		metricButton = rootView.findViewById(R.id.btn_met);

		imperialButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.txt_alt_size));
		metricButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
						.getDimension(R.dimen.txt_alt_size));

		// Defaults only; onResume runs after this and sets both flags again from
		// MainActivity.helper.
		isFemale = false;
		isImperial = false;

		ageField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text recalculates, so deleting a whole field leaves the last
				// result displayed until another field changes.
				if (s.length() > 0) {
					calculateBmi();
				}
			}
		});

		heightCmField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					calculateBmi();
				}
			}
		});

		heightImpField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					calculateBmi();
				}
			}
		});

		weightField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					calculateBmi();
				}
			}
		});

		// Saves the sex through MainActivity.helper without checking firstLoad, swaps the two
		// selector backgrounds, and recomputes because the tables for ages 7 to 18 differ by sex.
		femaleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.helper.setGender(context, "K");
				isFemale = true;
				femaleButton
						.setBackgroundResource(R.drawable.ic_kadin_selector);
				maleButton
						.setBackgroundResource(R.drawable.ic_erkek_selector1);
				calculateBmi();
			}
		});

		maleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.helper.setGender(context, "E");
				isFemale = false;
				maleButton
						.setBackgroundResource(R.drawable.ic_erkek_selector);
				femaleButton
						.setBackgroundResource(R.drawable.ic_kadin_selector1);
				calculateBmi();
			}
		});

		// Clears the stored metric profile before switching. The switch also empties the fields,
		// so this happens even when imperial mode is already active.
		imperialButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.helper.clearMetricProfile(context);
				switchToImperial();
			}
		});

		// Mirror of the imperial click: clears the stored imperial profile, then switchToMetric
		// empties the fields and applies metric hints.
		metricButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.helper.clearImperialProfile(context);
				switchToMetric();
			}
		});

		return rootView;
	}

	/**
	 * Clears the menu before inflating so that items already in it are dropped and only this
	 * fragment's menu resource shows.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu, menu);
	}

	/**
	 * The info item opens a dialog with the title and text strings. Every item returns false, so
	 * the selection is reported as not consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_info:
				MainActivity.helper.showAlertDialog(context, getResources().getString(
						R.string.tab_1_bilgi_baslik), getResources()
						.getString(R.string.tab_1_bilgi_aciklama));
				break;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before the fields are filled so that the watcher-driven calculations do not save the
		// values being restored.
		firstLoad = true;

		// Read before the unit switch, because switchToMetric and switchToImperial empty the
		// fields that are refilled from this array below.
		String profile[] = MainActivity.helper.getProfile(context);

		// Any stored sex other than "E" is treated as female; any unit other than "C" is treated
		// as imperial.
		if (MainActivity.helper.getGender(context).equals("E")) {
			isFemale = false;
			maleButton.setBackgroundResource(R.drawable.ic_erkek_selector);
			femaleButton
					.setBackgroundResource(R.drawable.ic_kadin_selector1);
		} else {
			isFemale = true;
			femaleButton
					.setBackgroundResource(R.drawable.ic_kadin_selector);
			maleButton.setBackgroundResource(R.drawable.ic_erkek_selector1);
		}

		if (MainActivity.helper.getUnitPreference(context).equals("C")) {
			switchToMetric();
		} else {
			switchToImperial();
		}

		ageField.setText(profile[0]);

		if (!isImperial) {
			heightCmField.setText(profile[1]);
			weightField.setText(profile[2]);
		} else {
			String[] impProfile = MainActivity.helper
					.getImperialProfile(context);
			// In imperial mode the age from the metric profile written just above is replaced by
			// the imperial profile's age.
			ageField.setText(impProfile[0]);
			heightCmField.setText(impProfile[1]);
			heightImpField.setText(impProfile[2]);
			weightField.setText(impProfile[3]);
		}

		// Covers the case where every restored value is empty, because the watchers skip empty
		// text and would not have recalculated.
		calculateBmi();

		// The no-argument Handler posts to the current thread's looper, so ClearFlagTaskB runs 500
		// ms later, after the restore above has finished.
		Handler handler = new Handler();
		handler.postDelayed(new ClearFlagTaskB(), 500);
	}

	/**
	 * Retaining the instance keeps this fragment object across configuration changes, while
	 * onCreateView still builds new views and rebinds the static fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
}
