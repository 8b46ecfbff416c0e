/*
 * Folder tree of the paper, score and error-question lists for an ExpandableListView: the groups are
 * the top folders and the children their sub-folders. Each child row is a single TextView, which
 * the screens highlight themselves when it is tapped; getChild returns the Folder whose id becomes
 * the folder filter.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<Folder> data = new ArrayList<>();

    public FolderListAdapter(Context context, List<Folder> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    /**
     * A folder without a children list has no child rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<Folder> children = data.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_list_group_item, null);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_list_child_item, null);
        }
        ((TextView) convertView).setText(((Folder) getChild(groupPosition, childPosition)).getName());
        return convertView;
    }

    /**
     * Children must be selectable, or the list never reports a child click to the screen.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
