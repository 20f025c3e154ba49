package com.obrinex.zyy.model;

/**
 * An alarm record. No property of it is read yet.
 */
public class AlarmModel {
}
