package com.dravara.milu.router;

import com.general.router.RouterMapping;
import com.general.router.RouterTarget;
import com.dravara.milu.ui.answer.AnswerActivity;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.booksort.SortActivity;
import com.dravara.milu.ui.booksort.SortDetailActivity;
import com.dravara.milu.ui.display.ModuleBookDisplayActivity;
import com.dravara.milu.ui.feedback.FeedbackActivity;
import com.dravara.milu.ui.finished.FinishedActivity;
import com.dravara.milu.ui.habit.ReadingHabitActivity;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.lottery.LotteryActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.message.MessageDetailActivity;
import com.dravara.milu.ui.message.MsgNotificationActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;
import com.dravara.milu.ui.pointcenter.PointsDetailActivity;
import com.dravara.milu.ui.popular.PopularBooksActivity;
import com.dravara.milu.ui.profile.ProfileActivity;
import com.dravara.milu.ui.ranking.RankingInfoActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.readrecord.WeeklyReadActivity;
import com.dravara.milu.ui.search.SearchActivity;
import com.dravara.milu.ui.video.VideoPlayerActivity;
import com.dravara.milu.ui.videolist.VideoListActivity;

import java.util.HashMap;

public class AppRouterMapping extends RouterMapping {

    @Override
    public HashMap<String, RouterTarget> calcSimpleRouterMapper(HashMap<String, RouterTarget> trgets) {

        // Keys are full URI strings. Targets registered with null declare no parameter types here,
        // while the others list each parameter name with the type recorded for it.
        trgets.put("mango://quiz.answer",new RouterTarget(AnswerActivity.class,null));
        //书籍详情页
        HashMap<String, Class> bookDetailMap = new HashMap<>(1, 1.0F);
        bookDetailMap.put("bookId", int.class);
        trgets.put("mango://book.detail.page", new RouterTarget(BookDetailActivity.class, bookDetailMap));
        //book.sort:分类
        trgets.put("mango://book.sort", new RouterTarget(SortActivity.class, null));
        //book.sort.detail:分类详情
        HashMap<String, Class> sortDetailMap = new HashMap<>(3, 1.0f);
        sortDetailMap.put("sort", String.class);
        sortDetailMap.put("gender", Integer.class);
        sortDetailMap.put("finished", Integer.class);
        trgets.put("mango://book.sort.detail", new RouterTarget(SortDetailActivity.class, sortDetailMap));
        //module.display.page：banner和分类下的模块
        HashMap<String, Class> moduleDisplayMap = new HashMap<>(2, 1.0f);
        moduleDisplayMap.put("url", String.class);
        moduleDisplayMap.put("title", String.class);
        // Both parameters are strings, so a module screen is reached with a url and a title rather
        // than a numeric id.
        trgets.put("mango://module.display.page", new RouterTarget(ModuleBookDisplayActivity.class, moduleDisplayMap));
        //反馈页面
        trgets.put("mango://feed.back.page", new RouterTarget(FeedbackActivity.class, null));
        //完结页面
        HashMap<String, Class> finishMap = new HashMap<>(1, 1.0f);
        finishMap.put("gender", Integer.class);
        // The key gender is typed Integer here and in the sort-detail map, so both screens record
        // it with the same type.
        trgets.put("mango://book.finished", new RouterTarget(FinishedActivity.class, finishMap));
        //read.pref.page:阅读习惯页
        trgets.put("mango://read.pref.page", new RouterTarget(ReadingHabitActivity.class, null));
        //登陆页面
        HashMap<String, Class> loginMap = new HashMap<>(2, 1.0f);
        loginMap.put("enter_points_center", Boolean.class);
        loginMap.put("postLogout", Boolean.class);
        trgets.put("mango://user.login", new RouterTarget(LoginActivity.class, loginMap));
        //lottery.page:抽奖页面
        trgets.put("mango://lottery.page", new RouterTarget(LotteryActivity.class, null));
        //主页面
        trgets.put("mango://main.page", new RouterTarget(MainActivity.class, null));
        //消息详情
        HashMap<String, Class> layerMap = new HashMap<>(1, 1.0f);
        layerMap.put("title", String.class);
        trgets.put("mango://message.detail", new RouterTarget(MessageDetailActivity.class, layerMap));
        //message.notify.detail:站内信详情页
        trgets.put("mango://message.notify.detail", new RouterTarget(MsgNotificationActivity.class, null));
        //point.center.page:积分中心
        trgets.put("mango://point.center.page", new RouterTarget(PointsCenterActivity.class, null));
        //point.detail.page:积分详情
        HashMap<String, Class> pointDetailMap = new HashMap<>(1, 1.0f);
        pointDetailMap.put("scores", Integer.class);
        trgets.put("mango://point.detail.page", new RouterTarget(PointsDetailActivity.class, pointDetailMap));
        //book.hot.page：热门书籍
        HashMap<String, Class> hotMap = new HashMap<>(1, 1.0f);
        hotMap.put("type", Integer.class);
        trgets.put("mango://book.hot.page", new RouterTarget(PopularBooksActivity.class, hotMap));
        //user.profile.page: 男女频切换页面
        trgets.put("mango://user.profile.page", new RouterTarget(ProfileActivity.class, null));
        //book.ranking.detail：排行榜详情
        HashMap<String, Class> rankMap = new HashMap<>(2, 1.0f);
        rankMap.put("rankId", Integer.class);
        rankMap.put("rankTitle", String.class);
        trgets.put("mango://book.ranking.detail", new RouterTarget(RankingInfoActivity.class, rankMap));
        //book.reader阅读器
        HashMap<String, Class> xPayMap = new HashMap<>(1, 1.0f);
        xPayMap.put("bookId",Integer.class);
        trgets.put("mango://book.reader", new RouterTarget(XReaderProxyActivity.class, xPayMap));
        //read.record.page
        trgets.put("mango://read.record.page", new RouterTarget(WeeklyReadActivity.class, null));
        //book.search.page
        trgets.put("mango://book.search.page", new RouterTarget(SearchActivity.class, null));
        //视频播放
        HashMap<String, Class> videoMap = new HashMap<String, Class>(1, 1.0f);
        videoMap.put("videoId", Integer.class);
        trgets.put("mango://video.player", new RouterTarget(VideoPlayerActivity.class, videoMap));
        //app视频列表
        trgets.put("mango://video.list.page", new RouterTarget(VideoListActivity.class, null));
        // Returning the same instance that came in lets a caller run several mappings over one
        // shared map.
        return trgets;
    }

    /**
     * Adds no entries and returns the input map untouched, so every route this mapping defines is
     * an exact-key entry from calcSimpleRouterMapper.
     */
    @Override
    public HashMap<String, RouterTarget> calcRegRouterMapper(HashMap<String, RouterTarget> trgets) {
        return trgets;
    }

}
