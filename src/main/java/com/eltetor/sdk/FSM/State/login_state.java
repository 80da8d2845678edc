/*
 * Drives the login screen of the SDK's state machine. On entry it shows the login dialog, tells
 * the login listener a login is starting and wires the buttons and fields; when the activity asks
 * for a reset, it also fills the stored-account drop-down and picks one of three login layouts.
 * The logintype field decides what the login button sends to DO_LOGIN_STATE: CHANNEL_RADIUM passes
 * the typed email and password, while CHANNEL_TOKEN passes the selected stored account. Picking a
 * stored account sets both fields and logintype, and any manual edit of either field falls back to
 * CHANNEL_RADIUM. exitState clears the activity reference, and the pending bind-status callbacks
 * check it before they touch the layout.
 */
package com.eltetor.sdk.FSM.State;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumProtocol.CheckBindResponse;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKAgent;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.RadiumSDKStoredAccountItem;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.utils.AccountAdapter;
import com.eltetor.sdk.common.utils.AndroidIdUtil;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.common.utils.RadiumUtil;
import com.eltetor.sdk.common.utils.ToastUtil;

public class login_state implements RadiumSDKState, View.OnClickListener{

	
	/**
	 * Activity this state runs in. enterState sets it and exitState nulls it, so it is null
	 * between visits.
	 */
	private RadiumSDKActivity	_mActivity = null;
	private EditText 			emailtxt;
	private EditText 			pwdtxt;
	private Button guestbtn;
	private Button fbbtn;
	private Button vkbtn;
	/**
	 * "CHANNEL_RADIUM" makes the login button send the typed email and password, and
	 * "CHANNEL_TOKEN" makes it send selectaccount. Any other value, such as an unrecognised
	 * acc_type copied in by setSelectaccount, makes the login button send nothing.
	 */
	String logintype;
	ListView accountlistview;
	Button dropbutton;
	/**
	 * Stored account last picked, by default the first one in the display list. It is only read
	 * back when logintype is CHANNEL_TOKEN.
	 */
	RadiumSDKStoredAccountItem selectaccount;
	
	/**
	 * Whichever of the three login layouts resetconfig chose to show. The bind-status callbacks
	 * make it visible again once they have adjusted its buttons.
	 */
	View displayView=null;
	
	public RadiumSDKStoredAccountItem getSelectaccount() {
		return selectaccount;
	}

	/**
	 * Fills the form from a stored account and settles the login mode from its acc_type and
	 * e_mail. Example: a CHANNEL_TOKEN account with a valid e_mail shows that address and a
	 * "******" placeholder and stays CHANNEL_TOKEN. The same account while _mActivity.tookenerr is
	 * true gets an empty password and CHANNEL_RADIUM, so the user must type the password. It needs
	 * enterState to have run first, because it uses the fields and _mActivity.
	 */
	public void setSelectaccount(RadiumSDKStoredAccountItem selectaccount) {
		this.selectaccount = selectaccount;
		logintype = selectaccount.acc_type;
		// A CHANNEL_RADIUM account whose e_mail is not a valid address leaves both fields as they
		// are and keeps CHANNEL_RADIUM.
		if(logintype.equals("CHANNEL_RADIUM"))
		{
			if(RadiumUtil.isEmail(selectaccount.e_mail))
			{
				this.emailtxt.setText(selectaccount.e_mail);
				this.pwdtxt.setText("******");
				// Assigned after the setText calls on purpose. The text watchers reset logintype
				// to CHANNEL_RADIUM whenever a field changes, so an earlier assignment would be
				// overwritten; the same holds in the branch below.
				logintype = "CHANNEL_TOKEN";
			}
		}
		else if(logintype.equals("CHANNEL_TOKEN"))
		{
			// A null e_mail is shown as an empty field.
			this.emailtxt.setText(selectaccount.e_mail==null ?"":selectaccount.e_mail);
			
			if(!RadiumUtil.isEmail(selectaccount.e_mail)||_mActivity.tookenerr)
			{
				this.pwdtxt.setText("");
				logintype = "CHANNEL_RADIUM";
			}	
			else
			{
				this.pwdtxt.setText("******");
				logintype = "CHANNEL_TOKEN";
			}

		}
		// Picking an account closes the drop-down and scrolls the form back to its top, so the
		// filled fields are in view.
		setIsshowlist(false);
		
		ScrollView sv = (ScrollView) _mActivity.findViewById(R.id.scrollView);
		sv.fullScroll(ScrollView.FOCUS_UP);
	}



