/*
 * Drives the side channel list: it loads the user's collection folders from the server, falls back
 * to a file cache when the request fails or is slow, and builds the list as four fixed channels, a
 * separator and the folders. Loading starts only after both onActivityCreated has run and
 * requestInitChannel has been called, in either order. Clicking a channel swaps the main content
 * fragment through MainActivity. A follow-up request may insert a recommendation channel, and
 * notification counts flow from the application object into the header badge and the adapter.
 */
package com.qualeto.android.controller.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.config.MainApplication;
import com.qualeto.android.controller.activity.LoginActivity;
import com.qualeto.android.controller.activity.MainActivity;
import com.qualeto.android.controller.adapter.ChannelListAdapter;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.UnreadNotificationCount;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.ProgressingDialog;
import com.qualeto.model.domain.mobile.MobileCollectionFolder;
import com.qualeto.model.service.JacksonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.codehaus.jackson.type.TypeReference;

import roboguice.fragment.RoboListFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class ChannelListFragment extends RoboListFragment implements NotificationUpdateCallback {
    /**
     * Fragment now on screen; it starts as the reader list and is replaced by whatever
     * switchFragment returns on each click.
     */
    private Fragment currentFrag;
    @Inject
    private HttpHelper httpHelper;
    @Inject
    private FileHelper fileHelper;
    @InjectResource(R.string.path_reader_channels_filename)
    private String channelsCacheFilename;
    private ChannelListAdapter channelListAdapter;

    @Inject
    private UserService userService;
    /**
     * Both flags must be true for loadChannels to run; each setter calls it, so whichever comes
     * last starts the load.
     */
    private boolean activityReady;
    private boolean requestInitChannel;
    private ProgressingDialog loadChannelsDialog;
    private ScheduledExecutorService executorService;

    @InjectView(R.id.new_fans_notification_count)
    private TextView newFansNotificationCount;

    /**
     * Cached on first use; while one is still null, its click passes added=false so switchFragment
     * knows the fragment is new.
     */
    private UpdateFragment updateFrag;
    private NotificationTabFragment notificationFrag;
    private RecommendationFragment recommendationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelListAdapter = new ChannelListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(channelListAdapter);
        currentFrag = ((MainActivity) getActivity()).getFragment(ReaderListFragment.class);

        activityReady = true;
        loadChannels();
    }

    public void requestInitChannel() {
        requestInitChannel = true;
        loadChannels();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter tags item rows with their ChannelItem; separator rows carry no tag, so the
        // null channel is ignored by clickOnItem.
        clickOnItem((ChannelItem) v.getTag());
    }

    public void clickOnItem(ChannelItem channel) {
        // 点击"消息"和"动态"先检查是否已登陆
        if (channel != null) {
            // Without a login, LoginActivity starts and the content fragment stays as it is.
            if ((ChannelItem.NOTIFICATION.equals(channel) || ChannelItem.UPDATE.equals(channel))
                    && !userService.isLoggedIn()) {
                LoginActivity.startFrom(getActivity());
            } else {
                // MAIN and folder channels always pass added=true, with the reader list fragment
                // fetched from the activity on each click.
                boolean added = true;
                Fragment newFrag;
                if (channel.equals(ChannelItem.UPDATE)) {
                    if (updateFrag == null) {
                        added = false;
                        updateFrag = ((MainActivity) getActivity()).getFragment(UpdateFragment.class);
                    }
                    newFrag = updateFrag;
                } else if (channel.equals(ChannelItem.NOTIFICATION)) {
                    if (notificationFrag == null) {
                        added = false;
                        notificationFrag = ((MainActivity) getActivity()).getFragment(NotificationTabFragment.class);
                    }
                    newFrag = notificationFrag;
                } else if (channel.equals(ChannelItem.RECOMMENDATION)) {
                    if (recommendationFragment == null) {
                        added = false;
                        recommendationFragment = ((MainActivity) getActivity())
                                .getFragment(RecommendationFragment.class);
                    }
                    newFrag = recommendationFragment;
                } else {
                    newFrag = ((MainActivity) getActivity()).getFragment(ReaderListFragment.class);
                }

                // switchFragment receives the old and new fragments and returns the one to treat
                // as current next time.
                currentFrag = ((MainActivity) getActivity()).switchFragment(currentFrag, newFrag, channel, added);
            }
        }
    }

    @Override
    public void updateNotificationCount() {
        UnreadNotificationCount unreadNotificationCount = ((MainApplication) getActivity().getApplication())
                .getUnreadNotificationCount();
        // The follower count goes to the header badge and the unread total to the notification
        // row.
        Utils.setViewNum(newFansNotificationCount, unreadNotificationCount.getNumFollowNotification());
        channelListAdapter.setNotificationCount(unreadNotificationCount.getUnreadNotificationCount());
    }

    public ChannelListAdapter getChannelListAdapter() {
        return channelListAdapter;
    }

    public Fragment getCurrentFrag() {
        return currentFrag;
    }

    private void loadChannels() {
        if (activityReady && requestInitChannel) {
            // The server request runs on its own single-thread pool so the background task below
            // can wait on it with a timeout while it keeps running.
            executorService = Executors.newScheduledThreadPool(1);

            final Future<List<ChannelItem>> futureTask = executorService.submit(new Callable<List<ChannelItem>>() {
                // 这个方法就允许有个返回值
                @Override
                public List<ChannelItem> call() throws Exception {
                    List<ChannelItem> channels = null;
                    // The sn sent with the request is read from the manifest meta-data key
                    // "QUALETO_ID".
                    String sn = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("QUALETO_ID");
                    Map<String, Object> params = new HashMap<String, Object>();
                    try {
                        params.put("sn", sn);
                        List<MobileCollectionFolder> collectionFolders = httpHelper.get("collection/folders", params,
                                new TypeReference<ArrayList<MobileCollectionFolder>>() {
                                }, "collectionFolderInfos");
                        channels = new ArrayList<ChannelItem>();
                        for (MobileCollectionFolder folder : collectionFolders) {
                            channels.add(new ChannelItem(folder));
                        }
                        // Each successful fetch is saved so a later load can fall back to it.
                        fileHelper.write(channels, channelsCacheFilename, false);
                    } catch (HttpHelper.AuthenticationException e) {
                        // Authentication failure: user info is marked invalid, a re-login starts,
                        // and null is returned so the caller tries the cache.
                        userService.markUserInfoInvalid();
                        Utils.reLogin(getActivity());
                        channels = null;
                    } catch (IOException e) {
                        logger.w("Fallback to get channels from file cache.", e);
                        // Wrapped so the waiting task sees an ExecutionException and counts the
                        // request as failed.
                        throw new ExecutionException(e);
                    }
                    return channels;
                }
            });

            new SafeAsyncTask<List<ChannelItem>>() {

                @Override
                protected void onPreExecute() throws Exception {
                    loadChannelsDialog = new ProgressingDialog(getActivity(), R.string.loading_channels);
                    loadChannelsDialog.show();
                }

                @Override
                public List<ChannelItem> call() {
                    boolean isRequestCanceled = false;
                    List<ChannelItem> channels = null;
                    try {
                        // Waits at most 3000 ms for the live request.
                        channels = futureTask.get(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        isRequestCanceled = true;
                        logger.w(e);
                    } catch (ExecutionException e) {
                        isRequestCanceled = true;
                        logger.w(e);
                    } catch (TimeoutException e) {
                        // A timeout is not treated as a failure: the request is still running and
                        // may be awaited in full below.
                        logger.w(e);
                    }
                    // Server list present: returned as is. Otherwise the cache is read; if it is
                    // empty and the request did not fail (a timeout, or a null from the
                    // authentication path), it waits on the request, which for an already finished
                    // request just returns its null again.
                    if (channels == null) {
                        channels = readCachedChannels();
                        if (!isRequestCanceled && Utils.isEmpty(channels)) {
                            try {
                                channels = futureTask.get();
                            } catch (InterruptedException e) {
                                logger.w(e);
                            } catch (ExecutionException e) {
                                logger.w(e);
                            }
                        }
                    }
                    return channels;
                }

                @Override
                protected void onSuccess(List<ChannelItem> result) throws Exception {
                    // The fragment may have detached while loading; without an activity there is
                    // nothing to toast or switch.
                    if (getActivity() == null) {
                        return;
                    }
                    // A null result still builds the list, leaving only the four fixed channels.
                    if (result == null) {
                        ToastUtil.show(getActivity(), R.string.get_channels_error, Toast.LENGTH_SHORT);
                    }
                    updateChannels(result);

                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success or failure, so the dialog shown in onPreExecute is closed
                    // either way.
                    loadChannelsDialog.dismiss();
                };
            }.execute();
        }
    }

    private List<ChannelItem> readCachedChannels() {
        try {
            // A parse failure escapes call() as a RuntimeException instead of returning null.
            return fileHelper.read(channelsCacheFilename, new TypeReference<ArrayList<ChannelItem>>() {
            });
        } catch (JacksonMapper.JacksonException e) {
            throw new RuntimeException(e);
        }
    }

    private void updateChannels(List<ChannelItem> result) {
        // The fixed order puts MAIN, MY_LIKES, UPDATE and NOTIFICATION at indexes 0 to 3; the
        // recommendation insert at index 4 relies on it.
        List<ChannelItem> channels = new ArrayList<ChannelItem>();
        channels.add(ChannelItem.MAIN);
        channels.add(ChannelItem.MY_LIKES);
        channels.add(ChannelItem.UPDATE);
        channels.add(ChannelItem.NOTIFICATION);
        if (!Utils.isEmpty(result)) {
            // The null entry becomes the adapter's separator row, added only when there are
            // folders to separate.
            channels.add(null);
            channels.addAll(result);
        }
        channelListAdapter.setChannels(channels);
        selectChannelByNotificationType();
        // launch an asynctask to check whether apps are promoted;
        // if so, insert the recommendation channel after the notification channel
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Asks the server whether promoted apps exist; failures are only logged in
                // onException.
                return httpHelper.get("promoting/apps/check", Collections.EMPTY_MAP, Boolean.class, "promoting");
            }

            @Override
            protected void onSuccess(Boolean addRecommend) throws Exception {
                if (addRecommend) {
                    // Index 4 places RECOMMENDATION right after NOTIFICATION and ahead of the
                    // separator and folders.
                    channelListAdapter.add(4, ChannelItem.RECOMMENDATION);
                }
            };

            @Override
            protected void onException(Exception e) throws RuntimeException {
                logger.e(e);
            };
        }.execute();
    }

    public void selectChannelByNotificationType() {
        String type = ((MainActivity) getActivity()).getNotificationType();
        // An empty type string opens the notification channel; any other value, null included,
        // opens the main channel.
        clickOnItem("".equals(type) ? ChannelItem.NOTIFICATION : ChannelItem.MAIN);
    }

    @Override
    public void onDestroy() {
        // Stops the request pool and closes a still-visible dialog so neither is left running
        // after the fragment is destroyed.
        if (executorService != null) {
            executorService.shutdown();
        }
        if (loadChannelsDialog != null && loadChannelsDialog.isShowing()) {
            loadChannelsDialog.dismiss();
        }
        super.onDestroy();
    }

    private static final Logger logger = new Logger(ChannelListFragment.class);
}
