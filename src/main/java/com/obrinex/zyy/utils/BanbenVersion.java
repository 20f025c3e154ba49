package com.obrinex.zyy.utils;

/**
 * Compares dotted version names such as "1.2.10" part by part as numbers.
 */
public class BanbenVersion {

    /**
     * -1 when v1 is older than v2, 0 when equal, 1 when newer. Missing parts count as 0, and only
     * the digits of a part count ("2-beta" is 2). A null version counts as "0".
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? part(a[i]) : 0;
            long y = i < b.length ? part(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long part(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
