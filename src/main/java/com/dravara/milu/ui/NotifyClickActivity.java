/*
 * Handles a tap on a push notification delivered through the Umeng vendor channel. onMessage
 * parses the JSON in the body extra into a UMessage and chooses by its after_open action: launch
 * the app, open a URL in a web page, open a named activity, or run a custom action. The URL case,
 * and an activity other than MainActivity, open the main page first. Empty or unparsable bodies
 * fall back to the main page, and every handled branch finishes this activity. PushMessage and
 * PushMessageBody are serializable holders for the payload's fields.
 */
package com.dravara.milu.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.general.router.Router;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.web.CommonWebPage;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理友盟推送的点击行为
 */
public class NotifyClickActivity extends UmengNotifyClickActivity {

    /**
     * One handler instance shared by the app, activity and custom branches to carry out Umeng's
     * default click actions.
     */
    UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // An empty or missing body gives nothing to act on, so the main page is opened and this
        // activity closes.
        if (TextUtils.isEmpty(body)) {
            Router.with(this).uri("mango://main.page").go();
            finish();
            return;
        }
        LogTool.i("友盟厂商通道：" + body);
        UMessage msg = null;
        try {
            // Invalid JSON leaves msg null, which takes the same main-page fallback as an empty
            // body.
            msg = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msg == null) {
            Router.with(this).uri("mango://main.page").go();
            finish();
            return;
        }
        switch (msg.after_open) {
            case UMessage.NOTIFICATION_GO_APP:
                clickHandler.launchApp(this, msg);
                finish();
                break;
            case UMessage.NOTIFICATION_GO_URL:
                // The main page is started before the web page, so the web page opens above it.
                Router.with(this).uri("mango://main.page").go();
                CommonWebPage.start(this, msg.title, msg.url);
                finish();
                break;
            case UMessage.NOTIFICATION_GO_ACTIVITY:
                LogTool.e("UMessage.NOTIFICATION_GO_ACTIVITY");
                // When the target is MainActivity itself, the extra main-page launch is skipped so
                // it is not opened twice. For any other class name, the main page is opened first,
                // beneath the target.
                if (!MainActivity.class.getName().equals(msg.activity)) Router.with(this).uri("mango://main.page").go();
                clickHandler.openActivity(this, msg);
                finish();
                break;
            case UMessage.NOTIFICATION_GO_CUSTOM:
                clickHandler.dealWithCustomAction(this, msg);
                finish();
                break;
        }
    }

    /**
     * Resolves a class name to a Class. An empty name returns null, and so does a name that cannot
     * be loaded, after its stack trace is printed.
     */
    private Class parseActivityClazz(String cls) {
        if (TextUtils.isEmpty(cls)) {
            return null;
        }
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order. For {a=1,
     * b=2} the loop builds "&a=1&b=2" and replaceFirst drops the leading '&' to give "a=1&b=2". An
     * empty map gives an empty string. Keys and values are appended as they are, without encoding.
     */
    private String parseExtra(Map<String, String> extra) {
        Set<Map.Entry<String, String>> entries = extra.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            builder.append("&");
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        String str = builder.toString();
        // replaceFirst treats its first argument as a regular expression, but '&' has no special
        // meaning there, so only the first literal ampersand is removed.
        str = str.replaceFirst("&", "");
        return str;
    }

    /**
     * Serializable holder for a push payload's top-level fields. extra carries arbitrary key-value
     * data and is left out of toString.
     */
    public static class PushMessage implements Serializable {
        private Map<String, Object> extra;
        //消息id
        private String msg_id;
        //通知接收方式
        private String display_type;
        //消息体
        private PushMessageBody body;
        private int random_min;

        public Map<String, Object> getExtra() {
            return extra;
        }

        public void setExtra(Map<String, Object> extra) {
            this.extra = extra;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getDisplay_type() {
            return display_type;
        }

        public void setDisplay_type(String display_type) {
            this.display_type = display_type;
        }

        public PushMessageBody getBody() {
            return body;
        }

        public void setBody(PushMessageBody body) {
            this.body = body;
        }

        public int getRandom_min() {
            return random_min;
        }

        public void setRandom_min(int random_min) {
            this.random_min = random_min;
        }

        @Override
        public String toString() {
            return "PushMessage{" +
                    "msg_id='" + msg_id + '\'' +
                    ", display_type='" + display_type + '\'' +
                    ", body=" + body +
                    ", random_min=" + random_min +
                    '}';
        }
    }

    /**
     * Serializable holder for the notification body. The AFTER_OPEN constants list three
     * after_open values, go_app, go_url and go_activity, and toString leaves out the activity
     * field.
     */
    public static class PushMessageBody implements Serializable {
        //启动应用
        static final String AFTER_OPEN_GO_APP = "go_app";
        //打开URL
        static final String AFTER_OPEN_GO_URL = "go_url";
        //打开Activity
        static final String AFTER_OPEN_GO_ACTIVITY = "go_activity";

        //打开的Activity
        private String activity;
        //URL
        private String url;
        //点击通知后的动作
        private String after_open;
        //控制是否支持呼吸灯
        private boolean play_lights;
        //状态栏Ticker
        private String ticker;
        //通知震动设置
        private boolean play_vibrate;
        //内容
        private String text;
        //标题
        private String title;
        //播放声音
        private boolean play_sound;

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAfter_open() {
            return after_open;
        }

        public void setAfter_open(String after_open) {
            this.after_open = after_open;
        }

        public boolean isPlay_lights() {
            return play_lights;
        }

        public void setPlay_lights(boolean play_lights) {
            this.play_lights = play_lights;
        }

        public String getTicker() {
            return ticker;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public boolean isPlay_vibrate() {
            return play_vibrate;
        }

        public void setPlay_vibrate(boolean play_vibrate) {
            this.play_vibrate = play_vibrate;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isPlay_sound() {
            return play_sound;
        }

        public void setPlay_sound(boolean play_sound) {
            this.play_sound = play_sound;
        }

        @Override
        public String toString() {
            return "PushMessageBody{" +
                    "after_open='" + after_open + '\'' +
                    ", play_lights=" + play_lights +
                    ", ticker='" + ticker + '\'' +
                    ", play_vibrate=" + play_vibrate +
                    ", text='" + text + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", play_sound=" + play_sound +
                    '}';
        }
    }
}
