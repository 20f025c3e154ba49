package com.obrinex.zyy.model;

/**
 * An alarm position. No property of it is read yet.
 */
public class AlarmLocationModel {
}
