/*
 * Runs a forum thread detail screen. It fetches thread pages through the "thread/threadShow" API,
 * turns each response into ThreadTypeWrapper rows with ThreadListBuilder, and feeds them to a
 * ThreadDetailAdapter bound to the host's RecyclerView. The paging fields (downPage, upPage,
 * curPage, totalPage) and the single loading flag are shared by all page loads, which go through
 * requestPage. onInit must run before setupRecycler, because it creates the adapter and restores
 * the saved reading position from CacheStore; scrolling then saves that position again. Item
 * clicks, child-activity results and share-menu events are routed back into the same loads, votes
 * and moderation requests.
 */
package com.alex.e.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadReplyActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.adapter.forum.ThreadDetailAdapter;
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.PostsList;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.RewardCallback;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.bbs.ThreadIndex;
import com.alex.e.bean.bbs.ThreadReply;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.ThreadLocation;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.di.component.DaggerMessageComponent;
import com.alex.di.module.VoiceProviderFactory;
import com.alex.di.module.ProviderFactory;
import com.alex.e.fragment.bbs.ShareAccountDialogFragment;
import com.alex.e.g.feature.SharePresenter;
import com.alex.e.g.feature.ThreadPraisePresenter;
import com.alex.e.g.feature.ThreadReplyPresenter;
import com.alex.e.g.feature.VoicePlayer;
import com.alex.e.lab.SomeImage;
import com.alex.app.misc.AudioPlayer;
import com.alex.app.misc.ValueSubscriber;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.ItemClickView;
import com.alex.e.j.contract.ListDetailView;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.view.ThreadDetailView;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ThreadListBuilder;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ToastUtils;
import com.alex.app.util.TopLineNavigator;

import dagger.Lazy;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements ItemClickView and ListDetailView so that collaborators holding those interfaces can
 * call back into showDetailError, showDetailPage, onItemSelected and the rest, which all act on
 * the adapter and the host passed to the constructor.
 */
