/*
 * Reader activity registered with the router under a URI that takes an integer bookId, plus a
 * static helper that starts it by intent for a given book.
 */
package com.dravara.milu.ui.reader;

import android.content.Context;
import android.content.Intent;

import com.general.api.RParam;
import com.general.api.RUri;
import com.selrelio.x.reader.XReaderActivity;
import com.selrelio.x.reader.model.bean.CollBookBean;

@RUri(uri = "mango://book.reader", params = {@RParam(name = "bookId", type = Integer.class)})
public class XReaderProxyActivity extends XReaderActivity {

    public static void startActivity(Context context, int bookId, boolean isCollect, int supplyChapterPos) {
        Intent intent = new Intent(context, XReaderProxyActivity.class);
        // This extra is always true; the isCollect argument goes into book_in_shelf instead.
        intent.putExtra("extra_is_collected", true);
        intent.putExtra("book_in_shelf", isCollect);
        intent.putExtra("extra_coll_book", newEmptyBookBean(bookId));
        intent.putExtra("extra_supply_chapter_pos", supplyChapterPos);
        // Sets the class loader used to unparcel the extras, so the CollBookBean from
        // newEmptyBookBean can be restored.
        intent.setExtrasClassLoader(CollBookBean.class.getClassLoader());
        context.startActivity(intent);
    }
}
