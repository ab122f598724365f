/*
 * OpenFeint score-submission callback whose success and failure handlers return at once, so a
 * submit result changes nothing here. It keeps its LevelProgress.
 */
package com.renvetor.micronytes;

import com.openfeint.api.resource.Score;

final class ScoreSubmitCallback extends Score.SubmitToCB {

    private LevelProgress owner;

    ScoreSubmitCallback(LevelProgress owner)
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
