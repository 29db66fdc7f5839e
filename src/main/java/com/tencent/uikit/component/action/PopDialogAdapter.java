/*
 * Turns a list of PopMenuAction entries into rows for a list view, one text row per action. A
 * row's layout is inflated only when the list view has no old row to reuse, and each bind only
 * resets its text to the action's name. Calling setDataSource swaps in a new list and makes the
 * view redraw every row.
 */
package com.tencent.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the names of a list of pop menu actions, one row each, in list order.
 */
public class PopDialogAdapter extends BaseAdapter {
    /**
     * Starts empty, so the adapter reports 0 rows until setDataSource runs. The list passed in is
     * kept by reference, not copied.
     */
    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself. A recycled
            // convertView skips this inflate and gets only its text reset.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_dialog_adapter, parent, false);
        }
        TextView text = convertView.findViewById(R.id.pop_dialog_text);
        text.setText(dataSource.get(position).getActionName());
        return convertView;
    }
}
