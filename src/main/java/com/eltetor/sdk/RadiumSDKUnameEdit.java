/*
 * Connects a username box, a password box and a drop-down button in an activity to a list of saved
 * accounts. init must run first because it looks up the views. setSelectDatas then fills the list,
 * shows a name and sets whether the password box can be used. The button opens a popup ListView,
 * and picking a row fills the name and updates the password box. mSelectDatas and mSelectStrings
 * stay aligned index for index. mSelectDatasChanged makes the popup rebuild its adapter only after
 * new data has arrived.
 */
package com.eltetor.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class RadiumSDKUnameEdit implements View.OnClickListener , AdapterView.OnItemClickListener {
    private Activity mActivity = null;
    private EditText UnameEditor = null;
    private EditText PwdEditor = null;
    private Button SelectBtn = null;
    private int SelectBtnRes_id;
    private int UnameEditorBoxRes_id ;
    private int PwdEditorBoxBes_id ;
    private PopupWindow selectWindows = null;
    private View popupView = null;
    private List<RadiumSDKStoredAccountItem> mSelectDatas = null;
    private String[] mSelectStrings = null;
    private RadiumSDKStoredAccountItem mSelectedData = null;
    private boolean mSelectDatasChanged = false;

    /**
     * Always returns true. The setSelectDatas(null) call hides the drop-down button until accounts
     * are supplied.
     */
    public boolean init(Activity activity, int unameEditorBoxRes, int selectBtn_res, int PwdEditorBox_res){
        UnameEditorBoxRes_id = unameEditorBoxRes;
        PwdEditorBoxBes_id = PwdEditorBox_res;
        SelectBtnRes_id = selectBtn_res;
        this.mActivity = activity;
        this.SelectBtn = (Button)mActivity.findViewById(SelectBtnRes_id);
        this.UnameEditor = (EditText)mActivity.findViewById(UnameEditorBoxRes_id);
        this.PwdEditor = (EditText)mActivity.findViewById(PwdEditorBox_res);
        SelectBtn.setOnClickListener(this);
        this.popupView = activity.getLayoutInflater().inflate(R.layout.popupwindow,null);
        this.selectWindows = new PopupWindow(this.popupView);
        this.selectWindows.setAnimationStyle(R.style.popup_window_anim);
        this.selectWindows.setFocusable(true);
        this.selectWindows.setOutsideTouchable(true);
        this.setSelectDatas(null);
        this.UnameEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return true;
    }

    /**
     * A null or empty list only hides the button; the earlier accounts and strings stay in place.
     */
    public boolean setSelectDatas(List<RadiumSDKStoredAccountItem> datas){

        if(datas == null || datas.size() == 0){
            this.SelectBtn.setVisibility(View.INVISIBLE);
            return  true;
        }

        this.SelectBtn.setVisibility(View.VISIBLE);
        mSelectDatas = datas;
        mSelectDatasChanged = true;


        if(mSelectDatas.size() > 0){
            // The password box's state depends only on this first input account, because the check
            // inside the loop reads it on every pass.
            mSelectedData = mSelectDatas.get(0);
            List<String> vSelectString = new ArrayList<String>();
            // The rows: the accounts that add a display string, in the order of their strings.
            List<RadiumSDKStoredAccountItem> vSelectData = new ArrayList<RadiumSDKStoredAccountItem>();
            for(int i = 0; i < mSelectDatas.size(); ++i){
                switch(mSelectDatas.get(i).acc_type){
                    case "CHANNEL_RADIUM":  vSelectString.add(mSelectDatas.get(i).e_mail);break;
                    case "CHANNEL_GUEST":  vSelectString.add(mActivity.getApplicationContext().getResources().getString(R.string.guest_account_tip));break;
                    // This type adds no display string and no row.
                    case "CAHNNEL_GOOGLE": break;
                    case "CHANNEL_FB":  vSelectString.add(mActivity.getApplicationContext().getResources().getString(R.string.facebook_account_tip)+mSelectDatas.get(i).thrid_NickName );break;
                    case "CHANNEL_VK":  vSelectString.add(mActivity.getApplicationContext().getResources().getString(R.string.vk_account_tip)+mSelectDatas.get(i).thrid_NickName );break;
                }
                // For example, input [CHANNEL_RADIUM a, CAHNNEL_GOOGLE, CHANNEL_FB x] gives the
                // strings [a, facebook tip + x] and the data [RADIUM, FB], because an account is
                // kept only when its string count grows.
                if(vSelectString.size() > vSelectData.size())
                    vSelectData.add(mSelectDatas.get(i));
                // Any type other than guest, FB or VK gets a usable, fully opaque password box.
                // Those three get a disabled box at alpha 0.3.
                if(!mSelectedData.acc_type.equals("CHANNEL_GUEST")&& !mSelectedData.acc_type.equals("CHANNEL_FB")&& !mSelectedData.acc_type.equals("CHANNEL_VK")) {
                    this.PwdEditor.setAlpha(1.0f);
                    this.PwdEditor.setEnabled(true);
                }else{
                    this.PwdEditor.setAlpha(0.3f);
                    this.PwdEditor.setEnabled(false);
                }
            }
            // The filtered list replaces the input, so a row position indexes the same account in
            // both arrays.
            mSelectDatas = vSelectData;
            mSelectStrings = new String[vSelectString.size()];
            for(int i= 0;i < vSelectString.size() ; ++i){
                mSelectStrings[i] = vSelectString.get(i);
            }

            this.UnameEditor.setText(mSelectStrings[0]);
        }
        else{
            mSelectedData = null;
            mSelectStrings = null;
            this.UnameEditor.setText("");
        }
        return true;
    }

    /**
     * Rebuilds the adapter and the popup size only after setSelectDatas has changed the data.
     * Otherwise it reopens the popup as it was.
     */
    private void showDropDown() {
        if(mSelectDatasChanged){
            mSelectDatasChanged = false;
            ListView m_listView = (ListView) popupView.findViewById(R.id.lsvMore);
            m_listView.setOnItemClickListener(this);
            m_listView.setAdapter(new ArrayAdapter<String>(this.mActivity,R.layout.popup_item, mSelectStrings));
            this.selectWindows.setWidth(UnameEditor.getWidth());
            // The height is 20 dp plus 20 dp per visible row, capped at 5 rows. Three accounts
            // give 80 dp; eight give 120 dp.
            int visible_size = mSelectStrings.length > 5 ? 5 : mSelectStrings.length;
            int height = dip2px(this.mActivity.getApplicationContext(), 20 + visible_size * 20);
            this.selectWindows.setHeight(height);
            this.selectWindows.update();
        }
        // Opens directly under the username box, with the same width as that box.
        this.selectWindows.showAsDropDown(this.UnameEditor, 0 , 0);
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == SelectBtnRes_id){
                showDropDown();
        }
    }

    /**
     * Multiplies by the display density, then adds 0.5 before truncating, so positive values round
     * to the nearest pixel. At density 1.5, 25 dp gives 37.5 plus 0.5, which is 38.
     */
    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue*scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ArrayAdapter uses each row's position as its id, so id indexes both mSelectStrings and
        // the filtered mSelectDatas.
        UnameEditor.setText(mSelectStrings[(int)id]);
        mSelectedData = mSelectDatas.get((int)id);
        // Guest, FB and VK accounts disable the password box and clear its hint. Any other type
        // enables it and restores the password hint.
        if(mSelectedData.acc_type.equals("CHANNEL_GUEST") || mSelectedData.acc_type.equals("CHANNEL_FB") || mSelectedData.acc_type.equals("CHANNEL_VK") ){
            this.PwdEditor.setAlpha(0.3f);
            this.PwdEditor.setEnabled(false);
            this.PwdEditor.setHint(null);
        }else{
            this.PwdEditor.setAlpha(1.0f);
            this.PwdEditor.setEnabled(true);
            this.PwdEditor.setHint(mActivity.getApplicationContext().getResources().getString(R.string.input_passowrd_tip));
        }
        selectWindows.dismiss();
    }
}
