package com.obrinex.zyy.utils;

/**
 * Placeholder for a music player helper: CreationActivity only declares a field of this type.
 */
public class MusicPlayUtil {
}
