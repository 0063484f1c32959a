/*
 * Shows one game's details, chosen by the gid extra, in four tab pages with a download button
 * whose label decides what a tap does. initView wires the tabs and then calls initData, whose
 * response labels the button for launching, installing or downloading. Downloading fetches a URL
 * and queues it with DownloadManager. A poll thread then refreshes a percentage every 500 ms, and
 * a receiver sets the install label when the matching download completes. running, lastDownloadId
 * and downloadStatus are the state these pieces share.
 */
package com.m5733.gamebox.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.DownloadUrlResult;
import com.m5733.gamebox.domain.GameDetail;
import com.m5733.gamebox.fragment.GameDetailsNewServerFragment;
import com.m5733.gamebox.fragment.GameDetialGiftFragment;
import com.m5733.gamebox.fragment.GameDetialsMessageFragment;
import com.m5733.gamebox.fragment.JianjieFragment;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.LogUtils;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.StorageApkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * One click listener serves the download button, the four tabs and the back view, dispatching on
 * the view id.
 */
public class GameDetailsLIActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Left edge of the first tab, captured once after the first layout and applied by mHandler to
	 * place the slider.
	 */
	private int tv1Left;
	private RelativeLayout relativeLayout;
	private Context context;
	private SimpleDraweeView simpleDraweeView;
	private TextView tv_left, tv_right;
	private String gid;
	private TextView game_details_tv, tv_gamedetail_customerqqgroup;
	private Button btn_download;
	private GameDetail datas;
	/**
	 * Created on the first queued download only; while it is non-null, no further poll thread is
	 * started.
	 */
	private Thread downloadThread = null;// 下载线程
	/**
	 * Id returned by enqueue. Both the progress query and the receiver filter on it, so only the
	 * latest download counts.
	 */
	private long lastDownloadId = 0;
	/**
	 * Written by queryDownloadStatus and read by the receiver to decide whether the download
	 * succeeded.
	 */
	private int downloadStatus = 0;// 最近一次查询到的下载状态
	private DownloadManager downloadmanager = null;
	/**
	 * Guards unregisterReceiver in onDestroy, which throws IllegalArgumentException for a receiver
	 * that was never registered.
	 */
	boolean isRegister = false;// 是否注册了广播接收者
	/**
	 * Cleared when the tracked download finishes or the activity is destroyed; this ends the poll
	 * loop and stops further percentage labels.
	 */
	private boolean running = true;// 线程是否运行
	List<String> apkNames = null;
	private ImageView gamedetail_iv_share;
	private ImageView imageView;
	private TextView navigation_title;
	private TextView tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_details);
		context = this;
		downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Must be read before initView, because each tab fragment and the detail request receive
		// this gid.
		gid = getIntent().getStringExtra("gid");
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		NetWork.getInstance().getGameDetailsUrl(gid, MyApplication.imei, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<GameDetail>() {

			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(GameDetail response) {
				// A null response, which Gson produces from an empty body, leaves the page without
				// details.
				if (response != null) {
					datas = response;
					navigation_title.setText(datas.getC().getGamename());
					String gameName = datas.getC().getGamename();
					apkNames = StorageApkUtil.getFileName();
					boolean flag = false;
					// flag becomes true only when some local file name equals the game name
					// exactly.
					for (int i = 0; i < apkNames.size(); i++) {
						LogUtils.e("本地游戏名：" + apkNames.get(i));
						if (gameName.equals(apkNames.get(i))) {
							flag = true;
						}
					}
					// An installed app takes precedence and shows the launch label. The install
					// label appears only when a local file matches and the app is not installed.
					// Otherwise the button keeps its layout text, which leads onClick into the
					// download branch.
					boolean isInstalled = APPUtil.isAPPInstalled(context, datas.getC().getApkname());
					if (isInstalled) {
						btn_download.setText("启动游戏");
					}
					if (flag && !isInstalled) {
						btn_download.setText("安装游戏");
					}

					game_details_tv.setText(datas.getC().getGamename());
					tv_left.setText(datas.getC().getGametype());
					// The download count is shown with a suffix, for example 1200 becomes
					// "1200次下载".
					tv_right.setText(datas.getC().getDownloadnum() + "次下载");
					simpleDraweeView.setImageURI(Uri.parse(datas.getC().getPic1()));
				}

			}
		});

	}

	private void initView() {
		tv_gamedetail_customerqqgroup = (TextView) findViewById(R.id.tv_gamedetail_customerqqgroup);
		game_details_tv = (TextView) findViewById(R.id.game_details_tv);
		btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);
		navigation_title = (TextView) findViewById(R.id.navigation_title);

		simpleDraweeView = (SimpleDraweeView) findViewById(R.id.game_details_iv);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_1);
		imageView = (ImageView) findViewById(R.id.tv_back);
		imageView.setOnClickListener(this);
		gamedetail_iv_share = (ImageView) findViewById(R.id.gamedetail_iv_share);
		gamedetail_iv_share.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_game_details);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		v_slider = findViewById(R.id.v_slider);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		// 设置滑动横线的宽度和左边的距离
		ViewTreeObserver vto = tv1.getViewTreeObserver();
		// tv1.getLeft() is 0 until the tabs are laid out, so this listener waits for the first
		// layout pass, records the value and lets mHandler move the slider.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tv1Left = tv1.getLeft();
				mHandler.sendEmptyMessage(0);
				// Removing the listener inside its own callback makes this run once instead of on
				// every later layout pass.
				tv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// The fragment order must match tabs tv1 to tv4 and the cases 0 to 3 in resetImgs.
		mFragments = new ArrayList<Fragment>();
		mFragments.add(JianjieFragment.getInstance(gid));
		mFragments.add(GameDetailsNewServerFragment.getInstance(gid));
		mFragments.add(GameDetialGiftFragment.getInstance(gid));
		mFragments.add(GameDetialsMessageFragment.getInstance(gid));
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				LogUtils.e("实例化fragment" + position);
				return super.instantiateItem(container, position);
			}
		};
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				viewPager.setCurrentItem(position);
				// A swipe updates tab colors and the slider through the same resetImgs path as a
				// tab tap.
				resetImgs(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		navigation = findViewById(R.id.view_navigation);
		// An alpha of 255 makes the navigation background fully opaque.
		navigation.getBackground().setAlpha(255);
		// Layout has not happened yet, so this places the slider with a zero width and offset; the
		// layout listener corrects it later.
		resetImgs(viewPager.getCurrentItem());
		// Called last because the detail callback writes into views found above.
		initData();
	}

	// 滑动选项卡Tab
	private TextView tv1, tv2, tv3;
	private FragmentPagerAdapter mAdapter;
	private ViewPager viewPager;
	private List<Fragment> mFragments;
	private View view;
	private View v_slider;
	private View navigation;

	// 重置选项
	private void resetImgs(int ChoosePage) {
		// Places the slider under the chosen tab, using the tab's screen x as the left margin. For
		// example, a third tab at x 270 gives leftMargin 270. The width always comes from tv1, so
		// the slider lines up when the tabs share tv1's width and the slider's parent starts at
		// the screen's left edge.
		int[] location = new int[] { 0, 0 };
		int tvLeft = 0;
		switch (ChoosePage) {
		case 0:
			tv1.getLocationOnScreen(location);
			tv1.setTextColor(Color.parseColor("#169390"));
			tv2.setTextColor(Color.parseColor("#000000"));
			tv3.setTextColor(Color.parseColor("#000000"));
			tv4.setTextColor(Color.parseColor("#000000"));
			tvLeft = location[0];
			break;
		case 1:
			tv2.getLocationOnScreen(location);
			tv2.setTextColor(Color.parseColor("#169390"));
			tv1.setTextColor(Color.parseColor("#000000"));
			tv3.setTextColor(Color.parseColor("#000000"));
			tv4.setTextColor(Color.parseColor("#000000"));
			tvLeft = location[0];
			break;
		case 2:
			tv3.getLocationOnScreen(location);
			tv3.setTextColor(Color.parseColor("#169390"));
			tv2.setTextColor(Color.parseColor("#000000"));
			tv1.setTextColor(Color.parseColor("#000000"));
			tv4.setTextColor(Color.parseColor("#000000"));
			tvLeft = location[0];
			break;
		case 3:
			tv4.getLocationOnScreen(location);
			tv4.setTextColor(Color.parseColor("#169390"));
			tv2.setTextColor(Color.parseColor("#000000"));
			tv3.setTextColor(Color.parseColor("#000000"));
			tv1.setTextColor(Color.parseColor("#000000"));
			tvLeft = location[0];
			break;
		// Any other page leaves the tab colors unchanged and puts the slider at margin 0.
		default:
			break;
		}
		LogUtils.e("字符左边距离" + ChoosePage + "---" + tvLeft);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
		params.width = tv1.getWidth();
		params.leftMargin = tvLeft;
		v_slider.setLayoutParams(params);
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may change
	 * layout params.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v_slider.getLayoutParams();
			params.width = tv1.getWidth();
			params.leftMargin = tv1Left;
			v_slider.setLayoutParams(params);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			// The button's label is the state machine: the install label, the launch label, or
			// anything else.
			if (btn_download.getText().equals("安装游戏")) {
				File apkDir = new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS);
				String apkFileName = datas.getC().getGamename() + ".apk";
				// Rejects names whose canonical path leaves apkDir; a game name like "../x"
				// resolves outside the folder and the tap does nothing.
				if (!isInsideFolder(apkDir, apkFileName)) {
					break;
				}
				Uri uri = Uri.fromFile(new File(apkDir, apkFileName));
				APPUtil.installApk(context, uri);
			} else if (btn_download.getText().equals("启动游戏")) {
				APPUtil.openOtherApp(context, datas.getC().getApkname());
			} else {
				// Login is demanded only when the label is exactly "下载". Other labels, such as a
				// percentage, go straight to downloadAllAPK.
				if (!MyApplication.isLogined && btn_download.getText().equals("下载")) {
					Toast.makeText(context, "请先登陆!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// The view passed in holds the game name, which downloadAllAPK uses to check
					// for an existing package.
					downloadAllAPK(game_details_tv);
					LogUtils.e("开始下载");
				}

			}
			break;
		case R.id.tv_1:
			// Tapping a tab updates the tab colors before switching pages; onPageSelected then
			// repeats the update once the page changes.
			resetImgs(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_2:
			resetImgs(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_3:
			resetImgs(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_4:
			resetImgs(3);
			viewPager.setCurrentItem(3);
			break;
		case R.id.tv_back:
			finish();
			break;


		default:
			break;
		}
	}

	/**
	 * 下载各单机游戏
	 * 
	 * @param view
	 */
	private void downloadAllAPK(final TextView view) {
		// datas stays null until the detail response arrives, so taps made earlier do nothing.
		if (datas == null) {
			return;
		}
		boolean exist = APPUtil.isApkExit(view.getText().toString());
		if (exist) {
			Toast.makeText(GameDetailsLIActivity.this, "安装包已经存在,请到下载管理里启动游戏", Toast.LENGTH_SHORT).show();
			return;
		}
		NetWork.getInstance().requestDownloadUrl(datas.getC().getId(), APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<DownloadUrlResult>() {

			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(DownloadUrlResult response) {
				// An a value of "-1" marks a server-side refusal, and b then carries the message
				// to show.
				if ("-1".equals(response.getA())) {
					Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
				} else {
					// The file name comes from the c field of the response, not from the displayed
					// game name.
					String apkFileName = response.getC() + ".apk";
					if (!isInsideFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkFileName)) {
						return;
					}
					// On success, b holds the download address.
					Uri uri = Uri.parse(response.getB());
					// mkdir returns false when the folder already exists; the result is ignored
					// because the download only needs the folder to be present.
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// Wi-Fi or mobile data are allowed, but not roaming.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
					request.setAllowedOverRoaming(false);
					request.setTitle(apkFileName);
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
					// Overwrites any earlier id, so progress and completion handling follow only
					// this newest download.
					lastDownloadId = downloadmanager.enqueue(request);
					context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					isRegister = true;
					// The poll loop only posts ticks; the query itself runs on the main thread in
					// mProgressHandler.
					if (downloadThread == null) {
						downloadThread = new Thread(pollRunnable);
						downloadThread.start();
						LogUtils.e("监听线程");
					}

				}

			}
		});
	}

	/**
	 * The trailing separator stops sibling-prefix matches. With base /a/Download, the name
	 * "../Download2/x.apk" resolves to /a/Download2/x.apk, which does not start with
	 * "/a/Download/", so it is rejected. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, String name) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, name).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the downloaded fraction of the tracked download, or 0.0 when DownloadManager has no
	 * row for lastDownloadId, and records the current status as a side effect.
	 */
	private double queryDownloadStatus() {
		double result = 0.0;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		Cursor cursor = downloadmanager.query(query);
		if (cursor != null && cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			downloadStatus = status;
			int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = cursor.getString(titleIdx);
			int fileSize = cursor.getInt(fileSizeIdx);
			int bytesDL = cursor.getInt(bytesDLIdx);
			int reason = cursor.getInt(columnReason);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
			// Casting before dividing avoids integer division, which would give 0 until the
			// download finishes; for example, 3,000,000 of 12,000,000 bytes gives 0.25.
			result = (double) bytesDL / fileSize;
			LogUtils.e(sb.toString());
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				LogUtils.e("STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("tag", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("tag", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("tag", "下载完成");
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("tag", "STATUS_FAILED");
				// A failed download is removed from DownloadManager.
				downloadmanager.remove(lastDownloadId);
				break;

			}

		}
		// Closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Checks running so that a tick already queued when the receiver fires cannot overwrite the
	 * install label with a percentage.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 下载完成后不再覆盖“安装游戏”
			if (running) {
				// For example, a fraction of 0.256 is shown as (int) 25.6, which is "25%".
				btn_download.setText((int) (queryDownloadStatus() * 100) + "%");
			}
		}
	};

	private Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// Posts a tick roughly every 500 ms until running is cleared by the receiver or by
			// onDestroy.
			while (running) {
				mProgressHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			LogUtils.e("download_id=" + downloadId);
			// Ignores completion broadcasts for any id other than the last download queued here.
			if (downloadId != lastDownloadId) {
				return;
			}
			// Refreshes downloadStatus. Only a successful download switches the label to install;
			// a failed one keeps its last percentage after queryDownloadStatus removes it.
			queryDownloadStatus();
			if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
				btn_download.setText("安装游戏");
			}
			// Polling stops whatever the outcome.
			running = false;
		}
	};

	/**
	 * Starts this screen with the gid extra that onCreate reads.
	 */
	public static void startSelf(Context context, String gid) {
		Intent intent = new Intent(context, GameDetailsLIActivity.class);
		intent.putExtra("gid", gid);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll thread so it no longer posts ticks for this activity.
		running = false;
		if (isRegister) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 200 from a screen started for a result closes this page; other codes
		// are ignored.
		switch (resultCode) {
		case 200:
			finish();
			break;
		default:
			break;
		}
	}

}
