/*
 * Shows the user's points screen. It reads the session id, asks a presenter for the points data,
 * and fills four cards from the reply: a seven-day sign-in strip, a newbie task card, a daily task
 * card, and an invite card with a list of invited accounts. Task states are kept in int fields,
 * and the task buttons read them on click to either open another screen or ask the presenter to
 * grant points. The presenter answers through the view callbacks, which change both the state
 * fields and the matching button look, so the two must always be updated together.
 */
package com.dravara.milu.ui.pointcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RUri;
import com.general.router.Router;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.bean.ResponseBean;
import com.dravara.common.bean.ShareEntity;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.widget.dialog.ShareDialog;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.EarnPoints;
import com.dravara.milu.data.network.model.InviteTask;
import com.dravara.milu.data.network.model.PointsData;
import com.dravara.milu.ui.answer.AnswerActivity;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.bindphone.BindPhoneActivity;
import com.dravara.milu.ui.popular.PopularBooksActivity;
import com.dravara.milu.web.CommonWebPage;
import com.dravara.milu.widget.SignInLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen can be opened through the router URI in the annotation. The bound widgets below are
 * filled by ButterKnife.bind in initView and stay null until that call.
 */
@RUri(uri = "mango://point.center.page")
public class PointsCenterActivity extends BaseReportActivity implements PointsCenterContract.IPointsCenterView{
    @BindView(R.id.tv_current_points)
    TextView mCurrentPointsTv;
    @BindView(R.id.layout_signIn)
    SignInLayout mSignInLayout;
    @BindView(R.id.toolbar_pointscenter)
    Toolbar mToolbar;
    @BindView(R.id.tv_go_answer)
    TextView mAnswerTv;
    @BindView(R.id.tv_new_task_share)
    TextView mNoviceShareTv;
    @BindView(R.id.tv_go_read_10)
    TextView mGoReadTenTv;
    @BindView(R.id.tv_go_read_30)
    TextView mGoReadThirtyTv;
    @BindView(R.id.tv_sign_in_hint)
    TextView mSignHintTv;
    @BindView(R.id.tv_go_bind)
    TextView mBindCodeTv;
    @BindView(R.id.tv_daily_read_task_sub)
    TextView mDailyReadHint;
    @BindView(R.id.progress_read_task)
    ProgressBar mDailyReadProgress;
    @BindView(R.id.tv_share_progress_hint)
    TextView mDailyShareProgressHint;
    @BindView(R.id.card_daily)
    CardView mDailyCard;
    @BindView(R.id.card_novice)
    CardView mNoviceCard;
    @BindView(R.id.tv_invite_code_hint)
    TextView mInviteCodeHint;
    @BindView(R.id.tv_go_invite)
    TextView mGoInviteTv;
    @BindView(R.id.rv_invite_user_list)
    RecyclerView mInvitedAccountRv;
    @BindView(R.id.tv_invited_num_hint)
    TextView mInvitedNumHint;



