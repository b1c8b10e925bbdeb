/*
 * A dialog that lists forums in groups, expands every group, and hands the tapped forum back to
 * the host activity. The click listener is registered first, and then loadForumList is called.
 * loadForumList reads the forum list JSON from CacheStore under "forumList", or asks the API for
 * it when nothing is cached. It fills the shared forums field and installs a
 * ForumExpandableAdapter. A child click reads that same field, sends the chosen ThreadForum as
 * JSON through the activity's StringCallback, and closes the dialog.
 */
package com.alex.e.fragment.bbs;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.community.Forum;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.misc.Result;
import com.alex.e.adapter.expand.ForumExpandableAdapter;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.Callable;

public class ChooseForumFragment extends BaseDialogFragment {
    @BindView(R.id.elv_choose)
    ExpandableListView mElvChoose;

    /**
     * Parsed groups from the latest "display_success" result; groupPosition and childPosition from
     * the list index into this field.
     */
    private List<Forum> forums;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_forum;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        mElvChoose.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ImageView imageView = (ImageView) v.getTag();
                // The row keeps its ImageView as its tag, and that view's own tag holds "booked"
                // or "unBook"; each click swaps the two and the matching drawable, and any other
                // tag is left untouched.
                if (imageView.getTag().equals("booked")) {
                    imageView.setImageResource(R.drawable.book_unbook);
                    imageView.setTag("unBook");
                } else if (imageView.getTag().equals("unBook")) {
                    imageView.setImageResource(R.drawable.book_booked);
                    imageView.setTag("booked");
                }
                // groupPosition picks the Forum and childPosition picks its entry in that Forum's
                // forum list.
                ThreadForum threadForum = forums.get(groupPosition).forum.get(childPosition);
                ((StringCallback) getActivity()).onValue(JsonUtil.toJson(threadForum));


                // The dialog closes right after the choice is delivered, so one open dialog yields
                // at most one selection.
                dismiss();
                // Returning true marks the child click as handled.
                return true;
            }
        });

        loadForumList();
    }

    private void loadForumList() {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // RxJava 2 fromCallable treats a null return as an error, so a missing cache entry
                // becomes "" and the flatMap below sends it down the network branch.
                String myFid = CacheStore.get("forumList", String.class);
                return myFid == null ? "" : myFid;
            }
        }).flatMap(new io.reactivex.functions.Function<String, ObservableSource<Result>>() {
            @Override
            public ObservableSource<Result> apply(String myFid) throws Exception {
                // use the cached forum list when present, otherwise fetch it
                if (TextUtils.isEmpty(myFid)) {
                    return ApiClient.getApi().a("forum", "forumAllInfos");
                } else {
                    // The cached JSON is wrapped with the same "display_success" action that the
                    // consumer checks, so cached data and fetched data take one code path.
                    return Observable.just(new Result("display_success", myFid));
                }
            }
        }).compose(bindUntilDestroyView())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    @Override
                    public void next(Object value) throws Exception {
                        final Result result = (Result) value;



                        // Any other action leaves the list unchanged.
                        if (TextUtils.equals("display_success", result.action)) {

                            forums = JsonUtil.parseArray(result.value, Forum.class);

                            ForumExpandableAdapter customExpandableListView = new ForumExpandableAdapter(forums, getContext());
                            mElvChoose.setAdapter(customExpandableListView);
                            // On a fresh adapter every group is collapsed, so the flat item count
                            // equals the group count; it is read once before the loop because each
                            // expandGroup call raises getCount.
                            int groupCount = mElvChoose.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                mElvChoose.expandGroup(i);
                            }
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }
}
