/*
 * Feeds a list of stored accounts to an adapter-backed Android view, showing each item's e_mail
 * field as one text row. The adapter keeps the caller's list reference rather than a copy, so
 * count and rows follow later changes to that list once notifyDataSetChanged runs.
 */
package com.eltetor.sdk.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKStoredAccountItem;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private Context context;
    private List<RadiumSDKStoredAccountItem> accountItems;
    private int defItem;

    public AccountAdapter(Context context, List<RadiumSDKStoredAccountItem> list){
        this.context = context;
        this.accountItems = list;
    }

    @Override
    public int getCount() {
        return accountItems.size();
    }

    @Override
    public Object getItem(int i) {
        return accountItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row ID, so IDs are not stable when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new LanguageAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dropmenu_spinner, null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.accountname);
            convertView.setTag(holder);
        } else {
            holder = (LanguageAdapter.ViewHolder) convertView.getTag();
        }

        holder.tvItem.setText(accountItems.get(position).e_mail);

        return convertView;
    }

    public void setDefSelect(int position){
        defItem = position;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView tvItem;

    }

}
