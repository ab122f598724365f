/*
 * OpenFeint achievement-unlock callback whose success and failure handlers return at once. It
 * keeps a reference to the LevelProgress it was made for.
 */
package com.renvetor.micronytes;

import com.openfeint.api.resource.Achievement;

final class AchievementUnlockCallback extends Achievement.UnlockCB {

    private LevelProgress owner;

    AchievementUnlockCallback(LevelProgress owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(boolean success)
    {
        return;
    }

    @Override
    public final void onFailure(String error)
    {
        return;
    }

}
