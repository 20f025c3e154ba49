package com.obrinex.common.model;

/**
 * Paging information sent next to a list. APIManager parses it and hands it on; no screen reads
 * any of it.
 */
public class PageInfo {
}
