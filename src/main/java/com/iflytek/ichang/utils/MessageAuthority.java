/*
 * Reads five per-user switches from preferences through PreferenceHelper with the application
 * context: voice messages, private messages, comments, collections and fans. Each returns true
 * when its key was never stored, so every feature counts as allowed by default.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ttk.chang.IchangApplication;

public final class MessageAuthority
{
  public static boolean isVoiceMessageAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("msg_voice_authority", true);
  }

  public static boolean isPrivateMessageAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("msg_private_authority", true);
  }

  public static boolean isCommentAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("comment_authority", true);
  }

  public static boolean isCollectionAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("collection_authority", true);
  }

  public static boolean isFansAllowed()
  {
    return PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("fans_authority", true);
  }
}
