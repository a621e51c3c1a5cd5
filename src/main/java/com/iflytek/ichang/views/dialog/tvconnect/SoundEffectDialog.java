/*
 * Full-screen dialog for picking the TV's sound mode (1, 3 or 5) and stepping reverb up or down,
 * sending each choice through Mobile2TVControler. Callers open it with showMode, which picks the
 * Tmall or default layout from RemoteController, records the current mode and highlights its
 * button. A mode button sends a command only when its mode differs from the recorded one, then
 * dismisses. The reverb buttons send without closing, and any other registered click, such as the
 * background or the cancel area, dismisses.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.iflytek.ttk.chang.R;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

/**
 * 遥控音效dialog<br>
 *
 */
public final class SoundEffectDialog extends Dialog implements android.view.View.OnClickListener {

	/** 默认音效 */
	private LinearLayout	defaultLayout;
	/** 天猫魔盒音效 */
	private LinearLayout	tmallLayout;
	/** 混响 */
	private Button			reverbDownButton, reverbUpButton;
	/** 3音效 */
	private ImageButton		soundMode3Button;
	/** 5音效 */
	private ImageButton		soundMode5Button;
	/** 1音效 */
	private ImageButton		soundMode1Button;

	/**
	 * Mode last given to showMode, used to skip resending the active mode; it stays 0 until
	 * showMode runs.
	 */
	private int				mode;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public SoundEffectDialog(final Context context) {

		super(context, R.style.remote_make_ball_record_dialog_transprent);

		View view = LayoutInflater.from(context).inflate(R.layout.make_ball_sound_mode_dialog, null);
		setContentView(view);

		this.getWindow().setWindowAnimations(R.style.remote_make_ball_record_dialog_menu_win_left_bottom_dialog);
		// -1 is MATCH_PARENT for width and height, so the window fills the screen.
		this.getWindow().setLayout(-1, -1);

		this.setOnDismissListener(new SoundDialogDismissListener(this));
		defaultLayout = (LinearLayout) view.findViewById(R.id.layout_default_sound);
		tmallLayout = (LinearLayout) view.findViewById(R.id.layout_tmall_sound);
		reverbDownButton = (Button) view.findViewById(R.id.btn_reverb_down);
		reverbUpButton = (Button) view.findViewById(R.id.btn_reverb_up);
		reverbUpButton.setOnClickListener(this);
		reverbDownButton.setOnClickListener(this);
		soundMode3Button = (ImageButton) view.findViewById(R.id.btn_sound_3);
		soundMode5Button = (ImageButton) view.findViewById(R.id.btn_sound_5);
		soundMode1Button = (ImageButton) view.findViewById(R.id.btn_sound_1);
		soundMode3Button.setOnClickListener(this);
		soundMode5Button.setOnClickListener(this);
		soundMode1Button.setOnClickListener(this);
		// The root view listens too, so a tap outside the buttons reaches the final else in
		// onClick and dismisses.
		view.setOnClickListener(this);
		view.findViewById(R.id.cancel_wrap).setOnClickListener(this);
	}

	/** 显示对应dialog */
	public final void showMode(int mode) {

		if (RemoteController.getInstance().isTmallBox()) {
			tmallLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
		} else {
			tmallLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		}
		this.mode = mode;
		{
			// All three images are cleared first so only the current mode's button ends up
			// highlighted; a mode other than 1, 3 or 5 leaves none highlighted.
			soundMode3Button.setImageResource(0);
			soundMode5Button.setImageResource(0);
			soundMode1Button.setImageResource(0);

			if (mode == 5) {
				soundMode5Button.setImageResource(R.drawable.remote_make_ball_sound_mode_btn_selected);
			} else if (mode == 3) {
				soundMode3Button.setImageResource(R.drawable.remote_make_ball_sound_mode_btn_selected);
			} else if (mode == 1) {
				soundMode1Button.setImageResource(R.drawable.remote_make_ball_sound_mode_btn_selected);
			}
		}
		// This guard means that calling showMode on an open dialog only refreshes the layout and
		// highlight.
		if (!this.isShowing()) {
			this.show();
		}
	}

	/** 按钮点击事件 */
	@Override
	public final void onClick(View view) {
		// Example: with mode 3 recorded, tapping the 3 button just dismisses, while tapping 5
		// sends the console command with "5" and then dismisses.
		if (view == this.soundMode3Button) {
			if (this.mode != 3) {
				Mobile2TVControler.send(Mobile2TVControler.soundConsoleCommand("3"));
			}
			dismiss();
		} else if (view == this.soundMode5Button) {
			if (this.mode != 5) {
				Mobile2TVControler.send(Mobile2TVControler.soundConsoleCommand("5"));
			}
			dismiss();
		} else if (view == this.soundMode1Button) {
			if (this.mode != 1) {
				Mobile2TVControler.send(Mobile2TVControler.soundConsoleCommand("1"));
			}
			dismiss();
		} else if (view == reverbUpButton) {
			Mobile2TVControler.send(Mobile2TVControler.soundReverbUp());
		} else if (view == reverbDownButton) {
			Mobile2TVControler.send(Mobile2TVControler.soundReverbDown());
		} else {
			dismiss();
		}
	}
}
