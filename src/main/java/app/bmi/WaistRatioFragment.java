/*
 * Shows a waist-to-height ratio and a suggested waist range from age, height and waist fields,
 * either in centimetres or in feet, inches and inches. All views and state sit in static fields
 * that onCreateView fills, so the static methods only work after it has run. Text watchers and the
 * gender and unit buttons call calculateRatio. It reads the fields, saves them through
 * MainActivity.helper unless restoring is set, converts imperial input to centimetres, and updates
 * the result texts and the coloured band through highlightRange. onResume sets restoring, reloads
 * gender, unit and saved values, recalculates, and posts DelayedFlagReset to clear the flag 500 ms
 * later, so the reload itself is not written back.
 */
package app.bmi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import app.common.ui.util.ViewHelper;
import app.ads.AppHelper;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

@SuppressLint("UseValueOf")
public class WaistRatioFragment extends Fragment {

    /**
     * Views are static so the static methods below can reach them; each onCreateView call rebinds
     * them to the newly inflated layout.
     */
    public static Button btnImperial,btnMetric;
    public static ImageButton btnFemale,btnMale;
    public static EditText edtAge,edtHeightCm,edtHeightImp,edtWaist;
    public static TextView txtRatioResult,txtWaistResult;
    public static TextView txtRatioLabel, txtWaistLabel;
    public static TextView txtUnderweightLabel, txtUnderweightIndex;
    public static TextView txtNormalLabel, txtNormalIndex;
    public static TextView txtOverweightLabel, txtOverweightIndex;
    public static TextView txtObeseLabel, txtObeseIndex;
    public static TextView txtMorbidLabel, txtMorbidIndex;

    /**
     * Current gender and unit mode. onCreateView resets both to false, and onResume then loads
     * them from saved settings; calculateRatio, highlightRange and updateRangeLabels all read
     * them.
     */
    public static boolean female,imperial;

