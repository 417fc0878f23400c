/*
 * Shows a book whose pages are local HTML files, listed in a config.json under a root folder, one
 * page at a time in a WebView. onCreate parses the config into an ordered item list and loads the
 * first entry. The page-up and page-down buttons scroll by one screen with a short animation and,
 * at the top or bottom edge, switch to the previous or next item. A static WebViewClient reacts to
 * each finished load through the static pullType set by the paging code, so a page reached
 * backwards opens at its bottom. The settings popup drives the page through JavaScript calls, and
 * the chrome client swaps the reader for a full-screen custom view until back is pressed.
 */
package th.co.dalbenia.superbowl.reader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InterractiveReaderActivity extends Activity {

	private static Activity activity;
	private Button btnPageUp, btnPageDown, btnlibrary, btnToc, btnBookmark, btnSetting;
	private static WebView mPullToChangePageWebView;
	private static String index = "";
	private static String productId = "";
	/**
	 * 0 after previousPage, 1 after nextPage or the TOC button, -1 before either runs; it is
	 * static so the static MyWebViewClient can read it.
	 */
	private static int pullType = -1;
	private static String title = "";

	private WebView webview;
	private int webviewHigth = 0;
	private int webviewScale = 0;
	private int contentHigth = 0;
	private int contentScroll = 0;
	private int contentHigthResult = 0;
	private int vertical_scroll = 0;
	private int horizontal_scroll = 0;
	private int result = 0;
	private int duration = 12;
	private static String divId;
	private ArrayList<InteractiveReaderObject> item;
	private InteractiveReaderObject interactiveObj;
	private String file = "";
	private String rootDir = "";
	/**
	 * Index into item of the page on screen; nextPage and previousPage clamp it back into
	 * 0..itemSize-1 when they step past either end.
	 */
	private int position = 0;
	private int itemSize = 0;
	private LinearLayout linearButtonPageChang;

	private FrameLayout mContentView;
	private FrameLayout mTargetView;
	private MyChromeClient mClient;

	private boolean isShowPageNum = true;
	private boolean isShowBookmark = true;

	private SettingPopup settingPopup;
	private BookmarkPopup bookmark;

	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private View mCustomView;

	/**
	 * item starts as an empty list, so if showSuscess fails before replacing it, onCreate sees
	 * size 0 and closes instead of failing on a null list.
	 */
	public InterractiveReaderActivity() {
		item = new ArrayList<InteractiveReaderObject>();
		interactiveObj = new InteractiveReaderObject();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_reader_activity);
		activity = this;
		initializeUI();

		Bundle bundle = getIntent().getExtras();
		rootDir = bundle.getString("RootDir");
		productId = bundle.getString("ProductID");

		Readfile ReadFileObj = new Readfile();
		String readString = ReadFileObj.ReadJsonfile(rootDir + "config.json");

		// This must run before item.size() and item.get(position), because it replaces item with
		// the parsed "contents" list and sets tocIndex; the reader closes if item has no entry.
		showSuscess(readString);
		itemSize = item.size();
		if (itemSize == 0) {
			finish();
			return;
		}

		interactiveObj = item.get(position);
		file = interactiveObj.getFile();
		title = interactiveObj.getTitle();
		index = interactiveObj.getIndex();

		webview.loadUrl("file://" + rootDir + file);

		bookmark = new BookmarkPopup(this, 1);
		bookmark.setAnimStyle(3);
		settingPopup = new SettingPopup(this, 1);
		settingPopup.setAnimStyle(3);

		bookmark.setOnActionItemClickListener(new BookmarkPopup.OnActionItemClickListener() {
			@Override
			public void onItemClick(BookmarkPopup source, int pos, int actionId) {

			}
		});

		settingPopup.setOnActionItemClickListener(new SettingPopup.OnActionItemClickListener() {

			@Override
			public void onItemClick(SettingPopup source, int pos) {
				// Each position calls a JavaScript function the loaded page must define; other
				// positions do nothing.
				if (pos == 0) {
					webview.loadUrl("javascript:font()");
				} else if (pos == 1) {
					webview.loadUrl("javascript:font2()");
				} else if (pos == 2) {
					webview.loadUrl("javascript:font3()");
				}
			}
		});

		settingPopup.setOnBookMarkClickListener(new SettingPopup.OnBookMarkClickListener() {
			@Override
			public void onBookMarkClick(SettingPopup source) {
				if (isShowBookmark) {
					hideBookmark(productId, webview);
					isShowBookmark = false;
				} else {
					showBookmark(productId, webview);
					isShowBookmark = true;
				}
			}
		});

		settingPopup.setOnPageNumClickListener(new SettingPopup.OnPageNumClickListener() {
			@Override
			public void onPageNumClick(SettingPopup source) {
				// The flag flips on each click, so clicks alternate between show() and hide(),
				// starting with show().
				if (isShowPageNum) {
					webview.loadUrl("javascript:show()");
					isShowPageNum = false;
				} else {
					webview.loadUrl("javascript:hide()");
					isShowPageNum = true;
				}
			}
		});

		bookmark.setOnDismissListener(new BookmarkPopup.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	private void initializeUI() {
		btnPageUp = (Button) findViewById(R.id.btn_page_up);
		btnPageDown = (Button) findViewById(R.id.btn_page_down);
		btnlibrary = (Button) findViewById(R.id.btn_mylibrary);
		btnToc = (Button) findViewById(R.id.btn_toc);
		btnBookmark = (Button) findViewById(R.id.btn_bookmark);
		btnSetting = (Button) findViewById(R.id.btn_setting);

		linearButtonPageChang = (LinearLayout) findViewById(R.id.linear_button_page_chang);

		mPullToChangePageWebView = (WebView) findViewById(R.id.pullToRefreshWebView1);

		webview = mPullToChangePageWebView;
		mClient = new MyChromeClient();
		webview.setWebChromeClient(mClient);
		webview.setWebViewClient(new MyWebViewClient());
		// JavaScript must be on because every settings action and showIt are sent as javascript:
		// URLs.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);

		mContentView = (FrameLayout) findViewById(R.id.main_content);
		mTargetView = (FrameLayout) findViewById(R.id.target_view);

		btnPageUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				webviewHigth = webview.getHeight();
				webviewScale = (int) webview.getScale();
				contentHigth = webview.getContentHeight();
				contentScroll = webview.getScrollY();
				// This is the largest scrollY: the content height times the zoom, minus the
				// visible height. For content 3000 at scale 1.0 in a 1000-pixel view it is 2000.
				contentHigthResult = (int) (contentHigth * webview.getScale()) - webviewHigth;

				// With a 1000-pixel view, scrollY 300 scrolls back up by 300 to the top, scrollY 3
				// goes to the previous page, and scrollY 1500 scrolls up one full screen.
				if (contentScroll < webviewHigth) {
					if (contentScroll <= 5) {
						previousPage();
					} else {
						scrollToAnimat(webview, 0, -contentScroll);
					}
				} else {
					scrollToAnimat(webview, 0, -webviewHigth);
				}
			}
		});

		btnPageDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webviewHigth = webview.getHeight();
				webviewScale = (int) webview.getScale();
				contentHigth = webview.getContentHeight();
				contentScroll = webview.getScrollY();
				contentHigthResult = (int) (contentHigth * webview.getScale()) - webviewHigth;

				// The difference is the distance left to the bottom. With a maximum of 2000,
				// scrollY 1500 leaves 500, so it scrolls 500; 2000 leaves 0, so the next page
				// loads.
				if ((contentHigthResult - contentScroll) < webviewHigth) {
					if ((contentHigthResult - contentScroll) <= 5) {
						nextPage();
					} else {
						scrollToAnimat(webview, 0, (contentHigthResult - contentScroll));
					}
				} else {
					scrollToAnimat(webview, 0, webviewHigth);
				}
			}
		});

		btnlibrary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnToc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the entry whose index came from the config's "toc" value. pullType 1
				// leaves the loaded page at its top.
				position = tocIndex;
				interactiveObj = item.get(position);
				file = interactiveObj.getFile();
				title = interactiveObj.getTitle();
				index = interactiveObj.getTitle();
				webview.loadUrl("file://" + rootDir + file);
				pullType = 1;
			}
		});

		btnBookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingPopup.show(v, null);
			}
		});

	}

	/**
	 * Set only by showSuscess; it stays 0 when the config has no valid "toc".
	 */
	private int tocIndex = 0;

	public void showSuscess(String responseMsg) {
		try {
			JSONObject jobj;
			jobj = new JSONObject(responseMsg);
			JSONArray array = jobj.getJSONArray("contents");
			item = InteractiveReaderJsonHelper.parseJsonIssues(array);

			// "toc" is read as a string and parsed as an int; if it is missing or invalid, tocIndex
			// stays 0 and the contents parsed above are kept.
			tocIndex = Integer.parseInt(jobj.getString("toc"));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sleeping runs on a worker thread so the UI does not block, but each scrollBy is posted back
	 * with runOnUiThread because views may only be touched on the UI thread.
	 */
	public void scrollToAnimat(final WebView webview, final int scrollX, final int scrolly) {
		new Thread() {
			public void run() {
				try {
					int steps = scrolly;
					if (scrolly <= 0) {
						steps = Math.abs(scrolly);
					}
					// Step k scrolls k pixels, so the total is about the requested distance. For
					// 800, sqrt(1600) gives 40 steps, 0+1+...+39 = 780 pixels over about 480 ms
					// with duration 12. A distance of 0 gives no steps.
					steps = (int) Math.sqrt(steps * 2);
					for (int step = 0; step < steps; step++) {
						final int dy = step;
						Thread.sleep(duration);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (scrolly >= 0) {
										webview.scrollBy(horizontal_scroll, dy);
									} else {
										webview.scrollBy(horizontal_scroll, -dy);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void nextPage() {
		// Past the last entry nothing loads and position is set back to the last index, so
		// repeated presses at the end stay there.
		position++;
		if (position < itemSize) {
			interactiveObj = item.get(position);
			file = interactiveObj.getFile();
			title = interactiveObj.getTitle();
			index = interactiveObj.getIndex();
			webview.loadUrl("file://" + rootDir + file);
			pullType = 1;
			int indexTitle = position + 1;
			item.get(position).getTitle();
			if (indexTitle < itemSize) {
				item.get(indexTitle).getTitle();
			} else {
				item.get(position).getTitle();
			}
		} else {
			position = itemSize - 1;
		}
	}

	private void previousPage() {
		// Before the first entry nothing loads and position resets to 0.
		position--;
		if (position >= 0) {
			interactiveObj = item.get(position);
			file = interactiveObj.getFile();
			title = interactiveObj.getTitle();
			index = interactiveObj.getIndex();
			webview.loadUrl("file://" + rootDir + file);
			pullType = 0;
			int indexTitle = position - 1;
			item.get(position).getTitle();
			if (indexTitle >= 0) {
				item.get(indexTitle).getTitle();
			} else {
				item.get(position).getTitle();
			}
		} else {
			position = 0;
		}
	}

	public static void bookMark(String productId, WebView webView) {
	}

	public static void hideBookmark(String productId, WebView webView) {
	}

	public static void showBookmark(String productId, WebView webView) {
	}

	/**
	 * Being static, it has no link to the activity and works only through the activity's static
	 * fields productId, pullType and divId.
	 */
	private static class MyWebViewClient extends WebViewClient {
		private String stringPidtype = "";
		private WebView webView;

		@Override
		public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {

			// This takes the part of the URL before its last colon.
			stringPidtype = url.substring(0, url.lastIndexOf(':'));
			stringPidtype.equals("bookmark");

			// Returning true tells the WebView not to load the URL itself, so links never replace
			// the current page.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView = view;
			showBookmark(productId, webView);

			// The delay gives the new page time to lay out, so that getContentHeight reflects it
			// before the scroll to the bottom.
			if (pullType == 0) {
				// scroll to the bottom once the previous page has laid out
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						int scrollY = (int) ((webView.getScale() * webView.getContentHeight()) - webView.getHeight());
						webView.scrollTo(0, scrollY);
					}
				}, 200);
			} else if (pullType != 1) {
				webView.loadUrl("javascript:showIt('" + divId + "')");
			}

			super.onPageFinished(view, url);
		}
	}

	/**
	 * Non-static, so it can reach the activity's views and the custom-view fields shared with
	 * onBackPressed.
	 */
	class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The callback and view are kept so onHideCustomView can remove the view and tell the
			// WebView it is gone.
			mCustomViewCallback = callback;
			mTargetView.addView(view);
			mCustomView = view;
			mContentView.setVisibility(View.GONE);
			mTargetView.setVisibility(View.VISIBLE);
			mTargetView.bringToFront();
			linearButtonPageChang.setVisibility(View.GONE);

		}

		@Override
		public void onHideCustomView() {
			// Guarding on mCustomView makes repeat calls, such as one from onBackPressed after the
			// WebView already hid the view, do nothing.
			if (mCustomView == null)
				return;

			mCustomView.setVisibility(View.GONE);
			mTargetView.removeView(mCustomView);
			mCustomView = null;
			mTargetView.setVisibility(View.GONE);
			// This must run after the view is removed; it notifies the WebView that full-screen
			// mode has ended.
			mCustomViewCallback.onCustomViewHidden();
			mContentView.setVisibility(View.VISIBLE);
			linearButtonPageChang.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// While a custom view is showing, back only leaves it; a second press closes the reader.
		if (mCustomView != null) {
			mClient.onHideCustomView();
		} else {
			finish();
		}
	}
}
