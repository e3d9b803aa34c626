/*
 * Orders countries by the strings their name resource ids resolve to in the given Context's
 * resources.
 */
package net.wellavik.domain.utils;

import android.content.Context;

import java.util.Comparator;

import net.wellavik.domain.entities.Country;

public class CountryNameComparator implements Comparator<Country> {

    private Context context;

    public CountryNameComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Country o1, Country o2) {
        // A null context or country compares as equal (0), so a stable sort leaves such items in
        // their original relative order.
        if (context != null && o1 != null && o2 != null) {
            String name1 = context.getResources().getString(o1.getNameResource());
            String name2 = context.getResources().getString(o2.getNameResource());

            // Plain String.compareTo compares UTF-16 values, not locale rules, so "Zambia" sorts
            // before "algeria".
            return name1.compareTo(name2);
        } else {
            return 0;
        }
    }
}
