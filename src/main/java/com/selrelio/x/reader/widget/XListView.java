/*
 * A ListView subclass that adds nothing, with the constructors used when made in code and when
 * inflated from layout XML.
 */
package com.selrelio.x.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The catalogue list of the reader's drawer. */
public class XListView extends ListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