public class ThreadDetailPresenter
    extends HostViewPresenter<ThreadDetailView>
    implements ItemClickView, ListDetailView {
  /**
   * Thread id read from argument key "0". It is sent as "tid" with the thread requests and is also
   * the CacheStore key under which the reading position is saved and restored.
   */
  public String threadId;
  @Inject
  Lazy<SharePresenter> shareManager;
  @Inject
  ThreadPraisePresenter likeHelper;
  @Inject
  ThreadReplyPresenter threadManager;
  @Inject
  Lazy<VoicePlayer> voicePlayerProvider;
  /**
   * Guard for requestPage. It is set when a threadShow request starts and cleared in onTerminate,
   * so a call made while a request is pending is dropped, not queued.
   */
  private boolean loading;
  /**
   * Next page to fetch downward. Each successful refill or downward load adds one, so after page 5
   * is shown it holds 6.
   */
  private int downPage;
  /**
   * Page that the next upward load (request type 2) fetches. setDownPage keeps it one below
   * downPage whenever downPage is above 1.
   */
  private int upPage;
  /**
   * Page count shown next to curPage. It comes from the thread index, from appended replies when
   * they report a non-zero count, or from the message passed to showDetailError.
   */
  private int totalPage;
  /**
   * Page of the rows on screen. It starts at 1, follows scrolling through updatePageFromPosition,
   * and is set directly by showDetailPage.
   */
  private int curPage = 1;
  /**
   * Sent as "cyid" and inside every ThreadReplyInfo. Nothing in this class assigns it, so here it
   * stays an empty string.
   */
  private String cyId = "";
  /**
   * Sent as "sort". toggleSort flips it between 1 and 2, and only value 1 lets
   * loadCurrentPageLocation save a page.
   */
  private int sortType = 1;
  /**
   * Sent as "onlyReadThreadStarter" and is either 0 or 1. When it is 1, buildThreadWrappers is
   * told so, and loadCurrentPageLocation skips saving.
   */
  private int onlyLouzhu = 0;
  private String fid;
  /**
   * String form of the latest threadShow result, whatever its action was. getLastResponse exposes
   * it.
   */
  private String lastResponse;
  /**
   * Set by onInit when a cached position points past page 1. showPageToast clears it, so the toast
   * appears at most once per presenter.
   */
  private boolean needPageToast = false;
  /**
   * Adapter position of the image most recently opened, read back through getImagePosition.
   */
  private int imagePosition;
  /**
   * Re-entry guard for openImage. It is set and cleared within one call.
   */
  private boolean imageBrowsing;
  /**
   * When non-empty, each reply entry point (startReply, replyLandlord, the emoji button, and
   * reply-on-load) shows this text in a dialog instead of opening ThreadReplyActivity.
   */
  private String replyRefuseMessage;
  /**
   * Tip data taken from the latest refill response. Until a refill succeeds it is null, and the
   * shang and lzShang clicks do nothing.
   */
  private Dashang dashang;
  /**
   * Post id to scroll to after a type 3 load. It comes from argument "1", from the cached
   * ThreadLocation, or from the first visible floor after an account switch. findLocatedReply also
   * uses it to pick the reply target.
   */
  private String locatedPid;
  private String threadSubject;
  /**
   * Argument "3". While it is true, each successful type 3 load opens the reply screen.
   */
  private boolean replyOnLoad;
  /**
   * Makes reloadOnce one-shot for the life of the presenter.
   */
  private boolean replyScrolled;
  private ShareBean shareBean;
  private Permissions permissions;
  private Reward reward;
  private ArrayList<String> adminReasons;
  private ThreadDetailAdapter adapter;
  /**
   * Floor wrapper last handed to locateWrapper. Comparing against it means the position is saved
   * only when the top floor changes, not on every scroll pixel.
   */
  private ThreadTypeWrapper currentWrapper;
  /**
   * Set in setupRecycler. updateCurrentWrapper and the account-switch event cast its layout
   * manager to LinearLayoutManager, so a different manager type would throw there.
   */
  private RecyclerView recyclerView;

  public ThreadDetailPresenter(
      ThreadDetailView host) {
    super(host);
    // Builds the Dagger component with the two modules and passes this instance to it. The @Inject
    // fields above depend on this call, and they are used from onInit onwards.
    DaggerMessageComponent.builder()
        .senderModule(new VoiceProviderFactory())
        .storeModule(new ProviderFactory(this))
        .build()
        .dispatch(this);
  }

  @Override
  public void onStart() {
  }

  /**
   * Type 3 is the load that also rebinds the thread index. It scrolls to locatedPid, may show the
   * page toast, and may open the reply screen.
   */
  private void reloadDownPage() {
    requestPage(3, downPage);
  }

  /**
   * Opens ThreadReplyActivity for a specific floor, with a title built from item.floor. The three
   * checks run in order: identified user, then LoginChecker, then refuse message. Request code 200
   * makes onResult append the returned reply.
   */
  private void startReply(int type, int imageIndex, View source, ThreadTypeWrapper item) {
    if (AppState.isUserIdentified()) {
      if (LoginChecker.check(getContext())) {
        if (TextUtils.isEmpty(replyRefuseMessage)) {
          startActivityForResult3(
              ThreadReplyActivity.createIntent(getContext(),
                  new ThreadReplyInfo(item.pid, threadId, cyId, "回复 " + item.floor, fid)),
              200);
        } else {
          DialogUtils.showMessage(getContext(), replyRefuseMessage);
        }
      }
    } else {
      host.doLoginByActivity(true);
    }
  }

  /**
   * Finds this image inside the adapter's flat image list so the pager opens on it. A match needs
   * the same realPosition, imageIndex and content. With no match, index stays 0 and the pager
   * opens on the first image.
   */
  private void openImage(View imageView, int position, ThreadTypeWrapper item) {
    if (!imageBrowsing) {
      imagePosition = position;
      imageBrowsing = true;
      ArrayList<SomeImage> images = adapter.getImages();
      int realPosition = item.realPosition;
      int imageIndex = item.getImageIndex();
      int index = 0;
      for (int j = 0; j < images.size(); j++) {
        if (images.get(j).realPosition == realPosition
            && images.get(j).imageIndex == imageIndex
            && TextUtils.equals(item.content, images.get(j).content)) {
          index = j;
          break;
        }
      }
      // An empty image list reports to the host instead of opening the viewer.
      if (!ListUtil.isEmpty(images)) {
        showImageViewer(imageView, index, images);
        imageBrowsing = false;
      } else {
        host.reportPreviewPicture();
        imageBrowsing = false;
      }
    }
  }

  private void showImageViewer(
      View imageView, int imageIndex, final ArrayList<SomeImage> rawImages) {
    // Skipped when the presenter has no Activity, for example before it is attached.
    if (getActivity() != null) {
      ActivityUtil.startActivity(getActivity(),
          ImageViewPagerActivity.newIntentWithFlag(getActivity(), imageIndex, rawImages, false), imageView);
    }
  }

  /**
   * Guests are sent to login. Identified users get the like handled by likeHelper, which receives
   * the row's iv_like view.
   */
  private void likePost(View view, ThreadTypeWrapper item, int position) {
    if (AppState.isUserIdentified()) {
      likeHelper.praisePost(view.findViewById(R.id.iv_like), item, position);
    } else {
      routeLogin(true);
    }
  }

  /**
   * Like for the opening post. isFirstPost is always passed as 1 from the lzLike click, and
   * likeHelper receives the lzLikeImage view.
   */
  private void likeLzPost(View view, ThreadTypeWrapper item, String threadId, int isFirstPost,
      int position) {
    if (AppState.isUserIdentified()) {
      likeHelper.praiseThread(getContext(), view.findViewById(R.id.lzLikeImage), item, threadId,
          isFirstPost, position);
    } else {
      routeLogin(true);
    }
  }

  /**
   * fid is updated only when the index carries a forum, so a response without one keeps the
   * previous fid for replies and moderation.
   */
  private void onThreadIndex(ThreadIndex threadIndex) {
    if (threadIndex != null && threadIndex.forum != null) {
      fid = threadIndex.forum.fid;
    }
    bindThreadIndex(threadIndex);
  }

  /**
   * Called with the reply that ThreadReplyActivity returns. It builds rows for that reply and
   * appends them at the end of the list, then bumps the host's reply count and scrolls to the end.
   */
  private void appendReplies(ThreadReply replies) {
    List<ThreadTypeWrapper> wrappers = adapter.x();
    // Rows of type 11 are removed before the new reply rows are added.
    for (int i = 0; i < wrappers.size(); i++) {
      if (wrappers.get(i).type == 11) {
        adapter.removeRange(i, 1);
      }
    }
    PostsList postsList = replies.toPostsList();
    UserData userData = AppState.getUserData();
    // The row at index 1 is compared against the current user. If its uid equals the user's
    // bbsUid, the new reply is flagged as from the thread author. This needs more than two rows.
    if (userData != null && adapter.x().size() > 2
        && TextUtils.equals(userData.bbsUid, (adapter.x().get(1)).uid)) {
      //添加楼主显示
      postsList.isThreadAuthor = 1;
    }
    List<ThreadTypeWrapper> items = ThreadListBuilder.buildReplyWrappers(postsList,
        replies.imageThumbsUrls, null, replies.voiceInfos, replies.curPage, replies.totalPage,
        null);
    adapter.addData((Collection) items);
    host.increaseRepliesCount();
    host.scrollToLastDelayed();
    // A reply reporting totalPage 0 leaves the current page count in place.
    if (replies.totalPage != 0) {
      totalPage = replies.totalPage;
      host.showPageNumber(curPage, totalPage);
    }
  }

  /**
   * Bound to the "add" button, and it calls likeHelper.toggleAttention despite this method's name.
   * Guests are sent to login instead.
   */
  private void praisePost(ThreadTypeWrapper item, int position) {
    if (AppState.isUserIdentified()) {
      likeHelper.toggleAttention(item, position);
    } else {
      routeLogin(true);
    }
  }

  /**
   * Copies the per-thread data that later actions depend on: collect state, subject, reply count,
   * refuse message, share and reward data. It also builds a fresh Permissions, which the manage
   * menu, share sheet and moderation screens all read.
   */
  private void bindThreadIndex(ThreadIndex threadIndex) {
    // setLoading only swaps the collect icon (see below). It does not touch the loading flag.
    setLoading(threadIndex.threadCollection == 1);
    threadManager.setCollected(threadIndex.threadCollection == 1);
    this.threadSubject = threadIndex.threadSubject;
    // The shown count is replies plus praises. For example, 10 replies and 3 praises shows 13.
    host.setRepliesCount(threadIndex.other.replyNum + threadIndex.threadContent.praisetotalnum);

    permissions = new Permissions();
    permissions.adminBanPermission = threadIndex.adminBanPermission;
    permissions.adminThreadDeletePermission = threadIndex.adminThreadDeletePermission;
    permissions.adminShieldPermission = threadIndex.adminShieldPermission;
    permissions.adminReplyDeletePermission = threadIndex.adminReplyDeletePermission;
    permissions.userThreadDeletePermission = threadIndex.userThreadDeletePermission;
    permissions.adminTopPostPermission = threadIndex.adminTopPostPermission;
    permissions.adminLockPermission = threadIndex.adminLockPermission;
    permissions.lockstatus = threadIndex.threadContent.lockstatus;
    permissions.adminCopyPermission = threadIndex.adminCopyPermission;
    permissions.adminMovePermission = threadIndex.adminMovePermission;
    permissions.adminMovePermission = threadIndex.adminMovePermission;
    permissions.adminDownPermission = threadIndex.adminDownPermission;
    permissions.adminPushPermission = threadIndex.adminPushPermission;
    permissions.adminDownTimeLimitOptions = threadIndex.adminDownTimeLimitOptions;
    permissions.adminPushTimeLimitOptions = threadIndex.adminPushTimeLimitOptions;
    permissions.adminBanDayDefaultOption = threadIndex.adminBanDayDefaultOption;
    permissions.adminBanDayOptions = threadIndex.adminBanDayOptions;
    permissions.pcUrl = threadIndex.pcUrl;
    permissions.ifshield = threadIndex.threadContent.ifshield;
    permissions.hotStatus = threadIndex.hotStatus;
    // The cast requires the parsed reason list to be an ArrayList, or it throws
    // ClassCastException.
    this.adminReasons = (ArrayList<String>) threadIndex.adminReason;

    totalPage = threadIndex.other.totalPage;
    replyRefuseMessage = threadIndex.replyRefuseMessage;

    shareBean = threadIndex.share;
    reward = threadIndex.reward;
    host.showPageNumber(curPage, totalPage);
  }

  /**
   * Example: setDownPage(3) gives downPage 3 and upPage 2. setDownPage(1) sets downPage to 1 and
   * leaves upPage as it was.
   */
  private void setDownPage(int page) {
    downPage = page;
    if (downPage > 1) {
      upPage = downPage - 1;
    }
  }

  /**
   * With an empty adapter this returns -1.
   */
  public int getLastIndex() {
    return adapter.getItemCount() - 1;
  }

  /**
   * Only shows the page icons. Fetching the next page happens through the adapter's load-more
   * listener, which calls loadNextPage.
   */
  @Override
  public void loadMore() {
    host.showTopBottomPageIcon();
  }

  /**
   * Type 1 appends the rows of downPage at the end, and on success downPage moves on by one.
   */
  public void loadNextPage() {
    requestPage(1, downPage);
  }

  /**
   * Needs setupRecycler to have run. It takes the floor at or above the first visible row and
   * saves it as the reading position only when that floor differs from the last one saved.
   */
  public void updateCurrentWrapper() {
    LinearLayoutManager layoutManager =
        (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    ThreadTypeWrapper wrapper = findFloorWrapper(firstVisibleItemPosition);
    if (wrapper != null && wrapper != currentWrapper) {
      currentWrapper = wrapper;
      //楼层发生改变
      locateWrapper(wrapper);
    }
  }

  public int getImagePosition() {
    return imagePosition;
  }

  public void stopVoice() {
    voicePlayerProvider.get().stopVoice();
  }

  /**
   * The first call reloads with type 3; later calls do nothing.
   */
  public void reloadOnce() {
    if (!replyScrolled) {
      replyScrolled = true;
      reloadDownPage();
    }
  }

  /**
   * Sends locked "1" when permissions.lockstatus is 0, and "0" otherwise, so it needs
   * bindThreadIndex to have filled permissions. On success the list is refreshed through
   * refreshAfterChange.
   */
  public void lockTopic() {
    HashMap<String, String> params = RequestParams.buildParams("tid", this.threadId, "locked",
        (this.permissions.lockstatus == 0) ? "1" : "0");
    ApiClient.getApi()
        .request("thread", "topicLock", params)
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .doOnNext(new ContextResultConsumer(getContext()) {
          @Override public void next(Object o) throws Exception {
            handleResult((Result) o);
          }

          public void handleResult(Result result) throws Exception {
            if (TextUtils.equals("operate_prompt_success", result.action)) {
              refreshAfterChange();
            }
          }
        })
        .subscribe(new NoOpSubscriber());
  }

  public String getLastResponse() {
    return lastResponse;
  }

  /**
   * Walks backwards from position toward row 0 and returns the first type 4 wrapper. For example,
   * with position 7 and the nearest type 4 row at 3, it returns row 3. It returns null for a
   * negative position, an empty list, or no type 4 row above. position must be inside the list.
   */
  public ThreadTypeWrapper findFloorWrapper(
      int position) {
    ThreadTypeWrapper floorWrapper = null;
    List<ThreadTypeWrapper> wrappers = adapter.x();
    if (position >= 0 && wrappers != null && wrappers.size() > 0) {
      for (int i = position; i >= 0; i--) {
        ThreadTypeWrapper wrapper = wrappers.get(i);
        if (wrapper.type == 4) {
          floorWrapper = wrapper;
          break;
        }
      }
    }
    return floorWrapper;
  }

  // requestType: 1 向下加载, 2 向上加载, 0/3/5 重新填充列表
  public void requestPage(final int requestType, final int page) {
    // Drops the request while another is pending. The flag is cleared in onTerminate.
    if (!loading) {
      loading = true;
      // Sort and thread-starter filter are sent with every page, so toggling them only takes
      // effect on the next load.
      HashMap<String, String> params =
          RequestParams.buildParams("tid", threadId,
              "page", String.valueOf(page),
              "cyid", cyId,
              "sort", String.valueOf(sortType),
              "onlyReadThreadStarter", String.valueOf(onlyLouzhu));
      ApiClient.getApi()
          .request("thread", "threadShow", params)
          .compose(bindLifecycle())
          .compose(RxSchedulers.applySchedulers())
          .doOnNext(new ResultConsumer() {
            @Override public void next(Object o) throws Exception {
              handleResult((Result) o);
            }

            public void handleResult(Result result) throws Exception {
              // Stored before the action is checked, so empty, page_end and forbid responses are
              // also kept.
              lastResponse = result.toString();
              if (TextUtils.equals("empty", result.action)) {
                adapter.showEmptyView();
              } else if (TextUtils.equals("page_end", result.action)) {
                adapter.reset();
              } else {
                // A forbid result goes to ResultHandler and then falls through. Since its action
                // is not display_success, no rows are built.
                if (TextUtils.equals("forbid", result.action)) {
                  ResultHandler.handleResult(getActivity(), result);
                }
                if (TextUtils.equals("display_success", result.action)) {
                  ThreadIndex threadIndex = JsonUtil.parseObject(result.value, ThreadIndex.class);
                  // Type 3 binds the index here, before the rows are built, so fid is already set
                  // when the reply-on-load step below uses it.
                  if (requestType == 3) {
                    onThreadIndex(threadIndex);
                  }
                  List<ThreadTypeWrapper> items =
                      ThreadListBuilder.buildThreadWrappers(threadIndex, page == 1,
                          onlyLouzhu == 1);
                  if (requestType == 0
                      || requestType == 3
                      || requestType == 5) {
                    // The flag is false only for type 3, page 1, with no located post. In that
                    // same case onTerminate calls loadMoreEnd.
                    adapter.setListData(items, !(requestType == 3
                        && page == 1
                        && TextUtils.isEmpty(locatedPid)));
                    // After a refill of page 5, downPage becomes 6, so the next loadNextPage asks
                    // for page 6.
                    downPage++;
                    dashang = threadIndex.dashang;
                    // Type 5 scrolls to the first floor. Type 3 with a located post scrolls to
                    // that post. Every other refill scrolls to floor 0.
                    if (requestType != 5) {
                      if (requestType == 3
                          && !TextUtils.isEmpty(locatedPid)) {
                        scrollToLocPid();
                      } else {
                        host.scrollToFloor(0);
                      }
                    } else {
                      scrollToFirstFloor();
                    }
                    // Types 0 and 5 bind the index here because type 3 already did so above.
                    if (requestType == 0 || requestType == 5) {
                      bindThreadIndex(threadIndex);
                    }
                    if (requestType == 3) {
                      showPageToast();
                    }
                  } else if (requestType == 1) {
                    adapter.addData((Collection) items);
                    downPage++;
                  } else if (requestType == 2) {
                    // Rows are inserted at the top. Page 1 pins upPage at 1; any other page
                    // decrements it, so upPage 3 inserts page 3 and leaves 2 for the next upward
                    // load.
                    if (page == 1) {
                      int pos = 0;
                      adapter.a(pos, items);
                      upPage = 1;
                    } else {
                      adapter.a(0, items);
                      upPage--;
                    }
                    host.scrollToFloor(0);
                  }
                  if (requestType == 3
                      && replyOnLoad
                      && TextUtils.equals("display_success", result.action)) {
                    if (AppState.isUserIdentified()) {
                      if (LoginChecker.check(getActivity())) {
                        if (TextUtils.isEmpty(replyRefuseMessage)) {
                          // Replies to the type 5 row whose pid equals locatedPid. If there is
                          // none, it replies to the thread itself with pid null.
                          ThreadTypeWrapper wrapper = findLocatedReply();
                          if (wrapper == null) {
                            startActivityForResult3(
                                ThreadReplyActivity.createIntent(getContext(),
                                    new ThreadReplyInfo(null, threadId, cyId, "回复 楼主", fid)),
                                200);
                          } else {
                            startActivityForResult3(ThreadReplyActivity.createIntent(getContext(),
                                new ThreadReplyInfo(wrapper.pid, threadId, cyId,
                                    "回复 " + wrapper.floor, fid)),
                                200);
                          }
                        } else {
                          DialogUtils.showMessage(getContext(), replyRefuseMessage);
                        }
                      }
                    } else {
                      routeLogin(true);
                    }
                  }
                  // Runs after every successful display, so the saved position follows the new
                  // rows.
                  updateCurrentWrapper();
                }
              }
            }
          })
          .subscribe(new NoOpSubscriber<Result>() {
            @Override public void onError(Throwable e) {
              super.onError(e);
              // On error only the load-more footer is finished. The loading flag is still cleared
              // in onTerminate, which runs after onError.
              if (adapter != null) {
                adapter.finishLoadMore();
              }
            }

            @Override public void onTerminate() {
              super.onTerminate();
              if (host != null) {
                host.setRefreshing(false);
                if (requestType == 3
                    && page == 1
                    && TextUtils.isEmpty(locatedPid)) {
                  if (adapter != null) {
                    adapter.loadMoreEnd();
                  }
                }
                loading = false;
              }
            }
          });
    }
  }

  /**
   * Only RESULT_OK results are handled. Each request code matches a startActivityForResult3 call
   * elsewhere in this class: 200 reply, 400 tip web page, 408 reward check, 409 copy, 410 move,
   * 411 merge, 412 shield.
   */
  @Override public void onResult(int requestCode, int resultCode, Intent data) {
    super.onResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 200:
          if (data != null) {
            // The reply screen returns the new reply as JSON under "RESULT_DATA".
            appendReplies(JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"),
                ThreadReply.class));
          }
          break;
        case 300:
          host.sendFragCallback();
          break;
        case 400:
          host.refresh();
          break;
        // RESULT_DATA holds the row position, with -1 when absent. RESULT_DATA2 holds the new page
        // count as text.
        case 403:
          if (data != null) {
            showDetailError(data.getIntExtra("RESULT_DATA", -1),
                data.getStringExtra("RESULT_DATA2"));
          }
          break;
        // Updates the reward row's status and the matching post's reward flags in place, then
        // redraws only those rows. Both index lookups fall back to row 0 when nothing matches.
        case 407:
          RewardCallback rewardCallback =
              JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"),
                  RewardCallback.class);
          String pid = data.getStringExtra("RESULT_DATA2");
          if (rewardCallback != null) {
            if (rewardCallback.reward != null) {
              int rewardIndex = findRewardIndex();
              ThreadTypeWrapper rewardWrapper = adapter.x().get(rewardIndex);
              Reward reward = rewardWrapper.reward;
              reward.setStatusNum(rewardCallback.reward.getStatusNum());
              reward.setStatusText(rewardCallback.reward.getStatusText());
              adapter.notifyItemChanged(rewardIndex);
            }
            if (rewardCallback.post != null) {
              int postIndex = findFloorIndexByPid(pid);
              ThreadTypeWrapper postWrapper = adapter.x().get(postIndex);
              postWrapper.rewardSetStatus = rewardCallback.post.rewardSetStatus;
              postWrapper.overprintUrl = rewardCallback.post.overprintUrl;
              adapter.notifyItemChanged(postIndex);
            }
          }
          break;
        // Same reward-row update as 407, without the post part.
        case 408:
          rewardCallback =
              JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"),
                  RewardCallback.class);
          if (rewardCallback != null && rewardCallback.reward != null) {
            int rewardIndex = findRewardIndex();
            ThreadTypeWrapper rewardWrapper = adapter.x().get(rewardIndex);
            Reward reward = rewardWrapper.reward;
            reward.setStatusNum(rewardCallback.reward.getStatusNum());
            reward.setStatusText(rewardCallback.reward.getStatusText());
            adapter.notifyItemChanged(rewardIndex);
          }
          break;
        // The picker returns the chosen SubForum, and its fid becomes the copy target. 410 uses
        // the same data for a move.
        case 409:
          SubForum node = JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"),
              SubForum.class);
          copyTopic(node.fid);
          break;
        case 410:
          node = JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"),
              SubForum.class);
          moveTopic(node.fid);
          break;
        // After a merge or shield, the list is refreshed through refreshAfterChange.
        case 411:
        case 412:
          refreshAfterChange();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Removes the rows that belong to one post: the row at position plus the following rows that
   * share its realPosition. For example, rows 5–7 sharing a realPosition with row 8 different: the
   * loop reaches i=8 with count 3 and removes rows 5..7.
   */
  @Override public void showDetailError(int position, String message) {
    if (adapter.h(position) != null) {
      int realPosition = adapter.h(position).realPosition;
      int count = 0;
      int i = position;
      while (true) {
        i++;
        count++;
        if (!(i >= 0
            && adapter.h(i) != null
            && adapter.h(i).realPosition == realPosition)) {
          break;
        }
      }
      adapter.removeRange(position, count);
      // message must be a decimal integer string, otherwise Integer.valueOf throws
      // NumberFormatException.
      if (!TextUtils.isEmpty(message)) {
        totalPage = Integer.valueOf(message);
        host.showPageNumber(curPage, totalPage);
      }
      host.decreaseRepliesCount();
    }
  }

  /**
   * Without reload, it jumps to a page: position 5 gives upPage 4 and downPage 5, while position 1
   * or 2 gives upPage 1. With reload, it restarts from page 1 using type 5, which scrolls to the
   * first floor.
   */
  public void loadPage(int position, boolean reload) {
    if (!reload) {
      host.scrollToFloor(0);
      upPage = position > 2 ? position - 1 : 1;
      downPage = position;
      requestPage(0, downPage);
    } else {
      upPage = 1;
      downPage = 1;
      requestPage(5, downPage);
    }
  }

  /**
   * Reads arguments "0" to "3": thread id, located post, start page (default 1) and reply-on-load.
   * It creates the adapter that later calls depend on.
   */
  @Override public void onInit(Bundle args) {
    threadId = args.getString("0");
    locatedPid = args.getString("1");
    setDownPage(args.getInt("2", 1));
    replyOnLoad = args.getBoolean("3");
    adapter = new ThreadDetailAdapter(threadId);
    // The cached position is used only when no post was passed in. A cached page 4, for example,
    // gives downPage 4, upPage 3, and a page toast on the first type 3 load.
    if (TextUtils.isEmpty(locatedPid)) {
      ThreadLocation threadLocation = CacheStore.get(threadId, ThreadLocation.class);
      if (threadLocation != null) {
        locatedPid = threadLocation.pid;
        setDownPage(threadLocation.page);
        if (threadLocation.page != 1) {
          needPageToast = true;
        }
      }
    }
    LogUtil.logMessage(
        "帖子 tid " + threadId + " pid " + locatedPid + " up page" + upPage + " down page" + downPage);
  }

  public void setupRecycler(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    adapter.a(recyclerView);
    adapter.showLoading();
    // Child-view clicks are forwarded to onItemChildClick.
    adapter.addItemTouchListener(new com.chad.library.a.a.c.a_2() {
      @Override public void a(com.chad.library.a.a.b_2 baseAdapter, View view, int position) {
        onItemChildClick(view, position);
      }
    });
    // Long-pressing an image offers deletion only when the row's deleteImagePermission is 1. The
    // listener always returns false.
    adapter.a(new com.chad.library.a.a.b_2.b_3() {
      @Override public boolean a(com.chad.library.a.a.b_2 baseAdapter, View view, int position) {
        switch (view.getId()) {
          case R.id.imageView:
            ThreadTypeWrapper wrapper = adapter.h(position);
            if (wrapper.deleteImagePermission == 1) {
              DialogUtils.showDialog(getContext(), "是否删除此图片？",
                  "确定删除", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      deleteImage(threadId, wrapper.pid, wrapper.getThumbnail().url, position);
                    }
                  }, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                  });
            }
            break;
          default:
            break;
        }
        return false;
      }
    });
    adapter.setCacheSize(5);
    // Scrolling to the end loads the next page downward.
    adapter.setLoadMoreListener(new com.chad.library.a.a.b_2.e_2() {
      @Override public void a() {
        loadNextPage();
      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Stops playback once the playing row leaves the visible range. For example, if row 12 is
      // playing and rows 14–20 are visible, playback stops.
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() > voicePlayerProvider.get()
            .getPlayingPosition()
            || layoutManager.findLastVisibleItemPosition() < voicePlayerProvider.get()
            .getPlayingPosition()) {
          voicePlayerProvider.get().stopVoice();
        }
      }

      // Keeps both the saved reading position and the shown page number in step with scrolling.
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
          updateCurrentWrapper();
          int lastVisibleItemPosition =
              ((LinearLayoutManager) recyclerView.getLayoutManager())
                  .findLastVisibleItemPosition();
          // When the last visible position has no wrapper, the row just above it is used, provided
          // that row has one.
          if (lastVisibleItemPosition >= 0
              && adapter.h(lastVisibleItemPosition) == null) {
            if (lastVisibleItemPosition - 1 >= 0
                && adapter.h(lastVisibleItemPosition - 1) != null) {
              lastVisibleItemPosition--;
              updatePageFromPosition(lastVisibleItemPosition);
            }
          } else if (lastVisibleItemPosition >= 0) {
            updatePageFromPosition(lastVisibleItemPosition);
          }
        }
      }
    });
  }

  //点击事件处理
  public void share(View view) {
    // Does nothing until a load has bound shareBean. The flags passed tell the sheet whether the
    // full thread and sort order 1 are active.
    if (shareBean != null) {
      shareManager.get()
          .share(host,
              adapter.x(),
              shareBean,
              threadId,
              threadManager.isCollected(),
              onlyLouzhu == 0,
              sortType == 1,
              permissions);
    }
  }

  //ItemChildClick
  public void onItemChildClick(View view, final int position) {
    // Dispatches by the clicked child's view id. Most cases use the wrapper at position, and the
    // debate cases read position from the list directly.
    final ThreadTypeWrapper item = adapter.h(position);
    switch (view.getId()) {
      case R.id.ll_voice:
        final ImageView img = (ImageView) view.findViewById(R.id.icon);
        final TextView duration = (TextView) view.findViewById(R.id.duration);
        // The icon's background is cast to AnimationDrawable, so the voice layout must provide
        // one.
        if (img != null) {
          // 播放动画
          final AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
          if (animationDrawable != null) {
            // A first tap starts the animation. A tap while it runs resets the icon and the
            // remaining time. In both cases the player's play method is called with this position.
            if (!animationDrawable.isRunning()) {
              animationDrawable.start(); //启动
            } else {
              animationDrawable.stop();
              animationDrawable.selectDrawable(0); //显示默认图片
              duration.setText(String.valueOf(item.getThumbnail().play_time));
            }
            voicePlayerProvider.get().play(position, item.getThumbnail().source_url, img,
                new AudioPlayer.ProgressListener() {
                  @Override public void onProgress(int progress) {
                    // Shows the remaining seconds, clamped at 0. For example, play_time 10 and
                    // progress 3500 ms gives 10 - 3 = 7, while progress 12000 ms gives -2, which
                    // is shown as 0.
                    int i = item.getThumbnail().play_time - progress / 1000;
                    if (i < 0) {
                      i = 0;
                    }
                    duration.setText(String.valueOf(i));
                  }
                }, new AudioPlayer.PlayStateListener() {
                  @Override public void onStart() {

                  }

                  @Override public void onStop() {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0); //显示默认图片
                    duration.setText(String.valueOf(item.getThumbnail().play_time));
                  }
                });
          }
        }
        break;
      case R.id.shang:
        if (dashang != null) {
          // A non-empty total other than "0" opens the tipper list. Otherwise the tip web page
          // opens, and returning from it with code 400 refreshes the host.
          if (!TextUtils.isEmpty(dashang.totalmoney) && !TextUtils.equals(dashang.totalmoney, "0")) {
            startActivity2(
                SimpleActivity.newIntentWithParcel(getContext(), 42,
                    dashang));
          } else {
            startActivityForResult3(WebViewActivity.createIntent(getContext(), dashang.url),
                400);
          }
        }
        break;
      case R.id.ll_like:
        // Someone who hasn't liked yet likes the post. Someone who already has opens the list of
        // reactions for this pid.
        if (item.isuserpraise != 1) {
          likePost(view, item, position);
        } else {
          getContext().startActivity(
              SimpleActivity.newIntentWithAllExtras(getContext(), 75,
                  "他们的态度", threadId, null, 0, null, item.pid));
        }
        break;
      case R.id.lzShang:
        if (dashang != null) {
          if (!TextUtils.isEmpty(dashang.totalmoney) && !TextUtils.equals(dashang.totalmoney, "0")) {
            startActivity2(
                SimpleActivity.newIntentWithListIntParcel(getContext(), 75,
                    "他们打赏了", threadId, null, 1, dashang));
          } else {
            startActivityForResult3(WebViewActivity.createIntent(getContext(), dashang.url),
                400);
          }
        }
        break;
      case R.id.name:
      case R.id.icon:
        // Guests are sent to login instead of a profile.
        if (AppState.isUserIdentified()) {
          startActivity2(PersonalCenterActivity.newIntent(getContext(), item.uid));
        } else {
          routeLogin(true);
        }
        break;
      case R.id.ll_reply:
        startReply(1, position, view, item);
        break;
      case R.id.add:
        praisePost(item, position);
        break;
      case R.id.iv_manage:
        // The manage menu receives the permissions and reasons captured by bindThreadIndex.
        threadManager.showReplyMenu(getContext(), item, reward, threadId, fid, position, permissions,
            adminReasons);
        break;
      case R.id.imageView:
        openImage(view, position, item);
        break;
      case R.id.form:
        startActivity2(WebViewActivity.createIntent(getContext(), item.content));
        break;
      case R.id.tv_vote_check:
        // Opens the reward check screen. Code 408 brings back the reward status for onResult.
        startActivityForResult3(
            SimpleActivity.newIntentWithStringsAndParcel(getContext(), 79,
                threadId, "", item.reward), 408);
        break;
      case R.id.lzShare:
        share(null);
        break;
      case R.id.lzLike:
        if (item.isuserpraise1 != 1) {
          likeLzPost(view, item, threadId, 1, position);
        } else {
          getContext().startActivity(
              SimpleActivity.newIntentWithAllExtras(getContext(), 75,
                  "他们的态度", threadId, null, 0, null, null));
        }
        break;
      case R.id.fl_adv:
        TopLineNavigator.navigate(getContext(), item.mainAdv);
        break;
      case R.id.iv_adv_clear:
        // The parent view is hidden at once, and isShow is cleared so the rebind keeps it hidden.
        item.mainAdv.isShow = false;
        View parent = (View) view.getParent();
        if (parent != null) {
          parent.setVisibility(View.GONE);
        }
        adapter.notifyItemChanged(position);
        break;
      case R.id.ll_ok:
        if (LoginChecker.checkWithTip(getContext(), true)) {
          // Sends the option ids the adapter reports as selected.
          votePoll(adapter.getSelectedOptionIds());
        }
        break;
      case R.id.tv_shafa:
        replyLandlord();
        break;
      // Opens the debate side list, "1" for one side and "2" for the other.
      case R.id.tv_square:
        getContext().startActivity(
            SimpleActivity.newIntentWithListIntParcel(getContext(), 82, threadId, "1", null,
                0, adapter.x().get(position).debate));
        break;
      case R.id.tv_opposition:
        getContext().startActivity(
            SimpleActivity.newIntentWithListIntParcel(getContext(), 82, threadId, "2", null,
                0, adapter.x().get(position).debate));
        break;
      case R.id.iv_square:
        if (LoginChecker.checkWithTip(getContext(), true)) {
          Debate debate = adapter.x().get(position).debate;
          // A standpoint of 0 lets the user vote for this side. Any other value opens that side's
          // list instead.
          if (debate.getUserStandpoint() == 0) {
            voteDebate(threadId, "1");
          } else {
            getContext().startActivity(
                SimpleActivity.newIntentWithListIntParcel(getContext(), 82, threadId, "1", null,
                    0, debate));
          }
        }
        break;
      case R.id.iv_oppositon:
        if (LoginChecker.checkWithTip(getContext(), true)) {
          Debate debate = adapter.x().get(position).debate;
          if (debate.getUserStandpoint() == 0) {
            voteDebate(threadId, "2");
          } else {
            getContext().startActivity(
                SimpleActivity.newIntentWithListIntParcel(getContext(), 82, threadId, "2", null,
                    0, debate));
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Saves a ThreadLocation (pid, thread id, page) under the thread id, which onInit reads back on
   * the next visit. The save result is ignored, and errors only go to the base subscriber.
   */
  public void locateWrapper(ThreadTypeWrapper wrapper) {
    if (wrapper != null) {
      Observable.just(wrapper)
          .map(new Function<ThreadTypeWrapper, ThreadLocation>() {
            @Override public ThreadLocation apply(ThreadTypeWrapper wrapper)
                throws Exception {
              return new ThreadLocation(wrapper.pid, threadId, wrapper.curPage);
            }
          })
          .flatMap(new Function<ThreadLocation, ObservableSource<Boolean>>() {
            @Override public ObservableSource<Boolean> apply(ThreadLocation threadLocation)
                throws Exception {
              return CacheStore.save(threadId, threadLocation);
            }
          })
          .compose(RxSchedulers.applySchedulers())
          .subscribe(new ValueSubscriber() {
            @Override public void next(Object value) {
              handleValue((Boolean) value);
            }

            public void handleValue(Boolean value) {
            }

            @Override public void onError(Throwable t) {
              super.onError(t);
            }
          });
    }
  }

  /**
   * On success, the returned Poll replaces the poll in each type 12 row, and each of those rows is
   * redrawn.
   */
  public void votePoll(String optionIds) {
    ApiClient.getApi()
        .request("thread", "pollAdd", RequestParams.buildParams(
            "tid", threadId,
            "selectOptionIds", optionIds))
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers()).doOnNext(new ContextResultConsumer(getContext()) {
      public void handleResult(Result result) throws Exception {
        if (TextUtils.equals("operate_parse_success", result.action)) {
          ToastUtil.show("投票成功", 2000, true, null);
          Poll poll = JsonUtil.parseObject(result.value, Poll.class);
          for (int i = 0; i < adapter.x().size(); i++) {
            if (adapter.x().get(i).type == 12) {
              adapter.x().get(i).poll = poll;
              adapter.notifyItemChanged(i);
            }
          }
        }
      }

      @Override public void next(Object o) throws Exception {
        handleResult((Result) o);
      }
    })
        .subscribe(new NoOpSubscriber());
  }

  /**
   * On success, the returned Debate replaces the debate in each type 13 row, and each of those
   * rows is redrawn.
   */
  public void voteDebate(String tid, String stand) {
    ApiClient.getApi()
        .request("thread", "debateVoteAdd", RequestParams.buildParams(
            "tid", tid,
            "standpoint", stand))
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers()).doOnNext(new ContextResultConsumer(getContext()) {
      public void handleResult(Result result) throws Exception {
        if (TextUtils.equals("operate_parse_success", result.action)) {
          ToastUtil.show("投票成功", 2000, true, null);
          Debate debate = JsonUtil.parseObject(result.value, Debate.class);
          for (int i = 0; i < adapter.x().size(); i++) {
            if (adapter.x().get(i).type == 13) {
              adapter.x().get(i).debate = debate;
              adapter.notifyItemChanged(i);
            }
          }
        }
      }

      @Override public void next(Object o) throws Exception {
        handleResult((Result) o);
      }
    })
        .subscribe(new NoOpSubscriber());
  }

  public void deleteImage(String tid, String pid, final String url, final int position) {
    // pid is optional and is added only when non-empty.
    HashMap<String, String> params = RequestParams.buildParams("tid", tid,
        "url", url);
    if (!TextUtils.isEmpty(pid)) {
      params.put("pid", pid);
    }
    ApiClient.getApi()
        .request("thread", "imageDelete", params)
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .doOnNext(new ContextResultConsumer(getContext()) {
          @Override public void next(Object o) throws Exception {
            handleResult((Result) o);
          }

          public void handleResult(Result result) throws Exception {
            // On success the row at the captured position is removed and the url is passed to
            // removeImageByUrl.
            if (TextUtils.equals("operate_prompt_success", result.action)) {
              adapter.c(position);
              adapter.notifyItemRemoved(position);
              adapter.removeImageByUrl(url);
            }
          }
        })
        .subscribe(new NoOpSubscriber());
  }

  /**
   * Returns the index of the type 4 row with this pid, or 0 when there is none.
   */
  public int findFloorIndexByPid(String pid) {
    int index = 0;
    List<ThreadTypeWrapper> wrappers = adapter.x();
    for (int i = 0; i < wrappers.size(); i++) {
      ThreadTypeWrapper wrapper = wrappers.get(i);
      if (wrapper.type == 4
          && TextUtils.equals(pid, wrapper.pid)) {
        index = i;
        break;
      }
    }
    return index;
  }

  @Override public void refreshDetail() {
    host.refresh();
  }

  public void refreshFrom(int page) {
    loadPage(page, false);
  }

  /**
   * Jumps to the page picked in the page popup, with curPage set first so the page number matches.
   */
  @Override public void showDetailPage(int position) {
    curPage = position;
    refreshFrom(position);
  }

  /**
   * The popup gets the current page and total page count.
   */
  public void showPageJump(View anchor) {
    threadManager.showPopup(anchor, curPage, totalPage);
  }

  @Override public void showDetailEmpty() {
    host.sendFragCallback();
  }

  /**
   * Despite its name, this only picks the collected or uncollected icon for the collect button.
   */
  @Override public void setLoading(boolean loading) {
    host.setCollectIcon(loading ? R.drawable.ic_new_thread_bottom_collected
        : R.drawable.ic_new_thread_bottom_collect);
  }

  /**
   * Stops the voice player and likeHelper, and cancels toasts, before the base release runs.
   */
  @Override public void release() {
    if (voicePlayerProvider != null) {
      voicePlayerProvider.get().stopPlayer();
    }
    likeHelper.release();
    ToastUtils.cancel();
    super.release();
  }

  /**
   * Sends the thread id with the target forum fid chosen through request code 409.
   */
  public void copyTopic(String fid) {
    HashMap<String, String> params =
        RequestParams.buildParams("tid", threadId, "to_fid", fid);
    ApiClient.getApi()
        .request("thread", "topicCopy", params)
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers()).doOnNext(new ContextResultConsumer(getContext()) {
      public void handleResult(Result result) throws Exception {
        if (TextUtils.equals("operate_prompt_success", result.action)) {

        }
      }

      @Override public void next(Object o) throws Exception {
        handleResult((Result) o);
      }
    })
        .subscribe(new NoOpSubscriber());
  }

  @Override public void onItemSelected(int position) {
    adapter.notifyItemChangedAt(position);
  }

  @Override public void onReset() {
    host.increaseRepliesCount();
  }

  /**
   * Moves the thread to the forum chosen through request code 410, then refreshes through
   * refreshAfterChange on success.
   */
  public void moveTopic(String fid) {
    HashMap<String, String> params = RequestParams.buildParams("tid", threadId, "to_fid", fid);
    ApiClient.getApi()
        .request("thread", "topicMove", params)
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers()).doOnNext(new ContextResultConsumer(getContext()) {
      public void handleResult(Result result) throws Exception {
        if (TextUtils.equals("operate_prompt_success", result.action)) {
          refreshAfterChange();
        }
      }

      @Override public void next(Object o) throws Exception {
        handleResult((Result) o);
      }
    }).subscribe(new NoOpSubscriber());
  }

  /**
   * Updates the page number only when the row's page differs from the current one. For example,
   * with curPage 2 and a row from page 3, it shows page 3 of totalPage.
   */
  public void updatePageFromPosition(int adapterPosition) {
    boolean needUpdate = false;
    if (curPage != adapter.h(adapterPosition).curPage) {
      needUpdate = true;
      curPage = adapter.h(adapterPosition).curPage;
    }
    if (needUpdate) {
      host.showPageNumber(curPage, totalPage);
    }
  }

  /**
   * The toast is placed below the top bar by offsetting it by top_bar_height.
   */
  public void showPageToast() {
    if (needPageToast) {
      View view =
          LayoutInflater.from(getContext()).inflate(R.layout.toast_layout_thread_page, null);
      ToastUtils.showToast(AppState.getApplication(), view, 49,
          0, (int) getActivity().getResources().getDimension(R.dimen.top_bar_height), 0);
      needPageToast = false;
    }
  }

  /**
   * Guests are sent to login. Identified users get the moderation action run by threadManager with
   * the stored fid and reasons.
   */
  public void reportThread() {
    if (AppState.isUserIdentified()) {
      threadManager.handleModerateAction(0,
          1,
          0, null, threadId, cyId, fid, null, adminReasons);
    } else {
      routeLogin(true);
    }
  }

  /**
   * Reply to the thread itself, with a null pid and the same checks as startReply.
   */
  public void replyLandlord() {
    if (AppState.isUserIdentified()) {
      if (LoginChecker.check(getActivity())) {
        if (TextUtils.isEmpty(replyRefuseMessage)) {
          startActivityForResult3(
              ThreadReplyActivity.createIntent(getContext(),
                  new ThreadReplyInfo(null, threadId, cyId, "回复 楼主", fid)),
              200);
        } else {
          DialogUtils.showMessage(getContext(), replyRefuseMessage);
        }
      }
    } else {
      routeLogin(true);
    }
  }

  /**
   * True when row 0 is of type 0, which is how the code tells that the first page with its header
   * is loaded.
   */
  public boolean hasHeader() {
    return adapter.x() != null && adapter.x().size() != 0
        && adapter.x().get(0).type == 0;
  }

  /**
   * Scrolls to the type 4 row whose pid is locatedPid. With no match it scrolls to row 0.
   */
  public void scrollToLocPid() {
    List<ThreadTypeWrapper> wrappers = adapter.x();
    int position = 0;
    for (int i = 0; i < wrappers.size(); i++) {
      ThreadTypeWrapper wrapper = wrappers.get(i);
      if (wrapper.type == 4
          && TextUtils.equals(locatedPid, wrapper.pid)) {
        position = i;
        break;
      }
    }
    host.scrollToPosition(position);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_emoji:
        if (AppState.isUserIdentified()) {
          if (LoginChecker.check(getActivity())) {
            if (TextUtils.isEmpty(replyRefuseMessage)) {
              startActivityForResult3(
                  ThreadReplyActivity.createIntentWithPosition(getContext(),
                      new ThreadReplyInfo("", threadId, cyId, "回复 楼主", fid), 1),
                  200);
            } else {
              DialogUtils.showMessage(getContext(), replyRefuseMessage);
            }
          }
        } else {
          routeLogin(true);
        }
        break;
      case R.id.bottom_reply:
        replyLandlord();
        break;
      case R.id.bottom_counts:
        // Without the first page loaded it reloads from page 1; otherwise it scrolls to the first
        // floor.
        if (!hasHeader()) {
          reloadFirstPage();
        } else {
          scrollToFirstFloor();
        }
        break;
      case R.id.bottom_collect:
        if (AppState.isUserIdentified()) {
          threadManager.toggleCollection(threadId);
        } else {
          routeLogin(true);
        }
        break;
      case R.id.bottom_share:
        // The top bar view is cast to View and passed to share.
        share((View) getActivity().findViewById(R.id.top_bar_parent));
        break;
      default:
        break;
    }
  }

  /**
   * Handles share-sheet events by their tag. Unknown tags and SharerThreadScreenshots do nothing.
   */
  @SuppressWarnings("unused") public void onEvent(Result result) {
    if (TextUtils.equals(result.tag, "SharerThreadDetele")) {
      // Deleting acts on row 0, so it needs a non-empty list.
      if (adapter.x().size() != 0) {
        if (LoginChecker.checkWithTip(getContext(), true)) {
          threadManager.handleModerateAction(0,
              2,
              0, adapter.h(0), threadId, cyId, fid, permissions,
              adminReasons);
        }
      }
    } else if (TextUtils.equals(result.tag, "SharerThreadShield")) {
      // Shield screen, which gets the current ifshield value. Returning with code 412 refreshes
      // the list.
      startActivityForResult3(
          SimpleActivity.newIntentWithListAndInt(getContext(),
              15, threadId, null, adminReasons, permissions.ifshield),
          412);
    } else if (TextUtils.equals(result.tag, "SharerThreadSelect")) {
      if (AppState.isUserIdentified()) {
        threadManager.toggleCollection(threadId);
      } else {
        routeLogin(true);
      }
    } else if (TextUtils.equals(result.tag, "SharerThreadRefresh")) {
      refreshDetail();
    } else if (TextUtils.equals(result.tag, "SharerThreadReport")) {
      reportThread();
    } else if (TextUtils.equals(result.tag, "SharerThreadT")) {
      adapter.ensureRecyclerView();
      adapter.notifyDataSetChanged();
    } else if (TextUtils.equals(result.tag, "SharerThreadToTop")) {
      // With the header loaded it only scrolls. Otherwise it reloads starting from page 1.
      if (hasHeader()) {
        scrollToTop();
      } else {
        refreshFrom(1);
      }
    } else if (TextUtils.equals(result.tag, "SharerThreadOnlyLouzhu")) {
      // The filter is flipped before refreshing so the refresh uses the new value.
      toggleOnlyLouzhu();
      refreshDetail();
    } else if (TextUtils.equals(result.tag, "SharerThreadSort")) {
      // The sort is flipped before reloading so page 1 is fetched in the new order.
      toggleSort();
      reloadFirstPage();
    } else if (TextUtils.equals(result.tag, "SharerThreadMark")) {
      loadCurrentPageLocation();
    } else if (TextUtils.equals(result.tag, "SharerThreadScreenshots")) {

    } else if (TextUtils.equals(result.tag, "ShareThreadSuo")) {
      lockTopic();
    } else if (TextUtils.equals(result.tag, "ShareThreadCapy")) {
      startActivityForResult3(SimpleActivity.newIntentWithStrings(getContext(),
          78, "1", null),
          409);
    } else if (TextUtils.equals(result.tag, "ShareThreadYidong")) {
      startActivityForResult3(SimpleActivity.newIntentWithStrings(getContext(),
          78, "2", null),
          410);
    } else if (TextUtils.equals(result.tag, "ShareThreadTiQian")) {
      startActivity2(SimpleActivity.newIntentWithListIntParcel(getContext(),
          83, threadId, "", adminReasons, 0,
          permissions));
    } else if (TextUtils.equals(result.tag, "ShareThreadYatie")) {
      startActivity2(SimpleActivity.newIntentWithListIntParcel(getContext(),
          84, threadId, "", adminReasons, 0,
          permissions));
    } else if (TextUtils.equals(result.tag, "ShareThreadHeBing")) {
      startActivityForResult3(SimpleActivity.newIntentWithListIntParcel(getContext(),
          85, threadId, "", adminReasons, 0,
          permissions), 411);
    } else if (TextUtils.equals(result.tag, "SharerThreadAccout")) {
      // 显示切换账号对话框
      if (LoginChecker.checkWithTip(getContext(), true)) {
        ShareAccountDialogFragment.newInstance()
            .show(host.getChildFragmentManager(), "ShareAccountFragment");
      }
    } else if (TextUtils.equals(result.tag, "ShareAccountFragment")) {
      UserData userData = AppState.getUserData();
      if (userData != null) {
        ToastUtil.show(userData.bbsUserName + "已登录", true);
      }
      // After an account switch, the list reloads at the floor currently on screen. If no floor is
      // visible, it reloads at curPage with no located post.
      int pos = ((LinearLayoutManager) recyclerView.getLayoutManager())
          .findFirstVisibleItemPosition();
      ThreadTypeWrapper wrapper = findFloorWrapper(pos);
      if (wrapper != null) {
        locatedPid = wrapper.pid;
        setDownPage(wrapper.curPage);
      } else {
        locatedPid = "";
        setDownPage(curPage);
      }
      LogUtil.logMessage("firstVisibleItemPosition " + pos + " locPid " + locatedPid + "  downPage " + downPage);
      reloadDownPage();
    }
  }

  /**
   * Returns the type 5 row whose pid is locatedPid, or null.
   */
  public ThreadTypeWrapper findLocatedReply() {
    List<ThreadTypeWrapper> items = adapter.x();
    ThreadTypeWrapper replyWrapper = null;
    for (int i = 0; i < items.size(); i++) {
      ThreadTypeWrapper wrapper = items.get(i);
      if (wrapper.type == 5
          && TextUtils.equals(locatedPid, wrapper.pid)) {
        replyWrapper = wrapper;
        break;
      }
    }
    return replyWrapper;
  }

  /**
   * Returns the first type 14 row, or 0 when there is none.
   */
  public int findRewardIndex() {
    int index = 0;
    for (int i = 0; i < adapter.x().size(); i++) {
      if (adapter.h(i).type == 14) {
        index = i;
        break;
      }
    }
    return index;
  }

  public void scrollToFirstFloor() {
    int size = adapter.x().size();
    if (size != 0) {
      int position = 0;
      for (int i = 0; i < size; i++) {
        if (adapter.h(i).type == 4) {
          position = i;
          break;
        }
      }
      // Scrolls only when a type 4 row is found past index 0.
      if (position != 0) {
        host.scrollToPosition(position);
      }
    }
  }

  /**
   * With rows loaded and row 0's view type not 0, it loads upPage upward (type 2). Otherwise,
   * including when the list is empty, the host refreshes.
   */
  public void refreshAfterChange() {
    if (!ListUtil.isEmpty(adapter.x()) && adapter.getItemViewType(0) != 0) {
      requestPage(2, upPage);
    } else {
      host.refresh();
    }
  }

  /**
   * Full reload from page 1 with type 5.
   */
  public void reloadFirstPage() {
    loadPage(0, true);
  }

  /**
   * Saves a page-only location (null pid) when no post is located, the thread-starter filter is
   * off and sort is 1.
   */
  public void loadCurrentPageLocation() {
    final int currentPage = curPage;
    if (currentPage >= 0 && TextUtils.isEmpty(locatedPid)
        && onlyLouzhu == 0 && sortType == 1) {
      Observable.just(currentPage)
          .map(new Function<Integer, ThreadLocation>() {
            @Override public ThreadLocation apply(Integer page) throws Exception {
              return new ThreadLocation(null, threadId, page);
            }
          })
          .flatMap(new Function<ThreadLocation, ObservableSource<Boolean>>() {
            @Override public ObservableSource<Boolean> apply(ThreadLocation threadLocation)
                throws Exception {
              return CacheStore.save(threadId, threadLocation);
            }
          })
          .compose(RxSchedulers.applySchedulers())
          .subscribe(new ValueSubscriber() {
            @Override public void next(Object value) {
              handleValue((Boolean) value);
            }

            public void handleValue(Boolean value) {
            }

            @Override public void onError(Throwable t) {
              super.onError(t);
            }
          });
    }
  }

  public void scrollToTop() {
    host.scrollToFloor(0);
  }

  public void toggleSort() {
    // Switches 1 to 2 and anything else to 1.
    sortType =
        sortType == 1 ? 2 : 1;
  }

  public void toggleOnlyLouzhu() {
    // Switches 0 to 1 and anything else to 0.
    onlyLouzhu = onlyLouzhu == 0 ? 1 : 0;
  }
}
