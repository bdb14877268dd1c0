/*
 * Prints the title, channel names and article titles after launching MainActivity against the
 * StubServer. The run reuses ReaderAppTest's helpers, and the server is started by hand because
 * ReaderAppTest's @Before does not run for this class.
 */
package com.qualeto.android;

import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.model.domain.mobile.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** The README's start. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		new ReaderAppTest().startServer();
		MainActivity activity = ReaderAppTest.startMain(null, R.id.reader_list);
		long settled = System.currentTimeMillis() + 1000;
		// The one-second wait keeps pumping the main looper so that late results land before
		// anything is printed.
		ReaderAppTest.waitFor(() -> System.currentTimeMillis() > settled);
		System.out.println("Title: " + ReaderAppTest.text(activity.findViewById(R.id.top_bar_title)));
		ChannelListAdapter channels = ReaderAppTest.channels(activity).getChannelListAdapter();
		for (int i = 0; i < channels.getCount(); i++) {
			ChannelItem channel = channels.getItem(i);
			// A null channel entry is printed as "(folders)".
			System.out.println("Channel: " + (channel == null ? "(folders)" : channel.getName()));
		}
		ListAdapter articles = ReaderAppTest.rows(activity, R.id.reader_list);
		for (int i = 0; i < articles.getCount(); i++) {
			System.out.println("Article: " + ((MobileReaderItemEntry) articles.getItem(i)).getItem().getTitle());
		}
	}
}
