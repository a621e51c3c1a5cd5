/*
 * Shows a user's level and experience, plus two fixed reference tables: experience rewards per
 * task, and level names with their experience ranges. start packs the uid, icon URL, level name
 * and credit as extras, and loadData reads them. It labels the page as the viewer's own or someone
 * else's by comparing the uid with the logged-in user, and loads the icon through ImageLoader.
 * Each table is a GradeAdapter over items built by pairing two static arrays index by index, shown
 * in disabled lists inside a ScrollView. A GradeScrollTopRunnable is posted 200 ms after loading.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class GradeSpecificationActivity extends TitleBaseActivity {

	public static void start(Context context, int uid, String levelIcon, String levelName, int credit) {
		Intent intent = new Intent(context, GradeSpecificationActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("levelIcon", levelIcon);
		intent.putExtra("levelName", levelName);
		intent.putExtra("credit", credit);
		context.startActivity(intent);
	}

	private int uid;
	private String levelIcon, levelName;
	private int credit;
	private TextView tvIdentity;// 是我，还是好友
	private TextView tvCredit;// 经验值
	private ImageView levelIconView;// 等级icon
	private TextView levelNameView;// 等级名字

	private TextView tvTaskHeader;
	private TextView tvDailyHeader;
	private TextView tvBindHeader;

	private TextView tvLevelHeader;
	private TextView tvCreditHeader;

	private ScrollDisabledListView taskList;
	private ScrollDisabledListView levelList;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_grade_specification;
	}

	@Override
	protected final void initViews() {
		tvIdentity = (TextView) findViewById(R.id.tvIdentity);
		tvCredit = (TextView) findViewById(R.id.tvCredit);
		levelIconView = (ImageView) findView(R.id.levelIcon);
		levelNameView = (TextView) findView(R.id.levelName);
		scrollView = (ScrollView) findView(R.id.scrollView);

		tvTaskHeader = (TextView) findViewById(R.id.tvTaskHeader);
		tvDailyHeader = (TextView) findViewById(R.id.tvDailyHeader);
		tvBindHeader = (TextView) findViewById(R.id.tvBindHeader);

		tvLevelHeader = (TextView) findViewById(R.id.tvLevelHeader);
		tvCreditHeader = (TextView) findViewById(R.id.tvCreditHeader);

		taskList = (ScrollDisabledListView) findViewById(R.id.taskList);
		levelList = (ScrollDisabledListView) findViewById(R.id.levelList);

	}

	@Override
	protected final void loadData() {
		setTitle(R.string.grade_specification_title);
		Intent intent = getIntent();
		// Defaults of -1 and 0 apply when extras are missing. A uid of -1 then matches only a
		// logged-in uid of -1.
		uid = intent.getIntExtra("uid", -1);
		levelIcon = intent.getStringExtra("levelIcon");
		levelName = intent.getStringExtra("levelName");
		credit = intent.getIntExtra("credit", 0);

		// When nobody is logged in, getMyUserInfo is null and the page is labeled as another
		// user's.
		if (UserManager.getMyUserInfo() != null && uid == UserManager.getMyUserInfo().uid) {
			tvIdentity.setText(R.string.grade_specification_me);
		} else {
			tvIdentity.setText(R.string.grade_specification_other);
		}
		// credit only fills this text. It does not pick or highlight a row in the level table.
		tvCredit.setText(String.format(getString(R.string.grade_specification_experience), credit));
		ImageLoader.getInstance().displayImage(levelIcon, levelIconView);
		levelNameView.setText(levelName);

		tvTaskHeader.setText(R.string.grade_specification_reward_task);
		tvDailyHeader.setText(R.string.grade_specification_daily);
		tvBindHeader.setText(R.string.grade_specification_bind);
		// Pairs rewardTasks with rewardDescriptions, ten entries each, with the first pair as the
		// header row.
		GradeAdapter taskAdapter = new GradeAdapter(this, buildItems(rewardTasks, rewardDescriptions), 2);
		taskList.setAdapter(taskAdapter);
		// Disabled, so the rows do not react to touches. Both tables are static reference text.
		taskList.setEnabled(false);

		tvLevelHeader.setText(R.string.grade_specification_grade_name);
		tvCreditHeader.setText(R.string.grade_specification_grade_experience);
		// Pairs 19 names with 19 ranges. For example, index 3 pairs 业余歌手 with 201~450.
		GradeAdapter levelAdapter = new GradeAdapter(this, buildItems(levelNames, creditRanges), 1);
		levelList.setAdapter(levelAdapter);
		levelList.setEnabled(false);

		// A Handler built with no looper binds to the looper of the thread running loadData.
		new Handler().postDelayed(new GradeScrollTopRunnable(this), 200);
	}

	ScrollView scrollView;// 使scrollview移动到顶部

	@Override
	protected final void bindListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Pairs entries by index, so details must have at least as many entries as texts or it
	 * throws. Entry 0 of each array is the header row.
	 */
	private List<GradeItem> buildItems(String[] texts, String[] details) {
		List<GradeItem> list = new ArrayList<GradeItem>();
		for (int i = 0; i < texts.length; i++) {
			list.add(new GradeItem(this, texts[i], details[i]));
		}
		return list;
	}

	/**
	 * Must keep the same length as rewardDescriptions, or buildItems throws.
	 */
	private static final String[] rewardTasks = { "奖励任务", "每日登陆", "绑定社交网站", "分享作品", "上传头像", "上传作品", "作品设置封面", "下载伴奏", "评论作品", "收到鲜花", };

	private static final String[] rewardDescriptions = { "奖励说明", "每天登录获得5个经验", "每绑定1个社交账号获得10经验，最高可获得50个经验（重复绑定不计入）", "分享作品到第三方社交应用，每分享1次获得1个经验，每天最多可获得10个经验",
			"上传头像获得20个经验（一次性）", "成功上传1个作品获得5个经验，每天最多可获得25个经验", "作品设置封面可获得1个经验，每天最多可获得20个经验", "成功下载1个伴奏获得1个经验，每天最多可获得10 个经验", "评论1个作品获得1个经验，每天最多可获得10个经验",
			"作品每收到10个鲜花获得1经验，每天最多可获得10个经验" };

	/**
	 * Must stay index-aligned with creditRanges, since buildItems pairs them by position and
	 * throws if creditRanges is shorter.
	 */
	private static final String[] levelNames = { "等级名称", "音乐爱好者", "小小练习生", "业余歌手", "流浪艺人", "酒吧歌手", "歌坛新秀", "偶像歌手", "创作歌手", "人气歌手", "知名歌手", "实力唱将", "当红歌星", "著名歌星", "天王天后", "乐坛神话",
			"白银大艺术家", "黄金大艺术家", "钻石大艺术家" };

	private static final String[] creditRanges = { "经验值", "0~50", "51~200", "201~450", "451~800", "801~1250", "1251~1800", "1801~2450", "2451~3200", "3201~4050", "4051~5000", "5001~6050",
			"6051~7200", "7201~8450", "8451~9800", "9801~11250", "11251~14250", "14251~19250", "19251~26250以上" };
}