	@Override
	public void enterState(RadiumSDKActivity mActivity, Object[] args) {
		// Kept for later handlers: onClick, resetconfig, setSelectaccount and the bind callbacks
		// all read it.
		_mActivity = mActivity;
		
		// runOnUiThread runs the block at once when called on the UI thread and queues it
		// otherwise, so the view lookups below do not wait for the dialog switch.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				mActivity.mSDKView.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.RegisterAgree).setVisibility(View.INVISIBLE);
				mActivity.findViewById(R.id.SDKRegisterDialog).setVisibility(View.INVISIBLE);
				mActivity.findViewById(R.id.SDKLoginDialog).setVisibility(View.VISIBLE);
				mActivity.mSDKView.invalidate();
				
				// willlogin is only sent when a login listener is registered, and it comes after
				// the dialog switch above.
				if(mActivity==null||RadiumSDKClient.getInstance().getRadiumloginlisten()==null)
					return;
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						RadiumSDKClient.getInstance().getRadiumloginlisten().willlogin();
						
					}
				});
				
			}
		});
		
		// The register, cancel, login and drop-down buttons are wired on every entry. The channel
		// buttons are wired in resetconfig, because which of them exist depends on the chosen
		// layout.
		Button registerbtn = (Button) mActivity.findViewById(R.id.registerbtn);
		registerbtn.setOnClickListener(this);
		
		ImageView canclebtn = (ImageView) mActivity.findViewById(R.id.cancellogin);
		canclebtn.setOnClickListener(this);
		
		Button loginbtn = (Button) mActivity.findViewById(R.id.LoginButton);
		loginbtn.setOnClickListener(this);
		
		emailtxt = (EditText) mActivity.findViewById(R.id.login_email);
		
		pwdtxt = (EditText) mActivity.findViewById(R.id.login_pwd);
		// Copies the email field's typeface so both fields render in the same font, since a
		// password input type can change it.
		pwdtxt.setTypeface(emailtxt.getTypeface());
		
		accountlistview = (ListView) mActivity.findViewById(R.id.droplistMenu);
		// The account list always starts hidden and only opens through the drop-down button.
		accountlistview.setVisibility(View.GONE);
		
		dropbutton = (Button) mActivity.findViewById(R.id.dropbutton);
		dropbutton.setOnClickListener(this);

		// The adapter, the preselected account and the layout choice are rebuilt only when the
		// activity's reset flag is set. Otherwise the form keeps what the last rebuild left.
		if(_mActivity.reset)
			resetconfig();
		emailtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Focusing either input field closes the account drop-down.
				if(hasFocus)
					setIsshowlist(false);
			}
		});
		
		pwdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					setIsshowlist(false);
			}
		});
		
		emailtxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An edited email no longer matches the selected stored account. The placeholder
				// password is therefore cleared, and login falls back to email and password.
				logintype = "CHANNEL_RADIUM";
				pwdtxt.setText("");
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		pwdtxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any password edit also switches to CHANNEL_RADIUM, so the typed password is what
				// gets sent.
				logintype = "CHANNEL_RADIUM";
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	
	/**
	 * Whether the account drop-down is open. The drop-down button toggles it, and focus changes
	 * and account picks force it to false.
	 */
	boolean isshowlist=false;

	public boolean isIsshowlist() {
		return isshowlist;
	}

	/**
	 * Stores the flag and, once enterState has found dropbutton, animates the change over 200 ms:
	 * the arrow turns 180 degrees and the list scales vertically about its centre. Before
	 * enterState only the flag is stored.
	 */
	public void setIsshowlist(boolean isshowlist) {
		this.isshowlist = isshowlist;
		if(dropbutton!=null){
			if(isshowlist)
	        {
	        	// Opening turns the arrow from 0 to 180 degrees, and fill-after keeps it at 180
	        	// once the animation ends.
	        	Animation rotateAnimation=new RotateAnimation(0, 180,
	        			Animation.RELATIVE_TO_SELF, 0.5f,
	        			Animation.RELATIVE_TO_SELF, 0.5f);
	        	rotateAnimation.setInterpolator(new LinearInterpolator());
	        	rotateAnimation.setDuration(200);  //设置动画持续时间  
	        	rotateAnimation.setRepeatCount(0);  //设置重复次数  
	        	rotateAnimation.setFillAfter(true);  
	        	dropbutton.startAnimation(rotateAnimation);
	        	
	        	// The list grows from zero to full height and is made visible in the same step, so
	        	// the growth can be seen.
	        	ScaleAnimation scaleAnimation=new ScaleAnimation(1f, 1f, 0f, 1f,
	        			Animation.RELATIVE_TO_SELF, 0.5f,
	        			Animation.RELATIVE_TO_SELF, 0.5f);
	        	scaleAnimation.setDuration(200);
	        	accountlistview.startAnimation(scaleAnimation);
	        	
	        	accountlistview.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	// Closing turns the arrow from 180 to 360 degrees, which ends at the same visual
	        	// angle as the closed start.
	        	Animation rotateAnimation=new RotateAnimation(180, 360,
	        			Animation.RELATIVE_TO_SELF, 0.5f,
	        			Animation.RELATIVE_TO_SELF, 0.5f);
	        	rotateAnimation.setInterpolator(new LinearInterpolator());
	        	rotateAnimation.setDuration(200);  //设置动画持续时间  
	        	rotateAnimation.setRepeatCount(0);  //设置重复次数  
	        	rotateAnimation.setFillAfter(true);
	        	dropbutton.startAnimation(rotateAnimation);
	        	
	        	ScaleAnimation scaleAnimation=new ScaleAnimation(1f, 1f, 1f, 0f,
	        			Animation.RELATIVE_TO_SELF, 0.5f,
	        			Animation.RELATIVE_TO_SELF, 0.5f);
	        	scaleAnimation.setDuration(200);
	        	scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					// The list is set GONE only when the shrink finishes, so the collapse plays
					// before the list leaves the layout.
					@Override
					public void onAnimationEnd(Animation animation) {
						accountlistview.setVisibility(View.GONE);
					}
				});
	        	accountlistview.startAnimation(scaleAnimation);
	        }
			
			// With no stored accounts, a shrink-and-hide is started on the list after either
			// branch and replaces the animation just started. The list is then hidden even though
			// isshowlist keeps the requested value.
			if(RadiumStoreUtil.getInstance().getDisplayAccountList().size()==0)
			{
				ScaleAnimation scaleAnimation=new ScaleAnimation(1f, 1f, 1f, 0f,
	        			Animation.RELATIVE_TO_SELF, 0.5f,
	        			Animation.RELATIVE_TO_SELF, 0.5f);
	        	scaleAnimation.setDuration(200);
	        	scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						accountlistview.setVisibility(View.GONE);
					}
				});
	        	accountlistview.startAnimation(scaleAnimation);
			}
		}
	}

	@Override
	public void exitState(RadiumSDKActivity activity) {
		// With the activity dropped, pending bind-status callbacks return without touching the
		// layout.
		_mActivity = null;
	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.LOGIN_STATE;
	}

	/**
	 * Only login, guest login, register and the entry state may follow the login screen; every
	 * other target is refused.
	 */
	@Override
	public boolean check_go_state(RadiumSDKStateType state_type) {
		
		boolean isPass = false;
		switch (state_type) {
		
		case DO_LOGIN_STATE:
		case DO_GUEST_LOGIN_STATE:
		case REGISTER_STATE:
		case ENTER_STATE:
			isPass = true;
			break;
		}
		
		return isPass;
	}

	@Override
	public void onClick(View v) {
		
		// Dispatch is by view id. The FB, VK and guest ids only arrive here when the current
		// layout holds them and resetconfig wired them.
		if(v.getId() == R.id.cancellogin){
			
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.ENTER_STATE, null);
		}
		else if(v.getId() == R.id.registerbtn)
		{
			_mActivity.isbind = false;
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.REGISTER_STATE, null);
		}
		else if(v.getId() == R.id.FbLoginButton)
		{
			// The channel tag is the only argument, so DO_LOGIN_STATE gets no email or password
			// for FB or VK.
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGIN_STATE, new Object[]{"CHANNEL_FB"});
		}
		else if(v.getId() == R.id.VkLoginButton)
		{
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGIN_STATE, new Object[]{"CHANNEL_VK"});
		}
		else if(v.getId() == R.id.LoginButton)
		{
			// Both fields must be non-empty even in CHANNEL_TOKEN mode, where the password field
			// holds only the "******" placeholder. The email is checked first, so at most one
			// toast shows per click.
			if( emailtxt.getText().toString().length()==0)
			{
				ToastUtil.show(_mActivity.getResources().getString(R.string.input_email_tip));
				return;
			}
			else if( pwdtxt.getText().toString().length()==0)
			{
				ToastUtil.show(_mActivity.getResources().getString(R.string.password_empty));
				return;
			}
			
			// CHANNEL_RADIUM passes the typed email and password. CHANNEL_TOKEN ignores the field
			// contents and passes the whole selected account instead.
			if(logintype.equals("CHANNEL_RADIUM"))
				RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGIN_STATE, new Object[]{"CHANNEL_RADIUM", emailtxt.getText().toString(),pwdtxt.getText().toString()});
			else if(logintype.equals("CHANNEL_TOKEN"))
				RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_LOGIN_STATE, new Object[]{"CHANNEL_TOKEN", selectaccount});
						
		}
		else if(v.getId() == R.id.GuestLoginButton)
		{
			RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.DO_GUEST_LOGIN_STATE, null);
		}
		else if(v.getId() == R.id.dropbutton)
		{
			setIsshowlist(!isshowlist);
		}
	}
	/**
	 * Rebuilds the drop-down from the stored display accounts and preselects the first one. It
	 * then sets small hints and shows one of three login layouts, wiring the channel buttons that
	 * layout holds.
	 */
	private void resetconfig()
	{
		AccountAdapter accountAdapter = new AccountAdapter(_mActivity, RadiumStoreUtil.getInstance().getDisplayAccountList());
		accountlistview.setAdapter(accountAdapter);
		accountlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is fetched again at click time, and position indexes into that list.
				setSelectaccount(RadiumStoreUtil.getInstance().getDisplayAccountList().get(position));
				
			}
		});
		// With at least one stored account the first is preselected. setSelectaccount then settles
		// logintype from that account, so the CHANNEL_TOKEN set here is only a starting value.
		if(RadiumStoreUtil.getInstance().getDisplayAccountList().size()>0)
		{
			logintype = "CHANNEL_TOKEN";
			setSelectaccount(RadiumStoreUtil.getInstance().getDisplayAccountList().get(0));	
		}
		else
			logintype = "CHANNEL_RADIUM";
		
		// All three layouts are hidden first; the branch below then shows one and sets the other
		// two GONE.
		View logindlg = _mActivity.mSDKView.findViewById(R.id.layout_login);
		logindlg.setVisibility(View.INVISIBLE);
		View ruvlogindlg = _mActivity.mSDKView.findViewById(R.id.layout_login_ru);
		ruvlogindlg.setVisibility(View.INVISIBLE);
		View vlogindlg2 = _mActivity.mSDKView.findViewById(R.id.layout_login_simple);
		vlogindlg2.setVisibility(View.INVISIBLE);
		
		// Both hints are drawn at size 9 with the span's dp flag set, whatever the fields' own
		// text size.
		int hitxsize = 9;
		SpannableString ss= new SpannableString(_mActivity.getResources().getString(R.string.input_email_tip));//定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hitxsize,true);//设置字体大小 true表示单位是dp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		emailtxt.setHint(new SpannedString(ss));
		
		SpannableString sspwd= new SpannableString(_mActivity.getResources().getString(R.string.input_passowrd_tip));//定义hint的值
		AbsoluteSizeSpan asspwd = new AbsoluteSizeSpan(hitxsize,true);//设置字体大小 true表示单位是dp
		sspwd.setSpan(ass, 0, sspwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwdtxt.setHint(new SpannedString(sspwd));
		// With no login channel from the client, the simple layout with only a guest button is
		// shown. Otherwise RadiumUtil.isRussian chooses between the layout that also holds a VK
		// button and the default FB and guest layout.
		if(RadiumSDKClient.getInstance().getSDK_UI_LoginChannel() == null)
		{
			
			guestbtn = (Button) vlogindlg2.findViewById(R.id.GuestLoginButton);
	    	guestbtn.setOnClickListener(this);
	    	vlogindlg2.setVisibility(View.VISIBLE);
	    	ruvlogindlg.setVisibility(View.GONE);
	    	logindlg.setVisibility(View.GONE);
	    	displayView = vlogindlg2;
	    	displayView.setVisibility(View.VISIBLE);
		}
		else if(RadiumUtil.isRussian(_mActivity))
		{
			ruvlogindlg.setVisibility(View.VISIBLE);
			displayView = ruvlogindlg;
			logindlg.setVisibility(View.GONE);
			vlogindlg2.setVisibility(View.GONE);
			fbbtn = (Button) ruvlogindlg.findViewById(R.id.FbLoginButton);
	    	fbbtn.setOnClickListener(this);
	    	
	    	guestbtn = (Button) ruvlogindlg.findViewById(R.id.GuestLoginButton);
	    	guestbtn.setOnClickListener(this);
	    	vkbtn = (Button) ruvlogindlg.findViewById(R.id.VkLoginButton);
	    	vkbtn.setOnClickListener(this);
	    	displayView.setVisibility(View.VISIBLE);
	    	// Runs only after fbbtn, guestbtn and vkbtn have been found, because it changes their
	    	// layout.
	    	Checkitemviewru();
		}
		else
		{
			fbbtn = (Button) logindlg.findViewById(R.id.FbLoginButton);
	    	fbbtn.setOnClickListener(this);
	    	
	    	guestbtn = (Button) logindlg.findViewById(R.id.GuestLoginButton);
	    	guestbtn.setOnClickListener(this);
	    	vlogindlg2.setVisibility(View.GONE);
	    	ruvlogindlg.setVisibility(View.GONE);
	    	displayView = logindlg;
	    	
	    	displayView.setVisibility(View.VISIBLE);
	    	Checkitemview();
		}
		
	}
	
	/**
	 * Lays out the FB and guest buttons of the default layout. With stored accounts the guest
	 * button is hidden at once; without them, the checkisbind answer decides whether guest login
	 * is offered. Each branch that hides the guest button also gives FB the large background,
	 * weight 1 and width 0, so FB takes the row's free width.
	 */
	void Checkitemview()
	{
    	if(!RadiumStoreUtil.isemptyaccount())
    	{
    		guestbtn.setVisibility(View.GONE);
    		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
    		// Margins of 60 in dp units on both sides keep the widened FB button away from the row
    		// edges.
    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    				60,
    				_mActivity.getResources().getDisplayMetrics());
    		fbbtn.setBackgroundResource(R.drawable.bg_fb_larget);
    		
    		params.weight=1;
    		params.width = 0;
    		params.leftMargin = fbmppparm;
    		params.rightMargin = fbmppparm;
    		params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
    		params.gravity=Gravity.CENTER;
    		
    		fbbtn.setLayoutParams(params);
    		displayView.setVisibility(View.VISIBLE);
    		return;
    	}
    	else
    	{
    		// Otherwise the bind status is asked for asynchronously and the layout is adjusted on
    		// the UI thread, unless the state has been exited before the answer arrives.
    		RadiumSDKAgent.checkisbind(new IRadiumSDKSimpleCallBack<CheckBindResponse>() {
				
				@Override
				public void invoke(final CheckBindResponse response) {
    		
    		 guestbtn.post(new Runnable() {
				@Override
				public void run() {
					 if(_mActivity == null)
						 return;
					 // A bound account hides guest login. This branch sets weight and width but
					 // leaves FB's margins as they were.
					 if(response.isbind)
					  {
							guestbtn.setVisibility(View.GONE);
				    		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
				    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				    				75,
				    				_mActivity.getResources().getDisplayMetrics());
				    		fbbtn.setBackgroundResource(R.drawable.bg_fb_larget);
				    		
				    		params.weight=1;
				    		params.width = 0;
				    		params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				    		params.gravity=Gravity.CENTER;
				    		
				    		fbbtn.setLayoutParams(params);
					  }
					  else 
					  {
						  
						  // For an unbound account with closeGuest set on the client, guest login
						  // is still hidden and FB gets 75 dp margins on each side.
						  if(RadiumSDKClient.getInstance().closeGuest)
						  {
							    guestbtn.setVisibility(View.GONE);
					    		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
					    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					    				75,
					    				_mActivity.getResources().getDisplayMetrics());
					    		fbbtn.setBackgroundResource(R.drawable.bg_fb_larget);
					    		
					    		params.weight=1;
					    		params.width = 0;
					    		params.leftMargin = fbmppparm;
					    		params.rightMargin = fbmppparm;
					    		params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
					    		params.gravity=Gravity.CENTER;
					    		
					    		fbbtn.setLayoutParams(params);
						  }
						  else
						  {
							  // Otherwise guest login stays offered and FB goes back to its normal
							  // background.
							  guestbtn.setVisibility(View.VISIBLE);
							  fbbtn.setBackgroundResource(R.drawable.img_facebook);
						  }
					  }
					  displayView.setVisibility(View.VISIBLE);
					
					
				}
			});
    		
    			}
			 });
    	}
		
	}

	/**
	 * Makes the same guest-login decision as Checkitemview for the layout with VK. When guest
	 * login is hidden, FB is centred with a right margin and VK gets an equal left margin: 40 dp
	 * with stored accounts, 30 dp after a bind check.
	 */
	void Checkitemviewru()
	{
    	if(!RadiumStoreUtil.isemptyaccount())
    	{
    		guestbtn.setVisibility(View.GONE);
    		LinearLayout.LayoutParams fbparams =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
    		fbparams.gravity=Gravity.CENTER;
    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    				40,
    				_mActivity.getResources().getDisplayMetrics());
    		fbparams.rightMargin = fbmppparm;
    		fbbtn.setLayoutParams(fbparams);
    		
    		LinearLayout.LayoutParams vkparams =(LinearLayout.LayoutParams) vkbtn.getLayoutParams();
    		
    		vkparams.leftMargin = fbmppparm;
    		vkbtn.setLayoutParams(vkparams);
    		displayView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		RadiumSDKAgent.checkisbind(new IRadiumSDKSimpleCallBack<CheckBindResponse>() {
				
				@Override
				public void invoke(final CheckBindResponse response) {
    		
    		 // Posting through guestbtn runs the layout work on the UI thread, whatever thread
    		 // delivers the answer.
    		 guestbtn.post(new Runnable() {
				@Override
				public void run() {
					 // Skips the update if the state was exited before the answer arrived.
					 if(_mActivity == null)
						 return;
					 if(response.isbind)
					  {
					    		guestbtn.setVisibility(View.GONE);
					    		LinearLayout.LayoutParams fbparams =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
					    		fbparams.gravity=Gravity.CENTER;
					    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					    				30,
					    				_mActivity.getResources().getDisplayMetrics());
					    		fbparams.rightMargin = fbmppparm;
					    		fbbtn.setLayoutParams(fbparams);
					    		
					    		LinearLayout.LayoutParams vkparams =(LinearLayout.LayoutParams) vkbtn.getLayoutParams();
					    		
					    		vkparams.leftMargin = fbmppparm;
					    		vkbtn.setLayoutParams(vkparams);
					    		displayView.setVisibility(View.VISIBLE);
					  }
					  else 
					  {
						  // closeGuest hides guest login for unbound accounts too. Otherwise the
						  // guest button is shown and FB and VK keep their margins.
						  if(RadiumSDKClient.getInstance().closeGuest)
						  {
							    guestbtn.setVisibility(View.GONE);
					    		LinearLayout.LayoutParams fbparams =(LinearLayout.LayoutParams) fbbtn.getLayoutParams();
					    		fbparams.gravity=Gravity.CENTER;
					    		int fbmppparm = (int) AndroidIdUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					    				30,
					    				_mActivity.getResources().getDisplayMetrics());
					    		fbparams.rightMargin = fbmppparm;
					    		fbbtn.setLayoutParams(fbparams);
					    		
					    		LinearLayout.LayoutParams vkparams =(LinearLayout.LayoutParams) vkbtn.getLayoutParams();
					    		
					    		vkparams.leftMargin = fbmppparm;
					    		vkbtn.setLayoutParams(vkparams);
						  }
						  else
							  guestbtn.setVisibility(View.VISIBLE);
						  
						  displayView.setVisibility(View.VISIBLE);
					  }
				}
			});
    		
    			}
			 });
    	}
		
	}
	
}
