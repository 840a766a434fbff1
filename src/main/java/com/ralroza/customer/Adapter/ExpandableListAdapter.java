/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header string to
 * its child strings. Each group row and child row splits its string into lines at newlines and
 * each line at its first colon. It then fills the LinearLayouts with ids key and value with one
 * TextView per line: white text for headers and black for children. Children are looked up through
 * the header text used as the map key, so equal header strings share one child list. A header with
 * no map entry counts as having no children. Ids are the raw positions and are declared unstable.
 */
package com.ralroza.customer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralroza.customer.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child list is found by the header text at this position, not by the position itself;
        // for a header absent from the map the lookup yields null, and getChildrenCount reports 0
        // in that case so the list does not ask for such children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // Inflates only when no recycled row is passed in; a recycled row still holds the
        // TextViews of whatever item it showed before.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_operator_details, null);
        }
        try {
            LinearLayout ll_key = convertView
                    .findViewById(R.id.key);
            LinearLayout ll_value = convertView
                    .findViewById(R.id.value);
            // Emptying both containers before refilling stops a recycled row from piling the new
            // lines on top of the old ones.
            ll_key.removeAllViews();
            ll_value.removeAllViews();
            // Example: "Name:Ann\nAge:30" gives two lines, so the key container gets Name and Age
            // and the value container gets Ann and 30, one TextView each.
            String[] array = childText.split("\n");

            for (int i = 0; i < array.length; i++) {
                // The split happens at the first colon only, so "Time:10:30" shows "10:30" as its
                // value; a line with no colon shows as a key with an empty value.
                String[] array2 = array[i].split(":", 2);
                TextView txtListChild = new TextView(_context);
                txtListChild.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtListChild.setGravity(Gravity.CENTER_VERTICAL);
                txtListChild.setTextColor(Color.parseColor("#000000"));
                txtListChild.setText(array2[0]);
                ll_key.addView(txtListChild);

                TextView txtValue = new TextView(_context);
                txtValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtValue.setGravity(Gravity.CENTER_VERTICAL);
                txtValue.setTextColor(Color.parseColor("#000000"));
                txtValue.setText(array2.length > 1 ? array2[1] : "");
                ll_value.addView(txtValue);
            }
        } catch (Exception ex) {
            // A failure, such as a layout lacking the key or value container, is only printed; the
            // row is still returned as far as it was filled.
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A header with no entry in the map makes the lookup return null; the resulting
            // exception is caught below, and the group then reports 0 children.
            if (this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size() == 0) {
                return 0;
            } else {
                return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                        .size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Header rows use their own layout but the same key and value container ids as child
            // rows.
            convertView = infalInflater.inflate(R.layout.row_header, null);
        }
        try {
            LinearLayout ll_key = convertView
                    .findViewById(R.id.key);
            LinearLayout ll_value = convertView
                    .findViewById(R.id.value);
            ll_key.removeAllViews();
            ll_value.removeAllViews();
            // Same newline and first-colon splitting as child rows, so a header such as
            // "Plan:Gold" shows Plan as key and Gold as value.
            String[] array = headerTitle.split("\n");

            for (int i = 0; i < array.length; i++) {
                String[] array2 = array[i].split(":", 2);
                TextView txtListChild = new TextView(_context);
                txtListChild.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtListChild.setGravity(Gravity.CENTER_VERTICAL);
                txtListChild.setTextColor(Color.parseColor("#FFFFFF"));
                txtListChild.setText(array2[0]);
                ll_key.addView(txtListChild);

                TextView txtValue = new TextView(_context);
                txtValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtValue.setGravity(Gravity.CENTER_VERTICAL);
                txtValue.setTextColor(Color.parseColor("#FFFFFF"));
                txtValue.setText(array2.length > 1 ? array2[1] : "");
                ll_value.addView(txtValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Because ids are plain positions, they do not keep following the same item when the data
        // changes, so the list is told they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
