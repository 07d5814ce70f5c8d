/*
 * Builds a phone-number login, bind or change-phone dialog entirely in code and shows it over the
 * current activity, above a dim layer that swallows every touch. The constructor loads the sorted
 * dialing-code list and attaches the presenter. setStatusTag then builds and attaches the layout.
 * The get-code link and the confirm button check the input, show loading and pass "areaCode_phone"
 * (plus the code) to the LoginAdapter if it is a LoginStatusListener, so setLoginAdapter must be
 * called before the user taps. The area row opens a bottom panel whose choice is written back into
 * areaCodeView, and dismiss removes the views, stops the countdown and detaches the presenter.
 */
package com.common.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AreaPhoneBean;
import com.common.account.core.LoadingView;
import com.common.account.core.LoadingViewWithAdapter;
import com.common.account.core.LoginAdapter;
import com.common.account.core.LoginStatusListener;
import com.common.account.utils.AreaPhoneAdapter;
import com.common.account.utils.LoginPresenter;
import com.common.account.utils.LoginResources;
import com.common.common.ScreenUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

import manager.LoginManager;
import resource.ResourceUtils;

public class PhoneLoginView extends RelativeLayout implements LoadingViewWithAdapter {

    /**
     * Full-screen overlay added by showMask; kept so dismiss can remove it from whatever parent it
     * was added to.
     */
    private RelativeLayout dimLayer;
    private TextView getCodeView;
    private TextView areaCodeView;
    private CountDownTimer codeTimer;
    /**
     * Serves as both the timer length, read when the countdown starts, and the number shown on the
     * get-code link. It is decremented on each tick and set back to 30 in onFinish.
     */
    private int countdownSeconds = 30;
    private LoginAdapter loginCallback;
    private final LoginPresenter presenter;
    /**
     * Set by dismiss once a timer exists, so that a tick arriving after the dialog closes no
     * longer changes the label or the counter.
     */
    private boolean closed = false;
    private RelativeLayout areaPanel;
    private ListView areaListView;
    private AreaPhoneAdapter areaAdapter;
    /**
     * Filled once in the constructor and shared by reference with the area adapter, the
     * letter-index lookup and getDeviceCode.
     */
    private ArrayList<AreaPhoneBean> areaList = new ArrayList<>();

