/*
 * Maps a list index with headers already removed to the ArticleInfo that ArticleActivity opens.
 */
package com.qualeto.android.controller.fragment;

import com.qualeto.android.model.domain.*;

public interface ArticleInfoCreator {
	ArticleInfo createArticleInfo(int index);
}
