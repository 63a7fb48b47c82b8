/*
 * Binds one row of a category list as either a native ad or a book card, depending on the book's
 * isAd flag. The book comes from the adapter's list at the row's sub-source position. Ad rows
 * clear the ad container, tag it with a fresh token and request an ad whose load callback checks
 * that token. Book rows drop any ad views and fill in the cover, title, author and status,
 * summary, score, an optional remark and up to two category labels. Each bind also sets the start
 * margin: 0 for ads, 16dp for books.
 */
package com.dravara.milu.ui.main.category.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.general.router.Router;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnStreamAdListenerAdapter;
import com.qb.llbx.sdk.QBAdManager;
import com.dravara.common.ad.AdConstant;
import com.dravara.common.seize.BaseViewHolder;
import com.dravara.common.seize.SeizePosition;
import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.Book;
import com.dravara.milu.ui.main.category.CategorySeizeAdapter;

public class CategoryViewHolder extends BaseViewHolder {

  /**
   * Supplies both the book list and the context that ad requests use.
   */
  private CategorySeizeAdapter adapter;

  public CategoryViewHolder(ViewGroup parent, CategorySeizeAdapter adapter) {
    super(LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.item_book_layout_type_17, parent, false));
    this.adapter = adapter;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
    // The sub-source position, not the overall adapter position, indexes into adapter.getList().
    int subSourcePosition = position.getSubSourcePosition();
    final Book book = adapter.getList().get(subSourcePosition);
    Log.e("分类", "(CategoryViewHolder.java:42) ---> " + book.isAd+";  position:"+position.toString());


    // The params are changed in place and then set again on the view so that the new margin is
    // applied.
    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    final LinearLayout adContainer = holder.itemView.findViewById(R.id.ll_ad);
    if (book.isAd) {
      layoutParams.setMarginStart(SizeUtils.dp2px(0));
      itemView.setLayoutParams(layoutParams);
      adContainer.setVisibility(View.VISIBLE);
      holder.itemView.findViewById(R.id.rl_item_book).setVisibility(View.GONE);
      adContainer.removeAllViews();
      // A new token is made on every ad bind, and the callback compares it by identity, so an ad
      // that arrives for an earlier bind of this recycled holder is not added.
      final Object adRequestToken = new Object();
      adContainer.setTag(R.id.ll_ad, adRequestToken);
      QBAdManager.getInstance().createNativeAd(adapter.mContext, new AdConfig.Builder(5, AdConstant.getLeftImageRightTxtId()).build(), new OnStreamAdListenerAdapter() {
        @Override
        public void onLoad(View view) {
          // The ad is added only if this is still the latest ad bind of the holder. If the holder
          // has been rebound to a book by then, the view lands in the hidden container until the
          // next bind clears it.
          if (adContainer.getTag(R.id.ll_ad) != adRequestToken) {
            return;
          }
          adContainer.addView(view);
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onError(String s, int i) {
        }
      });

    } else {
      layoutParams.setMarginStart(SizeUtils.dp2px(16));
      itemView.setLayoutParams(layoutParams);
      // A recycled holder may still hold ad views from an earlier ad bind, so they are removed
      // before the book card is shown.
      adContainer.removeAllViews();
      adContainer.setVisibility(View.GONE);
      holder.itemView.findViewById(R.id.rl_item_book).setVisibility(View.VISIBLE);
      // The listener is set again on every bind so that it captures the book now shown.
      itemView.setOnClickListener(v-> Router.with(itemView.getContext())
              .uri("mango://book.detail.page?bookId="+book.getId()).go()
      );
      Glide.with(itemView.getContext())
              .load(book.getBookLogoUrl())
              .error(R.color.color_image_placeholder)
              .placeholder(R.color.color_image_placeholder)
              .into(holder.findImageView(R.id.book_cover));
      holder.findTextView(R.id.book_name).setText(book.getBookName());
      // For example, author "ABCDEFGH" with bookFinish 0 gives "ABCDEF·完结"; any other bookFinish
      // value shows 连载中.
      holder.findTextView(R.id.book_status).setText(String.format("%s·%s"
              , clip(book.getBookAuthor())
              , 0 == book.getBookFinish() ? "完结" : "连载中"));
      holder.findTextView(R.id.book_summary).setText(book.getBookSummary());
      holder.findTextView(R.id.book_score).setText(String.format("%s分", book.getBookScore()));
      // Both labels are reset to INVISIBLE, which keeps their space, so a book without categories
      // shows no labels left from a previous bind.
      holder.findTextView(R.id.book_category_one).setVisibility(View.INVISIBLE);
      holder.findTextView(R.id.book_category_two).setVisibility(View.INVISIBLE);
      TextView mBrief = holder.findTextView(R.id.book_brief);
      View mView = holder.findView(R.id.book_brief_box);
      if (TextUtils.isEmpty(book.getCommentRemark())) {
        mView.setVisibility(View.GONE);
      } else {
        mBrief.setText(book.getCommentRemark());
        mView.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(book.getCategoryStr())) {
        return;
      }
      // "a,b,c" shows a and b and drops c; "a" shows a and hides the second label; "," splits to
      // an empty array, so both labels stay hidden.
      String[] categories = book.getCategoryStr().split(",");
      if (categories.length > 0) {
        TextView category_one = holder.findTextView(R.id.book_category_one);
        TextView category_two = holder.findTextView(R.id.book_category_two);
        if (categories.length > 1) {
          if (category_one.getVisibility() != View.VISIBLE) {
            category_one.setVisibility(View.VISIBLE);
          }
          category_one.setText(categories[0]);
          if (category_two.getVisibility() != View.VISIBLE) {
            category_two.setVisibility(View.VISIBLE);
          }
          category_two.setText(categories[1]);
        } else {
          if (category_two.getVisibility() != View.INVISIBLE) {
            category_two.setVisibility(View.INVISIBLE);
          }
          if (category_one.getVisibility() != View.VISIBLE) {
            category_one.setVisibility(View.VISIBLE);
          }
          category_one.setText(categories[0]);
        }
      }
    }

  }

  /**
   * Strings of six characters or fewer are returned unchanged; longer ones keep their first six
   * characters.
   */
  private String clip(String str) {
    if (str.length() <= 6) return str;
    return str.substring(0, 6);
  }
}
