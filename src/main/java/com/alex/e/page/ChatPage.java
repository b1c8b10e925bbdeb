/*
 * Shows the message tab: a title, a settings button that opens SimpleActivity with page code 60,
 * and a ConversationListFragment found in the parent fragment manager. onLoadData activates
 * RefreshPresenter. The refresh methods pass a tab index to that fragment: refreshAll passes 0,
 * and the tab methods pass 1 to 3.
 */
package com.alex.e.page;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.presenter.RefreshPresenter;
import com.alex.e.thirdparty.jpushim.fragment.ConversationListFragment;
import com.alex.e.ui.view.ChatView;

public class ChatPage extends BaseDelegate implements ChatView {

    private ConversationListFragment conversationList;

    public ChatPage(BaseFragment fragment) {
        super(fragment, false);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_chat, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("消息");
        ImageView right = (ImageView) view.findViewById(R.id.right);
        right.setImageResource(R.drawable.conv_list_set);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SimpleActivity.newIntent(getActivity(), 60);
                startActivity(intent);
            }
        });

        // Looked up only once, while the view is built. If the fragment is not yet in the parent
        // manager, this stays null and every refresh call below does nothing.
        conversationList = (ConversationListFragment) getParentManager().findFragmentById(R.id.chatPageFrameLayout);

        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Marks the presenter active instead of fetching data directly; the cast holds because
     * newPresenter returns a RefreshPresenter.
     */
    @Override
    public void onLoadData() {
        ((RefreshPresenter) presenter).setActive(true);
    }

    protected RefreshPresenter newPresenter() {
        return new RefreshPresenter(this);
    }

    @Override
    public void refreshAll() {
        if (conversationList != null) {
            conversationList.refresh(0);
        }
    }

    public void onEvent(Result event) {
    }


    /**
     * Each tab method differs only in the index it passes to refresh.
     */
    public void refreshTab1() {
        if (conversationList != null) {
            conversationList.refresh(1);
        }
    }

    public void refreshTab2() {
        if (conversationList != null) {
            conversationList.refresh(2);
        }
    }

    public void refreshTab3() {
        if (conversationList != null) {
            conversationList.refresh(3);
        }
    }
}
