/*
 * Abstract base activity whose subclasses each supply a link string through getLink.
 */
package com.obrinex.common.base;

import com.obrinex.common.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class CustomMoreActivity extends BaseActivity {


    protected abstract String getLink();


}
