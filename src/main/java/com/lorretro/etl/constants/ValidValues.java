/*
 * Holds a shared, mutable list of currencies, empty until filled elsewhere.
 */
package com.lorretro.etl.constants;

import java.util.ArrayList;
import java.util.List;

public class ValidValues {
    public static List<String> currencies = new ArrayList<String>();
}
