/*
 * Feeds an expandable list from a list of Forum groups, each holding a nested list of sub-forums
 * in its forum field. Group rows show the group name, and child rows show the sub-forum name next
 * to a fixed image. The constructor keeps the caller's list, and counts and labels are read from
 * it on every call, so changes to it show after the view is refreshed.
 */
package com.alex.e.adapter.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.community.Forum;

import java.util.List;

public class ForumExpandableAdapter extends BaseExpandableListAdapter{
    private List<Forum> forums;
    private Context context;
    public ForumExpandableAdapter(List<Forum> forums, Context context) {
        this.forums = forums;
        this.context = context;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child index itself rather than the sub-forum, so callers that need the data
        // must index forums themselves.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookcenter_expand_child, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.item_bookcenter_el_child_text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_bookcenter_el_child_imgV);
        title.setText(forums.get(groupPosition).forum.get(childPosition).name);
        // Every bind resets the image and its "unBook" tag, so a recycled row never carries over
        // another sub-forum's state; the row's tag holds the ImageView so click handling can reach
        // it.
        imageView.setImageResource(R.drawable.book_unbook);
        imageView.setTag("unBook");
        convertView.setTag(imageView);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return forums.get(groupPosition).forum.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return forums.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookcenter_expand_father, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.item_bookcenter_el_father_text);
        title.setText(forums.get(groupPosition).name);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever the list changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