    /**
     * Holds seven MM.dd labels for the sign-in strip. The list is cleared and rebuilt on every
     * call of updateSignList.
     */
    private List<String> dates = new ArrayList<>(7);
    /**
     * Holds a signed flag for each of the seven strip slots, in the same order as dates. Every
     * slot is reset to false before each refill.
     */
    private Boolean[] signStateList = {false, false, false, false, false, false, false};
    /**
     * Set from the launching Intent's isBindPhone extra in initView. It is false when the extra is
     * absent.
     */
    private boolean isBindPhone = false;
    /**
     * Created on the first requestData call and reused after that. The click handlers and the
     * bind-code dialog call it directly, so requestData must have run before they are used.
     */
    private PointsCenterPresenter<PointsCenterActivity> mPresenter;
    private String mSessionId;
    /**
     * Holds the sign-in day count from the last points reply. showSignDialog reads it to choose
     * the number shown in its hint.
     */
    private int mSignDays = 0;
    private AlertDialog mSignDialog;
    private BasePopupView mBindPhoneDialog;
    private BasePopupView mBindCodeDialog;
    /**
     * Backed by mInvitedAccounts. That list is cleared and refilled in place, so the adapter
     * always keeps the same list reference.
     */
    private CommonAdapter<InviteTask.InvitedAccount> mInvitedAccountAdapter;
    private List<InviteTask.InvitedAccount> mInvitedAccounts = new ArrayList<>();
    /**
     * Newbie task states copied from the points reply. For the task buttons, 0 shows the
     * go-to-task look, 1 shows the receive look, and 2 shows the received look. invitationStatus
     * is only tested against 0, which means no code is bound yet.
     */
    private int invitationStatus;
    private int questionStatus;
    private int shareStatus;
    private int tenReadStatus;
    private int twentyReadStatus;
    private int thirtyReadStatus;
    /**
     * The total shown in mCurrentPointsTv. It is set from each points reply, raised by the answer
     * and bind-code handlers, replaced by earn-points replies, and passed to the detail screen.
     */
    private int currentPoints;
    /**
     * Task code of the last earn-points request: 1 for share, 2 for ten-minute read, 4 for
     * thirty-minute read. onRequestEarnPoints reads it back to decide which button to grey out.
     */
    private int type;
    /**
     * Invite code from the last points reply. showShareDialog appends it to the share link.
     */
    private String inviteCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pointscenter;
    }

    /**
     * The screen's toolbar comes from its own layout and is set up through ImmersionBar in
     * onCreate.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The session id is read before super.onCreate, so it is already set for anything the base
        // class starts during creation.
        mSessionId = AppPreferencesHelper.getInstance().getSessionId();
        super.onCreate(savedInstanceState);
        // Sets dark status-bar icons and a white navigation bar with dark icons. titleBar pads the
        // toolbar so it sits below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(R.id.toolbar_pointscenter).navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true).init();
    }

    @Override
    protected void initView() {
        // The Unbinder returned by ButterKnife is handed to the base class through setUnBinder.
        setUnBinder(ButterKnife.bind(this));
        // Must run after the bind call above, because it uses mInvitedAccountRv.
        initInviteRecyclerView();
        isBindPhone = getIntent().getBooleanExtra("isBindPhone", false);
    }

    private void initInviteRecyclerView() {
        // Each row shows one invited account. The nickname is put into the invite_user_name format
        // string, and the add time goes into the date view.
        mInvitedAccountAdapter = new CommonAdapter<InviteTask.InvitedAccount>(mContext, R.layout.item_invited_account, mInvitedAccounts) {
            @Override
            protected void convert(ViewHolder holder, InviteTask.InvitedAccount data, int position) {
                String name = data.getNickname();
                holder.setText(R.id.tv_invite_user, String.format(getResources().getString(R.string.invite_user_name), name));
                // The date is only set when present. A row with no date shows an empty date.
                if (!TextUtils.isEmpty(data.getAddTime())) {
                    holder.setText(R.id.tv_invite_date, data.getAddTime());
                } else {
                    holder.setText(R.id.tv_invite_date, "");
                }
            }

            // Reads the shared list directly. The count follows the list once notifyDataSetChanged
            // runs after a clear and refill.
            @Override
            public int getItemCount() {
                return mInvitedAccounts.size();
            }
        };

        mInvitedAccountRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mInvitedAccountRv.setAdapter(mInvitedAccountAdapter);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mPresenter == null) {
            mPresenter = new PointsCenterPresenter<>(this);
        }
        mPresenter.requestPointsData(mSessionId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * One handler serves every bound button, chosen by view id. A new Intent is built on each
     * call, and only the branches that navigate give it a target class. For the newbie task
     * buttons, the state field decides what happens: 0 opens the screen where the task is done, 1
     * claims the reward, and any other value does nothing.
     */
    @OnClick({R.id.tv_go_bind, R.id.tv_go_answer, R.id.tv_new_task_share, R.id.tv_go_read_10, R.id.tv_go_read_30, R.id.iv_back, R.id.iv_invite_task, R.id.iv_daily_read_task, R.id.tv_go_invite, R.id.tv_daily_go_read, R.id.tv_daily_go_share, R.id.tv_go_lottery, R.id.tv_pointsdetail})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_go_bind:
                // The bind-code dialog opens only while no code is bound. After a successful bind,
                // invitationStatus becomes 1 and later clicks are ignored.
                if (invitationStatus == 0) {
                    showBindCodeDialog();
                }
                break;
            case R.id.tv_go_lottery://去抽奖
                reportPresenter.reportClickEvent("点击去抽奖", "", "");
                // The lottery page opens only once a phone is bound. Otherwise the bind-phone
                // prompt is shown.
                if (AppPreferencesHelper.getInstance().isUserBindPhone()) {
                    Router.with(this).uri("mango://lottery.page").go();
                } else {
                    showBindPhoneDialog();
                }
                break;
            case R.id.tv_daily_go_share://去分享
                reportPresenter.reportClickEvent("点击去分享", "", "");
                intent.setClass(mContext, PopularBooksActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_daily_go_read://去阅读
                reportPresenter.reportClickEvent("点击去阅读", "", "");
                intent.setClass(mContext, PopularBooksActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_daily_read_task:
                // Opens a rules page stored as an HTML asset inside the app, with a title from
                // string resources.
                CommonWebPage.start(mContext, getString(R.string.daily_task_rule), "file:///android_asset/daily_rules.html");
                break;
            case R.id.tv_go_invite://去邀请
                reportPresenter.reportClickEvent("邀请好友", "", "");
                showShareDialog();
                break;
            case R.id.iv_invite_task:
                CommonWebPage.start(mContext, getString(R.string.invite_task_rule), "file:///android_asset/invite_rules.html");
                break;
            case R.id.tv_go_read_30:
                reportPresenter.reportClickEvent("点击去阅读", "", "");
                if (thirtyReadStatus == 0) {
                    intent.setClass(mContext, PopularBooksActivity.class);
                    startActivity(intent);
                } else if (thirtyReadStatus == 1) {
                    // type must be set before the request, because onRequestEarnPoints reads it to
                    // know which button to update.
                    type = 4;
                    mPresenter.requestEarnPoints(mSessionId, type);
                }
                break;
            case R.id.tv_go_read_10:
                reportPresenter.reportClickEvent("点击去阅读", "", "");
                if (tenReadStatus == 0) {
                    intent.setClass(mContext, PopularBooksActivity.class);
                    startActivity(intent);
                } else if (tenReadStatus == 1) {
                    type = 2;
                    mPresenter.requestEarnPoints(mSessionId, type);
                }
                break;
            case R.id.tv_new_task_share:
                reportPresenter.reportClickEvent("点击去分享", "", "");
                if (shareStatus == 0) {
                    intent.setClass(mContext, PopularBooksActivity.class);
                    startActivity(intent);
                } else if (shareStatus == 1) {
                    type = 1;
                    // Passes the literal 1, which equals the type just stored.
                    mPresenter.requestEarnPoints(mSessionId, 1);
                }
                break;
            case R.id.tv_go_answer:
                reportPresenter.reportClickEvent("点击去答题", "", "");

                if (questionStatus == 0) {
                    intent.setClass(mContext, AnswerActivity.class);
                    startActivity(intent);
                } else if (questionStatus == 1) {
                    // The answer reward is applied locally, with no presenter call: 50 points are
                    // added, the button is greyed, and the state becomes 2. For example, a total
                    // of 120 becomes 170.
                    currentPoints += 50;
                    mCurrentPointsTv.setText(String.valueOf(currentPoints));
                    mAnswerTv.setText(R.string.received);
                    mAnswerTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                    mAnswerTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
                    questionStatus = 2;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pointsdetail:
                reportPresenter.reportClickEvent("点击明细", "", "");
                intent.setClass(mContext, PointsDetailActivity.class);
                // The current total goes to the detail screen under the key scores.
                intent.putExtra("scores", currentPoints);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on the first call and cached, so later calls only show it again. The two
     * flags set before show make the buttons the only way to close it. The forward button waits
     * for the dismiss to finish and then starts BindPhoneActivity.
     */
    private void showBindPhoneDialog() {
        if (null == mBindPhoneDialog) {
            mBindPhoneDialog = new XPopup.Builder(this).asCustom(new CenterPopupView(this) {
                @Override
                protected int getImplLayoutId() {
                    return R.layout.dialog_bind_phone;
                }

                @Override
                protected void onCreate() {
                    super.onCreate();
                    findViewById(R.id.tv_bind_phone_cancel).setOnClickListener(v -> mBindPhoneDialog.dismiss());
                    // dismissWith runs its callback after the popup has closed, so
                    // BindPhoneActivity starts only once the dialog is gone.
                    findViewById(R.id.tv_bind_phone_forward).setOnClickListener(v -> dismissWith(() -> {
                        Intent intent = new Intent();
                        intent.setClass(PointsCenterActivity.this, BindPhoneActivity.class);
                        PointsCenterActivity.this.startActivity(intent);
                        mBindPhoneDialog.dismiss();
                    }));
                }
            });
        }
        mBindPhoneDialog.popupInfo.isDismissOnTouchOutside = false;
        mBindPhoneDialog.popupInfo.enableDrag = false;
        mBindPhoneDialog.show();
    }

    /**
     * Like the phone dialog, this popup is built once and reused. Its drag and outside-touch flags
     * are set right after show is called.
     */
    private void showBindCodeDialog() {
        if (mBindCodeDialog == null) {
            mBindCodeDialog = new XPopup.Builder(mContext).asCustom(new CenterPopupView(mContext) {
                @Override
                protected int getImplLayoutId() {
                    return R.layout.dialog_bind_code;
                }

                @Override
                protected void onCreate() {
                    super.onCreate();
                    EditText edtInviteCode = findViewById(R.id.edt_invite_code);
                    findViewById(R.id.tv_bind_code_cancel).setOnClickListener(v -> dismiss());
                    findViewById(R.id.tv_bind_code_confirm).setOnClickListener(v -> {
                        dismissWith(() -> {
                            // The code is read after the dismiss finishes. An empty field shows a
                            // toast and sends nothing. A non-empty code goes to the presenter, and
                            // the result arrives in onRequestBindInviteCode.
                            String code = edtInviteCode.getText().toString();
                            if (!TextUtils.isEmpty(code)) {
                                mPresenter.bindInviteCode(code, mSessionId);
                            } else {
                                toast("邀请码错误，请重新输入");
                            }
                        });
                    });
                }
            });
        }

        mBindCodeDialog.show();
        mBindCodeDialog.popupInfo.enableDrag = false;
        mBindCodeDialog.popupInfo.isDismissOnTouchOutside = false;
    }

    private void showShareDialog() {
        // The share entity carries this activity, the title and content from string resources, a
        // fixed image, and a download link that ends with the current invite code.
        ShareEntity entity = new ShareEntity();
        entity.setActivity(this);
        entity.setTitle(getResources().getString(R.string.mango_share_title));
        entity.setContent(getResources().getString(R.string.mango_share_content));
        entity.setImgUrl("https://img.example/sd/bookLogo/y1564400841557M.png");
        entity.setLinkUrl("http://app.example/#/download?code=" + inviteCode);
        ShareDialog shareDialog = new ShareDialog(this, entity);
        // Share positions 0 to 3 map to four channel labels for the click report. Any other
        // position is reported with a null action.
        shareDialog.setShareItemClickListener(position -> {
            String action = null;
            if (position == 0) {
                action = "微信";
            } else if (position == 1) {
                action = "朋友圈";
            } else if (position == 2) {
                action = "QQ";

            } else if (position == 3) {
                action = "QQ空间";
            }
            reportPresenter.reportClickEvent("分享", action, "积分中心页面");
        });

        shareDialog.showDialog();
    }


    @Override
    public void onLoginStatusError() {
        finish();
    }

    @Override
    public void onRequestPointsData(PointsData pointsData) {
        if (pointsData == null) {
            showError();
        } else {
            hideLoading();
            showContent();

            currentPoints = pointsData.getPoints();
            mSignDays = pointsData.getSignDays();
            // When the reply's getIsDoSign is 1, a BusEvent with code 9 is posted and the sign-in
            // dialog opens.
            if (1 == pointsData.getIsDoSign()) {
                EventBus.getDefault().post(new BusEvent(9));
                showSignDialog();
            }
            mCurrentPointsTv.setText(String.valueOf(pointsData.getPoints()));
            updateSignListCard(pointsData.getSignDays());
            // For a newbie, the six task states are copied into the fields before the card is
            // drawn. updateNewTaskCard reads invitationStatus from its field rather than from an
            // argument.
            if (pointsData.getIsNewbie() == 1) {
                invitationStatus = pointsData.getNewBieTask().getInvitationStatus();
                questionStatus = pointsData.getNewBieTask().getQuestionStatus();
                shareStatus = pointsData.getNewBieTask().getShareStatus();
                tenReadStatus = pointsData.getNewBieTask().getTenStatus();
                twentyReadStatus = pointsData.getNewBieTask().getTwentyStatus();
                thirtyReadStatus = pointsData.getNewBieTask().getThirtyStatus();
                updateNewTaskCard(questionStatus, shareStatus, tenReadStatus, twentyReadStatus, thirtyReadStatus);
            } else {
                // For a user who is not a newbie, the newbie card is hidden and the daily card
                // gets a 16dp top margin, keeping its start and end margins.
                mNoviceCard.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDailyCard.getLayoutParams();
                layoutParams.setMargins(layoutParams.getMarginStart(), SizeUtils.dp2px(16), layoutParams.getMarginEnd(), 0);
            }


            // The daily card gets the daily points value and the daily share count from the
            // reply's daily task.
            updateDailyTaskCard(pointsData.getDailyTask().getDailyPoints(), pointsData.getDailyTask().getDailyShares());

            int inviteNum = pointsData.getInviteTask().getInvitationCount();
            // The code is stored in the field so the share dialog can build its link later.
            inviteCode = pointsData.getInviteTask().getInviteCode();
            updateInviteTaskCard(inviteCode, inviteNum, pointsData.getInviteTask().getInvitedList());
        }
    }

    @Override
    public void onRequestEarnPoints(EarnPoints earnPoints) {
        // Only status "1" changes anything; any other status leaves the screen as it was. The
        // total field is updated only when the reply's value is non-empty and all digits, but the
        // text view is set from the raw string either way. For example, "230" sets both to 230,
        // while an empty string clears the text and keeps the old field value.
        if (earnPoints.getStatus().equals("1")) {
            if (!TextUtils.isEmpty(earnPoints.getCurrentPoints()) && TextUtils.isDigitsOnly(earnPoints.getCurrentPoints())) {
                currentPoints = Integer.parseInt(earnPoints.getCurrentPoints());
            }
            mCurrentPointsTv.setText(earnPoints.getCurrentPoints());
            // type picks the button to grey out and sets its state to 2, so a later click does
            // nothing. Any other type value changes only the total.
            if (type == 1) {
                mNoviceShareTv.setText(R.string.received);
                mNoviceShareTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                mNoviceShareTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
                shareStatus = 2;
            } else if (type == 2) {
                mGoReadTenTv.setText(R.string.received);
                mGoReadTenTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                mGoReadTenTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
                tenReadStatus = 2;
            } else if (type == 4) {
                mGoReadThirtyTv.setText(R.string.received);
                mGoReadThirtyTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                mGoReadThirtyTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
                thirtyReadStatus = 2;
            }
        }
    }

    @Override
    public void onRequestBindInviteCode(ResponseBean bean) {
        // On status 1, the button switches to the bound look, invitationStatus becomes 1 so the
        // button stops opening the dialog, and 200 points are added locally. For example, 150
        // becomes 350.
        if (bean.getStatus() == 1) {
            toast("绑定成功，获得200积分");
            mBindCodeTv.setText(R.string.bind_already);
            mBindCodeTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            mBindCodeTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
            // The field is raised by 200 and the displayed text is set from it.
            invitationStatus = 1;
            currentPoints += 200;
            mCurrentPointsTv.setText(String.valueOf(currentPoints));
        } else {
            // On failure, the server's message is shown and the button goes back to its go-bind
            // look, so the user can try again.
            toast(bean.getMessage());
            mBindCodeTv.setText(R.string.go_bind);
            mBindCodeTv.setTextColor(getResources().getColor(android.R.color.white));
            mBindCodeTv.setBackground(getResources().getDrawable(R.drawable.shape_orange_bg));
        }

    }

    /**
     * Dismisses any earlier sign dialog so only one is open, then builds a new one. The hint
     * amount is 10 times mSignDays for 1 to 6 days, capped at 70 from 7 days on; for example, 3
     * days shows 30. A value of 0 or below leaves the hint text as it was inflated.
     */
    private void showSignDialog() {
        if (mSignDialog != null) {
            mSignDialog.dismiss();
        }
        mSignDialog = new AlertDialog.Builder(mContext).create();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_in, null);
        TextView hintTv = dialogView.findViewById(R.id.tv_get_score_hint);
        if (mSignDays == 1) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 10));
        } else if (mSignDays == 2) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 20));
        } else if (mSignDays == 3) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 30));
        } else if (mSignDays == 4) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 40));
        } else if (mSignDays == 5) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 50));
        } else if (mSignDays == 6) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 60));
        } else if (mSignDays >= 7) {
            hintTv.setText(String.format(getResources().getString(R.string.dialog_got_hint), 70));
        }
        // The confirm button only closes the dialog.
        dialogView.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            mSignDialog.dismiss();
        });

        mSignDialog.setView(dialogView);
        mSignDialog.show();
        // After show, the window background is removed and the window is sized to 312 by 323 dp.
        // The attributes are copied first so the other window settings are kept.
        if (mSignDialog.getWindow() != null) {
            mSignDialog.getWindow().setBackgroundDrawable(null);
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.copyFrom(mSignDialog.getWindow().getAttributes());
            attributes.width = SizeUtils.dp2px(312);
            attributes.height = SizeUtils.dp2px(323);
            mSignDialog.getWindow().setAttributes(attributes);
        }
    }

    //刷新签到显示卡片
    private void updateSignListCard(int signDays) {
        // The styled range is fixed: from index 6 up to, but not including, the last character.
        // The formatted sign_in_hint must therefore be longer than 6 characters, or setSpan
        // throws. The three spans make that range bold, 24sp and orange.
        String hint = String.format(getResources().getString(R.string.sign_in_hint), signDays);
        SpannableString spannableString = new SpannableString(hint);
        TypefaceSpan typefaceSpan_bold = new TypefaceSpan("default-bold");
        spannableString.setSpan(typefaceSpan_bold, 6, hint.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 6, hint.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryOrange)), 6, hint.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignHintTv.setText(spannableString);
        // After the hint text is set, the seven-day strip is rebuilt from the same day count.
        updateSignList(signDays);
    }

    /**
     * Lays out seven consecutive days from a start date and marks the signed ones. With 1 day, the
     * strip starts today and only slot 0 is set. With 2 or 3 days, it starts signDays minus 1 days
     * ago and the first signDays slots are set, so today is the last signed slot. With 4 or more
     * days, it starts 3 days ago and slots 0 to 3 are set, so today is always slot 3. For example,
     * 5 days gives today minus 3 through today plus 3, with the first four slots marked. With 0 or
     * fewer days, the strip starts today with nothing marked.
     */
    private void updateSignList(int signDays) {
        Date mDate = Calendar.getInstance().getTime();
        Date dateStart = mDate;
        // Clears flags left from an earlier reply, since the branches below only set slots to
        // true.
        Arrays.fill(signStateList, false);

        if (signDays == 1) {
            dateStart = mDate;
            signStateList[0] = true;
        } else if (signDays > 1 && signDays < 4) {
            dateStart = getStartDate(mDate, signDays - 1);
            for (int i = 0; i < signDays; i++) {
                signStateList[i] = true;
            }
        } else if (signDays >= 4) {

            dateStart = getStartDate(mDate, 3);
            for (int i = 0; i < 4; i++) {
                signStateList[i] = true;
            }
        }

        dates.clear();
        for (int i = 0; i < 7; i++) {
            dates.add(getFutureDate(dateStart, i));
        }
        mSignInLayout.setSignState(dates, signStateList);
    }


    /**
     * Goes back by setting the day of the month below its current value. The default lenient
     * Calendar rolls the result into earlier months: for example, day 2 minus 3 gives -1, which
     * becomes the second-to-last day of the previous month.
     */
    private Date getStartDate(Date startDate, int dayToBefore) {
        // 获取dayToBefore天前的Date

        Calendar c = Calendar.getInstance();

        c.setTime(startDate);

        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - dayToBefore);

        Date result = c.getTime();

        return result;

    }

    // 获取dayFromBegin天后的日期(MM.dd格式)
    private String getFutureDate(Date startDate, int dayFromBegin) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);

        // 后推天数

        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + dayFromBegin);
        Date result = c.getTime();
        return new SimpleDateFormat("MM.dd").format(result);
    }

    //刷新新手任务卡片
    private void updateNewTaskCard(int questionStatus, int shareStatus, int tenReadStatus, int twentyReadStatus, int thirtyReadStatus) {
        // Copies the arguments back into the fields. When called from onRequestPointsData, these
        // are the same values already stored.
        this.questionStatus = questionStatus;
        this.shareStatus = shareStatus;
        this.tenReadStatus = tenReadStatus;
        this.twentyReadStatus = twentyReadStatus;
        this.thirtyReadStatus = thirtyReadStatus;
        // The bind button shows the go-bind look only while invitationStatus is 0. Any other value
        // shows the bound look.
        if (invitationStatus == 0) {
            mBindCodeTv.setBackground(getResources().getDrawable(R.drawable.shape_orange_bg));
            mBindCodeTv.setTextColor(getResources().getColor(android.R.color.white));
            mBindCodeTv.setText(R.string.go_bind);
        } else {
            mBindCodeTv.setBackground(getResources().getDrawable(R.drawable.shape_grey_bg));
            mBindCodeTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            mBindCodeTv.setText(R.string.bind_already);
        }

        // Each task button below is styled for states 0, 1 and 2. Any other value leaves that
        // button as it was before.
        if (questionStatus == 0) {
            mAnswerTv.setText(R.string.go_answer);
            mAnswerTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mAnswerTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        } else if (questionStatus == 1) {
            mAnswerTv.setText(R.string.receive);
            mAnswerTv.setTextColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
            mAnswerTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        } else if (questionStatus == 2) {
            mAnswerTv.setText(R.string.received);
            mAnswerTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_AAAAAA));
            mAnswerTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grey_bg));
        }


        if (shareStatus == 0) {
            mNoviceShareTv.setText(R.string.go_share);
            mNoviceShareTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mNoviceShareTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        } else if (shareStatus == 1) {
            mNoviceShareTv.setText(R.string.receive);
            mNoviceShareTv.setTextColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
            mNoviceShareTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_outline_orange));
        } else if (shareStatus == 2) {
            mNoviceShareTv.setText(R.string.received);
            mNoviceShareTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_AAAAAA));
            mNoviceShareTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grey_bg));
        }

        if (tenReadStatus == 0) {
            mGoReadTenTv.setText(R.string.go_read);
            mGoReadTenTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGoReadTenTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        } else if (tenReadStatus == 1) {
            mGoReadTenTv.setText(R.string.receive);
            mGoReadTenTv.setTextColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
            mGoReadTenTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_outline_orange));
        } else if (tenReadStatus == 2) {
            mGoReadTenTv.setText(R.string.received);
            mGoReadTenTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_AAAAAA));
            mGoReadTenTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grey_bg));
        }

        if (thirtyReadStatus == 0) {
            mGoReadThirtyTv.setText(R.string.go_read);
            mGoReadThirtyTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGoReadThirtyTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        } else if (thirtyReadStatus == 1) {
            mGoReadThirtyTv.setText(R.string.receive);
            mGoReadThirtyTv.setTextColor(ContextCompat.getColor(mContext, R.color.primaryOrange));
            mGoReadThirtyTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_outline_orange));
        } else if (thirtyReadStatus == 2) {
            mGoReadThirtyTv.setText(R.string.received);
            mGoReadThirtyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_AAAAAA));
            mGoReadThirtyTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_grey_bg));
        }

    }

    //刷新每日任务卡片
    private void updateDailyTaskCard(int qvCoins, int shareNum) {
        //显示今日阅读获得的积分
        String todayReadHint = String.format(getResources().getString(R.string.daily_read_task_sub_hint), qvCoins);
        SpannableString spannableString = new SpannableString(todayReadHint);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 5, todayReadHint.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.primaryOrange)), 5, todayReadHint.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDailyReadHint.setText(spannableString);

        // The progress bar is driven by the share count. Its maximum comes from the layout, not
        // from this code.
        mDailyReadProgress.setProgress(shareNum);

        //显示今日已分享的次数
        String shareHint = String.format(getResources().getString(R.string.read_progress_hint), shareNum);
        SpannableString progressSpannableString = new SpannableString(shareHint);
        // Only the first character of the formatted share hint is coloured orange.
        progressSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.primaryOrange)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDailyShareProgressHint.setText(progressSpannableString);

    }

    //刷新邀请任务卡片
    private void updateInviteTaskCard(String inviteCode, int inviteNum, List<InviteTask.InvitedAccount> invitedAccounts) {
        // An empty or null code shows a fixed message instead of the invite_code_hint format.
        if (!TextUtils.isEmpty(inviteCode)) {
            mInviteCodeHint.setText(String.format(getResources().getString(R.string.invite_code_hint), inviteCode));
        } else {
            mInviteCodeHint.setText("您当前没有邀请码");
        }
        // With no invites, the list is hidden and the account list is left as it was, so it is not
        // cleared.
        if (inviteNum == 0) {
            mInvitedNumHint.setText(R.string.invited_none_hint);
            mGoInviteTv.setText(R.string.go_invite);

            mInvitedAccountRv.setVisibility(View.GONE);
        } else {

            mInvitedNumHint.setText(String.format(getResources().getString(R.string.invited_hint), inviteNum));
            mGoInviteTv.setText(R.string.continue_invite);

            mInvitedAccountRv.setVisibility(View.VISIBLE);
            // From 3 accounts on, the list height is fixed at 90dp. With fewer accounts, the
            // height stays whatever it was before.
            if (inviteNum >= 3) {
                mInvitedAccountRv.getLayoutParams().height = SizeUtils.dp2px(90);
            }
            // The list is replaced in place because the adapter holds this same reference.
            // invitedAccounts must not be null here, since addAll reads it.
            mInvitedAccounts.clear();
            mInvitedAccounts.addAll(invitedAccounts);

            mInvitedAccountAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first. A BusEvent with code 19 is then posted before the base class tears
        // down.
        if (mSignDialog != null && mSignDialog.isShowing()) {
            mSignDialog.dismiss();
        }
        EventBus.getDefault().post(new BusEvent(19));
        super.onDestroy();

    }

    @Override
    public String getPageName() {
        return getString(R.string.points_center_page);
    }
}
