/*
 * Declares no fields, constructors or methods, so it carries no behavior.
 */
package com.obrinex.common.htmltext;

public class LinkCreate {
}
