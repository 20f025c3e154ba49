package com.obrinex.zyy.model;

/**
 * A notice entry. No property of it is read yet.
 */
public class NoticeModel {
}
