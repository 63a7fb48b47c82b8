/*
 * An empty subclass of BaseRecyclerAdapter that adds no behaviour of its own.
 */
package com.dravara.milu.ui.main.library.adapter;

import com.dravara.common.seize.BaseRecyclerAdapter;

public class ComponentAdapter extends BaseRecyclerAdapter {
}
