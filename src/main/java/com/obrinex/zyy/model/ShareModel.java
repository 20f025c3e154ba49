package com.obrinex.zyy.model;

/**
 * A share entry. No property of it is read yet.
 */
public class ShareModel {
}
