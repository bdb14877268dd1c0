/*
 * Shows one article. The title appears at once from the ArticleInfo passed in the intent, and the
 * body is loaded in the background. Callers build the intent with intent(), or attach opener() to
 * a list so that a tap turns the row into an ArticleInfo and starts this activity.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.controller.fragment.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import roboguice.activity.*;
import roboguice.inject.*;
import roboguice.util.*;

public class ArticleActivity extends RoboActivity {
	private static final String ARTICLE_INFO = "article_info";

	@InjectView(R.id.title)
	private TextView titleView;
	@InjectView(R.id.content)
	private TextView contentView;
	@Inject
	private FileHelper fileHelper;
	@Inject
	private HttpHelper httpHelper;

	public static Intent intent(Context context, ArticleInfo articleInfo) {
		return new Intent(context, ArticleActivity.class).putExtra(ARTICLE_INFO, articleInfo);
	}

	public static AdapterView.OnItemClickListener opener(final ArticleInfoCreator creator) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views, so those are removed first; with one header,
				// a tap at position 3 asks the creator for index 2.
				ArticleInfo info = creator.createArticleInfo(position - ((ListView) parent).getHeaderViewsCount());
				parent.getContext().startActivity(intent(parent.getContext(), info));
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		final MobileItem item = ((ArticleInfo) getIntent().getSerializableExtra(ARTICLE_INFO)).getItem();
		titleView.setText(item.getTitle());
		new SafeAsyncTask<MobileItem>() {
			@Override
			public MobileItem call() throws Exception {
				// The offline copy saved under ArticleBatchDownloadService's folder, named by item
				// id, is tried first.
				MobileItem stored = fileHelper.read(
						Utils.filePath(ArticleBatchDownloadService.ARTICLE_FOLDERNAME, item.getId()), MobileItem.class);
				// The server's item/detail is fetched only when the stored copy has no content.
				return stored.getContent() != null ? stored : httpHelper.get("item/detail",
						Collections.<String, Object> singletonMap("id", item.getId()), MobileItem.class, "item");
			}

			@Override
			protected void onSuccess(MobileItem detail) throws Exception {
				contentView.setText(detail.getContent());
			}
		}.execute();
	}
}
