/*
 * End-to-end Robolectric tests that drive the reader app's activities against a StubServer on the
 * port of the server_url string. The static helpers are shared with StartApp. They start
 * activities, pump the main looper until a condition holds, and read list rows through the
 * ListView's HeaderViewListAdapter, where position 0 is the header and the last position is the
 * footer. The server is static, so its in-memory data, such as likes and tokens, carries over
 * between tests until a test stops it. A later startServer then builds a fresh one from the data
 * file. Tests check server.requests to prove a screen was served without a given request.
 */
package com.qualeto.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.controller.adapter.BaseUpdateEntriesAdapter.UpdatesData;
import com.qualeto.android.controller.fragment.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.service.*;
import com.qualeto.model.domain.mobile.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import roboguice.*;
import stub.*;

@RunWith(RobolectricTestRunner.class)
public class ReaderAppTest {
	private static final int READER = R.id.reader_list;
	private static final int UPDATES = R.id.update_list;
	/**
	 * Static because JUnit makes a new instance per test; null means stopped, so the next
	 * startServer rebuilds it.
	 */
	static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// The port comes from the app's own server_url, so every app request lands on this
			// server.
			server = new StubServer(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
		}
		// Clears the log so that request assertions see only the current test's paths.
		server.requests.clear();
	}

	static void stopServer() {
		server.stop();
		// Dropping the reference makes the next startServer reload the data file, which undoes
		// every change earlier tests made on the server.
		server = null;
	}

	static <T> T inject(Class<T> type) {
		// Gets the instance from the RoboGuice injector of the Robolectric application, so tests
		// can call services without going through the UI.
		return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
	}

	static void login(String account) throws Exception {
		// The password is always account + "-pass", the pair the login test also types by hand.
		inject(UserService.class).login(account, account + "-pass");
	}

	/** Runs the main looper, where the tasks post their results, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before any idling, so a condition that already holds returns at
		// once. Each round sleeps 5 ms to let background threads finish, then runs what they
		// posted to the main looper. After 10 s the assertion fails with "timed out".
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() moves the activity through create, start and resume, as on a real launch.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts MainActivity and waits until a channel is selected, and its first page when listId is given. */
	static MainActivity startMain(Intent intent, int listId) throws Exception {
		MainActivity activity = start(MainActivity.class, intent);
		// A selected channel means the channel list has loaded; listId 0 skips the article wait.
		waitFor(() -> channels(activity).getChannelListAdapter().getCurrentChannel() != null);
		if (listId != 0) {
			// Three rows is one page, because the stub server pages by 3.
			waitFor(() -> rows(activity, listId).getCount() == 3);
		}
		return activity;
	}

	static ChannelListFragment channels(MainActivity activity) {
		return (ChannelListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.channel_list);
	}

	static ListAdapter rows(Activity activity, int listId) {
		// The list has a header and a footer, so its adapter is a HeaderViewListAdapter.
		// Unwrapping it counts only data rows: three articles give 3 here, but 5 on the ListView's
		// own adapter.
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(listId)).getAdapter()).getWrappedAdapter();
	}

	/** The view at a list position: 0 the header, -1 the footer. */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// For -1 the position becomes count - 1, the footer. A null convertView makes the adapter
		// build a new view, so each call shows the current data.
		return list.getAdapter().getView(position < 0 ? list.getAdapter().getCount() - 1 : position, null, list);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String title(Activity activity, int position) {
		// Data rows start at position 1 because of the header.
		return text(row(activity, READER, position).findViewById(R.id.title));
	}

	static String startedActivity() {
		// getNextStartedActivity takes the intent off the queue, so a second call gets the next
		// one or null. The regex keeps only the simple class name, for example "LoginActivity".
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void mainShowsTheFoldersAndAFolderItsNameAndPages() throws Exception {
		MainActivity activity = startMain(null, READER);
		ChannelListAdapter adapter = channels(activity).getChannelListAdapter();
		// The channel list gains rows once the folders arrive; index 4 should be the
		// recommendation channel and index 5 null.
		waitFor(() -> adapter.getCount() == 8);
		assertEquals(ChannelItem.RECOMMENDATION, adapter.getItem(4));
		assertNull(adapter.getItem(5));
		assertEquals("More night buses", title(activity, 1));
		channels(activity).clickOnItem(adapter.getItem(6));
		waitFor(() -> title(activity, 1).equals("A comet returns"));
		assertEquals("Science", text(activity.findViewById(R.id.top_bar_title)));
		// The footer click loads the next page. The stub gives the first page with nextPageMark 3
		// and the second page (entry 3 to 4) with nextPageMark -1. After that page the footer is
		// expected to be gone.
		row(activity, READER, -1).performClick();
		waitFor(() -> rows(activity, READER).getCount() == 4);
		assertEquals(View.GONE, row(activity, READER, -1).getVisibility());
		channels(activity).clickOnItem(ChannelItem.RECOMMENDATION);
		// The recommendation fragment's first child view should contain a fixed phrase.
		assertTrue(text(((ViewGroup) channels(activity).getCurrentFrag().getView()).getChildAt(0)).contains("stand-in"));
	}

	@Test
	public void theServerDownServesTheCachesOrShowsTheFixedRowsAndToasts() throws Exception {
		// Stopping first means this launch finds no server and, in a fresh environment, no cache.
		stopServer();
		MainActivity activity = startMain(null, 0);
		assertEquals(4, channels(activity).getChannelListAdapter().getCount());
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.get_channels_error)));
		// The error toast is formatted with the default channel's name, the same name used for its
		// cache file.
		waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.load_item_infos_error, "首页")));
		startServer();
		// A launch with the server up fills the caches; the third launch, with the server down
		// again, must read the folder list from them.
		startMain(null, READER);
		stopServer();
		assertEquals("Science", channels(startMain(null, READER)).getChannelListAdapter().getItem(5).getName());
	}

	@Test
	public void myLikesPageByTimeAndHintWhenEmpty() throws Exception {
		// After login the My likes channel is paged like the others: 3 rows, then 1 more from the
		// footer.
		login("alice");
		MainActivity activity = startMain(null, READER);
		channels(activity).clickOnItem(ChannelItem.MY_LIKES);
		waitFor(() -> title(activity, 1).equals("A market hall opens"));
		row(activity, READER, -1).performClick();
		waitFor(() -> rows(activity, READER).getCount() == 4);
		// Logging in as bob changes the user without restarting the activity; bob has no likes, so
		// the list must empty and show the hint.
		login("bob");
		channels(activity).clickOnItem(ChannelItem.MY_LIKES);
		waitFor(() -> rows(activity, READER).isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_like_items_hint).getVisibility());
	}

	@Test
	public void aRowOpensThePreloadedArticle() throws Exception {
		// Writes an empty reader module to the default channel's cache file before launch.
		inject(FileHelper.class).write(new MobileReaderModule(), "reader_modules/首页", false);
		MainActivity activity = startMain(null, READER);
		// Waits until article i7 has been written under the files dir.
		waitFor(() -> new File(activity.getFilesDir(), "articles/i7").exists());
		server.requests.clear();
		((ListView) activity.findViewById(READER)).performItemClick(null, 2, 0);
		// Robolectric does not launch started activities by itself, so the intent MainActivity
		// queued is started by hand.
		ArticleActivity article = start(ArticleActivity.class, shadowOf(activity).getNextStartedActivity());
		waitFor(() -> text(article.findViewById(R.id.content)).equals("Forty stalls by the river."));
		assertEquals("A market hall opens", text(article.findViewById(R.id.title)));
		// No item/detail request after the click means the text came from the preloaded file.
		assertFalse(server.requests.contains("item/detail"));
	}

	static MainActivity startUpdates() throws Exception {
		login("alice");
		MainActivity activity = startMain(null, 0);
		channels(activity).clickOnItem(ChannelItem.UPDATE);
		// One page of friends' updates, 3 entries.
		waitFor(() -> rows(activity, UPDATES).getCount() == 3);
		return activity;
	}

	/** A view of a row's comment group: 0 the author, 1 the text, 2 the like count. */
	static TextView comment(MainActivity activity, int position, int group, int index) {
		// The row's group view is looked up by id, and its child views are taken by index.
		return (TextView) ((ViewGroup) row(activity, UPDATES, position).findViewById(group)).getChildAt(index);
	}

	@Test
	public void updatesShowTheirRowKindsPageByPageAndFromTheCache() throws Exception {
		MainActivity activity = startUpdates();
		assertEquals("Carol liked an article", text(row(activity, UPDATES, 1).findViewById(R.id.actor)));
		assertEquals("I will take my kids.", text(comment(activity, 2, R.id.comment_group, 1)));
		assertEquals(activity.getColor(R.color.liked), comment(activity, 3, R.id.comment_group, 2).getCurrentTextColor());
		assertEquals("0", text(comment(activity, 3, R.id.replied_comment_group, 2)));
		row(activity, UPDATES, -1).performClick();
		// The second page adds two entries (3 to 5); with no further page the footer must hide.
		waitFor(() -> rows(activity, UPDATES).getCount() == 5);
		assertEquals(View.GONE, row(activity, UPDATES, -1).getVisibility());
		server.requests.clear();
		// A second launch after login must show updates from the cache without asking the server.
		startUpdates();
		assertFalse(server.requests.contains("user/update/v2/get"));
	}

	static int likes(UpdatesData data, int index, boolean replied) {
		// The cast fails if the entry at index is not a comment entry.
		MobileCommentUpdateEntry entry = (MobileCommentUpdateEntry) data.getUpdateEntries().get(index);
		return (replied ? entry.getRepliedCommentDetail() : entry.getCommentDetail()).getLikeCount();
	}

	@Test
	public void aLikeTapChangesEveryRowOfTheCommentAndTheCache() throws Exception {
		MainActivity activity = startUpdates();
		row(activity, UPDATES, -1).performClick();
		waitFor(() -> rows(activity, UPDATES).getCount() == 5);
		UpdatesData data = ((BaseUpdateEntriesAdapter) rows(activity, UPDATES)).getUpdatesData();
		// Row position 2 is entry index 1 because of the header; the tap on its like count should
		// raise the count by one.
		int liked = likes(data, 1, false) + 1;
		comment(activity, 2, R.id.comment_group, 2).performClick();
		waitFor(() -> likes(data, 1, false) == liked);
		// Entry 3 replies to the same comment, so its replied-comment count must follow.
		assertEquals(liked, likes(data, 3, true));
		// The cached copy is read back from the file and must hold the new count too; the same
		// comment sits at index 4 there.
		assertEquals(liked, likes(inject(FileHelper.class).read("updates/Friends updates", UpdatesData.class), 4, false));
		// Tapping the author should open an alert dialog with the message "Gardener.".
		comment(activity, 2, R.id.comment_group, 0).performClick();
		waitFor(() -> "Gardener.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		inject(UserService.class).markUserInfoInvalid();
		// With the user info marked invalid, a like tap must send the user to LoginActivity
		// instead.
		comment(activity, 2, R.id.comment_group, 2).performClick();
		assertEquals("LoginActivity", startedActivity());
	}

	@Test
	public void aPushStartShowsTheCountsAndTheNotifications() throws Exception {
		login("alice");
		// The NOTIFICATION_TYPE extra makes MainActivity open as if from a push.
		MainActivity activity = startMain(new Intent().putExtra(MainActivity.NOTIFICATION_TYPE, ""), 0);
		waitFor(() -> text(activity.findViewById(R.id.new_fans_notification_count)).equals("2"));
		// Row 3 of the channel list carries the unread notification count.
		assertEquals("3", text(channels(activity).getListAdapter().getView(3, null, null)
				.findViewById(R.id.notification_count)));
		ListAdapter notifications = activity.getFragment(NotificationTabFragment.class).getListAdapter();
		waitFor(() -> notifications.getCount() == 1);
		Spanned text = (Spanned) ((TextView) notifications.getView(0, null, null)).getText();
		assertEquals("Bob : The last one was at midnight.", text.toString());
		// Span 0 to 3 covers "Bob", the name that should be highlighted as clickable.
		ForegroundColorSpan span = text.getSpans(0, 3, ForegroundColorSpan.class)[0];
		assertEquals(activity.getColor(R.color.highlight_clickable), span.getForegroundColor());
	}

	static LoginActivity logIn(String account, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// right_text_btn submits the form; the activity is returned so callers can check its
		// toasts or whether it is finishing.
		login.findViewById(R.id.right_text_btn).performClick();
		return login;
	}

	@Test
	public void loginRefusesEmptyOrWrongPairsAndThenOpensUpdates() throws Exception {
		MainActivity activity = startMain(null, 0);
		channels(activity).clickOnItem(ChannelItem.UPDATE);
		assertEquals("LoginActivity", startedActivity());
		LoginActivity login = logIn("alice", "");
		assertTrue(ShadowToast.showedToast(login.getString(R.string.login_empty)));
		// An empty password is refused in the app, so no login request reaches the server.
		assertFalse(server.requests.contains("user/login"));
		logIn("alice", "wrong");
		// A wrong pair makes the stub answer 401, which should show login_failed.
		waitFor(() -> ShadowToast.showedToast(login.getString(R.string.login_failed)));
		// Waits until the third login screen, with the right pair, finishes.
		waitFor(logIn("alice", "alice-pass")::isFinishing);
		channels(activity).clickOnItem(ChannelItem.UPDATE);
		// Null means the tap no longer queued LoginActivity.
		assertNull(startedActivity());
		assertTrue(channels(activity).getCurrentFrag() instanceof UpdateFragment);
	}

	@Test
	public void aRefusedTokenSendsTheUserToTheLogin() throws Exception {
		login("alice");
		// The stub does not know this token, so every call that needs a user gets 401, and the app
		// should log out and open the login.
		inject(PreferencesHelper.class).put("token", "expired");
		startMain(null, 0);
		waitFor(() -> !inject(UserService.class).isLoggedIn());
		assertEquals("LoginActivity", startedActivity());
	}

	/** Sends a message as the push service would; returns what the posted notifications open. */
	static List<Intent> push(String message) {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to the app's own receivers.
		context.sendBroadcast(new Intent("com.qualeto.android.action.PUSH_MESSAGE").setPackage(context.getPackageName())
				.putExtra("cid", "c1").putExtra("message", message));
		// Runs the receiver before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> intents = new ArrayList<Intent>();
		// The list has every notification posted so far in this test, so it grows across calls.
		for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			intents.add(shadowOf(n.contentIntent).getSavedIntent());
		}
		return intents;
	}

	@Test
	public void pushesPostNotificationsUnlessNewsAreOff() throws Exception {
		Activity article = start(ArticleActivity.class, push("{\"kind\":\"news\",\"item\":{\"id\":\"i3\"}}").get(0));
		waitFor(() -> text(article.findViewById(R.id.content)).equals("A billionth of a degree."));
		// Tapping push_important_news switches news pushes off.
		start(SettingActivity.class, null).findViewById(R.id.push_important_news).performClick();
		// With news off, the i4 push posts nothing new, so only the first notification remains.
		assertEquals(1, push("{\"kind\":\"news\",\"item\":{\"id\":\"i4\"}}").size());
		// The new notification comes second in the list, after the i3 one.
		Intent main = push("{\"kind\":\"notification\",\"type\":\"\"}").get(1);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("", main.getStringExtra(MainActivity.NOTIFICATION_TYPE));
	}

	static int thumbnail(MainActivity activity) {
		// The thumbnail's parent view holds the visibility, not the image itself.
		return ((View) row(activity, READER, 1).findViewById(R.id.content_thumbnail).getParent()).getVisibility();
	}

	@Test
	public void savingTrafficHidesTheThumbnailsOffWifi() throws Exception {
		MainActivity activity = startMain(null, READER);
		assertEquals(View.VISIBLE, thumbnail(activity));
		start(SettingActivity.class, null).findViewById(R.id.save_traffic).performClick();
		// After save_traffic is switched on, the header click should re-render the rows with the
		// thumbnails hidden.
		row(activity, READER, 0).performClick();
		waitFor(() -> thumbnail(activity) == View.GONE);
	}

	@Test
	public void offlineDownloadLetsTheTickedChannelsReadWithNoServer() throws Exception {
		login("alice");
		startMain(null, READER);
		OfflineDownloadSettingActivity offline = start(OfflineDownloadSettingActivity.class, null);
		ListView items = (ListView) offline.findViewById(R.id.process_items);
		// Ticks the first two channels for download.
		items.setItemChecked(0, true);
		items.setItemChecked(1, true);
		// The tap should start the download service and show the progress bar.
		offline.findViewById(R.id.top_bar_image).performClick();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.top_bar_progress).getVisibility());
		// Robolectric does not run started services, so the queued intent is handled here, on this
		// thread.
		Robolectric.buildIntentService(OfflineDownloadService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
		waitFor(() -> offline.findViewById(R.id.top_bar_progress).getVisibility() == View.GONE);
		// From here on, everything must come from what the download stored.
		stopServer();
		MainActivity activity = startMain(null, READER);
		ChannelItem science = channels(activity).getChannelListAdapter().getItem(5);
		for (ChannelItem channel : Arrays.asList(science, ChannelItem.MY_LIKES)) {
			channels(activity).clickOnItem(channel);
			String last = channel == science ? "Why leaves turn red" : "Bees can count";
			// Four data rows means the second page was stored too; position 4 is the last one.
			waitFor(() -> rows(activity, READER).getCount() == 4 && title(activity, 4).equals(last));
			ImageView image = (ImageView) row(activity, READER, 4).findViewById(R.id.content_thumbnail);
			waitFor(() -> image.getDrawable() != null);
		}
	}
}
