/*
 * Estimates daily calorie needs from age, height, weight, sex and an activity level, and shows
 * them as resting, maintenance, slow-loss, fast-loss and gain figures. onCreateView binds every
 * widget to a static field and wires text watchers and click handlers, and all of them lead into
 * the static calculate method. onResume then restores the stored sex, unit system, activity level
 * and profile values through MainActivity.helper and recomputes. The static flags isFemale,
 * isImperial, activityFactor and suppressSave are shared by all the static methods, so those
 * methods must not run before onCreateView has assigned the views. suppressSave decides whether
 * unit changes and complete profiles are written back through the helper; it is set true during
 * view creation and at the start of onResume, while fields are being filled by code.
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

import androidx.fragment.app.Fragment;

import com.melnetro.idealkilohesaplama.MainActivity;
import com.melnetro.idealkilohesaplama.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CalorieNeedFragment extends Fragment {

    /**
     * The host activity, assigned in onCreateView. The static methods use it for resources,
     * colours and strings, and pass it to every helper call.
     */
    public static Context context;
    public static TextView bmrResult;
    public static TextView maintainResult;
    public static TextView slowLossResult;
    public static TextView fastLossResult;
    public static TextView gainResult;
    public static TextView activityResult;

    /**
     * Input fields. In imperial mode heightCmInput holds feet, heightImpInput holds inches and
     * weightInput holds pounds, even though the field names suggest other units.
     */
    public static EditText ageInput;
    public static EditText heightCmInput;
    public static EditText heightImpInput;
    public static EditText weightInput;

    /**
     * Sex and activity toggles. The chosen button gets the plain selector drawable and every other
     * button in its group gets the matching drawable whose name ends in 1.
     */
    public static ImageButton femaleButton;
    public static ImageButton maleButton;
    public static ImageButton sedentaryButton;
    public static ImageButton lightButton;
    public static ImageButton moderateButton;
    public static ImageButton activeButton;
    public static ImageButton veryActiveButton;

    public static Button imperialButton;
    public static Button metricButton;

    /**
     * Picks the constant at the end of the resting-rate formula in calculate: +5 when false and
     * −161 when true.
     */
    public static boolean isFemale;
    /**
     * When true, calculate converts feet, inches and pounds to centimetres and kilograms before it
     * applies the formula.
     */
    public static boolean isImperial;
    /**
     * Multiplier applied to the resting rate. selectActivity sets it to 1.2, 1.375, 1.55, 1.725 or
     * 1.9 for levels 0 to 4; 1.2 is the value used before any level is chosen.
     */
    public static float activityFactor = 1.2f;
    /**
     * While true, switchToMetric, switchToImperial and calculate skip their writes through
     * MainActivity.helper. Sex and activity clicks save whatever its value.
     */
    public static boolean suppressSave = true;

    /**
     * Caption views that both unit switches resize together: txt_bmr_size1 in metric and
     * txt_bmr_size in imperial. onCreateView starts them at the metric size.
     */
    public static TextView bmrLabel;
    public static TextView bmrKcalLabel;
    public static TextView maintainLabel;
    public static TextView maintainKcalLabel;
    public static TextView slowLossLabel;
    public static TextView slowLossKcalLabel;
    public static TextView fastLossLabel;
    public static TextView fastLossKcal;
    public static TextView gainLabel;
    public static TextView gainKcal;

    public CalorieNeedFragment() { }

    /**
     * Puts the form into metric mode. It saves the unit as "C" unless saving is suppressed,
     * shrinks the result captions, swaps which unit button is highlighted, sets cm and kg hints,
     * gives the height field the full width, hides the inch field and clears the height and weight
     * text. The three text watchers ignore empty text, so clearing these fields does not
     * recalculate by itself, and the result views keep their last values.
     */
    public static void switchToMetric()
    {
        isImperial = false;
        if (!suppressSave) MainActivity.helper.setUnitPreference(context, "C");

        bmrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        bmrKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        maintainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        maintainKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        slowLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        slowLossKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        fastLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        fastLossKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        gainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));
        gainKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size1));

        // Birimleri renklendirme
        imperialButton.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));
        metricButton.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));

        // Boy için giriş türünü düzenleme
        heightCmInput.setHint(context.getResources().getString(R.string.ipucu_cm));
        CalorieNeedFragment.weightInput.setHint(context.getResources().getString(R.string.ipucu_kg));

        // The height field takes MATCH_PARENT width with no weight, so it fills the space the
        // imperial layout splits with the inch field.
        float btnHeight = context.getResources().getDimension(R.dimen.btn_yuk);
        LinearLayout.LayoutParams cm_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)btnHeight);
        heightCmInput.setLayoutParams(cm_params);

        // INVISIBLE rather than GONE, so the inch field is hidden but keeps its place in the
        // layout. Its text is cleared so calculate cannot pick up leftover inches.
        heightImpInput.setVisibility(View.INVISIBLE);
        heightImpInput.setText("");
        heightCmInput.setText("");
        weightInput.setText("");
    }

    /**
     * Reads the four inputs, computes the resting rate and writes five result texts. Blank fields
     * count as 0. Unless cm, kg and age are all positive, every result shows "-". Any exception,
     * such as Float.parseFloat failing on text like ".", also ends in the dashes. All inputs are
     * read from the static views, so this must only run after onCreateView.
     */
    public static void calculate()
    {
        try
        {
            // Whole numbers with locale grouping, so a value like 1780.4 is shown as 1,780 in a
            // comma-grouping locale. The fractional part is rounded by the DecimalFormat default.
            NumberFormat formatter = new DecimalFormat("#,###,##0");

            float cm = 0;
            float inch = 0;
            float kg = 0;
            float age = 0;
            float bmr = 0;

            if (heightCmInput.getText().toString().trim().length() > 0) cm = Float.parseFloat(heightCmInput.getText().toString().trim());
            // Inches are read only in imperial mode. In metric mode any text left in the hidden
            // field is ignored.
            if (isImperial && heightImpInput.getText().toString().trim().length() > 0) inch = Float.parseFloat(heightImpInput.getText().toString().trim());
            if (weightInput.getText().toString().trim().length() > 0) kg = Float.parseFloat(weightInput.getText().toString().trim());
            if (ageInput.getText().toString().trim().length() > 0) age = Float.parseFloat(ageInput.getText().toString().trim());

            // In imperial mode cm actually holds feet here, so a height given only in inches (feet
            // blank or 0) still ends in dashes.
            if (cm > 0 && kg > 0 && age > 0)
            {
                // A complete profile is saved as the raw trimmed strings before any unit
                // conversion, so the imperial profile keeps feet, inches and pounds as typed.
                if (!suppressSave)
                {
                    if (!isImperial) MainActivity.helper.setMetricProfile(context, ageInput.getText().toString().trim(), heightCmInput.getText().toString().trim(), weightInput.getText().toString().trim());
                    else MainActivity.helper.setImperialProfile(context, ageInput.getText().toString().trim(), heightCmInput.getText().toString().trim(), heightImpInput.getText().toString().trim(), weightInput.getText().toString().trim());
                }

                // Pounds to kilograms by dividing by 2.205, then feet and inches to total inches
                // and on to centimetres. For example 5 ft 10 in and 176 lb give 70 in, 177.8 cm
                // and about 79.8 kg.
                if (isImperial)
                {
                    kg = kg / 2.205f;
                    cm = cm * 12f + inch;
                    cm = cm * 2.54f;
                }

                // Resting rate is 10·kg + 6.25·cm − 5·age plus the sex constant. For a 30-year-old
                // male, 180 cm and 80 kg: 800 + 1125 − 150 + 5 = 1780.
                if (!isFemale) bmr = 10 * kg + 6.25f * cm - 5 * age + 5;
                else bmr = 10 * kg + 6.25f * cm - 5 * age - 161;


                // The loss targets subtract 500 and 1000 from the maintenance value and are
                // floored at 1500 for males and 1200 for females. With 1780 and factor 1.2,
                // maintenance is 2136, slow loss is 1636 and fast loss is 1136, so fast loss shows
                // the fixed floor text "1.500".
                if (!isFemale)
                {
                    float tmpSonuc = activityFactor * bmr - 500;
                    // The floor is written as fixed text rather than through the formatter, so its
                    // grouping does not follow the locale.
                    if (tmpSonuc >= 1500) slowLossResult.setText(String.valueOf(formatter.format(tmpSonuc)));
                    else slowLossResult.setText("1.500");

                    tmpSonuc = activityFactor * bmr - 1000;
                    if (tmpSonuc >= 1500) fastLossResult.setText(String.valueOf(formatter.format(tmpSonuc)));
                    else fastLossResult.setText("1.500");
                }
                else
                {
                    float tmpSonuc = activityFactor * bmr - 500;
                    if (tmpSonuc >= 1200) slowLossResult.setText(String.valueOf(formatter.format(tmpSonuc)));
                    else slowLossResult.setText("1.200");

                    tmpSonuc = activityFactor * bmr - 1000;
                    if (tmpSonuc >= 1200) fastLossResult.setText(String.valueOf(formatter.format(tmpSonuc)));
                    else fastLossResult.setText("1.200");
                }

                // Resting, maintenance and gain have no floor. In the example above they show
                // 1780, 2136 and 2636 (maintenance plus 500).
                bmrResult.setText(String.valueOf(formatter.format(bmr)));
                maintainResult.setText(String.valueOf(formatter.format(activityFactor * bmr)));

                gainResult.setText(String.valueOf(formatter.format(bmr * activityFactor + 500)));
            }
            else
            {
                bmrResult.setText("-");
                maintainResult.setText("-");

                slowLossResult.setText("-");
                fastLossResult.setText("-");

                gainResult.setText("-");
            }
        }
        catch (Exception ex)
        {
            // The same dash reset as for incomplete input, so a bad number never leaves a stale
            // result paired with the new text.
            bmrResult.setText("-");
            maintainResult.setText("-");

            slowLossResult.setText("-");
            fastLossResult.setText("-");

            gainResult.setText("-");
        }
    }

    /**
     * Puts the form into imperial mode. It mirrors switchToMetric: it saves "I" unless saving is
     * suppressed, uses the larger caption size, highlights the imperial button, shows the inch
     * field beside the feet field with feet and pounds hints, and clears the three fields without
     * triggering a recalculation.
     */
    public static void switchToImperial()
    {
        isImperial = true;
        if (!suppressSave) MainActivity.helper.setUnitPreference(context, "I");

        bmrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        bmrKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        maintainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        maintainKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        slowLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        slowLossKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        fastLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        fastLossKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        gainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));
        gainKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt_bmr_size));

        // Birimleri renklendirme
        imperialButton.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_yesil));
        metricButton.setTextColor(context.getApplicationContext().getResources().getColor(R.color.uyg_renk_siyah));

        float btnHeight = context.getResources().getDimension(R.dimen.btn_yuk);
        // A single LayoutParams with width WRAP_CONTENT and weight 1.0 is given to both height
        // fields, so they share the parent's spare space equally.
        LinearLayout.LayoutParams cm_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)btnHeight, 1.0f);
        heightCmInput.setLayoutParams(cm_layout);
        heightImpInput.setLayoutParams(cm_layout);

        // Boy için giriş türünü düzenleme
        heightCmInput.setHint(context.getResources().getString(R.string.ipucu_feet));
        CalorieNeedFragment.weightInput.setHint(context.getResources().getString(R.string.ipucu_lbs));

        // Boy için alttaki giriş kutusunu görünür yapıyoruz
        heightImpInput.setVisibility(View.VISIBLE);
        // Both height fields and the weight are cleared, so values typed in metric units are never
        // read as feet or pounds.
        heightImpInput.setText("");
        heightCmInput.setText("");
        weightInput.setText("");
    }

    /**
     * Maps level 0–4 to activityFactor, the matching description string and the button highlight.
     * Any other value falls through the switch and changes nothing. It neither saves nor
     * recalculates; the click handlers do both around it.
     */
    public static void selectActivity(int level)
    {
        // Each case sets the plain selector on its own button and the variant ending in 1 on the
        // other four, so exactly one activity button looks selected.
        switch (level)
        {
            case 0:
                activityFactor = 1.2f;
                activityResult.setText(context.getApplicationContext().getString(R.string.txt_alt0_sonuc));
                sedentaryButton.setBackgroundResource(R.drawable.alt0_selector);
                lightButton.setBackgroundResource(R.drawable.alt1_selector1);
                moderateButton.setBackgroundResource(R.drawable.alt2_selector1);
                activeButton.setBackgroundResource(R.drawable.alt3_selector1);
                veryActiveButton.setBackgroundResource(R.drawable.alt4_selector1);
                break;
            case 1:
                activityFactor = 1.375f;
                activityResult.setText(context.getApplicationContext().getString(R.string.txt_alt1_sonuc));
                sedentaryButton.setBackgroundResource(R.drawable.alt0_selector1);
                lightButton.setBackgroundResource(R.drawable.alt1_selector);
                moderateButton.setBackgroundResource(R.drawable.alt2_selector1);
                activeButton.setBackgroundResource(R.drawable.alt3_selector1);
                veryActiveButton.setBackgroundResource(R.drawable.alt4_selector1);
                break;
            case 2:
                activityFactor = 1.55f;
                activityResult.setText(context.getApplicationContext().getString(R.string.txt_alt2_sonuc));
                sedentaryButton.setBackgroundResource(R.drawable.alt0_selector1);
                lightButton.setBackgroundResource(R.drawable.alt1_selector1);
                moderateButton.setBackgroundResource(R.drawable.alt2_selector);
                activeButton.setBackgroundResource(R.drawable.alt3_selector1);
                veryActiveButton.setBackgroundResource(R.drawable.alt4_selector1);
                break;
            case 3:
                activityFactor = 1.725f;
                activityResult.setText(context.getApplicationContext().getString(R.string.txt_alt3_sonuc));
                sedentaryButton.setBackgroundResource(R.drawable.alt0_selector1);
                lightButton.setBackgroundResource(R.drawable.alt1_selector1);
                moderateButton.setBackgroundResource(R.drawable.alt2_selector1);
                activeButton.setBackgroundResource(R.drawable.alt3_selector);
                veryActiveButton.setBackgroundResource(R.drawable.alt4_selector1);
                break;
            case 4:
                activityFactor = 1.9f;
                activityResult.setText(context.getApplicationContext().getString(R.string.txt_alt4_sonuc));
                sedentaryButton.setBackgroundResource(R.drawable.alt0_selector1);
                lightButton.setBackgroundResource(R.drawable.alt1_selector1);
                moderateButton.setBackgroundResource(R.drawable.alt2_selector1);
                activeButton.setBackgroundResource(R.drawable.alt3_selector1);
                veryActiveButton.setBackgroundResource(R.drawable.alt4_selector);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes. The widget references live in
        // static fields and are assigned again on each onCreateView either way.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops any items already in the menu, so only this fragment's menu
        // resource is shown.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_info)
        {
            MainActivity.helper.showAlertDialog(context, getResources().getString(R.string.tab_0_bilgi_baslik), getResources().getString(R.string.tab_0_bilgi_aciklama));
        }

        // Returning false even after showing the info dialog leaves the item unconsumed, so normal
        // menu handling continues.
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fra_vucut_gunlukkaloriihtiyaci, container, false);

        // context must be assigned before anything that calls the static methods. suppressSave is
        // raised before the watchers are attached, so no values are saved while the view is being
        // built.
        context = getActivity();
        suppressSave = true;
        setHasOptionsMenu(true);

        TextView txt_hareketlilik = view.findViewById(R.id.txt_hareketlilik);
        // Sizes come from dimension resources in pixels, so every TextView here is sized with
        // COMPLEX_UNIT_PX instead of sp.
        txt_hareketlilik.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_baslik_size));

        activityResult = view.findViewById(R.id.txt_hareketlilik_sonuc);
        activityResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_alt_size));

        bmrLabel = view.findViewById(R.id.txt_BMR);
        bmrKcalLabel = view.findViewById(R.id.txt_kcal_1);

        bmrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));
        bmrKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));

        maintainLabel = view.findViewById(R.id.txt_kilo_sabit);
        maintainKcalLabel = view.findViewById(R.id.txt_kcal_2);

        maintainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));
        maintainKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));

        slowLossLabel = view.findViewById(R.id.txt_yavas_kiloverme);
        slowLossKcalLabel = view.findViewById(R.id.txt_kcal_3);

        slowLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));
        slowLossKcalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));

        fastLossLabel = view.findViewById(R.id.txt_hizli_kiloverme);
        fastLossKcal = view.findViewById(R.id.txt_kcal_4);

        fastLossLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));
        fastLossKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));

        gainLabel = view.findViewById(R.id.txt_hizli_kiloalma);
        gainKcal = view.findViewById(R.id.txt_kcal_5);

        gainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));
        gainKcal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size1));

        imperialButton = view.findViewById(R.id.btn_imp);
        metricButton = view.findViewById(R.id.btn_met);

        imperialButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_alt_size));
        metricButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_alt_size));

        ageInput = view.findViewById(R.id.edt_yas);
        heightCmInput = view.findViewById(R.id.edt_boy_cm);
        heightImpInput = view.findViewById(R.id.edt_boy_imp);
        weightInput = view.findViewById(R.id.edt_kilo);

        bmrResult = view.findViewById(R.id.txt_sonuc_BMR);
        // Result numbers use txt_bmr_size throughout, while their captions switch between two
        // sizes with the unit system.
        bmrResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size));

        maintainResult = view.findViewById(R.id.txt_kilo_sabit_sonuc);
        maintainResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size));

        slowLossResult = view.findViewById(R.id.txt_yavas_kiloverme_sonuc);
        slowLossResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size));

        fastLossResult = view.findViewById(R.id.txt_hizli_kiloverme_sonuc);
        fastLossResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size));

        gainResult = view.findViewById(R.id.txt_hizli_kiloalma_sonuc);
        gainResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.txt_bmr_size));

        femaleButton = view.findViewById(R.id.ic_kadin);
        maleButton= view.findViewById(R.id.ic_erkek);
        sedentaryButton = view.findViewById(R.id.ic_alt0);
        lightButton = view.findViewById(R.id.ic_alt1);
        moderateButton = view.findViewById(R.id.ic_alt2);
        activeButton = view.findViewById(R.id.ic_alt3);
        veryActiveButton = view.findViewById(R.id.ic_alt4);

        // This starts as male and metric. onResume applies the saved choices.
        isFemale = false;
        // These defaults hold only until onResume reads the stored choices. onResume also sets
        // activityFactor from storage.
        isImperial = false;

        // Height (or feet), inch and weight edits recalculate only when the field is not empty.
        // Clearing one of them therefore keeps the previous results on screen.
        heightCmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0)
                    calculate();
            }
        });

        heightImpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0)
                    calculate();
            }
        });

        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0)
                    calculate();
            }
        });

        // Unlike the other three watchers, the age watcher recalculates on every change, including
        // when the field becomes empty, so clearing the age turns the results into dashes.
        ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable)
            {
                calculate();
            }
        });

        // The imperial button first asks the helper to clear the stored imperial profile and then
        // switches, which empties the fields. The metric button does the same with the metric
        // profile.
        imperialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.clearImperialProfile(context);
                switchToImperial();
            }
        });

        metricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.clearMetricProfile(context);
                switchToMetric();
            }
        });

        // Sex clicks store "E" or "K" straight away, with no suppressSave check, then update the
        // flag and highlight and recalculate with the new constant.
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setGender(context, "E");

                isFemale = false;
                maleButton.setBackgroundResource(R.drawable.ic_erkek_selector);
                femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector1);

                calculate();
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setGender(context, "K");

                isFemale = true;
                femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector);
                maleButton.setBackgroundResource(R.drawable.ic_erkek_selector1);

                calculate();
            }
        });

        // Each activity button stores its level, applies it through selectActivity and
        // recalculates, so the new factor shows at once. The other four handlers differ only in
        // the level.
        sedentaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setActivityLevel(context, 0);
                selectActivity(0);
                calculate();
            }
        });

        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setActivityLevel(context, 1);
                selectActivity(1);
                calculate();
            }
        });

        moderateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setActivityLevel(context, 2);
                selectActivity(2);
                calculate();
            }
        });

        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setActivityLevel(context, 3);
                selectActivity(3);
                calculate();
            }
        });

        veryActiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.helper.setActivityLevel(context, 4);
                selectActivity(4);
                calculate();
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // suppressSave is raised before the unit switch and the setText calls below, so restoring
        // the stored values does not write them back through the helper.
        suppressSave = true;
        String[] profile = MainActivity.helper.getProfile(context);

        // Cinsiyet seçimi
        if (MainActivity.helper.getGender(context).equals("E"))
        {
            // Any stored gender other than "E" is treated as female. In the same way, any unit
            // preference other than "C" selects imperial.
            isFemale = false;

            maleButton.setBackgroundResource(R.drawable.ic_erkek_selector);
            femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector1);
        }
        else
        {
            isFemale = true;

            femaleButton.setBackgroundResource(R.drawable.ic_kadin_selector);
            maleButton.setBackgroundResource(R.drawable.ic_erkek_selector1);
        }

        // Birim seçimi
        if (MainActivity.helper.getUnitPreference(context).equals("C"))
            switchToMetric();
        else
            switchToImperial();

        // Hareketlilik seçimi
        selectActivity(context.getSharedPreferences("data_save", Context.MODE_PRIVATE).getInt("hareketlilik", 0));

        // Each setText on the age field triggers calculate through its watcher, so partial results
        // may appear while the fields are restored one by one. The explicit calculate at the end
        // produces the final figures.
        ageInput.setText(profile[0]);

        if (!isImperial)
        {
            heightCmInput.setText(profile[1]);
            weightInput.setText(profile[2]);
        }
        else
        {
            // The imperial profile holds four strings: age, feet, inches and pounds. Its age
            // replaces the one just set from the metric profile array.
            String[] profile_imp = MainActivity.helper.getImperialProfile(context);
            ageInput.setText(profile_imp[0]);
            heightCmInput.setText(profile_imp[1]);
            heightImpInput.setText(profile_imp[2]);
            weightInput.setText(profile_imp[3]);
        }

        // Recomputes once all restored fields and flags are in place. suppressSave is still true
        // here, so this pass saves nothing.
        calculate();

        // Posts a ClearFlagTaskA to run 500 ms later on a Handler created on the calling thread.
        // Nothing shown in this file sets suppressSave back to false.
        new Handler().postDelayed(new ClearFlagTaskA(), 500);
    }
}
