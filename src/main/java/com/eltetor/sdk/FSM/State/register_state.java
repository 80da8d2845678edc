/*
 * Runs the registration screen as one state of the SDK's state machine. enterState shows the
 * register dialog, looks up and wires the views, builds the privacy-agreement link and language
 * list, and clears the form. Input is checked when a field loses focus, on editor actions and on
 * the register button, and each failure fades in its own error tip through setShowAnimation. A
 * valid submit passes email and password to DO_REGISTER_STATE, while cancel returns to LOGIN_STATE
 * or, when binding, to GUEST_BIND_TIP_STATE. Every listener and helper relies on the fields
 * enterState assigns, so it must run first.
 */
package com.eltetor.sdk.FSM.State;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.FSM.RadiumSDKState;
import com.eltetor.sdk.FSM.RadiumSDKStateType;
import com.eltetor.sdk.R;
import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.common.ErroTipView;
import com.eltetor.sdk.common.utils.LanguageAdapter;
import com.eltetor.sdk.common.utils.ProVacyData;
import com.eltetor.sdk.common.utils.RadiumUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class register_state implements RadiumSDKState, View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * Set in enterState and cleared in exitState; setIsagreeview and onClick dereference it, so
	 * they only work between those two calls.
	 */
	private RadiumSDKActivity _mActivity = null;

	private EditText emailtxt;
	private EditText pwdtxt;
	private EditText ppwdtxt;
	/**
	 * Replaced on every setShowAnimation call, so only the most recent tip animation is tracked
	 * and can be cancelled.
	 */
	private AlphaAnimation mShowAnimation = new AlphaAnimation(0, 1);
	private ErroTipView tpemail;
	private ErroTipView tppwd;
	private ErroTipView tpppwd;
	private ErroTipView tpcheck;
	private ListView lanlistview;
	private Button btncheck;
	private TextView registerdis;
	private TextView txtview;
	private TextView txttitle;
	private TextView txtcontent;
	/**
	 * Parameters from the transition into this state; onClick forwards them on cancel, and a null
	 * re-entry keeps the earlier ones.
	 */
	private Object[] prams;
	private TextView lantypedis;
	/**
	 * One entry per supported language, in the same order as the language list rows, so a row
	 * position indexes straight into it.
	 */
	ArrayList<ProVacyData> datas;
	/**
	 * Static, so it is shared by all instances; it holds the chosen language row and is written on
	 * entry and on each pick.
	 */
	public static int selectPosition;

	/**
	 * True while the privacy agreement panel replaces the register dialog.
	 */
	boolean isagreeview = false;

	public boolean isIsagreeview() {
		return isagreeview;
	}

	/**
	 * Swaps between the agreement panel and the register dialog, keeping the login dialog hidden
	 * either way; it touches views directly, so callers must be on the UI thread with _mActivity
	 * set.
	 */
	public void setIsagreeview(boolean isagreeview) {
		this.isagreeview = isagreeview;
		if (this.isagreeview) {
			_mActivity.findViewById(R.id.SDKRegisterDialog).setVisibility(
					View.INVISIBLE);
			_mActivity.findViewById(R.id.SDKLoginDialog).setVisibility(
					View.INVISIBLE);
			_mActivity.findViewById(R.id.RegisterAgree).setVisibility(
					View.VISIBLE);
		} else {
			_mActivity.findViewById(R.id.SDKRegisterDialog).setVisibility(
					View.VISIBLE);
			_mActivity.findViewById(R.id.SDKLoginDialog).setVisibility(
					View.INVISIBLE);
			_mActivity.findViewById(R.id.RegisterAgree).setVisibility(
					View.INVISIBLE);
		}
	}

	@Override
	public void enterState(final RadiumSDKActivity mActivity,
			Object[] prams) {
		// Re-entered with null after a failed registration: the previous params are kept.
		if (prams != null)
			this.prams = prams;
		_mActivity = mActivity;

		// Only these visibility changes are posted to the UI thread; the view lookups and setup
		// below run directly on the calling thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mActivity.mSDKView.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.SDKRegisterDialog)
						.setVisibility(View.VISIBLE);
				mActivity.findViewById(R.id.SDKLoginDialog).setVisibility(
						View.INVISIBLE);
				mActivity.findViewById(R.id.RegisterAgree).setVisibility(
						View.INVISIBLE);
				mActivity.mSDKView.invalidate();
			}
		});

		registerdis = (TextView) mActivity.findViewById(R.id.tv_1);
		btncheck = (Button) mActivity.findViewById(R.id.btncheck);

		lantypedis = (TextView) mActivity.findViewById(R.id.tv_language);
		tpcheck = (ErroTipView) mActivity.findViewById(R.id.tpcheck);
		lanlistview = (ListView) mActivity.findViewById(R.id.lv_language);
		// Starts hidden; clicks on tv_language toggle it.
		lanlistview.setVisibility(View.GONE);

		txtview = (TextView) mActivity.findViewById(R.id.txtprivacy);
		txttitle = (TextView) mActivity.findViewById(R.id.txttitle);
		txtcontent = (TextView) mActivity.findViewById(R.id.txtcontent);
		// Scrolling movement plus multi-line lets long privacy text scroll inside the view.
		txtcontent.setMovementMethod(ScrollingMovementMethod.getInstance());
		txtcontent.setSingleLine(false);
		((Button) mActivity.findViewById(R.id.realregister))
				.setOnClickListener(this);
		((Button) mActivity.findViewById(R.id.btncheck))
				.setOnClickListener(this);
		((Button) mActivity.findViewById(R.id.Cancelbtn))
				.setOnClickListener(this);
		((Button) mActivity.findViewById(R.id.btncheck))
				.setOnClickListener(this);
		((ImageView) mActivity.findViewById(R.id.CancelRegisterBtn))
				.setOnClickListener(this);
		((ImageView) mActivity.findViewById(R.id.dismissbackagree))
				.setOnClickListener(this);
		((TextView) mActivity.findViewById(R.id.tv_language))
				.setOnClickListener(this);

		// A failure while loading the language data is logged and swallowed, so the input fields
		// below still get wired.
		try {
			ConfigtxtPrivacy();
		} catch (Exception e) {
			Log.e("config file error", e.getLocalizedMessage()
					+ " check langaugeSupport.json");
		}

		emailtxt = (EditText) mActivity.findViewById(R.id.et_email);
		pwdtxt = (EditText) mActivity.findViewById(R.id.et_pwd);
		ppwdtxt = (EditText) mActivity.findViewById(R.id.et_pwd_repeat);
		// Gives both password fields the email field's typeface so all three render in the same
		// font.
		pwdtxt.setTypeface(emailtxt.getTypeface());
		ppwdtxt.setTypeface(emailtxt.getTypeface());
		tpemail = (ErroTipView) mActivity.findViewById(R.id.tpemail);
		tppwd = (ErroTipView) mActivity.findViewById(R.id.tppwd);
		tpppwd = (ErroTipView) mActivity.findViewById(R.id.tpppwd);
		emailtxt.setOnEditorActionListener(this);
		pwdtxt.setOnEditorActionListener(this);
		ppwdtxt.setOnEditorActionListener(this);
		// Focus-loss checks only show a tip; they never block leaving the field.
		emailtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!RadiumUtil
							.isEmail(emailtxt.getText().toString())) {
						setShowAnimation(tpemail, 2000);
					}
				}
			}
		});
		pwdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!RadiumUtil
							.isLegalPwd(pwdtxt.getText().toString())) {
						setShowAnimation(tppwd, 2000);
					}
				}
			}
		});
		// The confirm field is compared to the password by exact string equality.
		ppwdtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!pwdtxt.getText().toString()
							.equals(ppwdtxt.getText().toString())) {
						setShowAnimation(tpppwd, 2000);
					}
				}
			}
		});

		SpannableString str;
		str = new SpannableString(_mActivity.getResources().getString(
				R.string.input_rg_email_tip));
		// AbsoluteSizeSpan with dip=true sets the hint text to 9dp across its whole length,
		// independent of the typed text size.
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(9, true);
		str.setSpan(size, 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		emailtxt.setHint(new SpannedString(str));

		str = new SpannableString(_mActivity.getResources().getString(
				R.string.input_rg_pwd_tip));
		size = new AbsoluteSizeSpan(9, true);
		str.setSpan(size, 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwdtxt.setHint(new SpannedString(str));

		str = new SpannableString(_mActivity.getResources().getString(
				R.string.input_rg_ppwd_tip));
		size = new AbsoluteSizeSpan(9, true);
		str.setSpan(size, 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ppwdtxt.setHint(new SpannedString(str));

		// isbind chooses between the binding and the registration description.
		if (mActivity.isbind) {
			registerdis.setText(mActivity.getString(R.string.binddis));
		} else {
			registerdis.setText(mActivity.getString(R.string.registerdis));
		}
		// Clears all three fields and unticks the agreement box, so each entry starts blank and
		// the box must be ticked again.
		this.resetConfig();
	}

	/**
	 * Clears only the three text fields, leaving the agreement box as it is.
	 */
	private void ResetConfig() {
		emailtxt.setText("");
		pwdtxt.setText("");
		ppwdtxt.setText("");
	}

	/**
	 * Builds the line "pre + space + last" where only the last part is styled and clickable, then
	 * fills the language list and shows the entry for the device's language.
	 */
	private void ConfigtxtPrivacy() throws JSONException {
		txtview.setText("");
		String txt_pre_language = _mActivity.getResources()
				.getString( R.string.provacy_pre) + " ";
		String txt_last_language = _mActivity.getResources()
				.getString( R.string.provacy_last);
		String alllanguage = txt_pre_language + txt_last_language;

		SpannableString preString = new SpannableString(txt_pre_language);
		TextAppearanceSpan Normalstyle = new TextAppearanceSpan(_mActivity,
				R.style.Normalstyle);
		preString.setSpan(Normalstyle, 0, txt_pre_language.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString lastString = new SpannableString(txt_last_language);
		TextAppearanceSpan Highstyle = new TextAppearanceSpan(_mActivity,
				R.style.Highstyle);
		lastString.setSpan(Highstyle, 0, txt_last_language.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	
		
		// The span covers the whole last part; updateDrawState forces both link and text colour to
		// #d51f26, and a tap opens the agreement panel.
		lastString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				setIsagreeview(true);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.linkColor = Color.parseColor("#d51f26");
				ds.setColor(Color.parseColor("#d51f26"));
			}
		}, 0, lastString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtview.append(preString);
		txtview.append(lastString);
		// LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
		// highlight stops a coloured box appearing while it is pressed.
		txtview.setMovementMethod(LinkMovementMethod.getInstance());
		txtview.setHighlightColor(_mActivity.getResources().getColor(
				android.R.color.transparent));
		datas = ProVacyData.locSupportdatas(_mActivity);
		// Labels are added in datas order, so adapter position and datas index always match.
		ArrayList<String> gagesuport = new ArrayList<String>();
		for (ProVacyData data : datas) {
			gagesuport.add(data.getLan());
		}
		final LanguageAdapter adapter = new LanguageAdapter(_mActivity,
				gagesuport);
		lanlistview.setAdapter(adapter);
		// A pick records the row, refreshes the adapter, shows that language's title and content,
		// then collapses the list and clears the toggle's selected state.
		lanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				register_state.selectPosition = position;

				adapter.notifyDataSetChanged();
				UpdateInfo(position);
				lanlistview.setVisibility(View.GONE);
				lantypedis.setSelected(false);
			}
		});
		// The index goes straight into datas; if it were out of range, datas.get would throw and
		// the exception would end up in enterState's catch.
		int languageloc = RadiumUtil.languageloc(_mActivity);
		UpdateInfo(languageloc);
		selectPosition = languageloc;
	}

	/**
	 * Copies title, content and label from datas[position] and scrolls the container to the top so
	 * the new text starts at its beginning.
	 */
	private void UpdateInfo(int position) {
		ProVacyData data = datas.get(position);
		txttitle.setText(data.getTitle());
		txtcontent.setText(data.getContent());
		lantypedis.setText(data.getLan());
		(((ScrollView) _mActivity.findViewById(R.id.scrollView)))
				.fullScroll(View.FOCUS_UP);
	}

	@Override
	public void exitState(RadiumSDKActivity activity) {
		// Only the activity reference is dropped; listeners set in enterState remain attached to
		// the views.
		_mActivity = null;
	}

	@Override
	public RadiumSDKStateType getStateType() {
		return RadiumSDKStateType.REGISTER_STATE;
	}

	@Override
	public boolean check_go_state(RadiumSDKStateType stateType) {
		// Five target states are allowed; any other, including REGISTER_STATE itself, returns
		// false.
		switch (stateType) {
		case LOGIN_STATE:
		case DO_LOGINED_STATE:
		case DO_REGISTER_STATE:
		case GUEST_BIND_TIP_STATE:
		case ENTER_STATE:
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.Cancelbtn
				|| view.getId() == R.id.CancelRegisterBtn
				|| view.getId() == R.id.cancellogin) {
			// When binding, two params forward only the second: {a, b} becomes {b}; any other
			// length is forwarded unchanged.
			if (_mActivity.isbind) {
				// 改到绑定提示状态
				if (prams.length == 2)
					RadiumSDKFSM.getInstance().gotoState(
							RadiumSDKStateType.GUEST_BIND_TIP_STATE, new Object[] { prams[1] });
				else {
					RadiumSDKFSM.getInstance().gotoState(
							RadiumSDKStateType.GUEST_BIND_TIP_STATE, prams);
				}
			} else {
				RadiumSDKFSM.getInstance().gotoState(RadiumSDKStateType.LOGIN_STATE,
						prams);
			}
		}

		else if (view.getId() == R.id.dismissbackagree) {
			setIsagreeview(false);
		} else if (view.getId() == R.id.btncheck) {
			// The button's selected state acts as the agreement checkbox that the register branch
			// reads.
			if (view.isSelected()) {
				view.setSelected(false);
			} else {
				view.setSelected(true);
			}
		} else if (view.getId() == R.id.tv_language) {
			// The selected state of tv_language tracks whether the language list is open.
			if (view.isSelected() == false) {
				lanlistview.setVisibility(View.VISIBLE);
				view.setSelected(true);
			} else {
				lanlistview.setVisibility(View.GONE);
				view.setSelected(false);
			}
		}

		else if (view.getId() == R.id.realregister) {
			// Checks run in order: agreement, email, password rule, match; the first failure shows
			// its tip and returns, so only one tip starts per tap.
			if (btncheck.isSelected() == false) {
				setShowAnimation(tpcheck, 2000);
				return;
			}
			if (!RadiumUtil.isEmail(emailtxt.getText().toString())) {
				setShowAnimation(tpemail, 2000);
				return;
			}

			if (!RadiumUtil.isLegalPwd(pwdtxt.getText().toString())) {
				setShowAnimation(tppwd, 2000);
				return;
			}
			if (!pwdtxt.getText().toString()
					.equals(ppwdtxt.getText().toString())) {
				setShowAnimation(tpppwd, 2000);
				return;
			}

			// Re-reads the same email and password views by id, after all checks have passed.
			final String email = ((TextView) _mActivity
					.findViewById(R.id.et_email)).getText().toString();
			final String password = ((TextView) _mActivity
					.findViewById(R.id.et_pwd)).getText().toString();
			// The next state receives {email, password} in that order.
			RadiumSDKFSM.getInstance().gotoState(
					RadiumSDKStateType.DO_REGISTER_STATE, new Object[] {
							email, password });
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param view
	 *            提示
	 * @param delay
	 *            淡出时长
	 */
	public void setShowAnimation(final View view, int delay) {
		// A null view or negative delay is ignored; otherwise the tip fades from fully visible to
		// invisible over delay milliseconds.
		if (view == null || delay < 0) {
			return;
		}
		if (mShowAnimation != null) {
			// Cancelling the previous animation first keeps a tip started earlier from running
			// alongside the new one.
			mShowAnimation.cancel();
		}
		mShowAnimation = new AlphaAnimation(1, 0);
		mShowAnimation.setDuration(delay);
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Shown at the start and set to GONE at the end, so the tip takes no layout space
				// once faded.
				view.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);

			}
		};

		mShowAnimation.setAnimationListener(al);
		// Drops any animation still running on this view before starting the new one.
		view.clearAnimation();
		view.invalidate();
		view.startAnimation(mShowAnimation);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (v == emailtxt) {
			if (!RadiumUtil.isEmail(v.getText().toString())) {
				setShowAnimation(tpemail, 2000);
			} else {
				return true;
			}
		} else if (v == pwdtxt) {
			// Accepts lengths 6 to 12 inclusive: a 6-character password returns true, a
			// 13-character one shows the tip.
			if (v.getText().toString().length() < 6
					|| v.getText().toString().length() > 12) {
				setShowAnimation(tppwd, 2000);
			} else {
				return true;
			}
		} else if (v == ppwdtxt) {
			// The confirm field must meet the same length range and also equal the password field
			// exactly.
			if (v.getText().toString().length() < 6
					|| v.getText().toString().length() > 12
					|| !v.getText().toString().equals(pwdtxt.getText().toString())) {
				setShowAnimation(tpppwd, 2000);
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike ResetConfig, this also unselects btncheck, so the agreement must be ticked again.
	 */
	void resetConfig() {
		emailtxt.setText("");
		pwdtxt.setText("");
		ppwdtxt.setText("");
		btncheck.setSelected(false);
	}
}
