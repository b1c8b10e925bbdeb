/*
 * HostView contract for a post list: it receives posts, a thread-post result or error, and a
 * message, and it also handles hidePosting and answers isPosting.
 */
package com.alex.e.j.contract;

import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.j.base.HostView;

import java.util.List;

public interface PostListView extends HostView {
    void showPosts(List<PostBean> posts);

    void showPostResult(PostThreadResult postThreadResult);

    void showPostError(String message);

    void hidePosting();

    boolean isPosting();

    void showPostMessage(String message);
}
