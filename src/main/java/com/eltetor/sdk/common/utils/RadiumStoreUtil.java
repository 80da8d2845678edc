/*
 * Keeps the SDK's persisted device id and saved login accounts in one RadiumSDKStoreData object,
 * stored as UTF-8 JSON in the app-private file RadiumDB. A single shared instance is used; init
 * must run first, since it loads or creates the data and keeps the Context that save writes with,
 * and every other instance method dereferences that data. Login and bind results update the
 * account list and the active account, then save rewrites the whole file. Account lists are
 * narrowed through ListUtils.filter with predicates on the account type.
 */
package com.eltetor.sdk.common.utils;

import android.content.Context;
import android.util.Log;

import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumSDKActivitedAccount;
import com.eltetor.sdk.RadiumSDKStoreData;
import com.eltetor.sdk.RadiumSDKStoredAccountItem;
import com.eltetor.sdk.common.RadiumSDKFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RadiumStoreUtil
{
    private static final String storeFileName = "RadiumDB";
    private static final String storePwd = "STORE_PASSWORD_PLACEHOLDER";

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static RadiumStoreUtil _instance = null;

    /**
     * Set once a device id is known; on the Google ad id path it is set only inside the callback.
     */
    private boolean _isInit = false;

    private RadiumSDKStoreData _storeData = null;
    private Context _context = null;

    private RadiumStoreUtil()
    {
        _storeData = null;
    }

    public static RadiumStoreUtil getInstance()
    {
        if (_instance == null)
            _instance = new RadiumStoreUtil();
        return _instance;
    }

    public void init(Context context) {
        _context = context;
        File file = new File(context.getFilesDir(), storeFileName);
        if(file.exists())
        {
            // The whole file is read in one call sized by available(), then parsed from JSON with
            // the shared Gson.
            try (FileInputStream is = context.openFileInput(file.getName()))
            {
                //准备字节数组
                int size = is.available();//size为字节数

                byte[] buffer = new byte[size];//建立字节数组
                is.read(buffer, 0, size);//读取文件中的内容到buffer数组
                String json = decrypt(buffer, storePwd);

                _storeData = RadiumSDKFactory.getGson().fromJson(json, RadiumSDKStoreData.class);
                Log.i("devicedata", this._storeData._deviceId != null ?_storeData._deviceId  : "nil");
            }
            catch (Exception e)
            {
                // A failed read or parse deletes the file, so the code below starts from empty
                // data and save later writes a fresh file.
                Log.i("devicedata", e.getLocalizedMessage());
                file.delete();
            }
        }



        if(_storeData == null)
        {
            _storeData = new RadiumSDKStoreData();
            _storeData._deviceId = null;
            _storeData._accountList = new ArrayList<RadiumSDKStoredAccountItem>();
            _storeData._activitedAccount = null;
            Log.i("devicedata radiumid", this._storeData._deviceId != null ?_storeData._deviceId  : "nil");
        }

        // Device id fallback order: stored id, then Android ID, then MAC address, then Google
        // advertising id, then a new UUID; each step runs only while the id is still null.
        if(_storeData._deviceId == null)
        {
            _storeData._deviceId = RadiumUtil.getAndroidId(context);
            Log.i("devicedata androidid", this._storeData._deviceId != null ?_storeData._deviceId  : "nil");
        }

        if(_storeData._deviceId == null)
        {
            _storeData._deviceId = RadiumUtil.getMacAddress(context);
            Log.i("devicedata macid", this._storeData._deviceId != null ?_storeData._deviceId  : "nil");
        }

        if(_storeData._deviceId != null)
        {
            _isInit = true;
            Log.i("devicedata normal", this._storeData._deviceId != null ?_storeData._deviceId  : "nil");
            // Saving here also persists a newly found id, so later starts read it back from the
            // file instead of looking it up again.
            this.save();
        }
        else
        {
            Log.i("devicedata gid", "begin");
            // 最后尝试 Google 广告 ID，仍为空则生成 UUID
            RadiumUtil.getGoogleAdId(context, new IOnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleId)
                {
                    Log.i("devicedata gid", "end");
                    _storeData._deviceId = googleId;
                    if(_storeData._deviceId == null)
                    {
                        _storeData._deviceId = RadiumUtil.createUuid();
                    }
                    _isInit = true;
                    Log.i("devicedata gid", _storeData._deviceId != null ?_storeData._deviceId  : "nil");
                    save();
                }
            });
        }
    }

    /**
     * Null until init finds an id; if the Google ad id path is taken, it stays null until that
     * callback has run.
     */
    public String getDeviceId()
    {
        return _storeData._deviceId;
    }

    public List<RadiumSDKStoredAccountItem> getSavedAccountList()
    {
        return _storeData._accountList;
    }


    /**
     * The hook returns false for CHANNEL_GUEST, CHANNEL_FB and CHANNEL_VK items and true for any
     * other type; each item needs a non-null acc_type or equals throws.
     */
    public List<RadiumSDKStoredAccountItem> getDisplayAccountList()
    {


     return ListUtils.filter(getSavedAccountList(), new ListUtilsHook<RadiumSDKStoredAccountItem>() {
          @Override
          public boolean makefilercompare(RadiumSDKStoredAccountItem o) {
              if (o.acc_type.equals("CHANNEL_GUEST")||o.acc_type.equals("CHANNEL_FB")||o.acc_type.equals("CHANNEL_VK"))
                  return false;
              return true;
          }
           
      });

}

    public RadiumSDKActivitedAccount getActivitedAccount()
    {
        if (_storeData==null)
        {
            Log.e("initerror","please replace  gameapp and add maifest android:name:\".GameApp\"");


        }
        return _storeData._activitedAccount;
    }

    public void ClearActivitedAccount()
    {
        _storeData._activitedAccount = null;
        this.save();
    }

    /**
     * Returns the first CHANNEL_GUEST item in list order, or null when none is stored.
     */
    public  RadiumSDKStoredAccountItem getGuestAccount()
    {
        for(int i=0; i<_storeData._accountList.size();++i)
        {
            if(_storeData._accountList.get(i).acc_type.equals("CHANNEL_GUEST"))
            {
                return _storeData._accountList.get(i);
            }
        }

        return null;
    }


    /**
     * Removes only the first guest item and saves; with no guest item nothing is written.
     */
    public void clearGuestAccount()
    {
        for(int i=0; i<_storeData._accountList.size();++i)
        {
            if(_storeData._accountList.get(i).acc_type.equals("CHANNEL_GUEST"))
            {
                _storeData._accountList.remove(i);
                this.save();
                return;
            }
        }
    }

    /**
     * The whole data object is serialized each time, and MODE_PRIVATE replaces the file's earlier
     * contents. Write errors are printed, not thrown.
     */
    public boolean save()
    {
        String json = RadiumSDKFactory.getGson().toJson(_storeData);
        byte[] buffer = encrypt(json, storePwd);
        try (FileOutputStream os = _context.openFileOutput(storeFileName, _context.MODE_PRIVATE))
        {
            //MODE_PRIVATE：创建的文件只能被本应用访问，重复写入时原有文件将会被覆盖
            os.write(buffer, 0, buffer.length);//字节数组写入文件中
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public void disaccountList()
    {
        for (int i=0;i<_storeData._accountList.size();i++
             ) {
        }

    }

    /**
     * Null info only logs and returns, leaving the data unchanged. With a non-null acc_type, every
     * stored item with the same passport is removed and a new item is put at index 0, so the
     * latest login comes first; a null acc_type skips the list but still sets the active account
     * and saves.
     */
    public void onLoginEndDataProcess(PassportInfo info)
    {
        if (info==null)
        {
            Log.e("严重错误","----------------");

            return;
        }


        if(info.acc_type!=null&&
                !(info.acc_type.equals("CHANNEL_TOKEN")))
        {
            // After a removal, --i makes the loop recheck the index the next item slid into; with
            // matches at 0 and 1, both are removed. Stored items need a non-null passport.
            for(int i=0; i<_storeData._accountList.size();++i)
            {
                if(_storeData._accountList.get(i).passport.equals(info.passport))
                {
                    _storeData._accountList.remove(i);
                    --i;
                }
            }

            RadiumSDKStoredAccountItem storeItem = new RadiumSDKStoredAccountItem();

            storeItem.acc_type = info.acc_type;
            storeItem.passport = info.passport;
            storeItem.e_mail = info.email;
            storeItem.token = info.token;
            _storeData._accountList.add(0, storeItem);
        }
        else if(info.acc_type!=null&& (info.acc_type.equals("CHANNEL_TOKEN")))
        {



            for(int i=0; i<_storeData._accountList.size();++i)
            {
                if(_storeData._accountList.get(i).passport.equals(info.passport))
                {
                    _storeData._accountList.remove(i);
                    --i;
                }
            }

            RadiumSDKStoredAccountItem storeItem = new RadiumSDKStoredAccountItem();

            storeItem.acc_type = info.acc_type;
            storeItem.passport = info.passport;

            if (info.email==null)
            {
                storeItem.e_mail ="";
            }
            else
            {
                if ((info.email.length()>0))
                {
                    storeItem.e_mail =info.email ;
                }
                else
                {   storeItem.e_mail ="";}
            }

            storeItem.token = info.token;
            _storeData._accountList.add(0, storeItem);
        }
        _storeData._activitedAccount = RadiumSDKActivitedAccount.CreateAccount(info);
        disaccountList();
        save();

    }

    /**
     * True when the list is null or holds only CHANNEL_GUEST and CHANNEL_TOKEN items; [guest,
     * token] gives true, while [guest, any other type] gives false. Needs init to have run.
     */
    public static boolean isemptyaccount()
    {
        if (getInstance()._storeData._accountList==null)
            return true;

        boolean flage=true;
        List<RadiumSDKStoredAccountItem> countedAccounts = ListUtils.filter(getInstance()._storeData._accountList, new ListUtilsHook<RadiumSDKStoredAccountItem>() {
            @Override
            public boolean makefilercompare(RadiumSDKStoredAccountItem o) {
                if (o.acc_type.equals("CHANNEL_GUEST")||o.acc_type.equals("CHANNEL_TOKEN"))
                    return false;
                return true;
            }
        });

         ListUtils.filter(getInstance()._storeData._accountList, new ListUtilsHook<RadiumSDKStoredAccountItem>() {
            @Override
            public boolean makefilercompare(RadiumSDKStoredAccountItem o) {
                if (o.acc_type.equals("CHANNEL_GUEST"))
                    return true;
                return false;
            }
        });




         if (countedAccounts.size()>0)
         flage=false;

        return flage;
    }


    /**
     * Unlike login, the active account is set before the list changes, info is not checked for
     * null, and the new front item carries no token.
     */
    public void onBindEndDataProcess(PassportInfo info)
    {
        _storeData._activitedAccount = RadiumSDKActivitedAccount.CreateAccount(info);

        for(int i=0; i<_storeData._accountList.size();++i)
        {
            if(_storeData._accountList.get(i).passport.equals(info.passport))
            {
                _storeData._accountList.remove(i);
                --i;
            }
        }
        RadiumSDKStoredAccountItem storeItem = new RadiumSDKStoredAccountItem();
        storeItem.acc_type = info.acc_type;
        storeItem.passport = info.passport;
        storeItem.e_mail = info.email;
        _storeData._accountList.add(0, storeItem);
        this.save();


    }



    /**
     * Returns content as UTF-8 bytes, or null if that encoding is unsupported; save writes these
     * bytes as they are.
     */
    public static byte[] encrypt(String content, String password) {
        byte[] byteContent = null;
        try
        {
            byteContent = content.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return byteContent;
    }

    /**
     * Inverse of encrypt: decodes the bytes as UTF-8, giving null only if that encoding is
     * unsupported.
     */
    public static String decrypt(byte[] content, String password) {
        String result = null;

        try
        {
            result = new String(content, "utf-8");

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
