/*
 * Drives each of the four calculator pages by typing into their fields, then checks the figures,
 * ranges and highlighted category that the page shows. It also covers the info dialog, the
 * under-seven message, empty input and what comes back after a restart. Results follow typing with
 * no calculate button, so each assertion reads the page right after setText. The expected numbers
 * agree with the arithmetic noted at each test.
 */
package com.melnetro.idealkilohesaplama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CalculatorsTest extends AppTest {

    /**
     * A null weight leaves the weight field untouched, as the body fat and waist tests do.
     */
    private void metricProfile(View page, String age, String height, String weight) {
        type(page, R.id.edt_yas, age);
        type(page, R.id.edt_boy_cm, height);
        if (weight != null) {
            type(page, R.id.edt_kilo, weight);
        }
    }

    /**
     * The category the input falls in must have the given colour, and every other listed label
     * must be black (uyg_renk_siyah).
     */
    private void assertOnlyColoured(View page, int colourRes, int colouredId, int... blackIds) {
        assertEquals(colorRes(colourRes), color(page, colouredId));
        for (int id : blackIds) {
            assertEquals(colorRes(R.color.uyg_renk_siyah), color(page, id));
        }
    }

    @Test
    public void calorieNeedForAModeratelyActiveMan() {
        launch();
        View page = page(0);
        click(page, R.id.ic_erkek);
        click(page, R.id.ic_alt2);
        metricProfile(page, "30", "175", "70");
        // The BMR 1,649 agrees with 10 × 70 + 6.25 × 175 − 5 × 30 + 5 = 1648.75, and 2,556 agrees
        // with 1648.75 × 1.55. The targets are 500 and 1,000 below it (2,056 and 1,556) and 500
        // above it (3,056).
        assertTexts(page, R.id.txt_hareketlilik_sonuc, activity.getString(R.string.txt_alt2_sonuc),
                R.id.txt_sonuc_BMR, "1,649", R.id.txt_kilo_sabit_sonuc, "2,556",
                R.id.txt_yavas_kiloverme_sonuc, "2,056", R.id.txt_hizli_kiloverme_sonuc, "1,556",
                R.id.txt_hizli_kiloalma_sonuc, "3,056");
    }

    @Test
    public void bmiAndIdealWeightForAnAdult() {
        launch();
        View page = page(1);
        metricProfile(page, "30", "175", "70");
        // 22.9 is 70 / 1.75² = 22.86; the normal label is green and the four other categories are
        // black.
        assertTexts(page, R.id.txt_senin_bmi_sonuc, "22.9", R.id.txt_ideal_kilo_sonuc, "59 - 72 kg",
                R.id.txt_normal_index, "18.5 - 25.0");
        assertOnlyColoured(page, R.color.uyg_renk_yesil, R.id.txt_normal,
                R.id.txt_normalden_zayif, R.id.txt_fazlakilolu, R.id.txt_obez, R.id.txt_morbidobez);
    }

    @Test
    public void bodyFatOfAManByTheNavyFormula() {
        launch();
        View page = page(2);
        metricProfile(page, "30", "178", null);
        type(page, R.id.edt_bel, "90");
        type(page, R.id.edt_boyun, "38");
        // Using the Navy formula in cm, 495 / (1.0324 − 0.19077 × log10(90 − 38) + 0.15456 ×
        // log10(178)) − 450 = 495 / 1.0529 − 450 ≈ 20.1, which falls in the orange 19.0 - 25.0
        // high band.
        assertTexts(page, R.id.txt_vucut_yag_sonucu, "20.1 %", R.id.txt_yuksek_yag_index, "19.0 - 25.0");
        assertOnlyColoured(page, R.color.turuncu, R.id.txt_yuksek_yag,
                R.id.txt_dusuk_yag, R.id.txt_normal_yag, R.id.txt_cokyuksek_yag);
    }

    @Test
    public void waistToHeightRatioOfAMan() {
        launch();
        View page = page(3);
        metricProfile(page, "30", "180", null);
        type(page, R.id.edt_bel, "85");
        // 0.47 is 85 / 180 = 0.472, which lies inside 0.43 - 0.53, so normal is green.
        assertTexts(page, R.id.txt_ideal_bel_boy_orani_sonuc, "0.47", R.id.txt_ideal_bel_sonuc, "79 - 93 cm",
                R.id.txt_normal_index, "0.43 - 0.53");
        assertOnlyColoured(page, R.color.uyg_renk_yesil, R.id.txt_normal,
                R.id.txt_normalden_zayif, R.id.txt_fazlakilolu, R.id.txt_obez, R.id.txt_morbidobez);
    }

    @Test
    public void infoItemExplainsTheShownCalculator() {
        launch();
        page(3);
        // On page 3 the info item shows the tab_3 title and message, so the dialog follows the
        // page currently shown.
        shadowOf(activity).clickMenuItem(R.id.menu_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.tab_3_bilgi_baslik), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.tab_3_bilgi_aciklama), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void inputsSexUnitAndLevelComeBackOnTheNextStart() {
        launch();
        View page = page(0);
        // Sex, imperial unit, level alt3 and the four fields are all set before the restart; in
        // imperial mode edt_boy_cm takes feet and edt_boy_imp takes inches.
        click(page, R.id.ic_kadin);
        click(page, R.id.btn_imp);
        click(page, R.id.ic_alt3);
        type(page, R.id.edt_yas, "40");
        type(page, R.id.edt_boy_cm, "5");
        type(page, R.id.edt_boy_imp, "6");
        type(page, R.id.edt_kilo, "150");

        restart();
        page = page(0);
        // 1,367 agrees with 150 lb = 68.04 kg and 5 ft 6 in = 167.64 cm: 10 × 68.04 + 6.25 ×
        // 167.64 − 5 × 40 − 161 ≈ 1367.2.
        assertTexts(page, R.id.edt_yas, "40", R.id.edt_boy_cm, "5", R.id.edt_boy_imp, "6", R.id.edt_kilo, "150",
                R.id.txt_hareketlilik_sonuc, activity.getString(R.string.txt_alt3_sonuc),
                R.id.txt_sonuc_BMR, "1,367");
        // The inches field is visible because the imperial unit came back after the restart.
        assertEquals(View.VISIBLE, page.findViewById(R.id.edt_boy_imp).getVisibility());

        // The body fat page shares age and height, and keeps the sex.
        page = page(2);
        assertTexts(page, R.id.edt_yas, "40", R.id.edt_boy_cm, "5", R.id.edt_boy_imp, "6");
        // The hip field is enabled here because the female sex was kept, and the woman's body fat
        // needs a hip value.
        assertEquals(true, page.findViewById(R.id.edt_kalca).isEnabled());
    }

    @Test
    public void bmiUsesTheChildTableForTheAgeAndSex() {
        launch();
        View page = page(1);
        click(page, R.id.ic_kadin);
        metricProfile(page, "10", "140", "35");
        // 17.9 is 35 / 1.4² = 17.86. For a 10-year-old girl the page shows child ranges, with 14.2
        // - 20.6 as normal and "-" for the morbid band.
        assertTexts(page, R.id.txt_senin_bmi_sonuc, "17.9", R.id.txt_ideal_kilo_sonuc, "29 - 38 kg",
                R.id.txt_normal_index, "14.2 - 20.6", R.id.txt_morbidobez_index, "-");
        assertEquals(colorRes(R.color.uyg_renk_yesil), color(page, R.id.txt_normal));
    }

    @Test
    public void bmiUnderSevenShowsTheAgeMessageInsteadOfAResult() {
        launch();
        View page = page(1);
        metricProfile(page, "5", "110", "20");
        // An age of 5 raises the yas_mesaj toast and leaves both results as dashes.
        assertEquals(activity.getString(R.string.yas_mesaj), ShadowToast.getTextOfLatestToast());
        assertTexts(page, R.id.txt_senin_bmi_sonuc, "-", R.id.txt_ideal_kilo_sonuc, "-");
    }

    @Test
    public void imperialInputIsConvertedAndIdealWeightShownInPounds() {
        launch();
        View page = page(1);
        click(page, R.id.btn_imp);
        type(page, R.id.edt_yas, "30");
        type(page, R.id.edt_boy_cm, "5");
        type(page, R.id.edt_boy_imp, "9");
        type(page, R.id.edt_kilo, "154");
        // 5 ft 9 in is 69 in, so 703 × 154 / 69² = 22.74, shown as 22.7; the ideal range is shown
        // in lbs and the unit is stored as "I" under birim.
        assertTexts(page, R.id.txt_senin_bmi_sonuc, "22.7", R.id.txt_ideal_kilo_sonuc, "131 - 160 lbs");
        assertEquals("I", prefs("data_save").getString("birim", ""));
    }

    @Test
    public void lossTargetsStopAtTheFloorOfEachSex() {
        launch();
        View page = page(0);
        click(page, R.id.ic_erkek);
        metricProfile(page, "30", "175", "70");
        // At the default level, the loss targets are held at 1.500 for a man and 1.200 for a
        // woman. Her gain of 1,612 less 500 is 1,112, so 612 and 112 would fall below her floor.
        // The floors are written with a dot, the other figures with a comma.
        assertTexts(page, R.id.txt_yavas_kiloverme_sonuc, "1.500", R.id.txt_hizli_kiloverme_sonuc, "1.500");

        click(page, R.id.ic_kadin);
        metricProfile(page, "60", "150", "45");
        assertTexts(page, R.id.txt_sonuc_BMR, "926", R.id.txt_yavas_kiloverme_sonuc, "1.200",
                R.id.txt_hizli_kiloverme_sonuc, "1.200", R.id.txt_hizli_kiloalma_sonuc, "1,612");
    }

    @Test
    public void emptyOrUnreadableInputShowsDashes() {
        launch();
        View page = page(0);
        metricProfile(page, "30", "175", "70");
        // Clearing the age turns every figure into "-"; a lone "." or "," cannot be parsed either,
        // and it gives dashes on each page.
        type(page, R.id.edt_yas, "");
        assertTexts(page, R.id.txt_sonuc_BMR, "-", R.id.txt_hizli_kiloalma_sonuc, "-");
        type(page, R.id.edt_yas, ".");
        assertTexts(page, R.id.txt_kilo_sabit_sonuc, "-");

        page = page(1);
        metricProfile(page, "30", "175", ".");
        assertTexts(page, R.id.txt_senin_bmi_sonuc, "-", R.id.txt_ideal_kilo_sonuc, "-");

        page = page(3);
        metricProfile(page, "30", "180", null);
        type(page, R.id.edt_bel, ",");
        assertTexts(page, R.id.txt_ideal_bel_boy_orani_sonuc, "-", R.id.txt_ideal_bel_sonuc, "-");
    }

    @Test
    public void bodyFatOfAWomanNeedsTheHip() {
        launch();
        View page = page(2);
        click(page, R.id.ic_kadin);
        metricProfile(page, "30", "165", null);
        type(page, R.id.edt_bel, "75");
        type(page, R.id.edt_boyun, "33");
        // Without a hip value, a woman's result stays "-".
        assertTexts(page, R.id.txt_vucut_yag_sonucu, "-");
        type(page, R.id.edt_kalca, "100");
        // 495 / (1.29579 − 0.35004 × log10(75 + 100 − 33) + 0.22100 × log10(165)) − 450 = 495 /
        // 1.0325 − 450 ≈ 29.4, which lies inside normal 21.0 - 33.0; the hip is also saved under
        // kalca.
        assertTexts(page, R.id.txt_vucut_yag_sonucu, "29.4 %", R.id.txt_normal_yag_index, "21.0 - 33.0");
        assertEquals(colorRes(R.color.uyg_renk_yesil), color(page, R.id.txt_normal_yag));
        assertEquals("100", prefs("data_save").getString("kalca", ""));
    }

    @Test
    public void waistRangeDependsOnAgeAndSex() {
        launch();
        View page = page(3);
        metricProfile(page, "18", "180", null);
        type(page, R.id.edt_bel, "85");
        // At 18 the man's waist range is a single bound, and 90 cm is half of 180.
        assertTexts(page, R.id.txt_ideal_bel_sonuc, "<90 cm");

        click(page, R.id.ic_kadin);
        // Switching to female narrows the band to 0.42 - 0.49, and at age 30 the range becomes 77
        // - 86 cm; no toast is raised anywhere in this test.
        assertTexts(page, R.id.txt_normal_index, "0.42 - 0.49");
        assertEquals(colorRes(R.color.uyg_renk_yesil), color(page, R.id.txt_normal));
        type(page, R.id.edt_yas, "30");
        assertTexts(page, R.id.txt_ideal_bel_sonuc, "77 - 86 cm");
        assertNull(ShadowToast.getLatestToast());
    }
}
