/*
 * Pairs the presenter's paged request with the viewer callback that receives a page of books and
 * the page count from the response.
 */
package com.dravara.milu.ui.main.category;

import com.dravara.common.bean.CategorySearchParam;
import com.dravara.common.mvp.MvpPresenter;
import com.dravara.common.mvp.MvpView;
import com.dravara.milu.data.network.model.Book;

import java.util.List;

interface ICategoryContract {
    interface ICategoryPresenter<V extends ICategoryViewer> extends MvpPresenter<V>{
        void requestBooksOfCategories(CategorySearchParam categoryModel, int pageNo, int pageSize);
    }

    interface ICategoryViewer extends MvpView{
        void onRequestBooksOfCategories(List<Book> books, int pageCount);
    }
}
