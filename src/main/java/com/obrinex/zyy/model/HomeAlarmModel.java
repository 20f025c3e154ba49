package com.obrinex.zyy.model;

/**
 * The home alarm summary. No property of it is read yet.
 */
public class HomeAlarmModel {
}
