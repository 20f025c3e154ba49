package com.obrinex.zyy.model;

/**
 * A policy document: the same record as a collected one (title, collection and download counts,
 * creation time), so it is a CollectModel.
 */
public class PolicyDocumentModel extends CollectModel {
}
