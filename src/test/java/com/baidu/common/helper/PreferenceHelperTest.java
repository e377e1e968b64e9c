/*
 * Checks that values written through a Preference can be read back after
 * PreferenceHelper.clearPreferenceTable() runs between the writes and the reads. A Place object is
 * stored with setObject and a two-tag list with setStringSet. Both are then read back by the same
 * Setting keys. Setting supplies each key's value class and a null default through
 * DefaultValueInterface.
 */
package com.baidu.common.helper;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    public static class Place {
        public String name;
        public double lat;
    }

    /**
     * Each constant pairs a key with the class its value is stored as and a default of null.
     */
    enum Setting implements PreferenceHelper.DefaultValueInterface {
        LAST_PLACE(Place.class, null),
        TAGS(java.util.HashSet.class, null);

        private final Class mClass;
        private final Object mDefault;

        Setting(Class clazz, Object value) {
            mClass = clazz;
            mDefault = value;
        }

        @Override
        public Class getValueClass() {
            return mClass;
        }

        @Override
        public Object getDefaultValue() {
            return mDefault;
        }
    }

    @Test
    public void preferenceReadsBackFromStorage() {
        PreferenceHelper.Preference preference = PreferenceHelper.getPreference(RuntimeEnvironment.getApplication());
        Place place = new Place();
        place.name = "West Lake";
        place.lat = 30.25;
        preference.setObject(Setting.LAST_PLACE, place);
        preference.setStringSet(Setting.TAGS, Arrays.asList("food", "hike"));

        // Runs after both writes and before any read, so the assertions below cover reading back
        // once the helper's table has been cleared.
        PreferenceHelper.clearPreferenceTable();
        Place read = preference.getObject(Setting.LAST_PLACE, Place.class);
        assertEquals("West Lake", read.name);
        // A delta of 0 demands exact equality, which holds here because 30.25 is exactly
        // representable as a double.
        assertEquals(30.25, read.lat, 0);
        // The list holds two distinct tags, so the set read back has 2 elements.
        assertEquals(2, preference.getStringSet(Setting.TAGS).size());
    }
}
