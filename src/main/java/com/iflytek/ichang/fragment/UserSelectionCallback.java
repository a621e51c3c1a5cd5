package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;

/**
 * Callback for user selection.
 */
public interface UserSelectionCallback
{
    /**
     * True when no more users may be selected; the item check listener reads it before toggling.
     */
    public boolean canSelectMore();

    public void addUser(User user);

    public void removeUser(User user);

    public boolean isUserSelected(User user);
}
