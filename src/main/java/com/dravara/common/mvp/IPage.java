package com.dravara.common.mvp;

/**
 * A page that the statistics know by name.
 */
public interface IPage {

    String getPageName();
}
