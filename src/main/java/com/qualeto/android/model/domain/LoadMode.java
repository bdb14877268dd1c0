/*
 * Names the three list loading modes: reload, refresh and load more.
 */
package com.qualeto.android.model.domain;

public enum LoadMode {
	RELOAD, REFRESH, LOADMORE
}
