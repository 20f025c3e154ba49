package com.obrinex.zyy.model;

/**
 * A banner entry. No property of it is read yet.
 */
public class BannerModel {
}
