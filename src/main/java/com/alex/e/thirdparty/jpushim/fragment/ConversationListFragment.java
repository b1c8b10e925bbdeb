package com.alex.e.thirdparty.jpushim.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.app.util.chat.JpushImUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * The signed-in user's private chats, newest first: who, the last message, when, and how many
 * are unread. Tapping one opens the chat. The list is read again on every resume and refresh.
 */
public class ConversationListFragment extends Fragment {

    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView listView = new ListView(context);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                JpushImUtil.openChat(getActivity(), conversation.getTargetId(), conversation.getTitle());
            }
        });
        emptyView = new TextView(context);
        emptyView.setText("暂无私聊");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);

        FrameLayout root = new FrameLayout(context);
        root.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(0);
    }

    /**
     * Reads the conversations again. The argument names what changed on the messages page (0
     * everything, 1 to 3 one of its tabs); this list has one part, so each reloads it.
     */
    public void refresh(int which) {
        conversations.clear();
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            conversations.addAll(list);
        }
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The last message in a line: its text, or the kind of message for anything else.
     */
    private static String summaryOf(Message message) {
        if (message == null) {
            return "";
        }
        switch (message.getContentType()) {
            case text:
                return ((TextContent) message.getContent()).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            case video:
                return "[视频]";
            default:
                return "";
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                holder = new RowHolder(parent.getContext());
                convertView = holder.row;
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            Conversation conversation = conversations.get(position);
            holder.title.setText(conversation.getTitle());
            holder.summary.setText(summaryOf(conversation.getLatestMessage()));
            long date = conversation.getLastMsgDate();
            holder.time.setText(date > 0 ? DateFormat.format("MM-dd HH:mm", date) : "");
            int unread = conversation.getUnReadMsgCnt();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }

    /**
     * One row, built in code: title and time on top, last message and unread count below.
     */
    private static class RowHolder {
        final LinearLayout row;
        final TextView title;
        final TextView time;
        final TextView summary;
        final TextView unread;

        RowHolder(Context context) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            LinearLayout top = new LinearLayout(context);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xFF333333);
            title.setSingleLine();
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(0xFF999999);
            top.addView(time);
            row.addView(top);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            summary = new TextView(context);
            summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            summary.setTextColor(0xFF999999);
            summary.setSingleLine();
            summary.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(summary, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = new TextView(context);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(padding / 3, 0, padding / 3, 0);
            bottom.addView(unread);
            row.addView(bottom);
        }
    }
}