    public PhoneLoginView(Context context, String type) {
        super(context);
        // Runs before any UI is built, so getDeviceCode can match the device country against the
        // list when showForType fills in the area code.
        loadAreaList();
        setPadding(0, 0, 0, 0);
        setTag(type);
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    /**
     * Adds a black layer at alpha 160 of 255 over the whole content area. Its touch listener
     * returns true for every event, so taps never reach the activity underneath. This must run
     * before the dialog is added, because the view added later is drawn above it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showMask(Activity activity) {
        dimLayer = new RelativeLayout(activity);
        dimLayer.setBackgroundColor(Color.argb(160, 0, 0, 0));
        dimLayer.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        activity.addContentView(dimLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Receives a letter from the index bar and scrolls the list to the first entry in sorted order
     * whose firstSpell equals it, ignoring case. If nothing matches, or the list is empty, the
     * scroll position stays as it was. areaListView stays null until the panel has been opened
     * once.
     */
    private LoginSelectCnBar.OnTouchingLetterChangedListener letterChangedListener = new LoginSelectCnBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            if (areaList.size() > 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).firstSpell.compareToIgnoreCase(letter) == 0) {
                        if (areaListView != null)
                            areaListView.setSelection(i);
                        return;
                    }
                }
            }
        }
    };

    /**
     * 启动验证码倒计时
     */
    private void startCountdown() {
        // Making the link unclickable blocks repeat requests while a countdown runs; only onFinish
        // makes it clickable again.
        getCodeView.setClickable(false);
        // Duration is countdownSeconds × 1000 ms with one-second ticks, so the default of 30 gives
        // 30000 ms. Each tick lowers the counter by one, so the label goes 29s, 28s and so on
        // down.
        codeTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Once dismiss has set closed, ticks still delivered by the timer are ignored, so
                // the counter and label stay frozen.
                if (closed)
                    return;
                countdownSeconds--;
                if (getCodeView != null) {
                    getCodeView.setText(countdownSeconds + "s");
                    getCodeView.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onFinish() {
                // Restores the link text and colour and resets the counter to 30. dismiss also
                // calls this directly, so closing mid-countdown leaves the link in its idle state.
                if (getCodeView != null) {
                    getCodeView.setClickable(true);
                    getCodeView.setText(LoginResources.getInstance().getString("jh_pl_get_code"));
                    getCodeView.setTextColor(Color.parseColor("#2787F5"));
                    countdownSeconds = 30;
                }
            }
        };
        codeTimer.start();
    }

    /**
     * 隐藏区域
     */
    private void hideAreaPanel() {
        // Detaches the panel from its parent only if it was ever built and is still attached, so
        // calling it twice or before the panel exists does nothing.
        if (areaPanel != null && areaPanel.getParent() != null) {
            ((ViewGroup) areaPanel.getParent()).removeView(areaPanel);
        }
    }

    private void log(String log){
        LoginResources.log("loginPhone ---" + log);
    }

    /**
     * 底部地区列表选择弹出框
     */
    private AdapterView.OnItemClickListener areaClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            log("onItemClick");
            // The entry is read from the adapter's own list by the clicked position, so the
            // position must index that list. The chosen code, such as "+44", replaces the area
            // code text, and the panel then closes.
            AreaPhoneBean bean = areaAdapter.getAreaList().get(position);
            log("onItemClick code" + bean.code);
            if (areaCodeView != null) {
                areaCodeView.setText(bean.code);
            }
            hideAreaPanel();
        }
    };

    /**
     * 添加右上角x
     */
    private void addCloseButton(final Activity activity) {
        // Puts the close icon inside a wrapper layout pinned to the top-right corner of the
        // dialog.
        RelativeLayout view = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        this.addView(view, layoutParams);
        ImageView imageView = new ImageView(activity);
        // The icon is neither clickable nor focusable, so taps on it fall through to the wrapper,
        // which owns the click listener.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_closebtn"));
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeIconParams.width = CommonUtils.dpToPx(activity,20);
        closeIconParams.height = CommonUtils.dpToPx(activity,20);
        closeIconParams.setMargins(CommonUtils.dpToPx(activity,9), CommonUtils.dpToPx(activity,9), CommonUtils.dpToPx(activity,9), 0);
        closeIconParams.addRule(CENTER_IN_PARENT);
        view.addView(imageView, closeIconParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("点击关闭");
                // Tears down the dialog first, then reports close() only when the adapter is a
                // LoginStatusListener. Other adapters get no notice that the user closed it.
                dismiss();
                if (loginCallback != null && loginCallback instanceof LoginStatusListener)
                    ((LoginStatusListener) loginCallback).close();
            }
        });
    }

    /**
     * 显示地区列表
     *
     */
    private void showAreaPanel() {
        // Builds a fresh panel on every call, using the current activity. It returns without
        // showing anything when there is no activity or it is finishing.
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing())
            return;
        //区域主面板
        areaPanel = new RelativeLayout(activity);
        //同一设置圆角弹框背景
        areaPanel.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_shape_round_bg_white"));
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width is fixed at 376 dp. Height is the screen height minus 100 dp in portrait or minus
        // 30 dp in landscape. For example, a 2000 px screen at density 3 gives 2000 − 300 = 1700
        // px in portrait. Bottom gravity anchors the panel to the bottom edge.
        fp.width = CommonUtils.dpToPx(activity,376);
        if (ScreenUtils.isPortrait(activity)) {
            fp.height = CommonUtils.getScreenHeight(activity) - CommonUtils.dpToPx(activity,100);
        } else {
            fp.height = CommonUtils.getScreenHeight(activity) - CommonUtils.dpToPx(activity,30);
        }
        fp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Added straight to the activity content rather than to this dialog, so it sits on top of
        // both the dialog and the dim layer.
        activity.addContentView(areaPanel, fp);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        areaPanel.addView(relativeLayout, layoutParams);
        ImageView imageView = new ImageView(activity);
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_closebtn"));
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeIconParams.width = CommonUtils.dpToPx(activity,20);
        closeIconParams.height = CommonUtils.dpToPx(activity,20);
        closeIconParams.setMargins(CommonUtils.dpToPx(activity,20), CommonUtils.dpToPx(activity,20), CommonUtils.dpToPx(activity,20), 0);
        closeIconParams.addRule(CENTER_IN_PARENT);
        relativeLayout.addView(imageView, closeIconParams);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAreaPanel();
            }
        });
        //添加列表
        areaListView = new ListView(activity);
        // The adapter is built on the same areaList instance that loadAreaList filled, so list
        // positions and letter lookups refer to the same order.
        areaAdapter = new AreaPhoneAdapter(activity, areaList);
        areaListView.setAdapter(areaAdapter);
        areaListView.setDivider(null);
        areaListView.setSelector(ResourceUtils.getIdentifier("drawable","login_shape_round_bg_trans"));
        areaListView.setOnItemClickListener(areaClickListener);
        areaListView.setBackgroundColor(Color.WHITE);
        areaListView.setVerticalScrollBarEnabled(false);
        areaListView.setSmoothScrollbarEnabled(false);
        areaListView.setScrollbarFadingEnabled(false);
        // The 46 dp right padding keeps rows clear of the letter bar, which takes 20 dp of width
        // plus an 8 dp right margin.
        areaListView.setPadding(CommonUtils.dpToPx(activity,16), 0, CommonUtils.dpToPx(activity,46), 0);
        RelativeLayout.LayoutParams areaListViewlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 40 dp top margin leaves room for the title and the close button above the list.
        areaListViewlp.setMargins(0, CommonUtils.dpToPx(activity,40), 0, 0);
        areaPanel.addView(areaListView, areaListViewlp);
        //添加字母索引
        LoginSelectCnBar letterBar = new LoginSelectCnBar(activity);
        letterBar.setOnTouchingLetterChangedListener(letterChangedListener);
        //同样设置圆角背景
        letterBar.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_shape_round_bg_gray"));
        RelativeLayout.LayoutParams letterBarlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        letterBarlp.width = CommonUtils.dpToPx(activity,20);
        if (ScreenUtils.isPortrait(activity)) {
            // The bar is two thirds of the panel height, worked out in integers. For the 1700 px
            // portrait example, that is 1700 × 2 / 3 = 1133 px. It is centred vertically on the
            // right edge.
            letterBarlp.height = (CommonUtils.getScreenHeight(activity) - CommonUtils.dpToPx(activity,100)) * 2 / 3;
        } else {
            letterBarlp.height = (CommonUtils.getScreenHeight(activity) - CommonUtils.dpToPx(activity,30)) * 2 / 3;
        }
        letterBarlp.addRule(ALIGN_PARENT_RIGHT);
        letterBarlp.addRule(CENTER_VERTICAL);
        letterBarlp.setMargins(0, 0, CommonUtils.dpToPx(activity,8), 0);
        areaPanel.addView(letterBar, letterBarlp);
        areaAdapter.notifyDataSetChanged();

        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setText(LoginResources.getInstance().getString("jh_dl_phone_area"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_20"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(0, CommonUtils.dpToPx(activity,10), 0, CommonUtils.dpToPx(activity,20));
        areaPanel.addView(title, lp);
    }

    /**
     * 加载地区区号数据
     */
    private void loadAreaList() {
        // Clears the list and rebuilds it from the area array held by LoginResources. A null array
        // is treated as empty, which leaves the list empty.
        areaList.clear();
        JSONArray areaArr = LoginResources.getInstance().getAreaArray();
        if (areaArr == null)
            areaArr = new JSONArray();
        boolean isChina = isChinese();
        for (int i = 0; i < areaArr.length(); i++) {
            AreaPhoneBean areaPhoneBean = new AreaPhoneBean();
            if (isChina) {
                // In a Chinese locale, the zh name is used, with its pinyin and the initial of its
                // first character as sort and index keys. Otherwise the en name is used for all
                // three, so firstSpell is simply the first letter of the English name.
                areaPhoneBean.name = areaArr.optJSONObject(i).optString("zh");
                areaPhoneBean.name_py = LoginResources.getInstance().getPinyin(areaPhoneBean.name);
                areaPhoneBean.firstSpell = LoginResources.getInstance().getFirstLetter(areaPhoneBean.name.substring(0, 1));
            } else {
                areaPhoneBean.name = areaArr.optJSONObject(i).optString("en");
                areaPhoneBean.name_py = areaPhoneBean.name;
                areaPhoneBean.firstSpell = areaPhoneBean.name.substring(0, 1);
            }
            // The stored code always carries a leading "+", so a raw "86" becomes "+86". That
            // exact text is what gets shown and sent to the callback.
            areaPhoneBean.code = "+" + areaArr.optJSONObject(i).optString("code");
            areaPhoneBean.locale = areaArr.optJSONObject(i).optString("locale");
            areaList.add(areaPhoneBean);
        }
        // Sorting uses AreaPhoneBean.ComparatorPY. The list order, the letter jump and which entry
        // getDeviceCode meets first all follow from this order.
        Collections.sort(areaList, new AreaPhoneBean.ComparatorPY());

    }

    @Override
    public boolean isShowing() {
        // The dialog counts as showing exactly while it is attached to a parent view. dismiss
        // clears this by removing it.
        return getParent() != null;
    }

    /**
     * @param type 区分登录还是绑定 0 登录 1 绑定 2 换绑
     */
    @Override
    public void setStatusTag(String type) {
        // Per the parameter note, "0" means login and "1" means bind. showForType treats any other
        // value, not only "2", as change-phone.
        showForType(type);
    }

    public void dismiss() {
        // Removing the dialog and the dim layer are checked separately, so dismiss can be called
        // more than once or before the dialog was shown.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);
        if (dimLayer != null) {
            ViewGroup maskParent = (ViewGroup) dimLayer.getParent();
            if (maskParent != null)
                maskParent.removeView(dimLayer);
        }
        if (codeTimer != null) {
            // Calling onFinish before cancel brings the get-code link back to its idle text,
            // colour and clickable state. cancel then stops any further ticks.
            codeTimer.onFinish();
            codeTimer.cancel();
            closed = true;
        }
        if (presenter != null) {
            // The presenter attached in the constructor is detached on every dismiss.
            presenter.detach();
        }
    }

    /**
     * 判断当前语言是不是中文
     */
    public boolean isChinese() {
        // An empty language code counts as Chinese. Otherwise any language code containing "zh"
        // does, so "zh" itself qualifies.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (TextUtils.isEmpty(language))
            return true;
        log("isChina " + language);

        return language.contains("zh");
    }

    @Override
    public void finish() {
        dismiss();
    }

    public LoadingView showLoading() {
        // Asks the plugin initializer to show its loading indicator under a fixed tag and always
        // returns null, so callers get no LoadingView to work with.
        LoginManager.getInstance().getPluginInitializer().showLoading("loading_login_tag");
        return null;
    }

    /**
     * 获取默认区号
     */
    public String getDeviceCode() {
        // Reads the upper-cased device country, such as "GB", and returns the code of the first
        // entry in sorted order whose locale is equal to it. An empty country, or no match, falls
        // back to "+86".
        String country = Locale.getDefault().getCountry().toUpperCase();
        log("laaaaaaaaaan " + country);
        if (TextUtils.isEmpty(country))
            return "+86";
        else {
            if (areaList != null) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (country.equals(areaList.get(i).locale)) {
                        return areaList.get(i).code;
                    }
                }
            }
        }
        return "+86";
    }

    /**
     * 展示登录面板
     *
     * @param type
     */
    public void showForType(String type) {
        // Builds and attaches the whole dialog in one pass. It does nothing when there is no live
        // activity. Each call adds a new dim layer and re-adds this view, so it is meant to be
        // called once per instance.
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing())
            return;
        //显示 遮罩层
        showMask(activity);
        //设置圆角的背景图
        this.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_shape_round_bg_white"));
        // The height is fixed at 326 dp. Width and height are overwritten with explicit sizes
        // below, so the wrap-content arguments have no effect.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Width is the smaller of 376 dp and the screen width minus 20 raw pixels. At density 2 on
        // a 720 px screen, that is min(752, 700) = 700 px.
        fp.width = Math.min(CommonUtils.dpToPx(activity,376), (CommonUtils.getScreenWidth(activity) - 20));
        fp.height = CommonUtils.dpToPx(activity,326);

        fp.gravity = Gravity.CENTER;
        activity.addContentView(this, fp);
        //添加x
        addCloseButton(activity);
        //布局提示文案
        TextView loginTitle = new TextView(activity);
        // The title follows the type: "1" gives bind, "0" gives login, and every other value gives
        // change-phone. The confirm button below uses the same rule.
        if (TextUtils.equals("1", type)) {
            loginTitle.setText(LoginResources.getInstance().getString("jh_dl_bind_phone"));
        } else if (TextUtils.equals("0", type)) {
            loginTitle.setText(LoginResources.getInstance().getString("jh_login_phone_login"));
        } else {
            loginTitle.setText(LoginResources.getInstance().getString("jh_change_phone"));
        }
        loginTitle.setTextColor(Color.parseColor("#54545a"));
        loginTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        loginTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.setMargins(0, CommonUtils.dpToPx(activity,32), 0, 0);
        this.addView(loginTitle, titleParams);

        //手机号输入框
        LinearLayout phoneContainer = new LinearLayout(activity);
        phoneContainer.setOrientation(LinearLayout.HORIZONTAL);
        int editButtonBgId = ResourceUtils.getIdentifier("drawable","login_edit_button");
        phoneContainer.setBackgroundResource(editButtonBgId);
        LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each input row is 280 dp by 39 dp with a 15 dp top gap. Both rows share the same
        // edit-field background resource.
        phoneRowParams.width = CommonUtils.dpToPx(activity,280);
        phoneRowParams.height = CommonUtils.dpToPx(activity,39);
        phoneRowParams.setMargins(0, CommonUtils.dpToPx(activity,15), 0, 0);
        //区号+输入框
        LinearLayout contentPhoneLine = new LinearLayout(activity);
        contentPhoneLine.setOrientation(LinearLayout.HORIZONTAL);
        // The area code and arrow share one wrapped column.
        phoneContainer.addView(contentPhoneLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The whole row opens the area panel. The phone field handles its own taps, so in practice
        // the area-code and arrow column is what triggers this.
        phoneContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPanel();
            }
        });
        //电话区号
        areaCodeView = new TextView(activity);
        // Starts from the code for the device country, or "+86" when there is none. Choosing from
        // the panel later replaces it.
        areaCodeView.setText(getDeviceCode());
        areaCodeView.setTextColor(Color.parseColor("#3C7DFF"));
        areaCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        areaCodeView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams areaCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        areaCodeParams.gravity = Gravity.CENTER_VERTICAL;
        areaCodeParams.setMargins(CommonUtils.dpToPx(activity,9), 0, 0, 0);
        contentPhoneLine.addView(areaCodeView, areaCodeParams);
        //小箭头
        ImageView arrowView = new ImageView(activity);
        arrowView.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_selectdown"));
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowParams.width = CommonUtils.dpToPx(activity,11);
        arrowParams.height = CommonUtils.dpToPx(activity,11);
        arrowParams.setMargins(0, 0, CommonUtils.dpToPx(activity,6), 0);
        contentPhoneLine.addView(arrowView, arrowParams);
        //手机号输入框
        final EditText phoneEditText = new EditText(activity);
        phoneEditText.setSingleLine(true);
        phoneEditText.setHint(LoginResources.getInstance().getString("jh_enter_phone"));
        phoneEditText.setHintTextColor(Color.parseColor("#A6A6A6"));
        phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_14"));
        // In portrait the keyboard shows Next, and in landscape it shows Done. The field accepts
        // only number input.
        phoneEditText.setImeOptions(ScreenUtils.isPortrait(activity) ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
        phoneEditText.setBackground(null);
        phoneEditText.setTextColor(Color.parseColor("#3C3F41"));
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams ptl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ptl.gravity = Gravity.CENTER_VERTICAL;
        // With weight 1, the phone field takes all the row width left after the area-code column.
        ptl.weight = 1;
        ptl.setMargins(CommonUtils.dpToPx(activity,8), CommonUtils.dpToPx(activity,1), 0, 0);
        phoneContainer.addView(phoneEditText, ptl);

        //验证码框+发送验证码框
        LinearLayout codeContainer = new LinearLayout(activity);
        codeContainer.setOrientation(LinearLayout.HORIZONTAL);
        codeContainer.setBackgroundResource(editButtonBgId);
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeRowParams.width = CommonUtils.dpToPx(activity,280);
        codeRowParams.height = CommonUtils.dpToPx(activity,39);
        codeRowParams.setMargins(0, CommonUtils.dpToPx(activity,15), 0, 0);

        //验证码标题
        TextView codeTV = new TextView(activity);
        codeTV.setText(LoginResources.getInstance().getString("jh_enter_code"));
        codeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_14"));
        codeTV.setTextColor(Color.parseColor("#54545a"));
        LinearLayout.LayoutParams codeTV_LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeTV_LP.gravity = Gravity.CENTER_VERTICAL;
        codeTV_LP.setMargins(CommonUtils.dpToPx(activity,8), 0, CommonUtils.dpToPx(activity,8), 0);
        codeContainer.addView(codeTV, codeTV_LP);

        //两个并列的验证码框
        LinearLayout leftLayout = new LinearLayout(activity);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams leftLayoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero widths with weights 2 and 1.2 split the width left after the label as 2 : 1.2,
        // which is 62.5% for the code field and 37.5% for the get-code link.
        leftLayoutlp.width = 0;
        leftLayoutlp.weight = 2f;
        codeContainer.addView(leftLayout, leftLayoutlp);
        LinearLayout rightLayout = new LinearLayout(activity);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightLayoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rightLayoutlp.weight = 1.2f;
        rightLayoutlp.width = 0;
        rightLayoutlp.setMargins(CommonUtils.dpToPx(activity,5), 0, 0, 0);
        codeContainer.addView(rightLayout, rightLayoutlp);
        final EditText codeEditText = new EditText(activity);
        codeEditText.setEllipsize(TextUtils.TruncateAt.END);
        codeEditText.setSingleLine(true);
        codeEditText.setHint(LoginResources.getInstance().getString("jh_pl_enter_code"));
        codeEditText.setHintTextColor(Color.parseColor("#A6A6A6"));
        codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_14"));
        codeEditText.setBackground(null);
        codeEditText.setTextColor(Color.parseColor("#3C3F41"));
        LinearLayout.LayoutParams codeEditText_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        codeEditText_lp.gravity = Gravity.CENTER;
        codeEditText_lp.setMargins(CommonUtils.dpToPx(activity,5), 0, 0, 0);
        leftLayout.addView(codeEditText, codeEditText_lp);

        getCodeView = new TextView(activity);
        getCodeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getCodeView.setText(LoginResources.getInstance().getString("jh_pl_get_code"));
        getCodeView.setTextColor(Color.parseColor("#3C7DFF"));
        getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginResources.getInstance().getFloat("jh_text_15"));
        getCodeView.setGravity(Gravity.CENTER);
        getCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. An empty phone shows one toast, and fewer than three
                // characters shows another. Only after both pass does the countdown start.
                if (phoneEditText == null || TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    LoginResources.getInstance().showToast(LoginResources.getInstance().getString("jh_no_phone"));
                    return;
                }
                if (phoneEditText.getText().toString().length() < 3) {
                    LoginResources.getInstance().showToast(LoginResources.getInstance().getString("jh_error_phone"));
                    return;
                }
                // The countdown starts before the callback is made and does not depend on whether
                // a LoginStatusListener is set.
                startCountdown();
                String deviceCode = areaCodeView.getText().toString();
                String phone = phoneEditText.getText().toString();
                // The phone is sent untrimmed, joined to the area code by an underscore, as in
                // "+86_12345".
                String tel = deviceCode + "_" + phone;
                if (loginCallback != null && loginCallback instanceof LoginStatusListener) {
                    showLoading();
                    ((LoginStatusListener) loginCallback).onStatus(tel);
                }
            }
        });
        rightLayout.addView(getCodeView);
        //最终主要添加布局
        LinearLayout lowMainLayout = new LinearLayout(activity);
        lowMainLayout.setBackgroundColor(Color.parseColor("#EDF3FF"));
        lowMainLayout.setOrientation(LinearLayout.VERTICAL);
        lowMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lowMainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The block is 121 dp high and starts 80 dp from the top. It holds two rows of 15 + 39 dp
        // each, 108 dp in total, centred horizontally.
        lowMainLayoutParams.height = CommonUtils.dpToPx(activity,121);
        lowMainLayoutParams.setMargins(0, CommonUtils.dpToPx(activity,80), 0, 0);

        lowMainLayout.addView(phoneContainer, phoneRowParams);
        lowMainLayout.addView(codeContainer, codeRowParams);
        this.addView(lowMainLayout, lowMainLayoutParams);

        //最终按钮
        final Button bindButton = new Button(activity);
        bindButton.setPadding(0, 0, 0, 0);
        bindButton.setBackgroundResource(ResourceUtils.getIdentifier("drawable","login_shape_round_bg_blue"));
        bindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Then the phone must have at least three
                // characters, and then the code. Each failure shows its own toast and stops.
                if (phoneEditText == null || TextUtils.isEmpty(phoneEditText.getText().toString()) || codeEditText == null || TextUtils.isEmpty(codeEditText.getText().toString())) {
                    LoginResources.getInstance().showToast(LoginResources.getInstance().getString("jh_empty_phone_code"));
                    return;
                }
                if (phoneEditText.getText().toString().length() < 3) {
                    LoginResources.getInstance().showToast(LoginResources.getInstance().getString("jh_error_phone"));
                    return;
                }
                if (codeEditText.getText().toString().length() < 3) {
                    LoginResources.getInstance().showToast(LoginResources.getInstance().getString("jh_enter_error_code"));
                    return;
                }
                String deviceCode = areaCodeView.getText().toString();
                // Unlike the get-code request, the phone is trimmed here before being joined to
                // the area code. The pair is handed to onStatusDetail along with the code.
                String tel = deviceCode + "_" + phoneEditText.getText().toString().trim();
                String code = codeEditText.getText().toString();
                if (loginCallback != null && loginCallback instanceof LoginStatusListener) {
                    showLoading();
                    ((LoginStatusListener) loginCallback).onStatusDetail(tel, code);
                }
            }
        });
        if (TextUtils.equals("1", type)) {
            bindButton.setText(LoginResources.getInstance().getString("jh_bind"));
        } else if (TextUtils.equals("0", type)) {
            bindButton.setText(LoginResources.getInstance().getString("jh_login"));
        } else {
            bindButton.setText(LoginResources.getInstance().getString("jh_dl_gh"));
        }
        bindButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        bindButton.setGravity(Gravity.CENTER);
        bindButton.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams bindButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is 322 dp by 46 dp with a 40 dp bottom margin, so in the 326 dp dialog it
        // spans 240 to 286 dp from the top, below the input block, which ends at 201 dp.
        bindButtonParams.width = CommonUtils.dpToPx(activity,322);
        bindButtonParams.height = CommonUtils.dpToPx(activity,46);
        bindButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        bindButtonParams.addRule(CENTER_HORIZONTAL);
        bindButtonParams.setMargins(0, 0, 0, CommonUtils.dpToPx(activity,40));
        this.addView(bindButton, bindButtonParams);
    }

    @Override
    public void setLoginAdapter(LoginAdapter adapter) {
        // Stores the adapter used by the close button, the get-code link and the confirm button.
        // Those calls run only if it is a LoginStatusListener.
        loginCallback = adapter;
    }
}
