/*
 * Shows the user's task center as a list. initViews installs the row click handler and a
 * TaskAdapter over taskItems. loadData posts c=task and a=menus, and on a display_success action
 * it parses the result value into taskItems and refreshes the list. Until that data arrives
 * taskItems is null and the adapter reports no rows. A web_server row opens a web view; any other
 * row opens a SimpleActivity screen.
 */
package com.alex.e.fragment.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserTaskItem;

import java.util.List;

public class UserTaskFragment extends BaseFragment {

    @BindView(R.id.lv_main)
    ListView mLvMain;
    private BaseAdapter taskAdapter;
    /**
     * Replaced as a whole on each successful load and read only through TaskAdapter.
     */
    private List<UserTaskItem> taskItems;

    @Override
    protected void initViews() {
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserTaskItem taskItem = (UserTaskItem) parent.getAdapter().getItem(position);
                if ("web_server".equals(taskItem.type)) {
                    startActivity(WebViewActivity.createIntent(getContext(), taskItem.jumpUrl));
                } else {
                    startActivity(SimpleActivity.newIntent(getContext(), 9));
                }
            }
        });

        taskAdapter = new TaskAdapter();
        mLvMain.setAdapter(taskAdapter);
    }

    @Override
    protected void loadData() {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // handleResult runs for every response, before the action is checked.
                ResultHandler.handleResult(UserTaskFragment.this.getContext(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    taskItems = JsonUtil.parseArray(result.value, UserTaskItem.class);
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "task", "a", "menus");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_task_center;
    }

    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskItems == null ? 0 : taskItems.size();
        }

        @Override
        public Object getItem(int position) {
            return taskItems == null ? null : taskItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated and its views are cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_taskcenter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
                viewHolder.titleView = convertView.findViewById(R.id.tv_name);
                viewHolder.noticeView = convertView.findViewById(R.id.v_notice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            UserTaskItem taskItem = (UserTaskItem) getItem(position);

            ImageUtils.loadImage(taskItem.iconUrl, viewHolder.iconView);
            viewHolder.titleView.setText(taskItem.name);
            // Hiding the notice when there is no prompt message also clears it on a recycled row
            // that showed one.
            if (!TextUtils.isEmpty(taskItem.promptMessage)) {
                viewHolder.noticeView.setText(taskItem.promptMessage);
                viewHolder.noticeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noticeView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    private static class ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView noticeView;
    }
}