    /**
     * Set from getActivity() in onCreateView and used by the static methods for settings, colours
     * and hints.
     */
    public static Context context;
    // True while saved values are loaded into the fields, so they are not written back
    public static boolean restoring = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so only the items from R.menu.menu remain.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_vucut_belboyorani, container, false);

        context = getActivity();

        // Keeps saving off from the moment the view exists until DelayedFlagReset runs after
        // onResume.
        restoring = true;
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        edtAge = view.findViewById(R.id.edt_yas);
        edtHeightCm = view.findViewById(R.id.edt_boy_cm);
        edtWaist = view.findViewById(R.id.edt_bel);
        edtHeightImp = view.findViewById(R.id.edt_boy_imp);

        btnImperial = view.findViewById(R.id.btn_imp);
        btnMetric = view.findViewById(R.id.btn_met);

        // ── Font resize ────────────────────────────────────────────────
        final float fontSml    = getActivity().getResources().getDimension(R.dimen.txt_alt_size);
        final float fontMed    = getActivity().getResources().getDimension(R.dimen.txt_bmr_size);
        final float fontBig    = getActivity().getResources().getDimension(R.dimen.txt_baslik_size);
        final float fontRatio  = getActivity().getResources().getDimension(R.dimen.txt_bmr_size1);

        // getDimension returns pixels already scaled for the display, so sizes are applied with
        // COMPLEX_UNIT_PX; the default SP unit would scale them a second time.
        btnImperial.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSml);
        btnMetric.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSml);

        ((TextView) view.findViewById(R.id.txt_bel_aciklama)).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontMed);
        ((TextView) view.findViewById(R.id.txt_sonuc_baslik)).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontBig);
        ((TextView) view.findViewById(R.id.txt_belboyoran_baslik)).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontBig);

        txtRatioLabel = view.findViewById(R.id.txt_ideal_bel_boy_orani); txtRatioLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtWaistLabel = view.findViewById(R.id.txt_ideal_bel); txtWaistLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtRatioResult = view.findViewById(R.id.txt_ideal_bel_boy_orani_sonuc); txtRatioResult.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtWaistResult = view.findViewById(R.id.txt_ideal_bel_sonuc); txtWaistResult.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);

        txtUnderweightLabel = view.findViewById(R.id.txt_normalden_zayif); txtUnderweightIndex = view.findViewById(R.id.txt_normalden_zayif_index);
        txtUnderweightLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio); txtUnderweightIndex.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtNormalLabel = view.findViewById(R.id.txt_normal); txtNormalIndex = view.findViewById(R.id.txt_normal_index);
        txtNormalLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio); txtNormalIndex.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtOverweightLabel = view.findViewById(R.id.txt_fazlakilolu); txtOverweightIndex = view.findViewById(R.id.txt_fazlakilolu_index);
        txtOverweightLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio); txtOverweightIndex.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtObeseLabel = view.findViewById(R.id.txt_obez); txtObeseIndex = view.findViewById(R.id.txt_obez_index);
        txtObeseLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio); txtObeseIndex.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);
        txtMorbidLabel = view.findViewById(R.id.txt_morbidobez); txtMorbidIndex = view.findViewById(R.id.txt_morbidobez_index);
        txtMorbidLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio); txtMorbidIndex.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontRatio);

		// Default
		female = false;
        imperial = false;

        btnFemale = view.findViewById(R.id.ic_kadin);
        btnMale = view.findViewById(R.id.ic_erkek);

		// Each watcher acts only in afterTextChanged and skips empty text, so clearing a field, as
		// useMetric and useImperial do, does not recalculate. Any non-empty edit, even a partial
		// number, runs calculateRatio, whose parse errors end in the dash display.
		edtAge.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					calculateRatio();
				}
			}
		});

        edtHeightCm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    calculateRatio();
                }
            }
        });

		// Fires in both modes, but calculateRatio reads this inches field only when imperial is
		// set.
		edtHeightImp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					calculateRatio();
				}
			}
		});

        edtWaist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    calculateRatio();
                }
            }
        });

        btnFemale.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Gender is stored as "K" for female and "E" for male; onResume treats any stored value
                // other than "E" as female.
                female = true;
                MainActivity.helper.setGender(context, "K");
				btnFemale.setBackgroundResource(R.drawable.ic_kadin_selector);
				btnMale.setBackgroundResource(R.drawable.ic_erkek_selector1);
				// female is set before these two calls because both read it to pick the
				// thresholds.
				updateRangeLabels();
				calculateRatio();
			}
        });

        btnMale.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
				female = false;
				MainActivity.helper.setGender(context, "E");
				btnMale.setBackgroundResource(R.drawable.ic_erkek_selector);
				btnFemale.setBackgroundResource(R.drawable.ic_kadin_selector1);
				updateRangeLabels();
				calculateRatio();
			}
        });

        // Drops the stored imperial profile and blanks the "bel" key, written synchronously with
        // commit, then switches mode; useImperial also clears the three fields.
        btnImperial.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                MainActivity.helper.clearImperialProfile(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("data_save", Context.MODE_PRIVATE).edit();
                editor.putString("bel", "");
                editor.commit();
                useImperial();
            }
        });

        // Mirror of the imperial button: clears the stored metric profile and blanks "bel_lbs"
        // before useMetric.
        btnMetric.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                MainActivity.helper.clearMetricProfile(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("data_save", Context.MODE_PRIVATE).edit();
                editor.putString("bel_lbs", "");
                editor.commit();
                useMetric();
            }
        });

        return view;
    }

    /**
     * Writes the five band texts for the current gender; the bounds are the ones highlightRange
     * tests, so the coloured row agrees with its label.
     */
    public static void updateRangeLabels() {
        if (!female) {
            txtUnderweightIndex.setText("< 0.43");
            txtNormalIndex.setText("0.43 - 0.53");
            txtOverweightIndex.setText("0.53 - 0.58");
            txtObeseIndex.setText("0.58 - 0.63");
            txtMorbidIndex.setText("> 0.63");
        } else {
            txtUnderweightIndex.setText("< 0.42");
            txtNormalIndex.setText("0.42 - 0.49");
            txtOverweightIndex.setText("0.49 - 0.54");
            txtObeseIndex.setText("0.54 - 0.58");
            txtMorbidIndex.setText("> 0.58");
        }
    }

    /**
     * Resets all ten band views to the base colour first, so only the band for the current value
     * stays coloured. A ratio of zero or below, as passed on empty or invalid input, leaves them
     * all plain.
     */
    public static void highlightRange(float ratio){
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtUnderweightLabel);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtNormalLabel);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtOverweightLabel);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtObeseLabel);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtMorbidLabel);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtUnderweightIndex);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtNormalIndex);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtOverweightIndex);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtObeseIndex);
		ViewHelper.setTextColorRes(context, R.color.uyg_renk_siyah, txtMorbidIndex);

		if(ratio > 0) {
			if(!female) {
				// The male bands split at 0.43, 0.53, 0.58 and 0.63, and each lower bound is
				// inclusive. 0.63 itself falls in the fourth band because its upper test uses <=.
				// For example, 0.50 colours the normal row green.
				if (ratio < 0.43f) {
					ViewHelper.setTextColorRes(context, R.color.zayif_mavi_renk, txtUnderweightLabel);
					ViewHelper.setTextColorRes(context, R.color.zayif_mavi_renk, txtUnderweightIndex);
				}
				if (ratio >= 0.43f && ratio < 0.53f) {
					ViewHelper.setTextColorRes(context, R.color.uyg_renk_yesil, txtNormalLabel);
					ViewHelper.setTextColorRes(context, R.color.uyg_renk_yesil, txtNormalIndex);
				}
				if (ratio >= 0.53f && ratio < 0.58f) {
					ViewHelper.setTextColorRes(context, R.color.sari, txtOverweightLabel);
					ViewHelper.setTextColorRes(context, R.color.sari, txtOverweightIndex);
				}
				if (ratio >= 0.58f && ratio <= 0.63f) {
					ViewHelper.setTextColorRes(context, R.color.turuncu, txtObeseLabel);
					ViewHelper.setTextColorRes(context, R.color.turuncu, txtObeseIndex);
				}
				if (ratio > 0.63f) {
					ViewHelper.setTextColorRes(context, R.color.kirmizi, txtMorbidLabel);
					ViewHelper.setTextColorRes(context, R.color.kirmizi, txtMorbidIndex);
				}
			}else{
				// Same five bands with the female bounds 0.42, 0.49, 0.54 and 0.58; 0.58 itself
				// colours the fourth band.
				if (ratio < 0.42f) {
					ViewHelper.setTextColorRes(context, R.color.zayif_mavi_renk, txtUnderweightLabel);
					ViewHelper.setTextColorRes(context, R.color.zayif_mavi_renk, txtUnderweightIndex);
				}
				if (ratio >= 0.42f && ratio < 0.49f) {
					ViewHelper.setTextColorRes(context, R.color.uyg_renk_yesil, txtNormalLabel);
					ViewHelper.setTextColorRes(context, R.color.uyg_renk_yesil, txtNormalIndex);
				}
				if (ratio >= 0.49f && ratio < 0.54f) {
					ViewHelper.setTextColorRes(context, R.color.sari, txtOverweightLabel);
					ViewHelper.setTextColorRes(context, R.color.sari, txtOverweightIndex);
				}
				if (ratio >= 0.54f && ratio <= 0.58f) {
					ViewHelper.setTextColorRes(context, R.color.turuncu, txtObeseLabel);
					ViewHelper.setTextColorRes(context, R.color.turuncu, txtObeseIndex);
				}
				if (ratio > 0.58f) {
					ViewHelper.setTextColorRes(context, R.color.kirmizi, txtMorbidLabel);
					ViewHelper.setTextColorRes(context, R.color.kirmizi, txtMorbidIndex);
				}
			}
		}
	}
	
	/**
	 * Reads all fields, writes them to storage unless restoring, and fills the ratio and waist
	 * texts. A parse error is caught and shown as dashes, the same as a missing height or waist.
	 */
	public static void calculateRatio() {
		try{
			// f gives two decimals and n whole numbers. Both use the default locale's separators,
			// which is why the highlight step below swaps commas for dots.
			NumberFormat f = new DecimalFormat("#,###,##0.00");
			NumberFormat n = new DecimalFormat("#,###,##0");

            float age = 0;
            if(edtAge.getText().toString().trim().length() > 0) {
                age = Float.parseFloat(edtAge.getText().toString().trim());
            }

			float heightCm = 0;

            if(edtHeightCm.getText().toString().trim().length() > 0) {
                heightCm = Float.parseFloat(edtHeightCm.getText().toString().trim());
            }

            // In imperial mode the height field holds feet and this field the remaining inches; in
            // metric mode it stays 0.
            float heightIn = 0;
            if(imperial){
                if(edtHeightImp.getText().toString().trim().length() > 0) {
                    heightIn = Float.parseFloat(edtHeightImp.getText().toString().trim());
                }
            }

            float cev = 0;
            if(edtWaist.getText().toString().trim().length() > 0) {
                cev = Float.parseFloat(edtWaist.getText().toString().trim());
            }

            // Age may be empty and count as 0, but height and waist must both be positive,
            // otherwise the result shows dashes.
            if(heightCm > 0 && cev > 0) {

                // Saves the raw trimmed texts before any unit conversion; in imperial mode the
                // second argument is the feet text.
                if (!restoring) {
                    if (!imperial) {
                        MainActivity.helper.setMetricProfile(context, edtAge.getText().toString().trim(), edtHeightCm.getText().toString().trim(), "");
                        MainActivity.helper.setCircumferences(context, edtWaist.getText().toString().trim(), "", "");
                    } else {
                        MainActivity.helper.setImperialProfile(context, edtAge.getText().toString().trim(), edtHeightCm.getText().toString().trim(), edtHeightImp.getText().toString().trim(),"");
                        MainActivity.helper.setImperialCircumferences(context, edtWaist.getText().toString().trim(), "", "");
                    }
                }

                // Converts inches to centimetres so the ratio and ranges are computed in cm.
                // Example: 5 ft 10 in gives (5*12+10)*2.54 = 177.8 cm, and a 32 in waist gives
                // 81.28 cm.
                if(imperial){
                    cev = cev * 2.54f;
                    heightCm = ((heightCm*12)+heightIn)*2.54f;
                }

				// The units cancel, so the ratio is the same in both modes; 81.28 / 177.8 is about
				// 0.457, shown as 0.46.
				float calculated = cev / heightCm;
				float minWaist, maxWaist;
				// The suggested waist range is the normal band of the ratio, narrowed by 2% at
				// each end. Example: a 180 cm man gets 0.43*180*1.02 = 78.948 and 0.53*180*0.98 =
				// 93.492, shown as 79 - 93 cm.
				if(!female) {
		            minWaist = (0.43f * heightCm)*1.02f;
		            maxWaist = (0.53f * heightCm)*0.98f;
				}else{
		            minWaist = (0.42f * heightCm)*1.02f;
		            maxWaist = (0.49f * heightCm)*0.98f;					
				}
	            String olcuBirim = "cm";

                if(imperial){
                    olcuBirim = "in";
                }

	            txtRatioResult.setText(String.valueOf(f.format(calculated)));
	            // Highlights by the rounded, displayed value rather than the raw one, so the band
	            // matches the text: 0.5298 shows as 0.53 and colours the next band up. Replacing
	            // commas lets Float.parseFloat accept locales whose decimal mark is a comma.
	            highlightRange(Float.parseFloat(String.valueOf(f.format(calculated).replaceAll(",", "."))));

	            // Adults get a from-to range; below 21, including an empty age, the text is an
	            // upper limit of half the height.
	            if (age >= 21){
					if(imperial){
						// The range was computed in cm, so it is turned back into inches for
						// display.
						minWaist = minWaist / 2.54f;
						maxWaist = maxWaist / 2.54f;
					}
                    txtWaistResult.setText(n.format(minWaist) + " - " + n.format(maxWaist) + " " + olcuBirim);
	            }
	            else{
	            	// Math.round gives an int, so the limit is a whole number of cm before any
	            	// inch conversion. Example: 180 cm gives <90 cm, and 177.8 cm gives 89, shown
	            	// as <35 in after dividing by 2.54.
	            	float waistLimit = Math.round(heightCm/2);

                    if(imperial){
                        waistLimit = waistLimit / 2.54f;
                    }

	                txtWaistResult.setText("<" + n.format(waistLimit) + " " + olcuBirim);
	            }

            }else{
                highlightRange(0);
                txtRatioResult.setText("-");
                txtWaistResult.setText("-");
            }
		}
		catch(Exception e){
			// Catches parse errors from partial input such as "." or "-" and shows the same empty
			// state as missing values.
			highlightRange(0);
			txtRatioResult.setText("-");
            txtWaistResult.setText("-");
		}
	}
	
	/**
	 * Switches to metric and clears all three fields, so a caller that restores values must set
	 * them afterwards, as onResume does. The unit preference is saved only outside restoring.
	 */
	public static void useMetric(){
        imperial = false;

        // Saving is skipped while restoring, since onResume calls this with a unit just read from
        // storage.
        if (!restoring) {
            MainActivity.helper.setUnitPreference(context, "C");
        }

        ViewHelper.setHintRes(context, R.string.ipucu_cm, edtHeightCm);
        ViewHelper.setHintRes(context, R.string.ipucu_cm, edtWaist);

        btnImperial.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        btnMetric.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));

        float yukseklik = context.getResources().getDimension(R.dimen.btn_yuk);

        // Full width suits the single height field, since the inches field beside it is hidden.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)yukseklik);
        edtHeightCm.setLayoutParams(lp);
        // INVISIBLE hides the inches field but keeps its space.
        edtHeightImp.setVisibility(View.INVISIBLE);

        // The cleared texts are empty, which the watchers skip, so these calls neither recalculate
        // nor save.
        edtHeightImp.setText("");
        edtHeightCm.setText("");
        edtWaist.setText("");
	}
	
	/**
	 * Switches to feet and inches, saving "I" unless restoring, and clears all three fields as
	 * useMetric does. In this mode the first height field takes feet and the waist field takes
	 * inches.
	 */
	public static void useImperial(){
        imperial = true;

        if (!restoring) {
            MainActivity.helper.setUnitPreference(context, "I");
        }

        ViewHelper.setHintRes(context, R.string.ipucu_feet, edtHeightCm);
        ViewHelper.setHintRes(context, R.string.ipucu_inc, edtWaist);

        btnImperial.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));
        btnMetric.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));

        float yukseklik = context.getResources().getDimension(R.dimen.btn_yuk);

        // The same params, with weight 1, go to both height fields so feet and inches share the
        // row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)yukseklik, 1);
        edtHeightCm.setLayoutParams(lp);
        edtHeightImp.setLayoutParams(lp);
        edtHeightImp.setVisibility(View.VISIBLE);

        edtHeightImp.setText("");
        edtHeightCm.setText("");
        edtWaist.setText("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_info ){
			AppHelper.showAlertDialog(context, getResources().getString(R.string.tab_3_bilgi_baslik), getResources().getString(R.string.tab_3_bilgi_aciklama));
		}
		// Returning false leaves the item unconsumed, so other handlers still receive it.
		return false;
	}

	/**
	 * Reloads saved state with restoring set, so the setText calls below, whose watchers run
	 * calculateRatio, do not write the values back.
	 */
	@Override
	public void onResume() {
		super.onResume();
        restoring = true;

        if(MainActivity.helper.getGender(context).equals("E")) {
            female = false;
            btnMale.setBackgroundResource(R.drawable.ic_erkek_selector);
            btnFemale.setBackgroundResource(R.drawable.ic_kadin_selector1);
            updateRangeLabels();
        }else{
            female = true;
            btnFemale.setBackgroundResource(R.drawable.ic_kadin_selector);
            btnMale.setBackgroundResource(R.drawable.ic_erkek_selector1);
            updateRangeLabels();
        }

        // Any stored unit other than "C" selects imperial. This must run before the fields are
        // filled, because useMetric and useImperial clear them.
        if(MainActivity.helper.getUnitPreference(context).equals("C")) {
            useMetric();
        } else {
            useImperial();
        }

        // profile[0] fills the age in metric mode; in imperial mode imp[0] replaces it below.
        String[] profile = MainActivity.helper.getProfile(context);
        edtAge.setText(profile[0]);

        if (!imperial) {
            edtHeightCm.setText(profile[1]);

            String[] circumferences = MainActivity.helper.getCircumferences(context);
            edtWaist.setText(circumferences[0]);
        } else {
            String[] imp = MainActivity.helper.getImperialProfile(context);
            edtAge.setText(imp[0]);
            // Index 1 goes into edtHeightCm, which holds feet in imperial mode, and index 2 into
            // the inches field.
            edtHeightCm.setText(imp[1]);
            edtHeightImp.setText(imp[2]);

            String[] imperialCircumferences = MainActivity.helper.getImperialCircumferences(context);
            edtWaist.setText(imperialCircumferences[0]);
        }

        // Runs once more so the result texts are refreshed even when the restored fields are empty
        // and no watcher fired.
        calculateRatio();
        // Clears restoring after 500 ms on this thread's looper; edits made before then are not
        // saved.
        new Handler().postDelayed(new DelayedFlagReset(), 500);
	}
}
