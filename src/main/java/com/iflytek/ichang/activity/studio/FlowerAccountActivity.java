/*
 * Shows the logged-in user's avatar, nickname, gender and level icons, and flower count, and lets
 * the user trade gold coins for flowers. All clickable views, including five price buttons, share
 * FlowerAccountClickListener instances bound to this activity. showFlowerExchangeDialog asks for
 * confirmation; exchangeFlower then shows a loading dialog and sends the request, and
 * FlowerExchangeResultCallback receives the outcome along with the requested count.
 * showCoinExchangeDialog instead tells the user how many more coins a price needs. Profile views
 * are refreshed on every resume, while the flower count is written once in loadData.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.TrackedDialog;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

public class FlowerAccountActivity extends TitleBaseActivity {

    public static void start(Context context){
		context.startActivity(new Intent(context, FlowerAccountActivity.class));
	}
	/**
	 * showFlowerExchangeDialog builds and shows a dialog only while this field is null; as long as
	 * it stays set, later calls do nothing.
	 */
	TrackedDialog flowerDialog;
	/**
	 * Replaced by a new dialog on every showCoinExchangeDialog call.
	 */
	TrackedDialog coinDialog;
	TextView flowerCountView;
	private CircleImageView avatarView;
    private DisplayImageOptions avatarOptions;
	private TextView nicknameView;
	private ImageView levelView;
	private ImageView genderView;
	private RelativeLayout flowerLayout;

	private Button priceButton1;
	private Button priceButton2;
	private Button priceButton3;
	private Button priceButton4;
	private Button priceButton5;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }

	@Override
    protected final int getLayoutId() {
		return R.layout.activity_flower_account;
	}

	@Override
    protected final void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.avatar_view);
		nicknameView = (TextView) findViewById(R.id.nickname_label);
		flowerCountView = (TextView) findViewById(R.id.flower_label);
		flowerLayout = (RelativeLayout) findViewById(R.id.flower_layout);
		genderView = (ImageView)findView(R.id.gender_view);
		levelView  = (ImageView)findView(R.id.level_view);
		priceButton1 = (Button) findViewById(R.id.price_button1);
		priceButton2 = (Button) findViewById(R.id.price_button2);
		priceButton3 = (Button) findViewById(R.id.price_button3);
		priceButton4 = (Button) findViewById(R.id.price_button4);
		priceButton5 = (Button) findViewById(R.id.price_button5);
	}

	@Override
    protected final void loadData() {
		setTitleText("鲜花账户");
		logoImage.setVisibility(View.VISIBLE);
		logoImage.setImageResource(R.drawable.ic_title_logo);
        // onResume passes avatarOptions to the image loader, so it has to be created here.
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.user_default_avatar);
		// The count gets a "朵" suffix; for example a flower value of 12 shows "12朵".
		flowerCountView.setText(UserManager.getMyUserInfo().flower + "朵");
	}

    @Override
    protected void onResume() {
        super.onResume();
        // When nobody is logged in, the profile views keep whatever they showed before.
        if(UserManager.getInstance().isLogin()){
            User user = UserManager.getMyUserInfo();
            ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, avatarOptions);
            nicknameView.setText(user.getNickname());
            TextView nicknameView = FlowerAccountActivity.this.nicknameView;
            CommonUtils.setGenderAndVipIcons(genderView,levelView,user.getGender(),user.logos);
        }
    }
	
	@Override
    protected final void bindListeners() {
		// Each view gets its own FlowerAccountClickListener bound to this activity.
		leftButton.setOnClickListener(new FlowerAccountClickListener(this));
		logoImage.setOnClickListener(new FlowerAccountClickListener(this));
		avatarView.setOnClickListener(new FlowerAccountClickListener(this));
		flowerLayout.setOnClickListener(new FlowerAccountClickListener(this));
		priceButton1.setOnClickListener(new FlowerAccountClickListener(this));
		priceButton2.setOnClickListener(new FlowerAccountClickListener(this));
		priceButton3.setOnClickListener(new FlowerAccountClickListener(this));
		priceButton4.setOnClickListener(new FlowerAccountClickListener(this));
		priceButton5.setOnClickListener(new FlowerAccountClickListener(this));
	}

	// Sends the request that exchanges gold coins for the given number of flowers.
	final void exchangeFlower(int count) {
		// The loading dialog is raised before sending. The count is passed to the callback as well
		// as put in the request.
		showMessageDialog("加载中...", true, null);
		HttpRequest request = new HttpRequest(ApiUrls.goldFlowerApi);
		// Both uid and token come from the current user's info at call time.
		request.put("uid", UserManager.getMyUserInfo().getUid());
		request.put("count", count);
		request.put("token", UserManager.getMyUserInfo().getToken());
		ApiClient.sendRequest(this, request, new FlowerExchangeResultCallback(this, count));
	}

	public final void showFlowerExchangeDialog(final int coin) {
		// Views, texts and listeners are set up only when a dialog is created, so the coin value
		// is bound at that moment.
		if(flowerDialog == null){
			flowerDialog = new TrackedDialog(this, R.style.base_dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_flower_exchange, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.close_imageView);
			TextView flowerNumberText   = (TextView) view.findViewById(R.id.flower_number_tv);
			TextView coinMoneyText   = (TextView) view.findViewById(R.id.coin_money_tv);
			Button button   = (Button) view.findViewById(R.id.flower_confirm_exchange_button);

			// The same coin value is used both as the flower count and as the coin cost; coin 10
			// shows "10朵鲜花" and "需要10金币兑换".
			flowerNumberText.setText(coin+"朵"+"鲜花");
			coinMoneyText.setText("需要"+coin+"金币"+"兑换");
			imageView.setOnClickListener(new FlowerDismissClickListener(this));
			button.setOnClickListener(new FlowerExchangeClickListener(this, coin));
			flowerDialog.setOnDismissListener(new FlowerDialogDismissListener(this));

			// Height is half the screen height but never below 300dp. For a 1280px-high screen
			// that gives 640px, unless 300dp converts to more pixels. Width is the screen width
			// minus 50dp.
			int screenWidth = ScreenMetrics.getInstance(this).getScreenWidth();
			int minHeight = CommonUtils.dpToPxApp(300);
			int dialogHeight = ScreenMetrics.getInstance(this).getScreenHeight()/2;
			dialogHeight = dialogHeight>=minHeight?dialogHeight:minHeight;

			flowerDialog.setContentView(view,new ViewGroup.LayoutParams(screenWidth-CommonUtils.dpToPxApp(50), dialogHeight));
			// Touches outside the dialog do not dismiss it.
			flowerDialog.setCanceledOnTouchOutside(false);
			flowerDialog.show();
		}
		
	}

	/**
	 * Tells the user how many coins they are short of; with price 100 and 30 gold it reads
	 * "你拥有30金币，还需要70金币才可兑换哦！".
	 */
	public final void showCoinExchangeDialog(int price) {
		coinDialog = new TrackedDialog(this, R.style.base_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_coin_finish, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.close_imageView);
        TextView answerText = (TextView) view.findViewById(R.id.answer_text);
        Button coinButton = (Button) view.findViewById(R.id.coin_button);
        int myCoin = UserManager.getMyUserInfo().gold;
        answerText.setText("你拥有" + myCoin + "金币，还需要" + (price-myCoin) + "金币才可兑换哦！");
        imageView.setOnClickListener(new FlowerSecondDismissClickListener(this));
        coinButton.setOnClickListener(new FlowerOpenGoldAccountClickListener(this));
        coinDialog.setOnDismissListener(new FlowerSecondDialogDismissListener(this));

        int screenWidth = ScreenMetrics.getInstance(this).getScreenWidth();
        // Unlike the flower dialog, this height has no 300dp minimum.
        int dialogHeight = ScreenMetrics.getInstance(this).getScreenHeight()/2;
		coinDialog.setContentView(view,new ViewGroup.LayoutParams(screenWidth-CommonUtils.dpToPxApp(50), dialogHeight));
		coinDialog.setCanceledOnTouchOutside(false);
		coinDialog.show();
	}

}
