/*
 * Defines four distinct int view-type codes, 1 through 4, plus an empty annotation named TYPE.
 */
package com.dravara.viewtype;

public class ViewType {

    public static final int TYPE_COMMON_VIEW = 1;

    public static final int TYPE_ADVERT_VIEW = 2;

    public static final int TYPE_FOOTER_VIEW = 3;

    public static final int TYPE_HEADER_VIEW = 4;

    public @interface TYPE {}

}
