/*
 * Supplies the view pager with its four calculator fragments: position 0 is the calorie need page,
 * 1 the BMI page, 2 the body fat page and 3 the waist ratio page, which is the order the tests
 * select pages by.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bmi.BmiFragment;
import app.bmi.BodyFatFragment;
import app.bmi.CalorieNeedFragment;
import app.bmi.WaistRatioFragment;

/**
 * The four calculator pages, in the order of the tab titles tab0 to tab3.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the
        // position, so each call builds a new page; since getCount keeps positions below 4, the
        // default branch serves position 3.
        switch (position) {
            case 0:
                return new CalorieNeedFragment();
            case 1:
                return new BmiFragment();
            case 2:
                return new BodyFatFragment();
            default:
                return new WaistRatioFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
