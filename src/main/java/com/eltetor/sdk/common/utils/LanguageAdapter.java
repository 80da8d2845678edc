/*
 * Supplies a list of strings as rows for an adapter view, each row inflated from item_spinner with
 * a text and a check image. The check image is shown only on the row whose position equals the
 * static register_state.selectPosition, so that shared field decides which row looks selected, and
 * rows re-read it each time getView runs.
 */
package com.eltetor.sdk.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.sdk.FSM.State.register_state;
import com.eltetor.sdk.R;

import java.util.List;

/**
 * spinner的适配器
 */
public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private List<String> strings;

    public LanguageAdapter(Context context, List<String> languages){
        this.context = context;
        this.strings = languages;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are recycled: a row is inflated and its child views cached in a ViewHolder tag
        // only when no convertView is passed in.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner,null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.item_tv);
            holder.imgview = (ImageView) convertView.findViewById(R.id.checkimg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps the state of the item it
        // last showed; INVISIBLE rather than GONE keeps the text aligned across rows.
        if (register_state.selectPosition == position) {
            holder.imgview.setVisibility(View.VISIBLE);
        } else {
            holder.imgview.setVisibility(View.INVISIBLE);
        }
        holder.tvItem.setText(strings.get(position));
       return convertView;
    }

    public static class ViewHolder{
        TextView tvItem;
        ImageView imgview;
    }
}
