/*
 * Toggles the user's selection, redraws the owner's mark to match, then passes the same view to
 * the outer listener. That view's tag holds the User, so the outer listener can read which user
 * changed.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.User;
import com.iflytek.ttk.chang.R;

final class UserItemClickListener implements View.OnClickListener {
  final UserItem owner;
  final User user;

  UserItemClickListener(UserItem owner, User user) {
      this.owner = owner;
      this.user = user;
  }
  @Override
  public final void onClick(View v) {
      user.setSelected(!user.isSelected());
      owner.selectIcon.setImageResource(user.isSelected() ? R.drawable.ico_choice : R.drawable.btn_unclick);
      if (owner.clickListener != null) {
          owner.clickListener.onClick(v);
      }
  }
}
